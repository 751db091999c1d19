// Stand-in for Android-PickerView's OptionsPickerView (not served): a single-level option list shown as a
// bottom panel over the decor view; a tap picks a row, "submit" reports its index, "cancel" or a tap outside closes.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * There is only one level of options, shown as a tappable ListView; the library's picker turns
 * scrolling wheels and can link up to three levels of lists.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private ViewGroup decorView;
    private FrameLayout overlay;
    private TextView tvTitle;
    private final List<T> items = new ArrayList<>();
    private String title = "", cancelText = "Cancel", submitText = "OK";
    private int titleSize = 18, contentTextSize = 18, selectOption, selected;
    private int titleColor = Color.BLACK, cancelColor = Color.BLUE, submitColor = Color.BLUE;
    private int textColorCenter = Color.BLACK, dividerColor = Color.LTGRAY;
    private float lineSpacingMultiplier = 1.6f;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDecorView(ViewGroup decorView) { this.decorView = decorView; }
    public void setTitleSize(int sp) { titleSize = sp; }
    public void setTitleColor(int color) { titleColor = color; }
    public void setCancelText(String text) { cancelText = text; }
    public void setCancelColor(int color) { cancelColor = color; }
    public void setSubmitText(String text) { submitText = text; }
    public void setSubmitColor(int color) { submitColor = color; }
    public void setContentTextSize(int sp) { contentTextSize = sp; }
    public void setTextColorCenter(int color) { textColorCenter = color; }
    public void setLineSpacingMultiplier(float multiplier) { lineSpacingMultiplier = multiplier; }
    public void setDividerColor(int color) { dividerColor = color; }
    public void setSelectOptions(int option) { selectOption = option; selected = option; }

    public void setTitleText(String text) {
        title = text == null ? "" : text;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /** Replaces the options; the highlighted row goes back to the configured select option. */
    public void setPicker(List<T> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
        selected = selectOption < items.size() ? selectOption : 0;
    }

    private boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public void show() {
        dismiss();
        ViewGroup parent = decorView != null ? decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x80000000);
        overlay.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(cancelText, cancelColor, pad);
        tvTitle = barText(title, titleColor, pad);
        tvTitle.setTextSize(titleSize);
        tvTitle.setGravity(Gravity.CENTER);
        TextView submit = barText(submitText, submitColor, pad);
        bar.addView(cancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        panel.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        final int rowHeight = (int) (contentTextSize * density * lineSpacingMultiplier) + pad;
        final ListView list = new ListView(context);
        list.setDividerHeight(0);
        list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup group) {
                TextView tv = (TextView) super.getView(position, convertView, group);
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight(rowHeight);
                tv.setTextSize(contentTextSize);
                tv.setTextColor(position == selected ? textColorCenter : 0xFFA8A8A8);
                return tv;
            }
        });
        list.setOnItemClickListener((AdapterView<?> adapterView, View view, int position, long id) -> {
            selected = position;
            ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        });
        list.setSelection(selected);
        panel.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * 5));

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            if (listener != null && selected < items.size()) {
                listener.onOptionsSelect(selected, 0, 0, v);
            }
        });
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private TextView barText(String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        // Cancel and submit text always stay at 16 sp here, while the library's builder lets their
        // size be set.
        tv.setTextSize(16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
