/*
 * Loads images from a path into ImageViews through Glide, pairing each loader with a
 * RequestOptions builder that fixes its placeholder and error image, crop shape and disk caching.
 * Every loader does nothing when the context or view is null or the context is a destroyed
 * Activity. Otherwise it sets the options as the request manager's defaults and then loads the
 * path. Any exception thrown while starting a load is printed and swallowed, so callers get no
 * signal that the load never began.
 */
package com.solnoza.mynews.mywork.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solnoza.mynews.R;

public class GlideUtils {

    /**
     * Center-cropped general image with the default picture shown while loading and on failure.
     * DiskCacheStrategy.ALL keeps both the fetched data and the transformed result on disk.
     */
    public static RequestOptions getDefaultOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(R.drawable.icon_default_ppp)
                .placeholder(R.drawable.icon_default_ppp);
    }
    /**
     * Same caching and crop as getDefaultOptions, with the welcome image as placeholder and error
     * image.
     */
    public static RequestOptions getDefaultWelcomeOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(R.drawable.welcome)
                .placeholder(R.drawable.welcome);
    }
    public static RequestOptions getDefaultOptionsCover() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(R.drawable.bg_cover)
                .placeholder(R.drawable.bg_cover);
    }
    /**
     * Sets disk caching only, with no placeholder, error image or explicit crop.
     */
    public static RequestOptions getDefaultOptionsTu() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }

    /**
     * Circle crop with the default avatar while loading and on failure. No disk cache strategy is
     * set, so Glide's own default applies. getCircleHeadOptions builds an identical set.
     */
    public static RequestOptions getCircleOptions() {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.nim_avatar_default_ppp)
                .placeholder(R.drawable.nim_avatar_default_ppp)
                .transform(new CircleCrop());
    }
    public static RequestOptions getCircleHeadOptions() {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.nim_avatar_default_ppp)
                .placeholder(R.drawable.nim_avatar_default_ppp)
                .transform(new CircleCrop());
    }
    /**
     * Circle crop as in getCircleOptions, but the group avatar is the fallback.
     */
    public static RequestOptions getCircleTeamOptions() {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.nim_avatar_group)
                .placeholder(R.drawable.nim_avatar_group)
                .transform(new CircleCrop());
    }
    /**
     * Center-crops to the view and then rounds the corners by radius pixels, in that order, so the
     * rounding applies to the cropped bitmap. For example, radius 20 on a 200×100 view gives a
     * 200×100 image with 20 px corners.
     */
    public static RequestOptions getRoundRequestOptions(int radius) {
        return new RequestOptions()
                .error(R.drawable.icon_default_ppp)
                .placeholder(R.drawable.icon_default_ppp)
                .transform(new CenterCrop(), new RoundedCorners(radius));
    }
    /**
     * Differs from getRoundRequestOptions in two ways. FitCenter keeps the whole image visible,
     * with corners rounded on the scaled bitmap, and DiskCacheStrategy.ALL adds disk caching.
     */
    public static RequestOptions getRoundRequestOptions2(int radius) {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.icon_default_ppp)
                .placeholder(R.drawable.icon_default_ppp)
                .transform(new FitCenter(), new RoundedCorners(radius));
    }


    public static void loadImage_fullpath(Context context, String fullpath, ImageView imageview) {
        if(context != null && imageview != null) {
            try {
                // Glide.with rejects a destroyed Activity, so the method returns early instead of
                // requesting a load for a screen that is gone. A non-Activity context skips this
                // check.
                if(context instanceof Activity && ((Activity) context).isDestroyed()) return;
                // applyDefaultRequestOptions changes the defaults of the RequestManager tied to
                // this context, not just this one request. Later loads through that manager keep
                // these options unless something replaces them, as each loader here does.
                Glide.with(context).applyDefaultRequestOptions(getDefaultOptions()).load(fullpath).into(imageview);
            }catch (Exception e) {
                // Any failure while setting up the request ends here and only reaches the log.
                e.printStackTrace();
            }
        }
    }

    /**
     * Circle avatar load, with the same guard and error handling as loadImage_fullpath.
     */
    public static void loadCircleImage(Context context, String fullpath, ImageView imageview) {
        if(context != null && imageview != null) {
            try {
                if(context instanceof Activity && ((Activity) context).isDestroyed()) return;
                Glide.with(context).applyDefaultRequestOptions(getCircleOptions()).load(fullpath).into(imageview);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Gives the same result as loadCircleImage, because both option sets match.
     */
    public static void loadCircleHeadImage(Context context, String fullpath, ImageView imageview) {
        if(context != null && imageview != null) {
            try {
                if(context instanceof Activity && ((Activity) context).isDestroyed()) return;
                Glide.with(context).applyDefaultRequestOptions(getCircleHeadOptions()).load(fullpath).into(imageview);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Group avatar cropped to a circle.
     */
    public static void loadCircleTeamImage(Context context, String fullpath, ImageView imageview) {
        if(context != null && imageview != null) {
            try {
                if(context instanceof Activity && ((Activity) context).isDestroyed()) return;
                Glide.with(context).applyDefaultRequestOptions(getCircleTeamOptions()).load(fullpath).into(imageview);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * radius goes straight to RoundedCorners, so it is taken as pixels.
     */
    public static void loadRoundImage(Context context, String fullpath, int radius, ImageView imageView) {

        if (context != null && imageView != null) {
            try {
               if(context instanceof Activity && ((Activity) context).isDestroyed()) return;

                Glide.with(context)
                        .applyDefaultRequestOptions(getRoundRequestOptions(radius))
                        .load(fullpath)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rounded image that keeps the whole picture visible and caches it on disk.
     */
    public static void loadRoundImage2(Context context, String fullpath, int radius, ImageView imageView) {

        if (context != null && imageView != null) {
            try {
                if(context instanceof Activity && ((Activity) context).isDestroyed()) return;

                Glide.with(context)
                        .applyDefaultRequestOptions(getRoundRequestOptions2(radius))
                        .load(fullpath)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Shows the cover background as placeholder and error image.
     */
    public static void loadImage_fullpathCover(Context context, String fullpath, ImageView imageview) {
        if(context != null && imageview != null) {
            try {
                if(context instanceof Activity && ((Activity) context).isDestroyed()) return;
                Glide.with(context).applyDefaultRequestOptions(getDefaultOptionsCover()).load(fullpath).into(imageview);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Bare load with disk caching only; nothing fills the view while the image loads.
     */
    public static void loadImage_fullpath_tu(Context context, String fullpath, ImageView imageview) {
        if(context != null && imageview != null) {
            try {
                if(context instanceof Activity && ((Activity) context).isDestroyed()) return;
                Glide.with(context).applyDefaultRequestOptions(getDefaultOptionsTu()).load(fullpath).into(imageview);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The welcome picture fills the view while the image loads, or if loading fails.
     */
    public static void loadImage_fullpath_welcome(Context context, String fullpath, ImageView imageview) {
        if(context != null && imageview != null) {
            try {
                if(context instanceof Activity && ((Activity) context).isDestroyed()) return;
                Glide.with(context).applyDefaultRequestOptions(getDefaultWelcomeOptions()).load(fullpath).into(imageview);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
