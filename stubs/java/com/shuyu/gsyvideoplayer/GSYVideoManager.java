// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): no decoder, it only tracks which player is
// "playing" (its list position), pauses/resumes it with the screen, and leaves full screen on back.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager manager = new GSYVideoManager();

    private StandardGSYVideoPlayer current;
    private StandardGSYVideoPlayer fullScreen;
    private boolean pausedByLifecycle;

    public static GSYVideoManager instance() {
        return manager;
    }

    /** List position of the playing (or paused) player, -1 when none. */
    public int getPlayPosition() {
        return current == null ? -1 : current.getPlayPosition();
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = manager.current;
        manager.current = null;
        manager.pausedByLifecycle = false;
        if (player != null) {
            player.onRelease();
        }
    }

    public static void onPause() {
        if (manager.current != null && manager.current.isPlaying()) {
            manager.current.setPlaying(false);
            manager.pausedByLifecycle = true;
        }
    }

    public static void onResume() {
        if (manager.current != null && manager.pausedByLifecycle) {
            manager.current.setPlaying(true);
        }
        manager.pausedByLifecycle = false;
    }

    /** Returns true when a player of this screen was full screen and has gone back to its place. */
    public static boolean backFromWindowFull(Context context) {
        if (!isFullState(StandardGSYVideoPlayer.findActivity(context))) {
            return false;
        }
        manager.fullScreen.exitWindowFullscreen();
        return true;
    }

    public static boolean isFullState(Activity activity) {
        return manager.fullScreen != null && activity != null && manager.fullScreen.getFullActivity() == activity;
    }

    /** Called by the player: it started playing, so any other player stops. */
    public void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.onRelease();
        }
        current = player;
        pausedByLifecycle = false;
    }

    /** Called by the player when it enters (non-null) or leaves (null) full screen. */
    public void setFullScreen(StandardGSYVideoPlayer player) {
        fullScreen = player;
    }
}
