/*
 * Single-choice list of HobbyDto entries, where each row has a RadioButton showing the name plus a
 * content text. index holds the chosen position, or -1 when nothing is chosen. Checking a button
 * stores its position and calls notifyDataSetChanged, so every row rebinds and only the row at
 * index stays checked and red.
 */
package com.solnoza.mynews.mywork.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.HobbyDto;

import java.util.List;

public class MenHuAdapter extends BaseQuickAdapter<HobbyDto, BaseViewHolder>{

    /**
     * -1 means nothing has been chosen yet; getSelected returns the value as it stands, -1
     * included.
     */
    public int index = -1 ;//记录当前选中的RadioButton

    public int getSelected(){
        return index;
    }

    public MenHuAdapter(RecyclerView recyclerView, int resLayout, List<HobbyDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, HobbyDto item, int pos, boolean isScrolling) {
        RadioButton radioButton = helper.getView(R.id.radioTitle);
        radioButton.setText(item.getName());

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //更新选中状态游标
                    index = pos ;

                    // Each button sits in its own row, so checking one does not uncheck the
                    // others. This full rebind is what clears the old choice.
                    notifyDataSetChanged();
                }
            }
        });
        //根据当前RadioButton的position选中其中一个
        if(index == pos){
            // Example: after the user taps row 2, index is 2, so on rebind row 2 is checked and
            // tinted red while every other row is unchecked and tinted grey.
            radioButton.setChecked(true);
            ColorStateList colorList = ColorStateList.valueOf(Color.RED);
            radioButton.setButtonTintList(colorList);
        }else{
            radioButton.setChecked(false);
            ColorStateList colorList = ColorStateList.valueOf(Color.parseColor("#333333"));
            radioButton.setButtonTintList(colorList);
        }
        helper.setText(R.id.menhu_contnet,item.getContent());

    }
}
