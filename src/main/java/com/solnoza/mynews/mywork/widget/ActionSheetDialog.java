/*
 * Builds a bottom-anchored choice sheet entirely in code. builder() creates the root layout, an
 * empty rounded block for the choices, a rounded cancel button and the Dialog, while addSheetItem
 * only records each choice. show() then turns the recorded choices into rows inside that block and
 * shows the dialog. builder() must run before setCancelable, setCanceledOnTouchOutside or show,
 * because all of them use the dialog and block it creates. Items may be added before or after it.
 */
package com.solnoza.mynews.mywork.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of choices with a cancel button below them. Usage:
 * new ActionSheetDialog(ctx).builder().addSheetItem(..).show(); a tap on an item closes the
 * sheet and calls its listener with the item's position counted from 1.
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final Context context;
    /**
     * Created in builder() and null until then.
     */
    private Dialog dialog;
    private LinearLayout itemLayout;
    /**
     * Holds the choices in the order they were added; each one's list position plus one is what
     * its listener receives.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        int margin = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, 0, margin, margin);

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // Each roundBackground() call makes its own drawable, so the choice block and the cancel
        // button never share one.
        itemLayout.setBackground(roundBackground());
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel button always uses Blue, whatever colors the choices have, and only dismisses
        // the dialog; no item listener is told.
        TextView cancel = newItemView("取消", Color.parseColor(SheetItemColor.Blue.getName()));
        cancel.setBackground(roundBackground());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Rows and the cancel button are 48 dp tall, and the top margin spaces the cancel button
        // from the block by the same margin as the root padding.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = margin;
        root.addView(cancel, lp);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom-left gravity, zero offsets and full width make the sheet span the screen
            // width along the bottom edge. If there is no window, these attributes are left as
            // they are.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.x = 0;
            wlp.y = 0;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Clears the block first, so calling show() again rebuilds the rows from sheetItems instead of
     * adding them twice. With no items the block stays empty.
     */
    public void show() {
        itemLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            // With three items, tapping the third calls its listener with 3.
            final int index = i + 1;
            final SheetItem item = sheetItems.get(i);
            // A 1-pixel grey divider goes before every row except the first, so n items get n - 1
            // dividers.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(0xffdddddd);
                itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // A null color falls back to Blue.
            SheetItemColor color = item.color == null ? SheetItemColor.Blue : item.color;
            TextView tv = newItemView(item.name, Color.parseColor(color.getName()));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, and a null listener just
                    // closes the sheet.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(index);
                    }
                }
            });
            itemLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        dialog.show();
    }

    private TextView newItemView(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(17);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private GradientDrawable roundBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(dp(10));
        return d;
    }

    private int dp(int v) {
        return DensityUtil.dip2px(context, v);
    }
}
