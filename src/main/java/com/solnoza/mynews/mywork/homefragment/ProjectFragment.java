/*
 * Shows a paged list of projects fetched with a GET request that carries the page number, a limit
 * of 10 and the search text from the hosting HomeSearchActivity as projectName. Like the news
 * list, the view is built once in onCreateView, and onActivityCreated marks the fragment loaded
 * and requests page 1. On success the UI thread stores the server's page number, turns load-more
 * on or off, and replaces the list on page 1 or appends later pages. Tapping a row opens
 * WebMesActivity on a detail URL built from the project id. When the tab becomes visible again, it
 * reloads if the search text has changed.
 */
package com.solnoza.mynews.mywork.homefragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.Dto.ProjectListDto;
import com.solnoza.mynews.mywork.activity.HomeSearchActivity;
import com.solnoza.mynews.mywork.activity.WebMesActivity;
import com.solnoza.mynews.mywork.adapter.ProjectAdapter;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectFragment extends Fragment {


    public View view ;


    public RecyclerView recycler_view;
   public ProjectAdapter projectAdapter;
    /**
     * Replaced by the server's list whenever page 1 arrives.
     */
    public List<ProjectDto> listData;

    /**
     * Holds the most recently parsed response; the UI-thread block reads page, hasNextPage and the
     * list from it.
     */
    public ProjectListDto projectData;

    public String url;  //地址

    public SmartRefreshLayout smart;
    public HomeSearchActivity homeSearchActivity;

    public String id;
    public String  content="";
    public int page=1;
    public View empty;
    /**
     * Guards the one-time view build and first fetch, and enables the visibility check in
     * setUserVisibleHint.
     */
    public boolean alreadyloaded;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!alreadyloaded) {
            alreadyloaded=true;
            getData(1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeSearchActivity, or this cast throws ClassCastException.
        homeSearchActivity = (HomeSearchActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later view creation, the stored view is returned unchanged and the list keeps its
        // data.
        if (!alreadyloaded) {
            view =inflater.inflate(R.layout.my_home_fragment,null);
            empty = view.findViewById(R.id.empty);
            recycler_view=view.findViewById(R.id.recyclerView);
            smart=view.findViewById(R.id.refreshLayout);
            // Load-more stays off until a response reports another page.
            smart.setEnableLoadMore(false);
            listData = new ArrayList<>();
            projectAdapter = new ProjectAdapter(recycler_view,R.layout.item_project,listData);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler_view.setAdapter(projectAdapter);
            recycler_view.addOnItemTouchListener(touchListener);
            smart.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getData( 1);
                }
            });
            smart.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // page is the server's last pageNum, so after page 1 this requests page 2.
                    getData( page+1);
                }
            });

        }

        return view;

    }
    private void finishLoad() {
        smart.finishLoadMore();
        smart.finishRefresh();
    }
    private void getData(int page) {
        // Saved so setUserVisibleHint can detect a changed search.
        content = homeSearchActivity.getContent();
        // The search text is appended to the query as it is, with no encoding.
        String url = Config.NEW_PROJECT_LIST + "?page=" + page + "&limit=10&projectName=" + content;
        HttpUtil.getInstance().httpGet(url, new HttpUtil.OnCallBackListener() {
            @Override
            public void loginAgain() {
                finishLoad();
            }

            @Override
            public void loginForbid() {
                finishLoad();
            }

            @Override
            public void onFail(final String mes) {
                finishLoad();
                // When the fragment is no longer attached, the toast is skipped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(getActivity(), mes);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object res) {
                // Indicators are stopped before parsing, so a parse failure still ends them.
                finishLoad();
                try {
                    final String strResponse = (String) res;
                    Gson gson = new Gson();
                    projectData = gson.fromJson(strResponse, ProjectListDto.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Gson gson1 = new Gson();
                            // projectData is reassigned from the same response on the UI thread,
                            // and the checks below read this value.
                            ProjectFragment.this.projectData = gson1.fromJson(strResponse, ProjectListDto.class);
                            if (projectData != null) {
                                // Taking pageNum from the response keeps load-more in step with
                                // the server rather than with the page requested.
                                ProjectFragment.this.page = ProjectFragment.this.projectData.getPageNum();
                                if (projectData.isHasNextPage()) {
                                    smart.setEnableLoadMore(true);
                                } else {
                                    smart.setEnableLoadMore(false);
                                }
                                    // pageNum 1 replaces the list and updates the empty
                                    // placeholder; pageNum 3, for example, appends its items and
                                    // leaves the placeholder as it was.
                                    if (ProjectFragment.this.projectData.getPageNum() == 1) {
                                        listData = ProjectFragment.this.projectData.getList();
                                        projectAdapter.setNewData(listData);
                                        if (ProjectFragment.this.listData.size() > 0) {
                                            empty.setVisibility(View.GONE);
                                        } else {
                                            empty.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        projectAdapter.addData(ProjectFragment.this.projectData.getList());
                                        projectAdapter.notifyDataSetChanged();
                                    }
                                }

                        }
                    });
                } catch (Exception e) {
                    // Parse and cast failures are only logged; the list is unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    public SimpleClickListener<ProjectAdapter> touchListener = new SimpleClickListener<ProjectAdapter>() {
        @Override
        public void onItemClick(ProjectAdapter adapter, View view, int position) {
            ProjectDto projectDto = adapter.getItem(position);
            Intent intent = new Intent(getActivity(), WebMesActivity.class);
            intent.putExtra("name", "项目详情");
            intent.putExtra("projectTitle", projectDto.getProjectName());
            // For a project id of 42 this gives URL_PROJECT_DETAIL + "?id=42"; WebMesActivity
            // receives it as "url", together with a "name" and the project title.
            String url = Config.URL_PROJECT_DETAIL + "?id=" + projectDto.getProjectId();
            intent.putExtra("url", url);
            startActivity(intent);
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

    /**
     * Shows the refresh indicator and requests page 1 with the current search text.
     */
    public void refresh() {
        smart.autoRefresh();
        getData(1);
    }
    @Override
    public void setUserVisibleHint (boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when visible after the first load and when the search text has changed
        // (ignoring case) to a non-empty value; clearing the search keeps the old results.
        if(isVisibleToUser && alreadyloaded) {
            if (!content.equalsIgnoreCase(homeSearchActivity.getContent())) {
                if (!TextUtils.isEmpty(homeSearchActivity.getContent())) {
                    refresh();
                }
            }
        }
    }

}
