/*
 * Builds the "me" tab. It inflates the profile screen and binds its views. It wires each entry to
 * a screen. On each resume it redraws the profile from the cached user record while it fetches
 * fresh profile data and activity counts from the server. Most entries first compare
 * Config.USER_ID with Config.USER_DEFAULT and send a visitor to the login screen instead. Server
 * callbacks parse JSON with Gson and switch to the UI thread before they touch views. WeChat
 * binding is split in two: sendWx marks Constant.WX_TYPE and sends an auth request, and the
 * EventBus subscriber update posts the returned openid and nickname to the bind endpoint.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.solnoza.mynews.R;
import com.solnoza.mynews.config.preference.Preferences;
import com.solnoza.mynews.mywork.Data.WxPersonData;
import com.solnoza.mynews.mywork.Dto.LoginResultDto;
import com.solnoza.mynews.mywork.Dto.NumDto;
import com.solnoza.mynews.mywork.activity.BindMobileActivity;
import com.solnoza.mynews.mywork.activity.EditProfileActivity;
import com.solnoza.mynews.mywork.activity.FavActivity;
import com.solnoza.mynews.mywork.activity.HistoryActivity;
import com.solnoza.mynews.mywork.activity.JiFengWebActivity;
import com.solnoza.mynews.mywork.activity.JuBaoActivity;
import com.solnoza.mynews.mywork.activity.MyActivityActivity;
import com.solnoza.mynews.mywork.activity.MyFansActivity;
import com.solnoza.mynews.mywork.activity.MyFocusActivity;
import com.solnoza.mynews.mywork.activity.MyGsActivity;
import com.solnoza.mynews.mywork.activity.MyMenHuActivity;
import com.solnoza.mynews.mywork.activity.MyProjectActivity;
import com.solnoza.mynews.mywork.activity.MyQuestionActivity;
import com.solnoza.mynews.mywork.activity.MyTopicActivity;
import com.solnoza.mynews.mywork.activity.NewMyCommentActivity;
import com.solnoza.mynews.mywork.activity.NoticeActivity;
import com.solnoza.mynews.mywork.activity.SettingActivity;
import com.solnoza.mynews.mywork.activity.WebMesActivity;
import com.solnoza.mynews.mywork.message.RefreshMes;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.Constant;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.LogoutUtil;
import com.solnoza.mynews.mywork.utils.OkhttpMethod;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*我*/
public class MyFragment extends Fragment {
    /**
     * View references that initView fills once. Each stays null until onCreateView has run, so
     * click setup and every redraw depend on that order.
     */
    public TextView tv_dlmh;
    public TextView tv_tz_num;
    public TextView tv_pl_num;
    public TextView tv_gz_num;
    public TextView tv_fs_num;
    public HeadImageView iv_head;
    public TextView tv_name;
    public TextView tv_phone;
    public View rl_tz;
    public View rl_pl;
    public TextView tv_fav;
    public TextView tv_history;
    public TextView tv_swhz;
    public TextView tv_yjfk;
    public TextView tv_wdjf;
    public TextView tv_gs;
    public View rl_gz;
    public View rl_login;
    public TextView tv_love;
    public TextView tv_setting;
    public TextView tv_wdht;
    public View ll_bind;
    public TextView tv_bind;
    public View rl_fs;
    public TextView tv_project;
    public TextView tv_wjdc;
    public TextView tv_wdhd;

    /**
     * Profile record that showUser last read from the local cache. The bind row's click handler
     * reads it to choose between phone binding and WeChat binding.
     */
    public LoginResultDto userInfo;

    /**
     * WeChat API handle created by regToWx inside onCreateView. sendWx calls into it, so that path
     * works only after the view has been built.
     */
    public IWXAPI api;

