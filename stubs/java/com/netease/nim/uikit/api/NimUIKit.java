// Stand-in for NetEase's UI kit: NimUIKit, the kit's entry point: IM login, the logged-in account, teams
// (lookup and change observers), the chat and contact-selector screens, and the view holders that draw
// custom messages.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.ChatActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NimUIKit {

    /** Looks teams up in the IM cloud. */
    public static class TeamProvider {
        /** Null if there is no such team. */
        public Team getTeamById(String tid) {
            return tid == null ? null : NIMClient.getService(TeamService.class).queryTeamBlock(tid);
        }
    }

    /** Forwards the IM cloud's team changes to the registered observers (each one once). */
    public static class TeamChangedObservable {
        private final List<TeamDataChangedObserver> observers = new CopyOnWriteArrayList<>();
        private boolean listening;

        public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
            if (!register) {
                observers.remove(observer);
                return;
            }
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
            if (!listening) {
                listening = true;
                NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(new Observer<List<Team>>() {
                    @Override
                    public void onEvent(List<Team> teams) {
                        for (TeamDataChangedObserver o : observers) {
                            o.onUpdateTeams(teams);
                        }
                    }
                }, true);
            }
        }
    }

    private static final TeamProvider TEAM_PROVIDER = new TeamProvider();
    private static final TeamChangedObservable TEAM_CHANGED = new TeamChangedObservable();
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> MSG_HOLDERS = new ConcurrentHashMap<>();
    private static volatile String account;
    /** Forgets the account when the IM cloud reports a logout. */
    private static final Observer<StatusCode> STATUS_OBSERVER = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.UNLOGIN) {
                account = null;
            }
        }
    };

    /** Called once the IM cloud has (re)started: nobody is logged in yet. */
    public static void init(Context context) {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(STATUS_OBSERVER, true);
    }

    /** The IM account logged in through login(), null when logged out. */
    public static String getAccount() {
        return account;
    }

    /** Logs in to the IM cloud; the callback runs on the main thread. */
    public static void login(LoginInfo info, final RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                account = param.getAccount();
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    public static TeamProvider getTeamProvider() {
        return TEAM_PROVIDER;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return TEAM_CHANGED;
    }

    public static void startP2PSession(Context context, String account) {
        ChatActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String tid) {
        ChatActivity.start(context, tid, SessionTypeEnum.Team);
    }

    /**
     * Opens the contact selector; the activity gets RESULT_OK with the ArrayList&lt;String&gt; extra
     * "RESULT_DATA" (the chosen accounts).
     */
    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(ContactSelectActivity.EXTRA_OPTION, option);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Custom messages whose attachment is of this class are drawn by holder in the chat screen. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment,
                                                 Class<? extends MsgViewHolderBase> holder) {
        MSG_HOLDERS.put(attachment, holder);
    }

    /** The holder registered for this attachment class (or one of its supertypes); null if none. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attachment) {
        for (Class<?> c = attachment; c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = MSG_HOLDERS.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }
}
