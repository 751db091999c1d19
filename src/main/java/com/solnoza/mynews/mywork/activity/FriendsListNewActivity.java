/*
 * Shows two tabs, contacts and groups, whose fragments share one container. When the intent
 * carries an "ID" extra, each fragment gets a listener instead of plain list behaviour. That
 * listener wraps the ID, image, title and type extras in a NewsAttachment, sends it as a custom IM
 * message to the picked person or team, and closes the screen. Tab clicks go through showHaoyou or
 * showQunliao, which record the active tab in postion and call selectFragment to hide both
 * fragments and show one.
 */
package com.solnoza.mynews.mywork.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.mywork.GroupFragment;
import com.netease.nim.uikit.mywork.OnSharePersonClickListener;
import com.netease.nim.uikit.mywork.SystemMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.session.extension.NewsAttachment;

public class FriendsListNewActivity extends UI {

    public FragmentManager manager;
    /**
     * 0 means the contacts tab is showing and 1 the group tab; this keeps a click on the current
     * tab from redoing the switch.
     */
    public int postion;
    public GroupFragment groupFragment;
    public TextView tv_haoyou,tv_qunliao,tv_new;
    public View tv_line1,tv_line2;
    public FrameLayout fram;
    public ImageView iv_red;
    public ContactsFragment contactsFragment;
    /**
     * These are the shared article fields read from the intent; each is null when that extra is
     * missing.
     */
    public String id,image,title,type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        if (SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }
        findViewById(R.id.iv_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        id=getIntent().getStringExtra("ID");
        image=getIntent().getStringExtra("image");
        title=getIntent().getStringExtra("title");
        type=getIntent().getStringExtra("type");
        iv_red=findViewById(R.id.iv_red);
        tv_new=findViewById(R.id.tv_new);
        tv_haoyou=findViewById(R.id.tv_haoyou);
        tv_qunliao=findViewById(R.id.tv_qunliao);
        tv_line1=findViewById(R.id.tv_line1);
        tv_line2=findViewById(R.id. tv_line2);
        fram=findViewById(R.id.fram);
        manager=getSupportFragmentManager();
        postion=0;
        // Builds JSON from the four article extras and sends it to the chosen account as a
        // one-to-one custom message, then closes the screen, so each opening shares at most once.
        OnSharePersonClickListener listener=new OnSharePersonClickListener() {
            @Override
            public void onClick(String p2pAccount) {
                NewsAttachment 	attachment = new NewsAttachment();
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("ID",id);
                jsonObject.put("image",image);
                jsonObject.put("title",title);
                jsonObject.put("type",type);
                attachment.parseData(jsonObject);
                IMMessage message = MessageBuilder.createCustomMessage(p2pAccount, SessionTypeEnum.P2P, attachment);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
                ToastHelper.showToast(FriendsListNewActivity.this,"分享成功");
                finish();
            }
        };
        // Same as the person listener, except that the id is a team id and the message goes to a
        // team session.
        OnSharePersonClickListener listener1=new OnSharePersonClickListener() {
            @Override
            public void onClick(String teamID) {
                NewsAttachment 	attachment = new NewsAttachment();
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("ID",id);
                jsonObject.put("image",image);
                jsonObject.put("title",title);
                jsonObject.put("type",type);
                attachment.parseData(jsonObject);
                IMMessage message = MessageBuilder.createCustomMessage(teamID, SessionTypeEnum.Team, attachment);
                NIMClient.getService(MsgService.class).sendMessage(message, false);
                ToastHelper.showToast(FriendsListNewActivity.this,"分享成功");
                finish();
            }
        };
        // with an article id the lists act as share targets
        if (TextUtils.isEmpty(id)){
             contactsFragment=new ContactsFragment();
             groupFragment=new GroupFragment();
        }else {
            contactsFragment=new ContactsFragment(listener);
            groupFragment=new GroupFragment(listener1);
        }
        FragmentTransaction transaction=manager.beginTransaction();
        // The contacts fragment goes in at start; later, selectFragment sees it is already added
        // and only shows it, so it is never added twice.
        transaction.replace(R.id.fram,contactsFragment,contactsFragment.getClass().getName()).commitAllowingStateLoss();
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
                SystemMessageActivity.start(FriendsListNewActivity.this);
            }
        });
        // This initial styling matches postion 0, the contacts tab.
        tv_qunliao.setTextColor(getResources().getColor(R.color.color_3));
        tv_haoyou.setTextColor(getResources().getColor(R.color.color_my));
        tv_line1.setVisibility(View.VISIBLE);
        tv_line2.setVisibility(View.INVISIBLE);
    }

    private void showHaoyou(){
        if(postion!=0){
            tv_qunliao.setTextColor(getResources().getColor(R.color.color_3));
            tv_haoyou.setTextColor(getResources().getColor(R.color.color_my));
            tv_line1.setVisibility(View.VISIBLE);
            tv_line2.setVisibility(View.INVISIBLE);
            selectFragment(contactsFragment);
            postion=0;
        }
    }

    private void showQunliao(){
        if(postion!=1){
            tv_haoyou.setTextColor(getResources().getColor(R.color.color_3));
            tv_qunliao.setTextColor(getResources().getColor(R.color.color_my));
            tv_line1.setVisibility(View.INVISIBLE);
            tv_line2.setVisibility(View.VISIBLE);
            selectFragment(groupFragment);
            postion=1;
        }
    }

    /**
     * Hides both fragments, adds the target only if it is not yet attached, then shows it in the
     * same transaction. The group fragment is therefore created on its first selection, and after
     * that both fragments stay attached and are only hidden or shown.
     */
    private void selectFragment(Fragment fragment){
        FragmentTransaction transaction=manager.beginTransaction();
        hideFragment(transaction);
        if(!fragment.isAdded()){
            transaction.add(R.id.fram, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment)
                .commitAllowingStateLoss();
    }


    public void hideFragment(FragmentTransaction transaction) {
        if (contactsFragment != null) {
            transaction.hide(contactsFragment);
        }

        if (groupFragment != null) {
            transaction.hide(groupFragment);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
