/*
 * Shows friend search results in a list and opens the matching chat or message when a row is
 * tapped. The owning screen pushes results in through refresh and clears them through reset; both
 * use the adapter and empty view created in onCreateView, so that must run first. The empty view
 * starts visible and is hidden only while the list has items. Taps reach onItemClick through the
 * touch listener added to the RecyclerView, which switches on the item's type.
 */
package com.solnoza.mynews.mywork.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.MsgItem;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.adapter.SearchFriendAdapter;
import com.solnoza.mynews.session.SessionHelper;
import com.solnoza.mynews.session.search.DisplayMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendFragment extends Fragment {
    public RecyclerView recycler_view;
    public SearchFriendAdapter SearchFriendAdapter;
    public View empty;
    /**
     * Empty list given to the adapter when the view is built; refresh passes its lists straight to
     * the adapter and never updates this field.
     */
    public List<ContactItem> data;

    //定义RecyclerView选项单击事件的Listener
    public SimpleClickListener<SearchFriendAdapter> touchListener = new SimpleClickListener<SearchFriendAdapter>() {
        @Override
        public void onItemLongClick(SearchFriendAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemClick(SearchFriendAdapter adapter, View view, int position) {
            // Reads the tapped item from the adapter's current data by the position the listener
            // reports.
            final AbsContactItem item=adapter.getItem(position);
            // 点击事件处理
            int viewType = item.getItemType();
            String account = null;
            // The item type picks the action: 2 opens a team session and 1 a one-to-one session,
            // both using the contact's id, while 4 opens the message held in the search record;
            // any other type does nothing.
            switch (viewType) {
                case 2: // 群聊天
                    String tid = ((ContactItem) item).getContact().getContactId();
                    SessionHelper.startTeamSession(getActivity(), tid);
                    break;
                case 1: // 点对点聊天
                    account = ((ContactItem) item).getContact().getContactId();
                    SessionHelper.startP2PSession(getActivity(), account);
                    break;
                case 4: // 点击查找的消息记录
                    MsgIndexRecord record = ((MsgItem) item).getRecord();
                    DisplayMessageActivity.start(getActivity(), record.getMessage());
                    break;

            }

        }

        @Override
        public void onItemChildClick(SearchFriendAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(SearchFriendAdapter adapter, View view, int position) {
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated fresh on every call, together with a new empty data list and adapter.
        View view=inflater.inflate(R.layout.fragment_list, null);
        recycler_view=view.findViewById(R.id.recycler_view);
        empty = view.findViewById(R.id.empty);
        //设置空布局为显示
        empty.setVisibility(View.VISIBLE);

        data = new ArrayList<>();
        SearchFriendAdapter = new SearchFriendAdapter(recycler_view, R.layout.nim_contacts_item, data);

        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(SearchFriendAdapter);
        recycler_view.addOnItemTouchListener(touchListener);

        return view;
    }

    /**
     * A null or empty list shows the empty view and any other list hides it; for example, three
     * results hide it.
     */
    public void refresh(final List<ContactItem> data1) {
        SearchFriendAdapter.setNewData(data1);

        if (data1 != null && data1.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the empty view and clears the adapter's items without handing it a new list.
     */
    public void reset() {
        empty.setVisibility(View.VISIBLE);
        SearchFriendAdapter.clearData();
    }

}
