// Stand-in for NetEase's UI kit: SimpleClickListener, turns taps and long presses on the rows of the
// RecyclerView it is attached to into item / item-child callbacks (child = a view registered with
// BaseViewHolder.addOnClickListener). It never consumes touches, and header rows are ignored.
package com.netease.nim.uikit.common.ui.recyclerview.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

/**
 * Unlike the UI kit's listener, this stub gives no pressed-state highlight to the touched row or
 * child; it only reports the tap or long press afterwards.
 */
public abstract class SimpleClickListener<A extends BaseQuickAdapter> implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(A adapter, View view, int position);

    public abstract void onItemLongClick(A adapter, View view, int position);

    public abstract void onItemChildClick(A adapter, View view, int position);

    public abstract void onItemChildLongClick(A adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // never intercepts, so no gesture is handed over here
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // taps are only observed, nothing to give up
    }

    @SuppressWarnings("unchecked")
    private void dispatch(MotionEvent e, boolean longPress) {
        RecyclerView rv = recyclerView;
        if (rv == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        A adapter = (A) rv.getAdapter();
        View itemView = rv.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) {
            return;
        }
        int position = rv.getChildAdapterPosition(itemView) - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(itemView);
        if (holder instanceof BaseViewHolder) {
            // In this stub, long presses are matched against the same click-registered ids, while
            // the UI kit's holder keeps a separate set of ids for child long clicks.
            for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View child = itemView.findViewById(id);
                if (child != null && child.isShown() && hit(rv, child, e)) {
                    if (longPress) {
                        onItemChildLongClick(adapter, child, position);
                    } else {
                        onItemChildClick(adapter, child, position);
                    }
                    return;
                }
            }
        }
        if (longPress) {
            onItemLongClick(adapter, itemView, position);
        } else {
            onItemClick(adapter, itemView, position);
        }
    }

    private static boolean hit(RecyclerView rv, View child, MotionEvent e) {
        Rect r = new Rect();
        child.getDrawingRect(r);
        rv.offsetDescendantRectToMyCoords(child, r);
        return r.contains((int) e.getX(), (int) e.getY());
    }
}
