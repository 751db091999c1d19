package com.solnoza.mynews.main.helper;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom notifications received while the app runs, newest last (at most MAX kept).
 */
public class CustomNotificationCache {
    private static final int MAX = 100;
    private static CustomNotificationCache instance;
    private final List<CustomNotification> notifications = new ArrayList<>();

    public static synchronized CustomNotificationCache getInstance() {
        if (instance == null) {
            instance = new CustomNotificationCache();
        }
        return instance;
    }

    public synchronized void addCustomNotification(CustomNotification notification) {
        if (notification == null) {
            return;
        }
        notifications.add(notification);
        if (notifications.size() > MAX) {
            notifications.remove(0);
        }
    }

    public synchronized List<CustomNotification> getCustomNotification() {
        return new ArrayList<>(notifications);
    }
}
