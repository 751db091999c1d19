// Stand-in for NetEase's UI kit: ContactSelectActivity, the contact selector (views built in code): the
// current account's friends with check boxes and an OK button that returns RESULT_OK with the chosen
// accounts as the ArrayList<String> extra "RESULT_DATA".
package com.netease.nim.uikit.business.contact.selector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends UI {

    public static final String EXTRA_OPTION = "option";
    public static final String RESULT_DATA = "RESULT_DATA";

    /** What the selector offers: its title, how many may be chosen, and accounts not to offer. */
    public static class Option implements Serializable {
        public String title = "选择联系人";
        public int maxSelectNum = Integer.MAX_VALUE;
        public ArrayList<String> excluded = new ArrayList<>();
    }

    private final List<String> accounts = new ArrayList<>();
    private ListView listView;
    private Option option;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        if (option == null) {
            option = new Option();
        }
        setTitle(option.title);

        List<String> names = new ArrayList<>();
        List<String> friends = new ArrayList<>(NIMClient.getService(FriendService.class).getFriendAccounts());
        friends.removeAll(option.excluded);
        for (NimUserInfo user : NIMClient.getService(UserService.class).getUserInfoList(friends)) {
            accounts.add(user.getAccount());
            names.add(ContactDataProvider.userName(user.getAccount(), user));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void done() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < accounts.size(); i++) {
            if (checked != null && checked.get(i)) {
                selected.add(accounts.get(i));
            }
        }
        if (selected.size() > option.maxSelectNum) {
            ToastHelper.showToast(this, "最多选择" + option.maxSelectNum + "人");
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, selected));
        finish();
    }
}
