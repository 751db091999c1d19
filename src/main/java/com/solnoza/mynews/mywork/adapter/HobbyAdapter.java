/*
 * Shows hobby entries as an image, a name and a check box, and records in selectedPositions which
 * adapter positions are checked. Each check change updates that list, tints the box and then calls
 * refreshHobby on the hosting activity. The adapter's context must therefore be a MenHuActivity.
 * Callers read the current picks through getSelectedPositions.
 */
package com.solnoza.mynews.mywork.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.HobbyDto;
import com.solnoza.mynews.mywork.activity.MenHuActivity;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HobbyAdapter extends BaseQuickAdapter<HobbyDto, BaseViewHolder>{
    public int index=-1;
    /**
     * Holds adapter positions, not HobbyDto objects. A position is added when its box is checked
     * and removed by value when it is unchecked.
     */
    public List<Integer> selectedPositions=new ArrayList<>();


    public HobbyAdapter(RecyclerView recyclerView, int resLayout, List<HobbyDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it also changes the
     * adapter's record.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public void convert(BaseViewHolder helper, HobbyDto item, int pos, boolean isScrolling) {
        ImageView imageView = helper.getView(R.id.iv_hobby);
        GlideUtils.loadImage_fullpath(mContext,item.getImage(),imageView);
        CheckBox mCheckBox = helper.getView(R.id.tv_hobby);
        helper.setText(R.id.tv_text,item.getName());

        // The listener captures this bind's pos, so each change is recorded against the position
        // the row was bound for.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ColorStateList colorList = ColorStateList.valueOf(Color.RED);
                    mCheckBox.setButtonTintList(colorList);
                    selectedPositions.add(pos);
                }else{
                    // The cast to Integer selects remove(Object), which deletes the value pos.
                    // Without the cast, remove(int) would delete whatever entry sits at index pos.
                    // For example, with the list [5, 2], unchecking position 2 leaves [5].
                    selectedPositions.remove((Integer) pos);
                    ColorStateList colorList = ColorStateList.valueOf(Color.parseColor("#333333"));
                    mCheckBox.setButtonTintList(colorList);
                }
                // A context that is not a MenHuActivity makes this cast throw ClassCastException.
                MenHuActivity menHuActivity = (MenHuActivity)mContext;
                menHuActivity.refreshHobby();
            }
        });

    }

}