    @Nullable
    @Subscribe
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        // Registration happens as the view is built so that the update subscriber can receive
        // WxPersonData events. The matching unregister call is in onDestroy.
        EventBus.getDefault().register(this);
        // initView must run before initClick, because every listener is set on a field that
        // initView fills.
        initView(view);
        initClick();
        regToWx();
        return view;
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call EventBus no longer delivers WxPersonData to this fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initClick() {
        // A visitor is a user whose Config.USER_ID equals Config.USER_DEFAULT, ignoring case. A
        // visitor goes to the login screen, and a logged-in user opens the portal screen. The same
        // check guards most entries below.
        tv_dlmh.setOnClickListener(new View.OnClickListener() {//登录 / 我的门户
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    Intent intent = new Intent(getActivity(), MyMenHuActivity.class);
                    startActivity(intent);
                }
            }
        });

        // For a logged-in user, the notice entry reports its event label through
        // HttpUtil.eventPost and then opens the notice list through that screen's static start
        // helper.
        rl_tz.setOnClickListener(new View.OnClickListener() {//点击通知
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("点击通知", null);
                    NoticeActivity.start(getActivity());
                }
            }
        });
        // The comment count row follows the same pattern as notices: login check, event label,
        // then the screen's start helper.
        rl_pl.setOnClickListener(new View.OnClickListener() {//点击评论
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看我的评论", null);
                    NewMyCommentActivity.start(getActivity());
                }
            }
        });


        // Favourites open only for a logged-in user. The event label is posted before the screen
        // starts.
        tv_fav.setOnClickListener(new View.OnClickListener() {//查看我的收藏
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看我的收藏", null);
                    Intent intent = new Intent(getActivity(), FavActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The activities entry has the login check but posts no event label.
        tv_wdhd.setOnClickListener(new View.OnClickListener() {//查看我的活动
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    Intent intent = new Intent(getActivity(), MyActivityActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Browsing history is guarded by the login check and is reported with its own label.
        tv_history.setOnClickListener(new View.OnClickListener() {//查看浏览历史
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看浏览历史", null);
                    Intent intent = new Intent(getActivity(), HistoryActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Business cooperation has no login check, so it opens for visitors too. The web screen
        // gets its title from the name extra and loads Config.URL_CONTACT.
        tv_swhz.setOnClickListener(new View.OnClickListener() {//商务合作
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance().eventPost("查看商务合作", null);
                Intent intent = new Intent(getActivity(), WebMesActivity.class);
                intent.putExtra("name", "商务合作");
                intent.putExtra("url", Config.URL_CONTACT);
                startActivity(intent);
            }
        });

        // Feedback reuses the report screen. It passes an empty contentId, fixed contentType and
        // subType strings, and the page title as extras.
        tv_yjfk.setOnClickListener(new View.OnClickListener() {//意见反馈
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("点击投诉建议", null);
                    Intent intent = new Intent(getActivity(), JuBaoActivity.class);
                    intent.putExtra("contentId", "");
                    intent.putExtra("contentType", "3");
                    intent.putExtra("subType", "1");//子类型
                    intent.putExtra("title", "意见反馈");
                    startActivity(intent);
                }
            }
        });
        // The points page is a web screen that loads Config.URL_JIFENG, and only logged-in users
        // reach it.
        tv_wdjf.setOnClickListener(new View.OnClickListener() {//我的积分
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看积分", null);
                    Intent intent = new Intent(getActivity(), JiFengWebActivity.class);
                    intent.putExtra("name", "我的积分");
                    intent.putExtra("url", Config.URL_JIFENG);
                    startActivity(intent);
                }
            }
        });
        tv_gs.setOnClickListener(new View.OnClickListener() {//我的公社
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看我的公社", null);
                    Intent intent = new Intent(getActivity(), MyGsActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The follow count row opens the followed list through its static start helper once the
        // login check passes.
        rl_gz.setOnClickListener(new View.OnClickListener() {//我的关注
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看我的关注", null);
                    MyFocusActivity.start(getActivity());
                }
            }
        });
        // Tapping the avatar area sends a visitor to login and a logged-in user to the profile
        // editor.
        rl_login.setOnClickListener(new View.OnClickListener() {//点击头像
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The interest page URL appends ?userid= and then the value of Config.USER_TOKEN, not
        // USER_ID. For a base URL B and a token abc, the result is B?userid=abc.
        tv_love.setOnClickListener(new View.OnClickListener() {//兴趣爱好
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("设置兴趣爱好", null);
                    Intent intent = new Intent(getActivity(), WebMesActivity.class);
                    intent.putExtra("name", "兴趣爱好");
                    intent.putExtra("url", Config.URL_LOVE + "?userid=" + Config.USER_TOKEN);
                    startActivity(intent);
                }
            }
        });
        tv_wdht.setOnClickListener(new View.OnClickListener() {//我的话题
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看我的话题", null);
                    Intent intent = new Intent(getActivity(), MyTopicActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Settings open with no login check, after their event label is posted.
        tv_setting.setOnClickListener(new View.OnClickListener() {//设置
            @Override
            public void onClick(View v) {
                HttpUtil.getInstance().eventPost("点击设置", null);
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
        // This handler has no login check, because showUser hides the row whenever the cached
        // record is null. An empty mobile leads to the phone binding screen. In every other case
        // the WeChat auth request is sent.
        ll_bind.setOnClickListener(new View.OnClickListener() {//点击绑定
            @Override
            public void onClick(View v) {
                if (userInfo != null && TextUtils.isEmpty(userInfo.getMobile())) {
                    Intent intent = new Intent(getActivity(), BindMobileActivity.class);
                    startActivity(intent);
                } else {
                    sendWx();
                }


            }
        });
        // Fans open through the static start helper once the login check passes.
        rl_fs.setOnClickListener(new View.OnClickListener() {//我的粉丝
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看我的粉丝", null);
                    MyFansActivity.start(getActivity());
                }
            }
        });
        // Projects and surveys below follow the plain pattern: login check, event label, then
        // start the screen.
        tv_project.setOnClickListener(new View.OnClickListener() {//我的项目
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看我的项目", null);
                    Intent intent = new Intent(getActivity(), MyProjectActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv_wjdc.setOnClickListener(new View.OnClickListener() {//我的调查
            @Override
            public void onClick(View v) {
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(getActivity(), false);
                } else {
                    HttpUtil.getInstance().eventPost("查看调查问卷", null);
                    Intent intent = new Intent(getActivity(), MyQuestionActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up every field in the inflated layout. findViewById returns null for an id the layout
     * lacks, and a click setup on that field would then fail.
     */
    private void initView(View view) {
        tv_dlmh = view.findViewById(R.id.tv_dlmh);
        tv_tz_num = view.findViewById(R.id.tv_tz_num);
        tv_pl_num = view.findViewById(R.id.tv_pl_num);
        tv_gz_num = view.findViewById(R.id.tv_gz_num);
        tv_fs_num = view.findViewById(R.id.tv_fs_num);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        rl_tz = view.findViewById(R.id.rl_tz);
        rl_pl = view.findViewById(R.id.rl_pl);
        tv_fav = view.findViewById(R.id.tv_fav);
        tv_history = view.findViewById(R.id.tv_history);
        tv_swhz = view.findViewById(R.id.tv_swhz);
        tv_yjfk = view.findViewById(R.id.tv_yjfk);
        tv_wdjf = view.findViewById(R.id.tv_wdjf);
        tv_gs = view.findViewById(R.id.tv_gs);
        rl_gz = view.findViewById(R.id.rl_gz);
        rl_login = view.findViewById(R.id.rl_login);
        tv_love = view.findViewById(R.id.tv_love);
        tv_setting = view.findViewById(R.id.tv_setting);
        tv_wdht = view.findViewById(R.id.tv_wdht);
        ll_bind = view.findViewById(R.id.ll_bind);
        tv_bind = view.findViewById(R.id.tv_bind);
        rl_fs = view.findViewById(R.id.rl_fs);
        tv_project = view.findViewById(R.id.tv_project);
        tv_wjdc = view.findViewById(R.id.tv_wjdc);
        tv_wdhd = view.findViewById(R.id.tv_wdhd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserData is asynchronous, so showUser draws the cached record at once. When the
        // server reply arrives, the cache is merged and showUser runs again. Counts are fetched
        // last, and only for logged-in users.
        getUserData();
        showUser();
        getCommentNum();
    }

    private void getCommentNum() {
        // Skips the request for an empty id or the visitor id. The logged-out view from showUser
        // already shows zeros in that case.
        if (TextUtils.isEmpty(Config.USER_ID) || Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            return;
        }
        HttpUtil.getInstance().httpGet(Config.NEW_URL_COMMENT_NUM, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // The response body arrives as a String and is mapped onto NumDto. A cast or
                    // parse error is caught and printed, and the shown counts stay as they were.
                    String data = (String) obj;
                    Gson gson = new Gson();
                    NumDto temp = gson.fromJson(data, NumDto.class);
                    // Views are touched only inside runOnUiThread, so the callback's own thread
                    // never writes to them.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Concatenating with "" turns each count into a String, so setText
                            // displays the value itself. A notice count of 3 shows as 3.
                            tv_tz_num.setText(temp.getNoticeNum() + "");
                            tv_pl_num.setText(temp.getCommentNum() + "");
                            tv_gz_num.setText(temp.getFocusNum() + "");
                            tv_fs_num.setText(temp.getFansNum() + "");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures and session callbacks are ignored for this request, so the counts keep
            // their last values.
            @Override
            public void onFail(String mes) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }

    private void getUserData() {
        // Same guard as the count request: no fetch for an empty id or the visitor id.
        if (TextUtils.isEmpty(Config.USER_ID) || Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            return;
        }
        HttpUtil.getInstance().httpGet(Config.NEW_URL_USERINFO, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    String data = (String) obj;
                    Gson gson = new Gson();
                    // Parsing happens before the UI hop. If parsing throws, the catch below skips
                    // the whole merge.
                    LoginResultDto temp = gson.fromJson(data, LoginResultDto.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Merges into the cached record instead of replacing it. Mobile and
                            // WeChat name are copied only when the server sends a non-empty value.
                            // Nickname is always copied, even when it is empty. Nothing is written
                            // when either record is null.
                            LoginResultDto userInfo = SpUtils.getUserInfo(getActivity());
                            if (userInfo != null && temp != null) {
                                if (!TextUtils.isEmpty(temp.getMobile())) {
                                    userInfo.setMobile(temp.getMobile());
                                }
                                userInfo.setNickname(temp.getNickname());
                                if (!TextUtils.isEmpty(temp.getWxName())) {
                                    userInfo.setWxName(temp.getWxName());
                                }
                                // Writes the merged record back as JSON before redrawing, so
                                // showUser reads the updated data from the cache.
                                SpUtils.setUserInfo(getActivity(), new Gson().toJson(userInfo));
                                showUser();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String mes) {

            }

            @Override
            public void loginAgain() {
                // When the server asks for a new login, the session is torn down. A RefreshMes
                // event is posted, the NIM session logs out, both local stores are cleared, and
                // USER_ID returns to the visitor value. showUser then redraws from the cleared
                // cache.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshMes());
                        NIMClient.getService(AuthService.class).logout();
                        SpUtils.clear(getActivity());
                        Preferences.clear();
                        // Resetting USER_ID makes every later login check in the click handlers
                        // treat the user as a visitor.
                        Config.USER_ID = Config.USER_DEFAULT;
                        showUser();
                    }
                });

            }

            // A forbidden login is ignored for this request.
            @Override
            public void loginForbid() {

            }
        });
    }

    private void showUser() {
        // Refreshes the field so that the bind row handler sees the same record that was just
        // drawn.
        userInfo = SpUtils.getUserInfo(getActivity());
        if (userInfo != null) {
            iv_head.loadAvatar(userInfo.getAvatar());
            tv_name.setText(userInfo.getNickname());
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                tv_phone.setVisibility(View.GONE);
            } else {
                // Masks the middle four digits of each run of eleven digits, so 12345678901
                // becomes 123****8901. A string with no eleven consecutive digits matches nothing
                // and is shown unchanged.
                tv_phone.setText(userInfo.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                tv_phone.setVisibility(View.VISIBLE);
            }
            // The bind row stays visible while either account is missing, and phone binding takes
            // priority. No mobile shows the phone label. A mobile without a WeChat name shows the
            // WeChat label. When both are present the row is hidden. The click handler in
            // initClick follows the same priority.
            if (TextUtils.isEmpty(userInfo.getMobile()) || TextUtils.isEmpty(userInfo.getWxName())) {
                ll_bind.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(userInfo.getMobile())) {
                    tv_bind.setText("绑定手机号");
                } else {
                    tv_bind.setText("绑定微信");
                }
            } else {
                ll_bind.setVisibility(View.GONE);
            }
        } else {
            // Null record means a visitor. The counts are zeroed here because getCommentNum never
            // runs for visitors and would leave stale numbers.
            tv_name.setText("未登录");
            tv_phone.setVisibility(View.GONE);
            iv_head.loadAvatar("");
            ll_bind.setVisibility(View.GONE);
            tv_tz_num.setText("0");
            tv_pl_num.setText("0");
            tv_gz_num.setText("0");
            tv_fs_num.setText("0");
        }
    }

    private void regToWx() {
        // Creates the WeChat handle and registers the app with it. Both calls use the same app id
        // string, and the handle is kept in api for sendWx.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void sendWx() {
        // Checks run in order: WeChat installed, then network. Each failure shows a toast and
        // returns before WX_TYPE is changed, so a later WxPersonData event is not treated as a
        // bind.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "你的设备没有安装微信，请先下载微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!OkhttpMethod.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常,请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Marks the pending auth as a bind before the request goes out. update ignores any
        // WxPersonData while this value is not 1.
        Constant.WX_TYPE = 1;
        final SendAuth.Req req = new SendAuth.Req();
        // The user-info scope asks WeChat for profile access, which lets update receive a
        // nickname. The state string is sent as given.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Receives WxPersonData on the main thread. It does nothing for visitors or when WX_TYPE is
     * not 1. Otherwise it shows a progress dialog and posts the openid and nickname to
     * Config.NEW_URL_WX_BIND. Every callback dismisses the dialog before doing anything else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(final WxPersonData event) {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID) || TextUtils.isEmpty(Config.USER_ID)) {
            return;
        }
        if (Constant.WX_TYPE != 1) {
            return;
        }
        DialogMaker.showProgressDialog(getActivity(), "", false);
        // The raw map holds the two request fields under the keys openid and nickname, both taken
        // straight from the event.
        Map params = new HashMap<>();
        params.put("openid", event.getOpenid());
        params.put("nickname", event.getNickname());
        HttpUtil.getInstance().newPost(Config.NEW_URL_WX_BIND, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                        // On success the cached record takes the WeChat nickname from the event
                        // and is saved again. Later redraws then see a non-empty WeChat name and
                        // keep the bind row hidden when a mobile is also stored.
                        LoginResultDto userInfo = SpUtils.getUserInfo(getActivity());
                        userInfo.setWxName(event.getNickname());
                        SpUtils.setUserInfo(getActivity(), new Gson().toJson(userInfo));
                        ll_bind.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onFail(final String mes) {
                DialogMaker.dismissProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the message from the callback is shown as given, and the
                        // cache and bind row stay unchanged.
                        Toast.makeText(getActivity(), mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void loginAgain() {
                // Session expiry and a forbidden account are both handed to LogoutUtil once the
                // dialog is closed.
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().Logout(getActivity());
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
                LogoutUtil.getInstance().loginForbid(getActivity());
            }
        });
    }
}
