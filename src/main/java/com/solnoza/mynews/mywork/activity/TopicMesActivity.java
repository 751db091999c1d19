/*
 * Shows one topic's detail screen: a header with the topic name and its view and participation
 * counts, plus two tabbed lists of the topic's posts. onCreate reads topicId, status, commune_id,
 * name and title from the launching intent and reports a click for the topic. If topicId is empty
 * it stops after wiring the back button; otherwise it builds the tabs, fetches the topic details
 * and wires the post buttons. The status string, passed in or fetched later by getJoinStatus,
 * decides whether posting is allowed. EventBus registration in onCreate pairs with unregistration
 * in onDestroy, and a login event fetches the join status again.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.DiscussListData;
import com.solnoza.mynews.mywork.Data.DongTaiListData;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.adapter.DiscussAdapter;
import com.solnoza.mynews.mywork.fragment.TopicGoodFragment;
import com.solnoza.mynews.mywork.fragment.TopicNewFragment;
import com.solnoza.mynews.mywork.message.LoginSucess;
import com.solnoza.mynews.mywork.message.SendDiscussSuccess;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.vo.TopicVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicMesActivity extends UI {

    public TabLayout tablayout;
    public ViewPager viewpager;
    public TextView tv_title;
    public TextView tv_cy;
    public ImageView iv_photo;

    public DiscussAdapter discussAdapter;
    public RecyclerView recyclerView_discuss;
    public TextView tv_click;
    public ImageView iv_add;
    public String name;
    public TextView tv_topic_title;
    /**
     * Topic key from the intent; sent as targetId by click(), as the topicId query parameter by
     * getMes(), and to both tab fragments.
     */
    public String topicId;
    public String title;
    public ImageView iv_dianzan;

    public List<DongTaiListData.Image> images;
    public DiscussListData discussListData;
    public List<DiscussListData.Data> listData = new ArrayList<>();
    public TextView tv_dz;
    public RecyclerView recycler_mes;
    /**
     * Commune key from the intent; passed to the post screen as communeId and used in the join
     * status request URL.
     */
    public String commune_id;
    /**
     * Join status of the commune, from the intent or overwritten by getJoinStatus; posting is
     * blocked only when it is non-empty and lacks "3".
     */
    public String status;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_mes);
        if(SpUtils.isBlack(this)){
            setTitleBlackAndWhite();
        }
        EventBus.getDefault().register(this);
        topicId = getIntent().getStringExtra("topicId");
        status=getIntent().getStringExtra("status");
        // Needs only topicId, which is already read; it runs even when topicId is empty, because
        // the empty check comes after it.
        click();
        commune_id=getIntent().getStringExtra("commune_id");
        name=getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a topicId no tabs, header data or post button are set up, and images stays null.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        initView();
        getMes();
        images = new ArrayList<>();
        findViewById(R.id.iv_add_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发表话题
                if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
                    LoginStart.startActivity(TopicMesActivity.this, true);
                    return;
                }
                // Example: status "1" shows the toast, while "3", "13" or an empty status let the
                // post screen open.
                if(!TextUtils.isEmpty(status) && !status.contains("3")){
                    Toast.makeText(TopicMesActivity.this,"请先加入公社",Toast.LENGTH_SHORT).show();
                    return;
                }
                //发表话题
                Intent intent = new Intent(TopicMesActivity.this, LssueTopicActivity.class);
                intent.putExtra("communeId", commune_id);
                intent.putExtra("name", "参与话题");
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    /**
     * Reports a view of the topic as a POST with targetId; guests skip it, and no callback acts on
     * the result, so a failed report changes nothing on screen.
     */
    private void click() {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("targetId", topicId);
        HttpUtil.getInstance().newPost(Config.NEW_TOPIC_CLICK, map, new HttpUtil.OnCallBackListener() {
            @Override
            public void onFail(String error) {

            }

            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });

    }


    /**
     * GETs the topic details, parses the JSON into TopicVo inside the callback, and posts only the
     * view update to the UI thread; a cast or parse error is printed and leaves the header as it
     * was.
     */
    private void getMes() {
        HttpUtil.getInstance().httpGet(Config.NEW_URL_TOPIC_MES + "?topicId=" + topicId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    String json = (String) data;

                    TopicVo topicMesData = new Gson().fromJson(json, TopicVo.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTopicMes(topicMesData);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });
    }


    private void initView() {
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);

        List<String> titles = new ArrayList<>();
        titles.add("精选");
        titles.add("最新");
        List<Fragment> fragments = new ArrayList();
        // Both fragments receive the status value held at this moment, so a later getJoinStatus
        // result does not reach them.
        fragments.add(TopicGoodFragment.newInstance(topicId,status));
        fragments.add(TopicNewFragment.newInstance(topicId,status));

        for (int i = 0; i < titles.size(); i++) {
            //设置tab名称
            tablayout.addTab(tablayout.newTab().setText(titles.get(i)));
        }

        ContentPagerAdapter2 adapter = new ContentPagerAdapter2(getSupportFragmentManager(), titles, fragments);
        viewpager.setAdapter(adapter);
        //预加载
        viewpager.setOffscreenPageLimit(1);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setupWithViewPager(viewpager);
        iv_photo = findViewById(R.id.iv_photo);
        recycler_mes = findViewById(R.id.recycler_mes);
        tv_cy = ((TextView) findViewById(R.id.tv_cy));
        iv_add = findViewById(R.id.iv_add);
        recyclerView_discuss = findViewById(R.id.recyclerView_discuss);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("话题详情");
        // The name extra replaces the default heading; setTopicMes can replace it again with the
        // commune name once the details arrive.
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
        }
        tv_topic_title = findViewById(R.id.tv_topic_title);
        tv_click = ((TextView) findViewById(R.id.tv_click));
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //参与话题
                if(!TextUtils.isEmpty(status) && !status.contains("3")){
                    Toast.makeText(TopicMesActivity.this,"请先加入公社",Toast.LENGTH_SHORT).show();
                    return;
                }
                //发表话题
                Intent intent = new Intent(TopicMesActivity.this, LssueTopicActivity.class);
                intent.putExtra("communeId", commune_id);
                intent.putExtra("name", "参与话题");
                intent.putExtra("title", title);
                startActivity(intent);

            }
        });
        // Join status is requested only when the intent gave none and a commune id is known.
        if (TextUtils.isEmpty(status) && !TextUtils.isEmpty(commune_id)) {
            getJoinStatus(commune_id);
        }

        findViewById(R.id.rl_dz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


    }

    /**
     * Appends the commune id to the status URL and shows a progress dialog that every callback
     * dismisses; guests return before the dialog appears.
     */
    private void getJoinStatus(String commune_id) {
        if (Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)) {
            return;
        }
        DialogMaker.showProgressDialog(this,"",false);
        String url = Config.NEW_URL_COMMUNE_STATUS + commune_id;
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {


            @Override
            public void onSuccess(Object data) {
                DialogMaker.dismissProgressDialog();
                // The raw response text becomes status, so the posting gates test whatever string
                // the server returned.
                status = (String) data;


            }

            @Override
            public void onFail(String error) {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginAgain() {
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void loginForbid() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }




    /**
     * Fills the header from the parsed topic; a null result, as Gson returns for empty JSON,
     * leaves the header unchanged.
     */
    private void setTopicMes(TopicVo topicMesData) {
        if (topicMesData == null) {
            return;
        }
        int withP = DensityUtil.getWidth(this);

        int padingP = DensityUtil.dip2px(this, 20);
        int margin = DensityUtil.dip2px(this, 8);
        int itemW = (withP - padingP) / 3;


        tv_topic_title.setText(topicMesData.getTopicName());

        tv_click.setText("阅读: " + topicMesData.getViewNum());
        tv_cy.setText("参与: " + topicMesData.getDiscussNum());

        // A non-empty commune name replaces the title that initView set.
        if (!TextUtils.isEmpty(topicMesData.getCommuneName())) {
            tv_title.setText(topicMesData.getCommuneName());
        }


    }

    /**
     * Balances the register call in onCreate so events stop reaching the destroyed activity.
     */
    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(SendDiscussSuccess sucess) {
    }

    /**
     * After a login the join status is read again for the new user; without a commune_id nothing
     * is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LoginSucess sucess) {
        if(!TextUtils.isEmpty(commune_id)){
            getJoinStatus(commune_id);
        }
    }

}
