package com.solnoza.mynews.main.helper;

/**
 * The number of unread system messages (friend requests, team applications), as last reported
 * by the IM.
 */
public class SystemMessageUnreadManager {
    private static SystemMessageUnreadManager instance;
    private int sysMsgUnreadCount = 0;

    public static synchronized SystemMessageUnreadManager getInstance() {
        if (instance == null) {
            instance = new SystemMessageUnreadManager();
        }
        return instance;
    }

    public int getSysMsgUnreadCount() {
        return sysMsgUnreadCount;
    }

    public synchronized void setSysMsgUnreadCount(int unreadCount) {
        this.sysMsgUnreadCount = unreadCount;
    }
}
