/*
 * Shows teams in a ListView through a ContactDataAdapter and handles taps on them. onCreateView
 * inflates the layout and calls initData, which builds the adapter with GroupStrategy, registers
 * the label and row view holders, loads the data and subscribes teamDataChangedObserver. onDestroy
 * unsubscribes that observer. Any team update or removal reloads the whole list. Tapping a row
 * either opens a team chat or, if a listener was passed to the constructor, hands the team's
 * contact id to that listener.
 */
package com.netease.nim.uikit.mywork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.model.ContactGroupStrategy;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.business.contact.core.viewholder.LabelHolder;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 *
 * 功    能： 群组列表
 * =================================================================
 *
 */
public class GroupFragment extends Fragment implements AdapterView.OnItemClickListener {
    public ListView lvContacts;

    public ContactDataAdapter adapter;
    /**
     * When this is non-null, row taps are sent here instead of opening a team session; only the
     * one-argument constructor sets it.
     */
    public OnSharePersonClickListener onSharePersonClickListener;


    //群组变更
    public TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {

        // Both callbacks ignore which teams changed and reload the entire adapter.
        @Override
        public void onUpdateTeams(List<Team> teams) {
            adapter.load(true);
        }

        @Override
        public void onRemoveTeam(Team team) {
            adapter.load(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group, null);
        lvContacts = (ListView) root.findViewById(R.id.group_list);
        initData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer that initData registered, so team changes no longer reload this
        // fragment's adapter.
        registerTeamUpdateObserver(false);
    }

    private void initData() {
        ContactGroupStrategy strategy = new GroupStrategy();
        ContactDataProvider provider = new ContactDataProvider(131074);

        adapter = new ContactDataAdapter(getActivity(), strategy, provider) {


            @Override
            public List<AbsContactItem> onNonDataItems() {
                return null;
            }

            @Override
            public void onPreReady() {
            }

            @Override
            public void onPostLoad(boolean empty, String queryText, boolean all) {

            }

        };

        // group
        adapter.addViewHolder(-1, LabelHolder.class);

        // content item
        adapter.addViewHolder(2, ContactHolder.class);

        lvContacts.setAdapter(adapter);
        lvContacts.setOnItemClickListener(this);

        lvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Data is loaded before the observer is subscribed, so the list fills once even if no team
        // change ever arrives.
        adapter.load(true);
        registerTeamUpdateObserver(true);
    }
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Label rows sit in the same list, so any item whose type is not 2 returns without action;
        // only type-2 items are cast to ContactItem.
        AbsContactItem item = (AbsContactItem) adapter.getItem(i);
        if (item.getItemType() != 2) {
            return;
        }

        if (null == onSharePersonClickListener)
            NimUIKit.startTeamSession(getActivity(), ((ContactItem) item).getContact().getContactId());
        else
            onSharePersonClickListener.onClick(((ContactItem) item).getContact().getContactId());
    }


    public static class GroupStrategy extends ContactGroupStrategy {

        /**
         * Declares one group keyed "?" with order 0 and an empty label; belongs puts every type-2
         * item into it and returns null for all other types, so all teams fall under a single
         * section.
         */
        public GroupStrategy() {
            add("?", 0, "");
        }

        @Override
        public String belongs(AbsContactItem item) {
            if (item.getItemType() == 2) {
                return "?";
            }

            return null;
        }
    }


    /**
     * The no-argument constructor leaves the listener null, so taps open team sessions.
     */
    public GroupFragment() {}

    public GroupFragment(OnSharePersonClickListener onSharePersonClickListener) {
        this.onSharePersonClickListener = onSharePersonClickListener;
    }
}
