// Stand-in for NetEase's UI kit: ContactHolder, draws a friend or team row (round avatar and name).
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class ContactHolder extends ContactDataAdapter.ItemHolder {

    private HeadImageView head;
    private TextView name;

    /**
     * The row is built in code with only a 40dp avatar and a name, padded 10dp. The kit's holder
     * instead inflates its own item layout, which also holds a description line.
     */
    @Override
    protected View create(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtil.dip2px(10);
        row.setPadding(pad, pad, pad, pad);
        head = new HeadImageView(context);
        int size = ScreenUtil.dip2px(40);
        row.addView(head, new LinearLayout.LayoutParams(size, size));
        name = new TextView(context);
        name.setTextSize(16);
        name.setPadding(pad, 0, 0, 0);
        row.addView(name);
        return row;
    }

    @Override
    protected void bind(AbsContactItem item) {
        if (!(item instanceof ContactItem)) {
            return;
        }
        IContact contact = ((ContactItem) item).getContact();
        if (contact.getContactType() == IContact.FRIEND) {
            head.loadBuddyAvatar(contact.getContactId());
        } else {
            head.loadTeamIconByTeam(NimUIKit.getTeamProvider().getTeamById(contact.getContactId()));
        }
        name.setText(contact.getDisplayName());
    }
}
