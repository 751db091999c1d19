/*
 * Hosts a two-tab screen that swaps a contacts fragment and a group fragment inside the R.id.fram
 * container. onCreate wires the views, puts the contacts fragment in place and styles the first
 * tab. Each tab click then goes through showHaoyou or showQunliao, which restyle the tabs and call
 * selectFragment. The postion field records which tab is showing, so tapping the current tab does
 * nothing.
 */
package com.netease.nim.uikit.mywork;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.common.activity.UI;

/**
 *
 * 功    能：好友列表
 * =================================================================
 *
 */
public class FriendsListActivity extends UI {
    public TextView tv_haoyou;
    public TextView tv_qunliao;
    public View tv_line1;
    public View tv_line2;
    public TextView tv_new;
    public FrameLayout fram;
    public FragmentManager manager ;
    /**
     * Holds 0 when contactsFragment is showing and 1 when groupFragment is showing; onCreate sets
     * it to 0 and only showHaoyou and showQunliao change it afterwards.
     */
    public int postion;//记住上次点击的是哪个fragment
    public ContactsFragment contactsFragment;
    public GroupFragment groupFragment;

    /**
     * 隐藏全部的Fragment
     */
    public void hideFragment(FragmentTransaction ft) {
        if (contactsFragment != null) {
            ft.hide(contactsFragment);
        }
        if (groupFragment != null) {
            ft.hide(groupFragment);
        }
    }
    /**
     * 显示指定的Fragment，隐藏其余的Fragment
     */
    private void selectFragment(Fragment fragment) {
        // Hiding both fragments before showing the target leaves exactly one visible. A fragment
        // that has not been added yet is added with its class name as tag, so groupFragment is
        // attached the first time it is selected. commitAllowingStateLoss lets the switch go
        // through even after state has been saved, and that change is then not kept in the saved
        // state.
        FragmentTransaction ft = manager.beginTransaction();
        hideFragment(ft);
        if (!fragment.isAdded()) {
            ft.add(R.id.fram, fragment,fragment.getClass().getName());
        }
        ft.show(fragment).commitAllowingStateLoss();
    }



    private void showHaoyou() {
        // Returns early when tab 0 is already showing; tapping tv_haoyou right after launch
        // changes nothing because onCreate set postion to 0.
        if (postion != 0){
            tv_qunliao.setTextColor(this.getResources().getColor(R.color.color_3));
            tv_haoyou.setTextColor(this.getResources().getColor(R.color.color_my));
            tv_line1.setVisibility(View.VISIBLE);
            tv_line2.setVisibility(View.INVISIBLE);
            selectFragment(contactsFragment);
            postion = 0;
        }
    }
    private void showQunliao() {
        // Mirrors showHaoyou for tab 1: the active tab text gets color_my, the other gets color_3,
        // and only the active tab's underline stays visible.
        if (postion != 1){
            tv_haoyou.setTextColor(this.getResources().getColor(R.color.color_3));
            tv_qunliao.setTextColor(this.getResources().getColor(R.color.color_my));
            tv_line1.setVisibility(View.INVISIBLE);
            tv_line2.setVisibility(View.VISIBLE);
            selectFragment(groupFragment);
            postion = 1;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        findViewById(R.id.iv_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_haoyou = (TextView) findViewById(R.id.tv_haoyou);
        tv_qunliao = (TextView) findViewById(R.id.tv_qunliao);
        tv_line1 = (View) findViewById(R.id.tv_line1);
        tv_line2 = (View) findViewById(R.id.tv_line2);
        fram = (FrameLayout) findViewById(R.id.fram);
        manager = getSupportFragmentManager();
        postion = 0;
        contactsFragment = new ContactsFragment();
        groupFragment = new GroupFragment();
        // Uses replace instead of selectFragment, so only contactsFragment is in the container at
        // first and groupFragment waits until its tab is chosen.
        manager.beginTransaction().replace(R.id.fram, contactsFragment, contactsFragment.getClass().getName()).commitAllowingStateLoss();
        tv_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHaoyou();
            }
        });
        tv_qunliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQunliao();
            }
        });
        tv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMessageActivity.start(FriendsListActivity.this);
            }
        });
        // Applies the first tab's styling directly, because showHaoyou would return early with
        // postion already 0.
        tv_qunliao.setTextColor(this.getResources().getColor(R.color.color_3));
        tv_haoyou.setTextColor(this.getResources().getColor(R.color.color_my));
        tv_line1.setVisibility(View.VISIBLE);
        tv_line2.setVisibility(View.INVISIBLE);
    }



    @Override
    public void onResume() {
        super.onResume();
    }
}
