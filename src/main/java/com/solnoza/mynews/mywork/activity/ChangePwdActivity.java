package com.solnoza.mynews.mywork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.utils.SpUtils;

/**
 * Change password for the logged-in user, whose bound mobile SafeActivity has checked: the flow of
 * ForgetPwdActivity (image captcha, SMS code, new password) for that mobile.
 */
public class ChangePwdActivity extends ForgetPwdActivity {

    public static void start(Context context) {
        LoginResultDto userInfo = SpUtils.getUserInfo(context);
        Intent intent = new Intent();
        intent.setClass(context, ChangePwdActivity.class);
        intent.putExtra("phone", userInfo == null ? "" : userInfo.getMobile());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        et_phone.setEnabled(false);
    }
}
