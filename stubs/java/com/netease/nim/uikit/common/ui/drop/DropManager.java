// Stand-in for NetEase's UI kit: DropManager, the singleton behind the unread badges; destroy() drops it.
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {

    private static DropManager instance;

    public static synchronized DropManager getInstance() {
        if (instance == null) {
            instance = new DropManager();
        }
        return instance;
    }

    public void destroy() {
        synchronized (DropManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
