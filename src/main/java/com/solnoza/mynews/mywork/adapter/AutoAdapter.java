/*
 * Supplies plain string rows to a list or drop-down widget. It inflates the given layout resource
 * and writes each string of mList into its tv_auto text view, and it offers a Filter for the host
 * widget to run.
 */
package com.solnoza.mynews.mywork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solnoza.mynews.R;

import java.util.ArrayList;
import java.util.List;

public class AutoAdapter extends BaseAdapter implements Filterable {

    public Context mContext;

    public List<String> mList;

    public int mResource;

    public AutoAdapter(@NonNull Context context, int resource, List<String> list) {
        this.mContext=context;
        this.mList=list;
        this.mResource = resource;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host asks for no rows, while getItem and getView
        // still index mList directly.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call; convertView is not reused.
        View itemView = LayoutInflater.from(mContext).inflate(mResource,null);
        TextView tv = itemView.findViewById(R.id.tv_auto);
        tv.setText(mList.get(position));

        return itemView;
    }


    public List<String> data;

    @Override
    public Filter getFilter() {

        Filter f = new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                List<String> mData = new ArrayList<>();
                // A non-null constraint returns a copy of every string in mList, whatever the
                // typed text. A null constraint returns an empty list with count 0.
                if (charSequence!=null){
                    for (String city : mList  ) {
                        mData.add (city);
                    }
                }

                filterResults.count = mData.size();
                filterResults.values = mData;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Stores the result list in the public data field, then notifies observers so the
                // widget refreshes.
                data = (List<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };

        return  f;
    }
}
