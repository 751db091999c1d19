// Stand-in for NetEase's UI kit: LabelHolder, draws a group title row of a contact list.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class LabelHolder extends ContactDataAdapter.ItemHolder {

    private TextView text;

    /**
     * The label is a plain gray TextView built in code, padded 15dp and 4dp, rather than the kit's
     * inflated label layout.
     */
    @Override
    protected View create(Context context) {
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(4), ScreenUtil.dip2px(15), ScreenUtil.dip2px(4));
        return text;
    }

    @Override
    protected void bind(AbsContactItem item) {
        text.setText(item instanceof AbsContactItem.Label ? ((AbsContactItem.Label) item).getText() : "");
    }
}
