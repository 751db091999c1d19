/*
 * Builds the app's bottom sheets and small menus as PopupWindows. Each static show method inflates
 * its own layout, shows it right away and wires its options so that a tap reports a fixed integer
 * to the caller's OnSureListener or OnSureWithViewListener; except in the font slider, the tap
 * then dismisses the window. The caller decides what each number means, and the numbers differ
 * between menus. showEdit is the only instance method: it keeps its inflated view and PopupWindow
 * in the instance fields, reuses them on later calls on the same object, and raises the soft
 * keyboard after a delay.
 */
package com.solnoza.mynews.mywork.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.vo.NewsContentVo;

import java.util.Timer;
import java.util.TimerTask;

public class PopupUtil {
    /**
     * The index is the only data returned; each show method assigns its own numbering.
     */
    public interface OnSureListener{
        void onSure(int index);
    }
    /**
     * The ImageView is non-null only for the collect and favour options of showShareNew; every
     * other option passes null.
     */
    public interface OnSureWithViewListener{
        void onSure(int index,ImageView v);
    }
    /**
     * Together with popupView, created on the first showEdit call and reused by later calls on the
     * same instance.
     */
    public   PopupWindow popupWindow;
    public   View popupView = null;
    public   EditText inputComment;
    public   TextView btn_submit;
    /**
     * This field and the two before it are rebound from popupView on each showEdit call.
     */
    public   RelativeLayout rl_input_container;
    /**
     * Set by the delayed task in showEdit, so it stays null until about a second after the first
     * call.
     */
    public InputMethodManager mInputManager;//软键盘管理类
    public   String  nInputContentText;
    /**
     * bgAlpha goes from 0 (fully transparent) to 1 (opaque); it changes the whole activity window,
     * and it stays until set again.
     */
    public static void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
    public static void showFontSlider(Activity mContext, View parent, final OnSureListener onSureListener){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_font_layout,null,false);
        // Passing true makes the popup focusable, so it takes key events such as Back while shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Anchored to the bottom of the window that holds parent and stretched to full width by
        // MATCH_PARENT.
        popupWindow.showAtLocation(parent,Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        FontSliderBar sliderbar=(FontSliderBar) contentView.findViewById(R.id.sliderbar);
        // Three ticks give indexes 0 to 2, and the thumb starts at index 1, the middle.
        sliderbar.setTickCount(3)
                .setTickHeight(30)
                .setBarColor(mContext.getResources().getColor(R.color.color_66))
                .setTextColor(mContext.getResources().getColor(R.color.color_66))
                .setTextPadding(60)
                .setTextSize(40)
                .setThumbRadius(30)
                .setThumbColorNormal(mContext.getResources().getColor(R.color.color_fontslider))
                .setThumbColorPressed(mContext.getResources().getColor(R.color.color_fontslider))
                .withAnimation(false)
                .setThumbIndex(1)
                .setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {
                    @Override
                    public void onIndexChanged(FontSliderBar FontSliderBar, int index) {
                        // Every index change is reported at once, and the popup stays open, so a
                        // user dragging across ticks fires several calls.
                        onSureListener.onSure(index);
                    }
                }).applay();
    }
    public static void showPlayBeiSu(Activity mContext, View parent,int SelectValue, final OnSureWithViewListener onSureListener){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.play_bei_su,null,false);
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.showAtLocation(parent,Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        TextView tv_bs_5 =  contentView.findViewById(R.id.tv_bs_5);
        TextView tv_bs_4 =  contentView.findViewById(R.id.tv_bs_4);
        TextView tv_bs_3 =  contentView.findViewById(R.id.tv_bs_3);
        TextView tv_bs_2 =  contentView.findViewById(R.id.tv_bs_2);
        TextView tv_bs_1 =  contentView.findViewById(R.id.tv_bs_1);
        TextView tv_bs_0 =  contentView.findViewById(R.id.tv_bs_0);
        // Only a SelectValue from 0 to 5 highlights a row; any other value leaves all six in their
        // default color.
        if (SelectValue == 5){
            tv_bs_5.setTextColor(mContext.getResources().getColor(R.color.color_blue_0888ff));
        }else if (SelectValue == 4){
            tv_bs_4.setTextColor(mContext.getResources().getColor(R.color.color_blue_0888ff));
        }else if (SelectValue == 3){
            tv_bs_3.setTextColor(mContext.getResources().getColor(R.color.color_blue_0888ff));
        }else if (SelectValue == 2){
            tv_bs_2.setTextColor(mContext.getResources().getColor(R.color.color_blue_0888ff));
        }else if (SelectValue == 1){
            tv_bs_1.setTextColor(mContext.getResources().getColor(R.color.color_blue_0888ff));
        }else if (SelectValue == 0){
            tv_bs_0.setTextColor(mContext.getResources().getColor(R.color.color_blue_0888ff));
        }
        // Each row from 5 down to 0 reports its own number with a null view, then closes the
        // popup.
        tv_bs_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(5,null);
               popupWindow.dismiss();
            }
        });
        tv_bs_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(4,null);
                popupWindow.dismiss();
            }
        });
        tv_bs_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(3,null);
                popupWindow.dismiss();
            }
        });
        tv_bs_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(2,null);
                popupWindow.dismiss();
            }
        });
        tv_bs_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(1,null);
                popupWindow.dismiss();
            }
        });
        tv_bs_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(0,null);
                popupWindow.dismiss();
            }
        });
        // Cancel closes the popup without calling the listener.
        contentView.findViewById(R.id.tv_bs_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public static void showShare(Activity mContext, View parent, final OnSureListener onSureListener){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_share,null,false);
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.showAtLocation(parent,Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // The five share rows report 1 to 5 in the order wired here, which differs from
        // showShareNew, where tv_ppping is 3 and tv_qq is 5.
        contentView.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(1);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(2);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(3);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(4);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_ppping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(5);
                popupWindow.dismiss();
            }
        });
    }
    /**
     * showBottom is a Boolean object, so a null value throws when it is unboxed on the check
     * below.
     */
    public static void showShareNew(Boolean showBottom, Activity mContext, View parent, NewsContentVo newsContentVo, final OnSureWithViewListener onSureListener){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.new_pop_share,null,false);
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.showAtLocation(parent,Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        View ll_bottom = contentView.findViewById(R.id.ll_bottom);
        // GONE rather than INVISIBLE, so the sheet collapses to the share row alone when the
        // bottom block is hidden.
        if (showBottom)ll_bottom.setVisibility(View.VISIBLE);else ll_bottom.setVisibility(View.GONE);
        ImageView pop_collect = contentView.findViewById(R.id.pop_collect);
        ImageView pop_favour = contentView.findViewById(R.id.pop_favour);
        // A null newsContentVo leaves both icons unselected; only a flag equal to 1 selects them.
        if (newsContentVo !=null && newsContentVo.getIsCollect() == 1){
            pop_collect.setSelected(true);
        }
        if (newsContentVo !=null && newsContentVo.getIsFavour() == 1){
            pop_favour.setSelected(true);
        }
        contentView.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(1,null);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(2,null);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_ppping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(3,null);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(4,null);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(5,null);
                popupWindow.dismiss();
            }
        });
        // Indexes 6 and 7 hand over the collect and favour icons, so the listener can read or
        // change their selected state.
        contentView.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(6,pop_collect);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(7,pop_favour);
                popupWindow.dismiss();
            }
        });
        // Indexes 8 to 10 are plain options and pass no view.
        contentView.findViewById(R.id.tv_nrjb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(8,null);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_yjfk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(9,null);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(10,null);
                popupWindow.dismiss();
            }
        });
    }
    public static void showTop(Activity mContext, View parent  , final OnSureListener onSureListener){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_right,null,false);
        // Width is a fixed 230 pixels rather than a dp value, so its on-screen size varies with
        // screen density.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                230, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // Offsets 60 and 140 are pixels measured in from the top-right corner.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 60, 140);
        // Dims the activity to 30% opacity while the menu is shown.
        backgroundAlpha(mContext, (float) 0.3);
        // The five rows report 1 to 5 and close the menu.
        contentView.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(1);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(2);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(3);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onSureListener.onSure(4);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureListener.onSure(5);
                popupWindow.dismiss();
            }
        });
    }
    @SuppressLint("WrongConstant")
    public void showEdit(Context mContext, View parent  ){
        // Inflated only once per instance, so text typed into the EditText survives between calls
        // on the same object.
        if (popupView == null){
            popupView = LayoutInflater.from(mContext).inflate(R.layout.include_edit, null);
        }
        inputComment = (EditText) popupView.findViewById(R.id.et_discuss);

        btn_submit = (TextView) popupView.findViewById(R.id.btn_confirm);
        rl_input_container = (RelativeLayout) popupView.findViewById(R.id.rl_input_container);
        //自动弹出键盘
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 显示键盘
                mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputManager.showSoftInput(inputComment, 0);
            }
        }, 1000);
        // Created without focus here; setFocusable(true) below enables it, so the EditText can
        // take keyboard input.
        if (popupWindow == null){
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        }
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        //点击外部隐藏,该属性需设置setBackgroundDrawable后才有效
        popupWindow.setOutsideTouchable(true);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // ACTION_OUTSIDE also dismisses the popup; both branches return false, so the touch is not
        // consumed and normal handling continues.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    popupWindow.dismiss();
                    return false;
                }
                return false;
            }
        });
        // A PopupWindow keeps only the last soft-input mode set, so ADJUST_RESIZE is what applies.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // popupView is passed as the anchor, and update() then applies the flags changed above to
        // the popup that is already showing.
        popupWindow.showAtLocation(popupView,Gravity.BOTTOM,0,0);
        popupWindow.update();
    }
}
