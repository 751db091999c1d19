/*
 * Shows a paged list of LeadActivityDto entries from the NEW_ACTIVITY_COLLECT_LIST endpoint, with
 * pull-to-refresh, pull-up paging and a retry view. onCreateView builds the view and wires the
 * adapter, the refresh and load-more listeners and the retry click once, and onActivityCreated
 * starts the first fetch. getData posts the request, and its callback parses the reply on the UI
 * thread, then either replaces or extends the list and sets page and the load-more switch. Tapping
 * a row sends guests to login and other users to ActivityMesActivity with the item's id.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.LeadActivityDto;
import com.solnoza.mynews.mywork.Dto.LeadActivityListDto;
import com.solnoza.mynews.mywork.activity.ActivityMesActivity;
import com.solnoza.mynews.mywork.adapter.ZkHdAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;
import com.solnoza.mynews.mywork.utils.LoginStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFragment3 extends Fragment{


    public View view;
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;

    /**
     * Page number taken from the last reply; load-more requests page+1, so after page 1 the next
     * pull-up asks for page 2.
     */
    public int page=1;
    /**
     * Backing list of the adapter until a first-page reply replaces it with the reply's list.
     */
    public List<LeadActivityDto> listData = new ArrayList<>();
    public ZkHdAdapter noticeAdapter;
    public LeadActivityListDto noticeData;
    public View empty;
    public TextView tv_empty;

    /**
     * Once true, onCreateView returns the kept view unchanged and onActivityCreated does not fetch
     * again.
     */
    public boolean alreadyloaded;
    /**
     * Retry view shown only after page 1 fails; its click fetches page 1 again.
     */
    public View fl_no_intent;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already built every view getData uses by the time this runs.
        if (!alreadyloaded){
            alreadyloaded=true;
            getData(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Still false on the first call, because onActivityCreated sets it only after the view
        // exists.
        if (!alreadyloaded){
            view = inflater.inflate(R.layout.fragment_list_data, null);

            empty = view.findViewById(R.id.empty);
            tv_empty = view.findViewById(R.id.tv_empty);
            recycler_view = view.findViewById(R.id.recycler_view);
            smart = view.findViewById(R.id.smart);
            fl_no_intent = view.findViewById(R.id.fl_no_intent);

            noticeAdapter = new ZkHdAdapter(recycler_view,R.layout.item_zk_hd, listData);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_view.setAdapter(noticeAdapter);
            // touchListener is an instance field, already initialised when this runs though
            // declared below.
            recycler_view.addOnItemTouchListener(touchListener);

            // Load-more is off until a reply says another page exists.
            smart.setEnableLoadMore(false);
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getData(1);
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getData(page+1);
                }
            });
            fl_no_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData(1);
                }
            });
        }

        return view;
    }

    /**
     * Sends page pageNum with a fixed limit of 10; all four callbacks first stop the refresh and
     * load-more spinners.
     */
    private void getData(final int pageNum){
        Map<String,String> params = new HashMap<>();
        params.put("page",""+pageNum);
        params.put("limit",""+10);
        HttpUtil.getInstance().newPost(Config.NEW_ACTIVITY_COLLECT_LIST, params, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object result) {
                finishLoad();
                final String focusRes = (String) result;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The empty view is left alone here and set only by a first-page reply
                            // below.
                            fl_no_intent.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            noticeData = gson.fromJson(focusRes, LeadActivityListDto.class);
                            page=noticeData.getPageNum();
                            if (noticeData != null && noticeData.getList()!=null){
                                // Follows hasNextPage from the reply, so pull-up stops working
                                // after the last page.
                                if (noticeData.isHasNextPage()){
                                    smart.setEnableLoadMore(true);
                                }else{
                                    smart.setEnableLoadMore(false);
                                }
                                // Branches on the server's pageNum. Page 1 replaces the list, and
                                // an empty result shows the empty view. A later page, for example
                                // page 3, is appended to the rows already shown.
                                if (noticeData.getPageNum() == 1) {
                                    listData = noticeData.getList();
                                    noticeAdapter.setNewData(listData);
                                    if (listData.size()>0){
                                        empty.setVisibility(View.GONE);
                                    }else{
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    noticeAdapter.addData(noticeData.getList());
                                    noticeAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            // Parsing and view errors are printed and ignored, leaving the current
                            // rows unchanged.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                finishLoad();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Retry view appears only when the first page fails; later failures keep
                        // the list.
                        if(pageNum == 1){
                            fl_no_intent.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void loginAgain() {
                finishLoad();
            }
        });
    }

    private void finishLoad(){
        smart.finishLoadMore();
        smart.finishRefresh();
    }
    public SimpleClickListener<ZkHdAdapter> touchListener = new SimpleClickListener<ZkHdAdapter>() {
        @Override
        public void onItemClick(ZkHdAdapter adapter, View view, int position) {
            // A user whose id equals the default id, ignoring case, is sent to login and nothing
            // else happens.
            if(Config.USER_DEFAULT.equalsIgnoreCase(Config.USER_ID)){
                LoginStart.startActivity(getActivity(), true);
                return;
            }
            LeadActivityDto itemData = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), ActivityMesActivity.class);
            // Only the id is passed, as a string built by concatenation with an empty string.
            intent.putExtra("id",""+itemData.getId());
            getActivity().startActivity(intent);
        }

        @Override
        public void onItemLongClick(ZkHdAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ZkHdAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ZkHdAdapter adapter, View view, int position) {

        }
    };
}
