// Stand-in for NetEase's UI kit: TeamHelper, the contact-selector options for creating a team and the
// notice shown when invitees could not join because the team is full.
package com.netease.nim.uikit.business.team.helper;

import android.content.Context;

import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

public class TeamHelper {

    /**
     * Friends to pick for a new team: the accounts already in it (may be null) are left out, and at most
     * teamCapacity - 1 can be picked (the creator takes one place).
     */
    public static ContactSelectActivity.Option getCreateContactSelectOption(List<String> memberAccounts, int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.maxSelectNum = Math.max(1, teamCapacity - 1);
        if (memberAccounts != null) {
            option.excluded = new ArrayList<>(memberAccounts);
        }
        return option;
    }

    public static void onMemberTeamNumOverrun(List<String> failedAccounts, Context context) {
        StringBuilder names = new StringBuilder();
        for (String account : failedAccounts) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(ContactDataProvider.userName(account,
                    NIMClient.getService(UserService.class).getUserInfo(account)));
        }
        ToastHelper.showToast(context, "群人数已达上限，" + names + " 未能加入");
    }
}
