/*
 * Binds message search hits. Each row shows an avatar, the contact's display name and the matched
 * message text. The avatar is picked by the hit's session type: a P2P session loads the buddy
 * avatar by contact id, and any other session type loads the team icon found through the NimUIKit
 * team provider. A time label appears only when the item reports a session query.
 */
package com.solnoza.mynews.mywork.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.solnoza.mynews.R;

import java.util.List;

/**
 * 消息搜索适配器
 */
public class SearchMesAdapter extends BaseQuickAdapter<MsgItem, BaseViewHolder> {


    public SearchMesAdapter(RecyclerView recyclerView, int resId, List<MsgItem> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MsgItem item, int position, boolean isSelected) {
        RelativeLayout headLayout = helper.getView(R.id.head_layout);
        HeadImageView headImageView = helper.getView(R.id.contacts_item_head);
        TextView nameText = helper.getView(R.id.contacts_item_name);
        TextView desc = helper.getView(R.id.contacts_item_desc);
        TextView time = helper.getView(R.id.contacts_item_time);

        IContact contact = item.getContact();
        MsgIndexRecord record = item.getRecord();

        // The avatar choice follows the record's session type, not the contact's own type.
        if (record.getSessionType() == SessionTypeEnum.P2P) {
            headImageView.loadBuddyAvatar(contact.getContactId());
        } else {// team
            headImageView.loadTeamIconByTeam(NimUIKit.getTeamProvider().getTeamById(contact.getContactId()));
        }
        nameText.setText(contact.getDisplayName());
        // Visibility is set in both branches because rows are reused between session queries and
        // other queries.
        if (item.isQuerySession()) {
            time.setVisibility(View.VISIBLE);
            // The record time is passed to TimeUtil.getTimeShowString with false as its second
            // argument.
            time.setText(TimeUtil.getTimeShowString(record.getTime(), false));
        } else {
            time.setVisibility(View.GONE);
        }
        // The record's text is shown in the description line without changes.
        String content = record.getText();
        record.cloneHitInfo();
        desc.setText(content);

    }
}
