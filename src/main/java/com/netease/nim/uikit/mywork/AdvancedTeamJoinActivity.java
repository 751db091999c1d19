package com.netease.nim.uikit.mywork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.session.SessionHelper;

/**
 * 群资料: a team's card (icon, name, id, member count, introduction) with "申请加入" (the owner
 * answers in SystemMessageActivity), or "进入群聊" for a member.
 */
public class AdvancedTeamJoinActivity extends UI {

    public String tid;
    public Team team;
    public HeadImageView img_head;
    public TextView tv_name, tv_groupid, tv_member, tv_introduce, tv_join;

    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.setClass(context, AdvancedTeamJoinActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_team_join);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        tid = getIntent().getStringExtra("tid");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_groupid = findViewById(R.id.tv_groupid);
        tv_member = findViewById(R.id.tv_member);
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_join = findViewById(R.id.tv_join);
        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (team == null) {
                    return;
                }
                if (team.isMyTeam()) {
                    SessionHelper.startTeamSession(AdvancedTeamJoinActivity.this, tid);
                    finish();
                } else {
                    applyJoin();
                }
            }
        });
        searchTeam();
    }

    private void searchTeam() {
        DialogMaker.showProgressDialog(this, "", false);
        NIMClient.getService(TeamService.class).searchTeam(tid).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team result) {
                DialogMaker.dismissProgressDialog();
                team = result;
                showTeam();
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamJoinActivity.this, code == 404 ? "该群不存在" : "查询失败：" + code);
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamJoinActivity.this, "查询失败");
                finish();
            }
        });
    }

    private void showTeam() {
        img_head.loadTeamIconByTeam(team);
        tv_name.setText(team.getName());
        tv_groupid.setText("群号：" + team.getId());
        tv_member.setText(team.getMemberCount() + "人");
        tv_introduce.setText(TextUtils.isEmpty(team.getIntroduce()) ? "暂无群介绍" : team.getIntroduce());
        tv_join.setText(team.isMyTeam() ? "进入群聊" : "申请加入");
        tv_join.setVisibility(View.VISIBLE);
    }

    private void applyJoin() {
        DialogMaker.showProgressDialog(this, "", false);
        NIMClient.getService(TeamService.class).applyJoinTeam(tid, "").setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team result) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamJoinActivity.this, "申请已发送，等待群主同意");
                tv_join.setText("已申请");
                tv_join.setEnabled(false);
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                if (code == 809) {
                    // already a member: offer the chat
                    ToastHelper.showToast(AdvancedTeamJoinActivity.this, "已经在群里");
                    searchTeam();
                } else {
                    ToastHelper.showToast(AdvancedTeamJoinActivity.this, "申请失败：" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamJoinActivity.this, "申请失败");
            }
        });
    }
}
