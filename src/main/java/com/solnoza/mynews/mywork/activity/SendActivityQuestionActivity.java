/*
 * Lets the user write a question and post it for the activity whose id arrives in the launching
 * Intent's "id" extra. onCreate reads that id before initView wires the back and send buttons.
 * send() trims the text, rejects it when empty, and posts activityId and content through HttpUtil.
 * A progress dialog covers the request, and the screen closes only when the post succeeds.
 */
package com.solnoza.mynews.mywork.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class SendActivityQuestionActivity extends UI {
    public EditText et_content;
    public TextView tv_title;
    public String id;

    /**
     * Needs setContentView to have run first, because every view here comes from findViewById on
     * that layout.
     */
    private void initView() {
        //编辑
        et_content= findViewById(R.id.et_content);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title= findViewById(R.id.tv_title);
        tv_title.setText("发表咨询");

        //发布
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * The typed text is trimmed before the empty check, so input made only of spaces or newlines
     * counts as empty, shows the toast and sends nothing.
     */
    private void send(){
        //提交发表
        String content= et_content.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            Toast.makeText(SendActivityQuestionActivity.this,"请输入内容后再提交!", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // id is whatever onCreate read from the Intent; getStringExtra gives null when the extra
        // is absent, and it goes into the map unchanged.
        map.put("activityId",id);
        map.put("content",content);
        // Each of the four callbacks dismisses this dialog, so it clears on any outcome; only
        // onSuccess also closes the screen, so after a failure the typed text stays for another
        // try.
        DialogMaker.showProgressDialog(this, "", false);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_QUESTION_INSERT, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String s) {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object o) {
                DialogMaker.dismissProgressDialog();
                finish();
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_question);

        if(SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }

        // Read before initView so the id is already set by the time the send button can call
        // send().
        id=getIntent().getStringExtra("id");

        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
