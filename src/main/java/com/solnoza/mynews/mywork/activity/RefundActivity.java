package com.solnoza.mynews.mywork.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 退款申请页面: the reason for refunding the order in the "orderId" extra. Closes once the
 * request is accepted; the order screen shows the new state when it is opened again.
 */
public class RefundActivity extends UI {

    public String orderId;
    public EditText et_reason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        orderId = getIntent().getStringExtra("orderId");
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_reason = findViewById(R.id.et_reason);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    private void send() {
        String reason = et_reason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastHelper.showToast(this, "请输入退款原因");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("reason", reason);
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_REFUND, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(RefundActivity.this);
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(RefundActivity.this);
            }

            @Override
            public void onFail(String mes) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(RefundActivity.this, mes);
            }

            @Override
            public void onSuccess(Object obj) {
                DialogMaker.dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast(RefundActivity.this, "退款申请已提交");
                        finish();
                    }
                });
            }
        });
    }
}
