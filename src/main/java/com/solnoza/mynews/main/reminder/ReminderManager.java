package com.solnoza.mynews.main.reminder;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens the unread counts of the IM: SESSION, the chat messages of every
 * session (MsgService.getTotalUnreadCount, refreshed on each change of the sessions or each
 * message), and CONTACT, the unread system messages (set by the screen that observes them).
 * The IM is observed while at least one callback is registered. Callbacks run on the main thread.
 */
public class ReminderManager {
    public static final int SESSION = 0;
    public static final int CONTACT = 1;

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    private static ReminderManager instance;

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    private final List<UnreadNumChangedCallback> unreadNumChangedCallbacks = new ArrayList<>();
    private final ReminderItem sessionItem = new ReminderItem(SESSION);
    private final ReminderItem contactItem = new ReminderItem(CONTACT);

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            updateSessionUnreadNum(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        }
    };

    private final Observer<List<IMMessage>> receiveMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            updateSessionUnreadNum(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        }
    };

    private ReminderManager() {
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        if (cb == null || unreadNumChangedCallbacks.contains(cb)) {
            return;
        }
        unreadNumChangedCallbacks.add(cb);
        if (unreadNumChangedCallbacks.size() == 1) {
            observe(true);
        }
        // the current count at once
        sessionItem.setUnread(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        cb.onUnreadNumChanged(sessionItem);
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        if (!unreadNumChangedCallbacks.remove(cb)) {
            return;
        }
        if (unreadNumChangedCallbacks.isEmpty()) {
            observe(false);
        }
    }

    private void observe(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentContactObserver, register);
        service.observeReceiveMessage(receiveMessageObserver, register);
    }

    public void updateSessionUnreadNum(int unreadNum) {
        sessionItem.setUnread(unreadNum);
        notifyUnreadNumChanged(sessionItem);
    }

    public void updateContactUnreadNum(int unreadNum) {
        contactItem.setUnread(unreadNum);
        notifyUnreadNumChanged(contactItem);
    }

    private void notifyUnreadNumChanged(ReminderItem item) {
        for (UnreadNumChangedCallback cb : new ArrayList<>(unreadNumChangedCallbacks)) {
            cb.onUnreadNumChanged(item);
        }
    }
}
