/*
 * Shows a commune's projects ten per page, with pull-to-refresh and load-more. getData takes the
 * page number from the server's answer; page 1 replaces the list and later pages are appended. The
 * answer's hasNextPage turns load-more on or off. Tapping a project opens its detail page in
 * WebMesActivity.
 */
package com.solnoza.mynews.mywork.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.Dto.ProjectListDto;
import com.solnoza.mynews.mywork.activity.WebMesActivity;
import com.solnoza.mynews.mywork.adapter.ProjectAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公社
 * */
public class GsTjFragment extends Fragment {
    /* 社区ID */
    public String communeId;
    /* 是否初始化 */
    public boolean alreadyloaded;
    /* 控件 */
    public View empty;
    /**
     * Shows a loading message until the first answer hides the empty view.
     */
    public TextView tv_empty;
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;

    /* 当前 页 */
    public int page = 1;
    /* 数据 */
    public List<ProjectDto> data;
    public ProjectAdapter gsTjAdapter;
    /**
     * Last parsed answer, set on each successful reply.
     */
    public ProjectListDto resultData;

    public static GsTjFragment newInstance(String id) {
        GsTjFragment f = new GsTjFragment();
        Bundle args = new Bundle();
        args.putString("communeId", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取公社ID
        communeId = getArguments().getString("communeId");
        // Without a commune id the first load is skipped and alreadyloaded stays false.
        if(TextUtils.isEmpty(communeId)) {
            return;
        }
        if(!alreadyloaded) {
            alreadyloaded = true;
            getData(1);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        empty = view.findViewById(R.id.empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        tv_empty.setText("数据正在加载中...");
        empty.setVisibility(View.VISIBLE);
        recycler_view = view.findViewById(R.id.recycler_view);
        smart = view.findViewById(R.id.smart);

        data = new ArrayList<>();
        gsTjAdapter = new ProjectAdapter(recycler_view, R.layout.item_project, data);

        // 设置数据
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(gsTjAdapter);
        recycler_view.addOnItemTouchListener(touchListener);

        // Stays off until an answer reports hasNextPage, so load-more cannot be triggered before
        // the first page arrives.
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
                // Example: after page 2 has loaded, page is 2 and this asks for page 3.
                getData(page + 1);
            }
        });

        return view;
    }

    // 点击事件
    public SimpleClickListener<ProjectAdapter> touchListener = new SimpleClickListener<ProjectAdapter>() {
        @Override
        public void onItemClick(ProjectAdapter adapter, View view, int position) {
            ProjectDto thisproject = adapter.getItem(position);
            Intent i = new Intent(getActivity(), WebMesActivity.class);
            i.putExtra("name", "项目详情");
            i.putExtra("projectTitle", thisproject.getProjectName());
            // The detail URL is the base URL plus "?id=" and the project id.
            i.putExtra("url", Config.URL_PROJECT_DETAIL + "?id=" + thisproject.getProjectId());
            startActivity(i);
        }

        @Override
        public void onItemLongClick(ProjectAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(ProjectAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(ProjectAdapter adapter, View view, int position) {

        }
    };

    // 获取数据
    private void getData(final int pages) {
        // Example: pages = 2 asks for "?page=2&limit=10&communeId=" followed by the id, so ten
        // projects per page.
        HttpUtil.getInstance().httpGet(Config.NEW_PROJECT_LIST + "?page=" + pages + "&limit=10&communeId=" + communeId, new HttpUtil.OnCallBackListener() {
            @Override
            public void onSuccess(Object object) {
                // Called before parsing, so the indicators stop even if parsing throws.
                finishLoad();
                try {
                    String result = (String) object;
                    Log.e("公社推荐", result);
                    final ProjectListDto gsTjData = new Gson().fromJson(result, ProjectListDto.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultData = gsTjData;
                            if(gsTjData != null && gsTjData.getList() != null) {
                                // Uses the server's pageNum rather than the requested page, so
                                // page always follows what was actually returned.
                                page = gsTjData.getPageNum();
                                if (gsTjData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }

                                // pageNum 1 (first load or refresh) replaces the list and shows or
                                // hides the empty view; any other page is appended. Example: pages
                                // 1 then 2 give 10 and then 20 rows.
                                if (gsTjData.getPageNum() == 1) {
                                    data = gsTjData.getList();
                                    gsTjAdapter.setNewData(data);

                                    if (data.size() > 0) {
                                        empty.setVisibility(View.GONE);
                                    } else {
                                        empty.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    gsTjAdapter.addData(gsTjData.getList());
                                    // addData updates the adapter's list; notifyDataSetChanged
                                    // then redraws the whole list.
                                    gsTjAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each failure only stops the indicators; the list and page stay as they were.
            @Override
            public void onFail(String exception) {
                finishLoad();
            }

            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }
        });
    }

    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }
}
