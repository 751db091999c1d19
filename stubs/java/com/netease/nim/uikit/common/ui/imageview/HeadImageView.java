// Stand-in for NetEase's UI kit: HeadImageView, an ImageView that shows a round avatar loaded by Glide
// (a user's by URL or account, a team's icon), or the app's default avatar when there is none.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.solnoza.mynews.R;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A null or empty url shows the default avatar. */
    public void loadAvatar(String url) {
        load(url, R.drawable.nim_avatar_default_ppp);
    }

    public void loadBuddyAvatar(String account) {
        NimUserInfo user = account == null ? null : NIMClient.getService(UserService.class).getUserInfo(account);
        loadAvatar(user == null ? null : user.getAvatar());
    }

    /** A null team, or one without icon, shows the default team avatar. */
    public void loadTeamIconByTeam(Team team) {
        load(team == null ? null : team.getIcon(), R.drawable.nim_avatar_group);
    }

    private void load(String url, int defaultResId) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(defaultResId)
                .error(defaultResId)
                .fallback(defaultResId);
        // a null model makes Glide show the fallback at once (and cancels an earlier load into this view)
        Glide.with(this).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(this);
    }
}
