/*
 * Binds each CommuneDto to a row with its name, details, a status line and a rounded image. Status
 * 1 shows "已加入" followed by the days since getAddCommuneTime, as computed by getTimeCha. Status 2
 * and every other value get fixed labels. getTimeCha stores its intermediate values in the public
 * fields TimeCha and formattingtime, so these hold the numbers from the last row computed.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.CommuneDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyGsAdapter extends BaseQuickAdapter<CommuneDto, BaseViewHolder>{


    public MyGsAdapter(RecyclerView recyclerView, int resLayout, List<CommuneDto> datas) {
        super(recyclerView, resLayout, datas);
    }
    public long TimeCha;
    public long formattingtime;

    /**
     * Returns the whole days between now and str as a decimal string, parsing str as yyyy-MM-dd
     * HH:mm:ss in the device's default time zone. Empty or null input returns "". Example: a time
     * 36 hours ago gives 129600 seconds, and 129600 / 86400 = 1, so the result is "1".
     */
    public String getTimeCha(String str) {
        if (TextUtils.isEmpty(str)){
            return "";
        }
        String resullt = "";
        //获取当前时间
        Calendar instance = Calendar.getInstance();
        //格式化被比较时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //当前时间转化的毫秒数
        long times = instance.getTimeInMillis();
        Log.i("测试时间的毫秒值",times+"");

        //对时间进行格式化
        try {
            formattingtime=simpleDateFormat.parse(str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //计算时间差，以秒为单位存在Long型变量里
        TimeCha=(times-formattingtime)/1000;
        //对时间差进行转化
        long TimeCha_day=TimeCha/(60*60*24);

        // Long division truncates toward zero, so any span shorter than a full day yields "0".
        resullt=TimeCha_day+"";

        return resullt;
    }

    @Override
    public void convert(BaseViewHolder helper, CommuneDto item, int pos, boolean isScrolling) {
        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_content,item.getDetails());
        TextView tv_status = helper.getView(R.id.tv_status);
        // The plain label is set first and then replaced inside the try; if building the day count
        // throws, the plain label stays.
        if(item.getStatus() == 1){
            tv_status.setText("已加入");
            String timeStr = item.getAddCommuneTime();
            //判断时间，转为天
            try {
                tv_status.setText("已加入"+getTimeCha(timeStr)+"天");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(item.getStatus() == 2){
            tv_status.setText("审核中");
        }else{
            tv_status.setText("未加入");
        }
        ImageView imageView = helper.getView(R.id.iv);
        GlideUtils.loadRoundImage(mContext,item.getImageUrl(),15,imageView);

    }
}
