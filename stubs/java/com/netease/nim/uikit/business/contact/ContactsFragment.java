// Stand-in for NetEase's UI kit: ContactsFragment, the current account's friends (avatar and name, views
// built in code). Tapping a friend opens the P2P chat, or, when a listener was given, passes the account to
// it instead.
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.mywork.OnSharePersonClickListener;

import java.util.List;

public class ContactsFragment extends Fragment {

    private OnSharePersonClickListener listener;
    private ContactDataAdapter adapter;

    public ContactsFragment() {
    }

    public ContactsFragment(OnSharePersonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无好友");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        // Without a group strategy, friends are listed ungrouped, with none of the letter labels
        // that the kit's contact list shows.
        adapter = new ContactDataAdapter(inflater.getContext(), null, new ContactDataProvider(AbsContactItem.TYPE_FRIEND)) {
            @Override
            public List<AbsContactItem> onNonDataItems() {
                // No rows come before the friends here; the kit's fragment puts function rows
                // above them.
                return null;
            }

            @Override
            public void onPreReady() {
            }

            @Override
            public void onPostLoad(boolean empty, String queryText, boolean all) {
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                if (!(item instanceof ContactItem)) {
                    return;
                }
                String account = ((ContactItem) item).getContact().getContactId();
                if (listener != null) {
                    listener.onClick(account);
                } else {
                    NimUIKit.startP2PSession(getActivity(), account);
                }
            }
        });
        return root;
    }

    /** Friends may have changed while another screen showed. */
    @Override
    public void onResume() {
        super.onResume();
        adapter.load(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter != null) {
            adapter.load(true);
        }
    }
}
