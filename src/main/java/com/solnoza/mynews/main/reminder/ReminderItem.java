package com.solnoza.mynews.main.reminder;

/**
 * The unread count of one part of the message tab: ReminderManager.SESSION (chat messages) or
 * ReminderManager.CONTACT (friend requests and team applications).
 */
public class ReminderItem {
    private final int id;
    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
