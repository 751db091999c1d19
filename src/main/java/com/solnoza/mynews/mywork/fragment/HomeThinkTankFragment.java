/*
 * Sets up a pull-to-refresh list screen once per fragment instance and reuses it. onCreateView
 * inflates the layout, finds the empty view, list and refresh layout, and registers with EventBus
 * only on its first call. onActivityCreated then sets alreadyloaded and starts the refresh
 * animation, also only once.
 */
package com.solnoza.mynews.mywork.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solnoza.mynews.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeThinkTankFragment  extends Fragment {
    public View view;
    public View empty;
    public RecyclerView recycler_view;
    public SmartRefreshLayout smart;

    public boolean alreadyloaded;
    public int page=1;
    public String id;



    @Subscribe
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag keeps the same view and a single EventBus registration when the fragment's view
        // is created again.
        if (!alreadyloaded){
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.my_home_fragment,null);
            empty = view.findViewById(R.id.empty);
            recycler_view = view.findViewById(R.id.recyclerView);
            smart = view.findViewById(R.id.refreshLayout);
            // Loading more is switched off; only pull-to-refresh is available.
            smart.setEnableLoadMore(false);


        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!alreadyloaded){
            alreadyloaded = true;
            smart.autoRefresh();
        }
    }



    private void getData(int pageNum){
    }



    /**
     * Stops both the load-more and refresh indicators, whichever one is running.
     */
    private void finishLoad(){
        smart.finishLoadMore();
        smart.finishRefresh();
    }

}
