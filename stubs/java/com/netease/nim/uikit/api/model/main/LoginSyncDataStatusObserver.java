// Stand-in for NetEase's UI kit: LoginSyncDataStatusObserver. The in-process IM cloud has nothing to sync
// after a login, so the sync always counts as completed.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** Returns true: the data is already in sync, so the observer is not called later. */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
