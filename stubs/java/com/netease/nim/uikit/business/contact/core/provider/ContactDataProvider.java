// Stand-in for NetEase's UI kit: ContactDataProvider, searches the current account's friends (item type
// 1), joined teams (2) and message texts (4) for a TextQuery; type 131074 lists all joined teams as type-2
// items. An empty query matches every friend and team and no message.
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.business.contact.core.query.TextQuery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactDataProvider {

    /** Every joined team, whatever the query. */
    public static final int ALL_TEAMS = 131074;

    private static final int MSG_LIMIT = 100;

    private final int[] itemTypes;

    public ContactDataProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    public List<AbsContactItem> provide(TextQuery query) {
        String text = query == null ? "" : query.text;
        List<AbsContactItem> items = new ArrayList<>();
        for (int type : itemTypes) {
            if (type == AbsContactItem.TYPE_FRIEND) {
                addFriends(items, text);
            } else if (type == AbsContactItem.TYPE_TEAM) {
                addTeams(items, text);
            } else if (type == ALL_TEAMS) {
                addTeams(items, "");
            } else if (type == AbsContactItem.TYPE_MSG && text.length() > 0) {
                addMessages(items, text);
            }
        }
        return items;
    }

    private static void addFriends(List<AbsContactItem> items, String text) {
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        for (NimUserInfo user : NIMClient.getService(UserService.class).getUserInfoList(accounts)) {
            String name = userName(user.getAccount(), user);
            if (matches(text, name, user.getAccount())) {
                items.add(new ContactItem(new ContactItem.Contact(user.getAccount(), IContact.FRIEND, name),
                        AbsContactItem.TYPE_FRIEND));
            }
        }
    }

    private static void addTeams(List<AbsContactItem> items, String text) {
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            String name = teamName(team.getId(), team);
            if (matches(text, name, team.getId())) {
                items.add(new ContactItem(new ContactItem.Contact(team.getId(), IContact.TEAM, name),
                        AbsContactItem.TYPE_TEAM));
            }
        }
    }

    private static void addMessages(List<AbsContactItem> items, String text) {
        for (MsgIndexRecord record : NIMClient.getService(MsgService.class).searchAllSession(text, MSG_LIMIT)) {
            String id = record.getMessage().getSessionId();
            IContact contact;
            if (record.getSessionType() == SessionTypeEnum.P2P) {
                contact = new ContactItem.Contact(id, IContact.FRIEND,
                        userName(id, NIMClient.getService(UserService.class).getUserInfo(id)));
            } else {
                contact = new ContactItem.Contact(id, IContact.TEAM,
                        teamName(id, NIMClient.getService(TeamService.class).queryTeamBlock(id)));
            }
            items.add(new MsgItem(contact, record, true));
        }
    }

    /**
     * Matching here is only a case-insensitive substring test on the name or the id. The kit's own
     * contact search also matches names by their pinyin.
     */
    private static boolean matches(String text, String name, String id) {
        if (text.length() == 0) {
            return true;
        }
        String q = text.toLowerCase(Locale.ROOT);
        return (name != null && name.toLowerCase(Locale.ROOT).contains(q)) || id.toLowerCase(Locale.ROOT).contains(q);
    }

    /** The user's name, or the account when it has none. */
    public static String userName(String account, NimUserInfo user) {
        return user != null && user.getName() != null && user.getName().length() > 0 ? user.getName() : account;
    }

    /** The team's name, or its id when it has none. */
    public static String teamName(String tid, Team team) {
        return team != null && team.getName() != null && team.getName().length() > 0 ? team.getName() : tid;
    }
}
