/*
 * Binds contact search results. A contact of type 1 gets a buddy avatar loaded by its id. Any
 * other type is looked up through the NimUIKit team provider and gets its team icon. The display
 * name is shown and the description line is always hidden. Tapping the head area forwards to the
 * globally registered contact event listener's onAvatarClick, and only for type 1 contacts.
 */
package com.solnoza.mynews.mywork.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.solnoza.mynews.R;

import java.util.List;

/**
 * 联系人搜索适配器
 */
public class SearchFriendAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> {


    public SearchFriendAdapter(RecyclerView recyclerView,int resId, List<ContactItem> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ContactItem item, int position, boolean isSelected) {
        RelativeLayout headLayout = helper.getView(R.id.head_layout);
        HeadImageView headImageView = helper.getView(R.id.contacts_item_head);
        TextView nameText = helper.getView(R.id.contacts_item_name);
        TextView desc = helper.getView(R.id.contacts_item_desc);
        // Declared final so the click listener created below can capture it.
        final IContact contact = item.getContact();
        // 1: 好友, 其余按群处理
        if (contact.getContactType() == 1) {
            headImageView.loadBuddyAvatar(contact.getContactId());
        } else {
            // The contact id is used as a team id here, so every non-1 type is treated as a team.
            headImageView.loadTeamIconByTeam(NimUIKit.getTeamProvider().getTeamById(contact.getContactId()));
        }
        nameText.setText(contact.getDisplayName());
        // A new listener is set on each bind, replacing the old one so a reused row acts on its
        // current contact.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Team results ignore taps. The null check means nothing happens when no contact
                // event listener has been registered.
                if (contact.getContactType() == 1
                        && NimUIKitImpl.getContactEventListener() != null) {
                    NimUIKitImpl.getContactEventListener().onAvatarClick(mContext,item.getContact().getContactId());
                }
            }
        });
        // Hidden on every bind, so no result ever shows a description.
        desc.setVisibility(View.GONE);

    }
}
