package com.solnoza.mynews;

import android.app.Application;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.session.SessionHelper;

/**
 * The application: keeps itself as the app-wide context, gives every SmartRefreshLayout its
 * classic header and footer, restores the logged-in user, and starts the IM (SDK, UI kit, the
 * app's chat extensions) with the saved IM login.
 */
public class NimApplication extends Application {
    private static NimApplication instance;
    private boolean nimInited;

    public static NimApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DemoCache.setContext(this);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        // The app user, as WelcomeActivity restores it, also for a screen restored without it.
        LoginResultDto user = SpUtils.getUserInfo(this);
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            Config.USER_ID = user.getId();
            Config.USER_TOKEN = user.getToken();
        }
        // On the first start the IM waits for the user's consent (WelcomeActivity).
        if (!SpUtils.isFirst(this)) {
            initNimSdk();
        }
    }

    /**
     * Starts the IM once (on the first start, WelcomeActivity calls it after the user agrees) and
     * logs in again with the IM account and token saved at the last login.
     */
    public synchronized void initNimSdk() {
        if (nimInited) {
            return;
        }
        nimInited = true;
        NIMClient.init(this);
        NimUIKit.init(this);
        SessionHelper.init();

        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                }

                @Override
                public void onFailed(int code) {
                    DemoCache.setAccount(null);
                }

                @Override
                public void onException(Throwable exception) {
                    DemoCache.setAccount(null);
                }
            });
        }
    }
}
