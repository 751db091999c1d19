/*
 * Both create methods follow one path. teamName() builds the name, a progress dialog is shown, and
 * TeamService.createTeam is called with type Advanced, an empty postscript and the member list.
 * Every callback branch dismisses the progress dialog first, then reports: success opens the
 * team's chat, a failure code becomes a tip through failTip(), and an exception gets the plain
 * tip. createNormalTeam also forwards each outcome to an optional callback and can skip opening
 * the chat. createAdvancedTeam adds the NeedAuth invite mode and the first tip message.
 */
package com.solnoza.mynews.team;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.solnoza.mynews.mywork.activity.CreatGroupActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Creates a team of the logged-in user and the chosen contacts (from the contact selector),
 * named after its first members, then opens its chat.
 */
public class TeamCreateHelper {

    /**
     * A discussion group whose members join directly. isNeedBack: stay on the calling screen
     * instead of opening the chat; callback (may be null) gets the result too.
     */
    public static void createNormalTeam(final Context context, ArrayList<String> memberAccounts, final boolean isNeedBack,
                                        final RequestCallback<CreateTeamResult> callback) {
        // Returns silently on a null or empty list: no dialog, no request, and the callback is
        // never called.
        if (memberAccounts == null || memberAccounts.isEmpty()) {
            return;
        }
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, teamName(memberAccounts, "讨论组"));
        DialogMaker.showProgressDialog(context, "正在创建讨论组", false);
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", memberAccounts)
                .setCallback(new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult result) {
                        DialogMaker.dismissProgressDialog();
                        ToastHelper.showToast(context, "创建讨论组成功");
                        // The chat opens only when isNeedBack is false and the result carries a
                        // team; the callback still gets the result either way, after the toast.
                        if (!isNeedBack && result != null && result.getTeam() != null) {
                            NimUIKit.startTeamSession(context, result.getTeam().getId());
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogMaker.dismissProgressDialog();
                        ToastHelper.showToast(context, failTip(code));
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogMaker.dismissProgressDialog();
                        ToastHelper.showToast(context, "创建失败");
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }
                });
    }

    /**
     * A team whose later invitees must agree to join; the new team gets its first tip message
     * (CreatGroupActivity.onCreateSuccess) and its chat opens.
     */
    public static void createAdvancedTeam(final Context context, ArrayList<String> memberAccounts) {
        // Only null is rejected here. An empty list still creates a team, named after the
        // logged-in creator alone.
        if (memberAccounts == null) {
            return;
        }
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, teamName(memberAccounts, "群聊"));
        // This is the one field createNormalTeam does not set.
        fields.put(TeamFieldEnum.BeInviteMode, TeamBeInviteModeEnum.NeedAuth);
        DialogMaker.showProgressDialog(context, "正在创建群", false);
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", memberAccounts)
                .setCallback(new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult result) {
                        DialogMaker.dismissProgressDialog();
                        // Runs before the chat opens, with whatever result arrived, even one
                        // without a team.
                        CreatGroupActivity.onCreateSuccess(context, result);
                        if (result != null && result.getTeam() != null) {
                            NimUIKit.startTeamSession(context, result.getTeam().getId());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogMaker.dismissProgressDialog();
                        ToastHelper.showToast(context, failTip(code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogMaker.dismissProgressDialog();
                        ToastHelper.showToast(context, "创建失败");
                    }
                });
    }

    /**
     * 801 and 806 get their own tips; any other code gets the plain "创建失败", the same text each
     * onException shows.
     */
    private static String failTip(int code) {
        if (code == 801) {
            return "邀请失败,成员人数已达上限";
        } else if (code == 806) {
            return "创建失败,创建群数量达到限制";
        }
        return "创建失败";
    }

    // the names of the creator and the first members, e.g. "张三、李四、王五"
    private static String teamName(List<String> members, String fallback) {
        // The logged-in account comes first, then the members in the given order. Nothing is
        // de-duplicated, so a creator also listed in members takes two of the three slots.
        List<String> accounts = new ArrayList<>();
        String me = NimUIKit.getAccount();
        if (!TextUtils.isEmpty(me)) {
            accounts.add(me);
        }
        accounts.addAll(members);
        StringBuilder name = new StringBuilder();
        UserService userService = NIMClient.getService(UserService.class);
        // At most three accounts are used: with creator "a" and members [b, c, d], only a, b and c
        // are looked up, and d is left out of the name.
        for (int i = 0; i < accounts.size() && i < 3; i++) {
            NimUserInfo user = userService.getUserInfo(accounts.get(i));
            if (name.length() > 0) {
                name.append("、");
            }
            // An account with no user info or an empty name appears as the account itself.
            name.append(user == null || TextUtils.isEmpty(user.getName()) ? accounts.get(i) : user.getName());
        }
        // The fallback is used only when no account was added at all, meaning no logged-in account
        // and an empty member list.
        return name.length() == 0 ? fallback : name.toString();
    }
}
