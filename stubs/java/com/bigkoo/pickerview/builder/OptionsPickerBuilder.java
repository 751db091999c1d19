// Stand-in for Android-PickerView's OptionsPickerBuilder (not served): forwards the looks to the picker it builds.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final OptionsPickerView<Object> view;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        view = new OptionsPickerView<>(context, listener);
    }

    public OptionsPickerBuilder setDecorView(ViewGroup decorView) { view.setDecorView(decorView); return this; }
    public OptionsPickerBuilder setTitleText(String text) { view.setTitleText(text); return this; }
    public OptionsPickerBuilder setTitleSize(int sp) { view.setTitleSize(sp); return this; }
    public OptionsPickerBuilder setTitleColor(int color) { view.setTitleColor(color); return this; }
    public OptionsPickerBuilder setCancelText(String text) { view.setCancelText(text); return this; }
    public OptionsPickerBuilder setCancelColor(int color) { view.setCancelColor(color); return this; }
    public OptionsPickerBuilder setSubmitText(String text) { view.setSubmitText(text); return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { view.setSubmitColor(color); return this; }
    public OptionsPickerBuilder setContentTextSize(int sp) { view.setContentTextSize(sp); return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { view.setTextColorCenter(color); return this; }
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) { view.setLineSpacingMultiplier(multiplier); return this; }
    public OptionsPickerBuilder setDividerColor(int color) { view.setDividerColor(color); return this; }
    public OptionsPickerBuilder setSelectOptions(int option) { view.setSelectOptions(option); return this; }

    /**
     * Every call returns the one picker made in the constructor, while the library's builder makes
     * a new OptionsPickerView on each build().
     */
    @SuppressWarnings("unchecked")
    public <T> OptionsPickerView<T> build() {
        return (OptionsPickerView<T>) (OptionsPickerView<?>) view;
    }
}
