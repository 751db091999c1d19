/*
 * A two-step onboarding screen. The user picks one portal entry from a vertical list, then one or
 * more interests from a two-column grid. Confirming stores the portal choice locally, posts the
 * interest ids, and opens TotalActivity. Both lists come from the same endpoint at creation,
 * differing only in the "type" parameter, and each reply is parsed and handed to its adapter on
 * the UI thread. The click handlers switch between the panels rl_mh and rl_hobby by visibility.
 * refreshHobby relabels the confirm button, and the confirm handler acts only while that label
 * ends with the confirm word.
 */
package com.solnoza.mynews.mywork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.solnoza.mynews.R;
import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.Dto.HobbyDto;
import com.solnoza.mynews.mywork.Dto.HobbyListDto;
import com.solnoza.mynews.mywork.adapter.HobbyAdapter;
import com.solnoza.mynews.mywork.adapter.MenHuAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenHuActivity extends UI {

    public RelativeLayout rl_mh, rl_hobby;
    public TextView next, tiao, shang;
    public RecyclerView recyclerView, recyclerView_hobby;
    public MenHuAdapter menHuAdapter;
    public TextView sure;
    /**
     * Portal entries shown by menHuAdapter. The field is reassigned when the response arrives, and
     * the confirm handler indexes it with menHuAdapter.getSelected(), so it must stay the same
     * list the adapter displays.
     */
    public List<HobbyDto> listData = new ArrayList<>();
    public HobbyAdapter hobbyAdapter;
    /**
     * Interest entries shown by hobbyAdapter. setDataHobby turns adapter positions into ids by
     * indexing this list.
     */
    public List<HobbyDto> listDataHobby = new ArrayList<>();

    /**
     * 获取兴趣列表数据
     */
    private void getDataHobby() {
        // Only page 1 with a limit of 10 is requested here; no later pages are fetched by this
        // screen.
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("limit", "10");
        map.put("type", "2");//类别：2兴趣，4门户
        final String url = Config.NEW_HOBBY;

        HttpUtil.getInstance().newPost(url, map, new HttpUtil.OnCallBackListener() {

            @Override
            public void onSuccess(Object data) {

                // The adapter update is posted to the UI thread because the HTTP callback is not
                // assumed to run on it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Any failure is caught and the grid keeps its previous data: a non-String
                        // payload (cast), invalid JSON, or a null parse result (getList on null).
                        try {
                            String respond = (String) data;
                            Gson gson = new Gson();
                            HobbyListDto listDto = gson.fromJson(respond, HobbyListDto.class);

                            // Reassigning the field keeps setDataHobby's position lookup in step
                            // with what the grid shows.
                            listDataHobby = listDto.getList();
                            hobbyAdapter.setNewData(listDataHobby);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            // Failure and session callbacks do nothing, so the grid simply stays as it was.
            @Override
            public void onFail(String msg) {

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
     * 获取门户列表数据
     */
    private void getDataMenHu() {

        // Same request as getDataHobby except type 4, selecting portal entries instead of
        // interests.
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("limit", "10");
        map.put("type", "4");//类别：2兴趣，4门户
        final String url = Config.NEW_HOBBY;

        HttpUtil.getInstance().newPost(url, map, new HttpUtil.OnCallBackListener() {

            @Override
            public void onSuccess(Object data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            String respond = (String) data;
                            Gson gson = new Gson();
                            HobbyListDto listDto = gson.fromJson(respond, HobbyListDto.class);

                            // The list is replaced rather than filled in place, for the same
                            // indexing reason as listDataHobby.
                            listData = listDto.getList();
                            menHuAdapter.setNewData(listData);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });

    }

    //设置兴趣
    private void setDataHobby() {

        // Selected grid positions are mapped to ids through listDataHobby. For example, positions
        // [0, 2] send the ids of items 0 and 2, in the order the adapter returns them.
        List<Integer> list = hobbyAdapter.getSelectedPositions();
        List<String> listT = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listT.add((listDataHobby.get(list.get(i)).getId()));
        }

        final String url = Config.NEW_MENHU_HOBBY;

        // The body is the bare id list rather than a key/value map. The caller finishes the
        // activity right after this call, so the reply is not awaited and is ignored.
        HttpUtil.getInstance().newPost(url, listT, new HttpUtil.OnCallBackListener() {

            @Override
            public void onSuccess(Object data) {


            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void loginAgain() {

            }

            @Override
            public void loginForbid() {

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menhu);
        // When SpUtils.isBlack reports true for this context, setTitleBlackAndWhite is applied
        // before any views are bound.
        if (SpUtils.isBlack(MenHuActivity.this)) {
            setTitleBlackAndWhite();
        }

        rl_mh = findViewById(R.id.rl_mh);
        rl_hobby = findViewById(R.id.rl_hobby);
        next = findViewById(R.id.next);
        tiao = findViewById(R.id.tiao);
        shang = findViewById(R.id.shang);
        sure = findViewById(R.id.sure);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts over the still-empty listData; rows appear only once getDataMenHu
        // calls setNewData.
        menHuAdapter = new MenHuAdapter(recyclerView, R.layout.adapter_menhu, listData);
        recyclerView.setAdapter(menHuAdapter);

        recyclerView_hobby = findViewById(R.id.recyclerView_hobby);
        // Interests are laid out two per row.
        recyclerView_hobby.setLayoutManager(new GridLayoutManager(this, 2));
        hobbyAdapter = new HobbyAdapter(recyclerView_hobby, R.layout.adapter_hobby, listDataHobby);
        recyclerView_hobby.setAdapter(hobbyAdapter);

        // The two requests run independently, and either reply may arrive first.
        getDataMenHu();
        getDataHobby();

        tiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown requires next and every ancestor to be visible. In that case skipping
                // moves to the interest panel without a portal choice; otherwise the activity
                // finishes with nothing saved.
                if (next.isShown()) {
                    rl_mh.setVisibility(View.GONE);
                    rl_hobby.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative value from getSelected means no portal row is chosen, so the user is
                // told to choose first and stays on this panel.
                if (menHuAdapter.getSelected() < 0) {
                    ToastHelper.showToast(MenHuActivity.this, "请先选择");

                } else {
                    rl_mh.setVisibility(View.GONE);
                    rl_hobby.setVisibility(View.VISIBLE);
                }
            }
        });

        shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_mh.setVisibility(View.VISIBLE);
                rl_hobby.setVisibility(View.GONE);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While zero interests are selected, refreshHobby sets the prompt label, which
                // fails this check, so taps do nothing until at least one interest is picked.
                if (sure.getText().toString().endsWith("确定")) {

                    //保存门户
                    if (menHuAdapter.getSelected() >= 0) {
                        // The entry's mark, not its id, is stored under "menhu-" plus the user id;
                        // for a user id of 42 the key is "menhu-42".
                        String id = listData.get(menHuAdapter.getSelected()).getMark();
                        SpUtils.setValue(MenHuActivity.this, "menhu-" + Config.USER_ID, id);
                    }

                    // This fires the interest upload and then navigates immediately, without
                    // waiting for the server.
                    setDataHobby();//设置兴趣

                    Intent intent = new Intent(MenHuActivity.this, TotalActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    //兴趣个数改变
    public void refreshHobby() {
        // No selections gives the prompt label, which blocks the sure handler; one or more
        // selections restores the confirm label that it checks with endsWith.
        if (hobbyAdapter.getSelectedPositions().size() == 0) {
            sure.setText("至少选择一个兴趣");
        } else {
            sure.setText("确定");
        }
    }
}
