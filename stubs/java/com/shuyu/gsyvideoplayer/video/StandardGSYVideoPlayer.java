// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served). Video playback is a renderer, so
// this view decodes nothing: it holds the url, title and cover view, shows the cover with a title, a back,
// a start and a full-screen button (built in code), and keeps the play and full-screen state.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    protected final FrameLayout mThumbImageViewLayout;
    protected final TextView mTitleTextView;
    protected final ImageView mBackButton;
    protected final ImageView mFullscreenButton;
    protected final ImageView mStartButton;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected boolean mIsTouchWiget = true;
    protected boolean mAutoFullWithSize;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mShowFullAnimation = true;
    private boolean mPlaying;

    // where the view sat before going full screen
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;
    private View mPlaceholder;
    private Activity mFullActivity;
    private int mNormalBackVisibility;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBackButton = button(context, android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START, pad);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(pad * 6, pad, pad, pad);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStartButton = button(context, android.R.drawable.ic_media_play, Gravity.CENTER, pad);
        mFullscreenButton = button(context, android.R.drawable.ic_menu_zoom, Gravity.BOTTOM | Gravity.END, pad);
        mStartButton.setOnClickListener(v -> setPlaying(!mPlaying));
        mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), false, true));
        mBackButton.setOnClickListener(v -> {
            if (mFullActivity != null) {
                exitWindowFullscreen();
            }
        });
    }

    private ImageView button(Context context, int icon, int gravity, int pad) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setPadding(pad, pad, pad, pad);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /** Puts the given view (the cover) behind the buttons. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the source without starting it; any earlier play state of this view is dropped. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (mPlaying) {
            GSYVideoManager.releaseAllVideos();
        }
        // cachePath and mapHeadData are ignored here, unlike GSYVideoPlayer, which uses them as
        // the cache folder and the request headers.
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        return url != null && url.length() > 0;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        // This setter and the three below only store a flag that nothing in this stub reads; in
        // GSYVideoPlayer these flags govern touch gestures, turning to full screen by video size,
        // release on loss of audio focus and the full-screen animation.
        mIsTouchWiget = isTouchWiget;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Play/pause; playing makes this the manager's current player. A view without a url stays stopped. */
    public void setPlaying(boolean playing) {
        mPlaying = playing && mUrl != null && mUrl.length() > 0;
        if (mPlaying) {
            GSYVideoManager.instance().setCurrent(this);
        }
        mStartButton.setImageResource(mPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Called by the manager when this player is released: back to the stopped cover. */
    public void onRelease() {
        mPlaying = false;
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /**
     * Moves this view over the whole screen of the activity; the place it left keeps an empty view of
     * the same size. Called again while full screen, it goes back.
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mFullActivity != null) {
            exitWindowFullscreen();
            return;
        }
        // actionBar and statusBar are ignored, and this very view is moved rather than copied;
        // GSYVideoPlayer instead hides the bars those flags name and returns a new full-screen
        // player.
        Activity activity = findActivity(context);
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        mNormalParent.removeView(this);
        mPlaceholder = new View(getContext());
        mNormalParent.addView(mPlaceholder, mNormalIndex, mNormalParams);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullActivity = activity;
        mNormalBackVisibility = mBackButton.getVisibility();
        mBackButton.setVisibility(VISIBLE);
        GSYVideoManager.instance().setFullScreen(this);
    }

    /** Puts the view back where it was before full screen. */
    public void exitWindowFullscreen() {
        if (mFullActivity == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        mNormalParent.removeView(mPlaceholder);
        mNormalParent.addView(this, Math.min(mNormalIndex, mNormalParent.getChildCount()), mNormalParams);
        mBackButton.setVisibility(mNormalBackVisibility);
        mFullActivity = null;
        mNormalParent = null;
        mPlaceholder = null;
        GSYVideoManager.instance().setFullScreen(null);
    }

    public Activity getFullActivity() {
        return mFullActivity;
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) (context instanceof Activity ? context : null);
    }
}
