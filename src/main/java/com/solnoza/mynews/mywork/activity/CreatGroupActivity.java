/*
 * Collects a group name and introduction, lets the user pick members, then asks the NIM team
 * service to create an advanced team. The send button runs create(), which stores the trimmed
 * inputs in fields and opens the contact selector. onActivityResult later reads those fields
 * together with the communeId taken from the launching intent in onCreate, so the inputs must be
 * captured before the selector returns. A progress dialog covers the request, and every request
 * callback dismisses it. onCreateSuccess is a separate static helper that reports invite failures
 * and stores a local tip message in a new team's session.
 */
package com.solnoza.mynews.mywork.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.solnoza.mynews.DemoCache;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatGroupActivity extends UI {


    public TextView tv_title;
    public EditText et_title;
    public EditText et_content;
    /**
     * Filled by create() from the two inputs and read later in onActivityResult; content may be an
     * empty string, since only the title is checked.
     */
    public String title;
    public String content;
    /**
     * Read from the "communeId" intent extra in onCreate and sent as the team's extension field;
     * it is null when the extra is absent.
     */
    public String communeId;


    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("创建群聊");
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                create();
            }
        });


    }


    private void create() {
        // Both values are trimmed, so a name made only of spaces counts as empty and is rejected
        // below.
        title = et_title.getText().toString().trim();
        content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入群名称", Toast.LENGTH_SHORT).show();
            return;
        }


        // Members are chosen in another screen, and its result comes back through onActivityResult
        // under REQUEST_CODE_ADVANCED, where the team is actually created.
        NimUIKit.startContactSelector(this, TeamHelper.getCreateContactSelectOption(null, 50), REQUEST_CODE_ADVANCED);
    }


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CreatGroupActivity.class);
        context.startActivity(intent);
    }

    //创建群成功后提示，并在本地保存一条提示消息
    public static void onCreateSuccess(final Context context, final CreateTeamResult result) {
        // Returns quietly on a null result or on a result without a team, and leaves any progress
        // dialog showing in that case.
        if (result == null) {
            return;
        }

        Team team = result.getTeam();
        if (team == null) {
            return;
        }

        DialogMaker.dismissProgressDialog();

        // If any accounts could not be invited, they go to the member-count handler and the
        // success toast is not shown.
        ArrayList<String> failedAccounts = result.getFailedInviteAccounts();
        if (failedAccounts != null && !failedAccounts.isEmpty()) {
            TeamHelper.onMemberTeamNumOverrun(failedAccounts, context);
        } else {
            ToastHelper.showToast(DemoCache.getContext(), R.string.create_team_success);
        }

        // The tip text travels in the remote extension under the key "content"; the map is sized
        // for that single entry.
        Map<String, Object> content = new HashMap<>(1);
        content.put("content", "成功创建高级群");

        IMMessage msg = MessageBuilder.createTipMessage(team.getId(), SessionTypeEnum.Team);
        msg.setRemoteExtension(content);

        CustomMessageConfig config = new CustomMessageConfig();
        // Unread counting is turned off for this tip, and its status is set to success before it
        // is saved to the local store.
        config.enableUnreadCount = false;
        msg.setConfig(config);

        msg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
    }

    /**
     * Request code shared by create() and onActivityResult, tying the contact selector's result to
     * team creation.
     */
    public static final int REQUEST_CODE_ADVANCED = 2;

    //创建高级群
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections end here, so no dialog is shown and no team is created.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ADVANCED:

                // Selected member accounts come back under the "RESULT_DATA" extra and become the
                // invite list of the new team.
                final ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");

                DialogMaker.showProgressDialog(CreatGroupActivity.this, "", false);
                TeamTypeEnum type = TeamTypeEnum.Advanced;
                HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
                // The name and introduction come from the values create() stored before the
                // selector opened.
                fields.put(TeamFieldEnum.Name, title);
                fields.put(TeamFieldEnum.Introduce, content);
                fields.put(TeamFieldEnum.Extension, communeId);//社区id
                fields.put(TeamFieldEnum.BeInviteMode, TeamBeInviteModeEnum.NeedAuth);//是否需要被邀请人同意，才能被拉入群聊
                Log.e("communeId", communeId);
                // The request is asynchronous; the callback finishes this screen only on success,
                // and the screen stays open on failure.
                NIMClient.getService(TeamService.class).createTeam(fields, type, "", selected)
                        .setCallback(new RequestCallback<CreateTeamResult>() {
                            @Override
                            public void onSuccess(CreateTeamResult result) {
                                DialogMaker.dismissProgressDialog();
                                finish();
                                ToastHelper.showToast(CreatGroupActivity.this, "创建成功");
                            }

                            @Override
                            public void onFailed(int code) {
                                DialogMaker.dismissProgressDialog();
                                String tip = "创建失败";
                                // Codes 801 and 806 get their own messages; any other failure code
                                // shows the generic failure text.
                                if (code == 801) {
                                    tip = "邀请失败，成员人数上限已达上限";
                                } else if (code == 806) {
                                    tip = "创建失败，创建群数量达到限制";
                                }
                                ToastHelper.showToast(CreatGroupActivity.this, tip);

                            }

                            @Override
                            public void onException(Throwable exception) {
                                // An exception only closes the progress dialog; no message is
                                // shown to the user.
                                DialogMaker.dismissProgressDialog();
                            }
                        });
                break;

            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        if (SpUtils.isBlack(this)) {
            setTitleBlackAndWhite();
        }
        // Read before any team is created, because onActivityResult puts it into the team fields.
        communeId = getIntent().getStringExtra("communeId");
        initView();

    }


}
