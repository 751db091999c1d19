/*
 * Collects invoice details (company title, tax number, phone, email) for the order whose id
 * arrives in the launching Intent, and posts them to the invoice-application endpoint. The submit
 * button checks two things in order: first that the agreement checkbox is ticked, then (in send())
 * that all four trimmed fields are non-empty. A blocking progress dialog covers the request, and
 * only a successful response closes the screen; the other outcomes leave the form filled so the
 * user can try again.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票申请页面
 */
public class InvoiceActivity extends UI {

    /**
     * Read once in onCreate from the "orderId" extra and put into the request map unchanged, so it
     * is null if the caller omitted the extra.
     */
    public String orderId;
    public EditText et_cpmpany;
    public EditText et_sbh;
    public EditText et_phone;
    public EditText et_email;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        orderId = getIntent().getStringExtra("orderId");
        // When SpUtils reports the black setting, the title bar switches to its black-and-white
        // style before any views are bound.
        if(SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_cpmpany = findViewById(R.id.et_cpmpany);
        et_sbh = findViewById(R.id.et_sbh);
        et_phone = findViewById(R.id.et_phone);
        et_email = findViewById(R.id.et_email);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("发票申请");
        // Declared final so the click listener below can read the checked state at the moment of
        // the tap.
        final CheckBox checkBox = findViewById(R.id.checkbox);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!checkBox.isChecked()) {
                    ToastHelper.showToast(InvoiceActivity.this,"请先查看协议勾选");
                    return;
                }
                send();
            }
        });

        // Opens the invoice agreement page in WebMesActivity, passing an empty name and the
        // agreement URL from Config.
        findViewById(R.id.tv_xy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvoiceActivity.this,WebMesActivity.class);
                intent.putExtra("name","");
                intent.putExtra("url", Config.URL_NEWS_HTML_INVOICE);
                startActivity(intent);
            }
        });
    }

    private void send() {
        String company = et_cpmpany.getText().toString().trim();
        String sbh = et_sbh.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        // Because the inputs were trimmed above, a field holding only spaces counts as empty here.
        // For example, a company of "  " becomes "" and blocks the request.
        if(TextUtils.isEmpty(company)||TextUtils.isEmpty(sbh)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(email)) {
            ToastHelper.showToast(this,"内容填写不全");
            return;
        }
        // Keys are the request field names: the tax-number input fills invoiceTaxNumber and the
        // company input fills invoiceTitle.
        Map<String, String> param = new HashMap<>();
        param.put("orderId",orderId);
        param.put("invoiceMail",email);
        param.put("invoicePhone",phone);
        param.put("invoiceTaxNumber",sbh);
        param.put("invoiceTitle",company);
        // The dialog cannot be cancelled (false), so each callback below has to dismiss it or the
        // screen stays blocked.
        DialogMaker.showProgressDialog(this,"",false);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_APPLY_INVOICE, param, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }

            // On failure the dialog is only hidden; no message is shown, and the entered data
            // stays in place for another attempt.
            @Override
            public void onFail(String obj) {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object obj) {
                // The screen closes only after the server accepts the application.
                DialogMaker.dismissProgressDialog();
                finish();
            }
        });
    }
}
