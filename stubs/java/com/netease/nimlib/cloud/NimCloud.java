// Stand-in for NetEase's IM SDK: the in-process "cloud" that every service is. It stores the accounts, friends,
// teams with their members and join applications, each account's sessions (messages, unread counts) and
// system messages, and tells the observers of the logged-in account on the main looper. Nothing is persisted.
package com.netease.nimlib.cloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class NimCloud implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        SystemMessageService, SystemMessageObserver, TeamService, TeamServiceObserver, FriendService, UserService,
        NosService {

    static final int OK = 200;
    static final int BAD_LOGIN = 302;
    static final int NOT_FOUND = 404;
    static final int NOT_LOGGED_IN = 408;
    static final int TEAM_COUNT_LIMIT = 806;
    static final int ALREADY_MEMBER = 809;
    /** Members a team can hold; invitees beyond it come back as failed invites. */
    static final int MAX_TEAM_MEMBERS = 200;
    /** Teams one account can create. */
    static final int MAX_CREATED_TEAMS = 100;

    private static final NimCloud INSTANCE = new NimCloud();

    public static NimCloud get() {
        return INSTANCE;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private String account;
    private long lastTime;
    private long nextSystemMessageId = 1;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, TeamData> teams = new LinkedHashMap<>();
    /** account -> (session key -> session). */
    private final Map<String, Map<String, Session>> sessions = new HashMap<>();
    /** account -> its system messages, oldest first. */
    private final Map<String, List<SystemMessage>> systemMessages = new HashMap<>();

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<Integer>> systemUnreadObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<SystemMessage>> systemMessageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<Team>>> teamObservers = new CopyOnWriteArrayList<>();

    /** Starts the cloud afresh (as a new process would) from a classpath JSON resource; none = empty cloud. */
    public synchronized void loadSeed(String resource) {
        account = null;
        users.clear();
        friends.clear();
        teams.clear();
        sessions.clear();
        systemMessages.clear();
        InputStream in = NimCloud.class.getResourceAsStream(resource);
        if (in == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("users")) {
                for (JsonElement e : root.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    String id = str(u, "account");
                    String name = str(u, "name");
                    users.put(id, new User(id, name != null ? name : id, str(u, "avatar")));
                }
            }
            if (root.has("teams")) {
                for (JsonElement e : root.getAsJsonArray("teams")) {
                    JsonObject t = e.getAsJsonObject();
                    TeamData team = new TeamData(str(t, "id"), str(t, "name"), str(t, "icon"),
                            str(t, "introduce"), null, str(t, "owner"));
                    if (t.has("members")) {
                        for (JsonElement m : t.getAsJsonArray("members")) {
                            team.members.add(m.getAsString());
                        }
                    }
                    if (team.creator != null) {
                        team.members.add(team.creator);
                    }
                    teams.put(team.id, team);
                }
            }
        } catch (Exception e) {
            Log.w("NimCloud", "bad seed " + resource, e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            list.remove(observer);
        } else if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /** Delivers the event on the main looper to the observers registered at that time. */
    private static <T> void notify(final List<Observer<T>> list, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : list) {
                    observer.onEvent(event);
                }
            }
        });
    }

    // ---- AuthService / AuthServiceObserver

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            notify(statusObservers, StatusCode.PWD_ERROR);
            return NimFuture.fail(BAD_LOGIN);
        }
        // Unlike the NIM SDK, where the server checks the account and token, this stub accepts any
        // non-empty pair and creates a user, named after the account itself, for an account it has
        // not seen.
        account = info.getAccount();
        if (!users.containsKey(account)) {
            users.put(account, new User(account, account, null));
        }
        notify(statusObservers, StatusCode.LOGINED);
        accountChanged();
        return NimFuture.ok(info);
    }

    @Override
    public synchronized void logout() {
        if (account == null) {
            return;
        }
        account = null;
        notify(statusObservers, StatusCode.UNLOGIN);
        accountChanged();
    }

    /** What the observers show belongs to the account now logged in (none after a logout). */
    private void accountChanged() {
        notify(systemUnreadObservers, querySystemMessageUnreadCountBlock());
        notify(recentObservers, queryRecentContactsBlock());
        List<Team> mine = queryTeamListBlock();
        if (!mine.isEmpty()) {
            notify(teamObservers, mine);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    // ---- MsgService / MsgServiceObserve

    private static class Session {
        final String id;
        final SessionTypeEnum type;
        final List<NimMessage> messages = new ArrayList<>();
        int unread;

        Session(String id, SessionTypeEnum type) {
            this.id = id;
            this.type = type;
        }
    }

    private Session session(String owner, String id, SessionTypeEnum type, boolean create) {
        Map<String, Session> mine = sessions.get(owner);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            sessions.put(owner, mine);
        }
        String key = type + "/" + id;
        Session s = mine.get(key);
        if (s == null && create) {
            s = new Session(id, type);
            mine.put(key, s);
        }
        return s;
    }

    private void store(String owner, NimMessage message, boolean raiseUnread) {
        Session s = session(owner, message.getSessionId(), message.getSessionType(), true);
        if (!s.messages.contains(message)) {
            s.messages.add(message);
            if (raiseUnread) {
                s.unread++;
            }
        }
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        NimMessage msg = (NimMessage) message;
        if (account == null || isEmpty(msg.getSessionId())) {
            msg.setStatus(MsgStatusEnum.fail);
            return NimFuture.fail(account == null ? NOT_LOGGED_IN : NOT_FOUND);
        }
        List<String> receivers;
        if (msg.getSessionType() == SessionTypeEnum.Team) {
            TeamData team = teams.get(msg.getSessionId());
            if (team == null) {
                msg.setStatus(MsgStatusEnum.fail);
                return NimFuture.fail(NOT_FOUND);
            }
            receivers = new ArrayList<>(team.members);
        } else {
            receivers = Collections.singletonList(msg.getSessionId());
        }
        msg.stamp(account, now());
        // Unlike the NIM SDK, where a sent message stays in the sending state until the server
        // acknowledges it, this stub marks it successful before sendMessage returns.
        msg.setStatus(MsgStatusEnum.success);
        store(account, msg, false);
        for (String receiver : receivers) {
            if (!receiver.equals(account)) {
                String sessionId = msg.getSessionType() == SessionTypeEnum.P2P ? account : msg.getSessionId();
                store(receiver, msg.copyFor(sessionId), msg.raisesUnread());
            }
        }
        // Unlike the NIM SDK, whose receive-message observer hears only messages from others, this
        // stub also passes the sender's own sent message to it.
        notify(messageObservers, Collections.<IMMessage>singletonList(msg));
        notify(recentObservers, queryRecentContactsBlock());
        return NimFuture.ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        NimMessage msg = (NimMessage) message;
        if (account == null || isEmpty(msg.getSessionId())) {
            return NimFuture.fail(account == null ? NOT_LOGGED_IN : NOT_FOUND);
        }
        if (msg.getFromAccount() == null) {
            msg.stamp(account, now());
        }
        store(account, msg, false);
        if (notify) {
            notify(messageObservers, Collections.<IMMessage>singletonList(msg));
            notify(recentObservers, queryRecentContactsBlock());
        }
        return NimFuture.ok(null);
    }

    /** One session of the current account, as a session list shows it. */
    private static class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum type;
        final String content;
        final long time;
        final int unread;
        final String from;

        Recent(Session s) {
            NimMessage last = s.messages.get(s.messages.size() - 1);
            contactId = s.id;
            type = s.type;
            content = last.summary();
            time = last.getTime();
            unread = s.unread;
            from = last.getFromAccount();
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return type;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }

        @Override
        public String getFromAccount() {
            return from;
        }
    }

    private List<Session> mySessions() {
        Map<String, Session> mine = account == null ? null : sessions.get(account);
        return mine == null ? new ArrayList<Session>() : new ArrayList<>(mine.values());
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list = new ArrayList<>();
        for (Session s : mySessions()) {
            if (!s.messages.isEmpty()) {
                list.add(new Recent(s));
            }
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Session s : mySessions()) {
            total += s.unread;
        }
        return total;
    }

    @Override
    public synchronized void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        Session s = account == null ? null : session(account, sessionId, sessionType, false);
        if (s != null && s.unread != 0) {
            s.unread = 0;
            notify(recentObservers, queryRecentContactsBlock());
        }
    }

    @Override
    public synchronized List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        Session s = account == null ? null : session(account, sessionId, sessionType, false);
        return s == null ? new ArrayList<IMMessage>() : new ArrayList<IMMessage>(s.messages);
    }

    @Override
    public synchronized List<MsgIndexRecord> searchAllSession(String query, int limit) {
        List<MsgIndexRecord> hits = new ArrayList<>();
        if (isEmpty(query)) {
            return hits;
        }
        List<NimMessage> all = new ArrayList<>();
        for (Session s : mySessions()) {
            all.addAll(s.messages);
        }
        Collections.sort(all, new Comparator<NimMessage>() {
            @Override
            public int compare(NimMessage a, NimMessage b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        String q = query.toLowerCase(Locale.ROOT);
        for (NimMessage m : all) {
            String text = m.summary();
            if (text != null && text.toLowerCase(Locale.ROOT).contains(q)) {
                hits.add(new MsgIndexRecord(m, text, query));
                if (limit > 0 && hits.size() >= limit) {
                    break;
                }
            }
        }
        return hits;
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        register(notificationObservers, observer, register);
    }

    /** A custom notification to an account, as the app's server pushes one: heard while it is logged in. */
    public synchronized void deliverCustomNotification(String to, CustomNotification notification) {
        if (to != null && to.equals(account)) {
            notify(notificationObservers, notification);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(messageObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    // ---- SystemMessageService / SystemMessageObserver

    private List<SystemMessage> systemMessagesOf(String owner) {
        List<SystemMessage> list = systemMessages.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            systemMessages.put(owner, list);
        }
        return list;
    }

    private void sendSystemMessage(String to, SystemMessageType type, String targetId, String postscript) {
        SystemMessage msg = new SystemMessage(nextSystemMessageId++, type, account, targetId, postscript, now());
        systemMessagesOf(to).add(msg);
        if (to.equals(account)) {
            notify(systemMessageObservers, msg);
            notify(systemUnreadObservers, querySystemMessageUnreadCountBlock());
        }
    }

    /** Sets the status of the requests of that type from that account about that target held by owner. */
    private boolean answer(String owner, SystemMessageType type, String from, String targetId,
                           SystemMessageStatus status) {
        boolean found = false;
        for (SystemMessage m : systemMessagesOf(owner)) {
            if (m.getType() == type && m.getFromAccount().equals(from) && m.getTargetId().equals(targetId)) {
                m.setStatus(status);
                found = true;
            }
        }
        return found;
    }

    @Override
    public synchronized int querySystemMessageUnreadCountBlock() {
        int unread = 0;
        if (account != null) {
            for (SystemMessage m : systemMessagesOf(account)) {
                if (m.isUnread()) {
                    unread++;
                }
            }
        }
        return unread;
    }

    @Override
    public synchronized List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        List<SystemMessage> list = new ArrayList<>();
        if (account != null) {
            list.addAll(systemMessagesOf(account));
            Collections.reverse(list);
        }
        int from = Math.min(Math.max(offset, 0), list.size());
        int to = limit > 0 ? Math.min(from + limit, list.size()) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }

    @Override
    public synchronized void resetSystemMessageUnreadCount() {
        if (account == null) {
            return;
        }
        for (SystemMessage m : systemMessagesOf(account)) {
            m.setUnread(false);
        }
        notify(systemUnreadObservers, 0);
    }

    @Override
    public synchronized void setSystemMessageStatus(long messageId, SystemMessageStatus status) {
        if (account == null) {
            return;
        }
        for (SystemMessage m : systemMessagesOf(account)) {
            if (m.getMessageId() == messageId) {
                m.setStatus(status);
            }
        }
    }

    @Override
    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        register(systemUnreadObservers, observer, register);
    }

    @Override
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        register(systemMessageObservers, observer, register);
    }

    // ---- FriendService

    private Set<String> friendsOf(String owner) {
        Set<String> set = friends.get(owner);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(owner, set);
        }
        return set;
    }

    @Override
    public synchronized boolean isMyFriend(String other) {
        return account != null && friendsOf(account).contains(other);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return account == null ? new ArrayList<String>() : new ArrayList<>(friendsOf(account));
    }

    @Override
    public synchronized InvocationFuture<Void> addFriend(String other, String postscript) {
        if (account == null) {
            return NimFuture.fail(NOT_LOGGED_IN);
        }
        if (isEmpty(other)) {
            return NimFuture.fail(NOT_FOUND);
        }
        sendSystemMessage(other, SystemMessageType.AddFriend, other, postscript);
        return NimFuture.ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> ackAddFriendRequest(String other, boolean agree) {
        if (account == null) {
            return NimFuture.fail(NOT_LOGGED_IN);
        }
        SystemMessageStatus status = agree ? SystemMessageStatus.passed : SystemMessageStatus.declined;
        if (!answer(account, SystemMessageType.AddFriend, other, account, status)) {
            return NimFuture.fail(NOT_FOUND);
        }
        if (agree) {
            friendsOf(account).add(other);
            friendsOf(other).add(account);
        }
        return NimFuture.ok(null);
    }

    // ---- TeamService / TeamServiceObserver

    private static class TeamData implements Team {
        final String id;
        final String name;
        final String icon;
        final String introduce;
        final String extension;
        final String creator;
        final Set<String> members = new LinkedHashSet<>();
        Serializable beInviteMode;
        boolean mine;

        TeamData(String id, String name, String icon, String introduce, String extension, String creator) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.introduce = introduce;
            this.extension = extension;
            this.creator = creator;
        }

        /** A copy for the viewer, who is or is not a member. */
        TeamData copyFor(String viewer) {
            TeamData copy = new TeamData(id, name, icon, introduce, extension, creator);
            copy.members.addAll(members);
            copy.beInviteMode = beInviteMode;
            copy.mine = viewer != null && members.contains(viewer);
            return copy;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getIcon() {
            return icon;
        }

        @Override
        public String getIntroduce() {
            return introduce;
        }

        @Override
        public String getExtension() {
            return extension;
        }

        @Override
        public String getCreator() {
            return creator;
        }

        @Override
        public int getMemberCount() {
            return members.size();
        }

        @Override
        public boolean isMyTeam() {
            return mine;
        }
    }

    private static String field(Map<TeamFieldEnum, Serializable> fields, TeamFieldEnum key) {
        Serializable value = fields == null ? null : fields.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private String newTeamId() {
        long max = 1000;
        for (String id : teams.keySet()) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // not a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    private void teamChanged(TeamData team) {
        notify(teamObservers, Collections.<Team>singletonList(team.copyFor(account)));
    }

    @Override
    public synchronized InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields,
                                                                      TeamTypeEnum type, String postscript,
                                                                      List<String> members) {
        if (account == null) {
            return NimFuture.fail(NOT_LOGGED_IN);
        }
        int created = 0;
        for (TeamData t : teams.values()) {
            if (account.equals(t.creator)) {
                created++;
            }
        }
        if (created >= MAX_CREATED_TEAMS) {
            return NimFuture.fail(TEAM_COUNT_LIMIT);
        }
        TeamData team = new TeamData(newTeamId(), field(fields, TeamFieldEnum.Name), null,
                field(fields, TeamFieldEnum.Introduce), field(fields, TeamFieldEnum.Extension), account);
        team.beInviteMode = fields == null ? null : fields.get(TeamFieldEnum.BeInviteMode);
        team.members.add(account);
        ArrayList<String> failed = new ArrayList<>();
        if (members != null) {
            for (String m : members) {
                if (isEmpty(m) || team.members.contains(m)) {
                    continue;
                }
                if (team.members.size() >= MAX_TEAM_MEMBERS) {
                    failed.add(m);
                } else {
                    team.members.add(m);
                }
            }
        }
        teams.put(team.id, team);
        teamChanged(team);
        return NimFuture.ok(new CreateTeamResult(team.copyFor(account), failed));
    }

    @Override
    public synchronized List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        for (TeamData t : teams.values()) {
            if (account != null && t.members.contains(account)) {
                list.add(t.copyFor(account));
            }
        }
        return list;
    }

    @Override
    public synchronized Team queryTeamBlock(String tid) {
        TeamData t = teams.get(tid);
        return t == null ? null : t.copyFor(account);
    }

    @Override
    public synchronized InvocationFuture<Team> searchTeam(String tid) {
        Team team = queryTeamBlock(tid);
        return team == null ? NimFuture.<Team>fail(NOT_FOUND) : NimFuture.ok(team);
    }

    @Override
    public synchronized InvocationFuture<Team> applyJoinTeam(String tid, String postscript) {
        TeamData team = teams.get(tid);
        if (account == null) {
            return NimFuture.fail(NOT_LOGGED_IN);
        }
        if (team == null || team.creator == null) {
            return NimFuture.fail(NOT_FOUND);
        }
        if (team.members.contains(account)) {
            return NimFuture.fail(ALREADY_MEMBER);
        }
        sendSystemMessage(team.creator, SystemMessageType.ApplyJoinTeam, tid, postscript);
        return NimFuture.ok((Team) team.copyFor(account));
    }

    @Override
    public synchronized InvocationFuture<Void> passApply(String tid, String applicant) {
        TeamData team = teams.get(tid);
        if (account == null) {
            return NimFuture.fail(NOT_LOGGED_IN);
        }
        if (team == null || isEmpty(applicant)) {
            return NimFuture.fail(NOT_FOUND);
        }
        // Unlike the NIM SDK, where only the team's owner or a manager may pass an application,
        // this stub lets any logged-in account pass one. It also adds the applicant when no
        // matching application is found, because the result of answer is not checked.
        answer(team.creator, SystemMessageType.ApplyJoinTeam, applicant, tid, SystemMessageStatus.passed);
        if (team.members.add(applicant)) {
            teamChanged(team);
        }
        return NimFuture.ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> rejectApply(String tid, String applicant, String reason) {
        TeamData team = teams.get(tid);
        if (account == null) {
            return NimFuture.fail(NOT_LOGGED_IN);
        }
        if (team == null) {
            return NimFuture.fail(NOT_FOUND);
        }
        answer(team.creator, SystemMessageType.ApplyJoinTeam, applicant, tid, SystemMessageStatus.declined);
        return NimFuture.ok(null);
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        register(teamObservers, observer, register);
    }

    // ---- UserService

    private static class User implements NimUserInfo {
        final String account;
        final String name;
        final String avatar;

        User(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (account == null) {
            return NimFuture.fail(NOT_LOGGED_IN);
        }
        User me = users.get(account);
        // Unlike the NIM SDK, which updates each field given in the map, this stub changes only
        // the avatar and ignores every other field, the name included.
        if (fields != null && fields.containsKey(UserInfoFieldEnum.AVATAR)) {
            Object avatar = fields.get(UserInfoFieldEnum.AVATAR);
            users.put(account, new User(account, me.name, avatar == null ? null : String.valueOf(avatar)));
        }
        return NimFuture.ok(null);
    }

    @Override
    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        if (accounts != null) {
            for (String a : accounts) {
                User u = users.get(a);
                if (u != null) {
                    list.add(u);
                }
            }
        }
        return list;
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String other) {
        return users.get(other);
    }

    // ---- NosService

    @Override
    public InvocationFuture<String> upload(File file, String mimeType) {
        if (file == null || !file.isFile()) {
            return NimFuture.fail(NOT_FOUND);
        }
        // Unlike the NIM SDK, which uploads the file to its storage service and returns a remote
        // URL, this stub uploads nothing and returns a file: URL of the local path.
        return NimFuture.ok("file://" + file.getAbsolutePath());
    }
}
