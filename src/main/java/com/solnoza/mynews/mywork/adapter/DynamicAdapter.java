/*
 * Binds each DynamicResultDto to a feed row with the author, avatar, VIP badge, relative time,
 * flower count and a text body that can collapse to five lines. The row also shows one sized
 * photo, a nested photo grid or a video player, plus a nested comment list. The collapse state of
 * each item is kept in mTextStateList, keyed by item id, so it survives view recycling. On the
 * first bind the text is measured in a pre-draw callback that stores state 1 or 2, and later binds
 * restore that state. The state button toggles between 2 and 3. Grid sizes come from
 * getFinalWidth, which is computed once from the screen width.
 */
package com.solnoza.mynews.mywork.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.luck.picture.lib.PictureSelector;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DynamicResultDto;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.Time;
import com.solnoza.mynews.mywork.widget.SampleCoverVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicAdapter extends BaseQuickAdapter<DynamicResultDto, BaseViewHolder> {

    // 用于保存列表项的文字的展开收起状态
    public Map<String, Integer> mTextStateList = new HashMap<>(); // -1 未知 1 无需展开 2 收起 3 展开
    /**
     * Used only by the video start button to open the external player through PictureSelector;
     * while it is null, tapping start on an approved video does nothing.
     */
    public Activity activity;
    /**
     * Once setShowDelete sets this to true, nothing in the adapter resets it to false.
     */
    public  boolean showDelete;
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void setShowDelete(){
        showDelete = true;
    }
    public DynamicAdapter(RecyclerView recyclerView, int layoutResId, List<DynamicResultDto> data) {
        super(recyclerView, layoutResId, data);
        Log.e("保存的初始化","666");
    }

    /**
     * finalWidth, imageHight and isAttchc are filled by getFinalWidth on the first bind and then
     * stay fixed for the adapter's lifetime.
     */
    public  int finalWidth;
    public  int imageHight;
    public  boolean isAttchc;
    // 计算九宫格单张图片高度及两列布局时的总宽度，只计算一次
    private void getFinalWidth(){
        // Example on a 1080px-wide screen where 80dp is 240px and 8dp is 24px: imageHight = (1080
        // - 240) / 3 = 280, and finalWidth = 2 * 280 + 24 = 584.
        if(!isAttchc){
            int width = DensityUtil.getWidth(mContext);
            int FromLeft = DensityUtil.dip2px(mContext,80);
            int paddingLeft = DensityUtil.dip2px(mContext,8);
            imageHight = (width - FromLeft)/3;
            finalWidth = 2*imageHight+paddingLeft;
        }
        isAttchc = true;
    }
    @Override
    public void convert(BaseViewHolder helper, DynamicResultDto item, int position, boolean isScrolling) {

        // Runs first so that imageHight and finalWidth are set before the photo grid below is
        // sized.
        getFinalWidth();
        final DynamicResultDto finalItem = item;
        helper.setText(R.id.tv_name,item.getNickname());
        helper.setText(R.id.tv_pl,item.getComments());
        TextView tvDelete = helper.getView(R.id.tv_delete);
        // The delete button appears only when deletion is enabled and the post's userId matches
        // Config.USER_ID, ignoring case. The explicit GONE branch matters because a recycled row
        // may still show the button from a previous item.
        if(showDelete&&Config.USER_ID.equalsIgnoreCase(item.getUserId())){
            tvDelete.setVisibility(View.VISIBLE);
        }else{
            tvDelete.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.tv_delete);
        TextView tvDz = helper.getView(R.id.tv_dz);
        String flowers = item.getFlowers();
        // Negative counts are shown as "0"; for example "-3" becomes "0". A null or empty value is
        // passed through unchanged.
        if(!TextUtils.isEmpty(flowers)&&flowers.startsWith("-")){
            flowers = "0";
        }
        tvDz.setText(flowers);
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_more = helper.getView(R.id.tv_more);

        Log.e("保存的位置",""+position);
        // 恢复上次的展开收起状态
        int itemType = -1;
        if (mTextStateList.containsKey(item.getId())) {
            itemType = mTextStateList.get(item.getId());
            Log.e("保存的id",item.getId()+"---"+ mTextStateList.get(item.getId()));
        }
        final TextView tv_content = helper.getView(R.id.tv_content);
        switch (itemType) {
            case -1:
                // The listener fires just before the next draw, after setText below has laid out
                // the text with no line limit, so getLineCount reports the full line count.
                tv_content.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself first so the measurement runs once,
                                // not on every later draw of this view.
                                tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                                // For example, 7 lines are clamped to 5 with the '全文' button shown
                                // and state 2 stored; 5 lines or fewer store state 1 and hide the
                                // button.
                                if (tv_content.getLineCount() > 5) {
                                    tv_content.setMaxLines(5);
                                    tv_state.setVisibility(View.VISIBLE);
                                    tv_state.setText("全文");
                                    mTextStateList.put(finalItem.getId(), 2);
                                } else {
                                    tv_state.setVisibility(View.GONE);
                                    mTextStateList.put(finalItem.getId(), 1);
                                }
                                // Returning true lets the current draw go ahead.
                                return true;
                            }
                        });
                // Clears any 5-line limit left on a recycled view; without this the measurement
                // above would never see more than 5 lines.
                tv_content.setMaxLines(Integer.MAX_VALUE);
                break;
            case 1: // 完全展开
                tv_state.setVisibility(View.GONE);
                break;
            case 2: // 收起状态
                tv_content.setMaxLines(5);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("全文");
                break;
            case 3: // 展开状态
                tv_content.setMaxLines(Integer.MAX_VALUE);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("收起");
                break;
        }
        // The text is set after the max-lines choice, so the pending pre-draw listener measures
        // this item's content.
        tv_content.setText(item.getContent());
        TextView tv_time = helper.getView(R.id.tv_time);
        // The trade name is appended after a " · " separator only when it is non-empty.
        String trandName = "";
        if(!TextUtils.isEmpty(item.getTradeName())){
            trandName = " · "+item.getTradeName();
        }
        String timechaRi = Time.getInstance().timecha(item.getGmtCreate());
        // An empty result from timecha shows the fixed '刚刚' label in place of a relative time.
        if(TextUtils.isEmpty(timechaRi)){
            tv_time.setText("刚刚"+trandName);
        }else {
            tv_time.setText(timechaRi+trandName);
        }
        HeadImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.loadAvatar(item.getAvatar());
        ImageView ivDav = helper.getView(R.id.iv_dav);
        // The badge is shown only when isVip is exactly 1.
        if(1==item.getIsVip()){
            ivDav.setVisibility(View.VISIBLE);
        }else {
            ivDav.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_state);
        // A new listener replaces the previous one on every bind. It reads the current state from
        // mTextStateList, so it acts on what measurement or earlier taps stored. Only states 2 and
        // 3 are toggled, because state 1 keeps the button hidden.
        tv_state.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int itemType1 = mTextStateList.get(finalItem.getId());
                                            switch (itemType1) {
                                                case 2: // 收起状态
                                                    tv_content.setMaxLines(Integer.MAX_VALUE);
                                                    tv_state.setText("收起");
                                                    mTextStateList.put(finalItem.getId(), 3);
                                                    break;
                                                case 3: // 展开状态
                                                    tv_content.setMaxLines(5);
                                                    tv_state.setText("全文");
                                                    mTextStateList.put(finalItem.getId(), 2);
                                                    break;
                                            }
                                        }
                                    }
        );

        ImageView iv_dianzan = helper.getView(R.id.iv_dianzan);
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        helper.addOnClickListener(R.id.iv_photo);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.iv_dianzan);
        helper.addOnClickListener(R.id.rl_pl);
        // The like icon's selected state mirrors isFlower == 1.
        if(1 == item.getIsFlower()){
            iv_dianzan.setSelected(true);
        }else{
            iv_dianzan.setSelected(false);
        }
        final SampleCoverVideo gsyVideoPlayer = helper.getView(R.id.video_item_player);
        helper.addOnClickListener(R.id.video_item_player);

        RecyclerView recycler_photo = helper.getView(R.id.recycler_photo);
        helper.addOnClickListener(R.id.recycler_photo);
        final List<ImageDto> images = item.getImages();
        // A null or empty image list hides both the single photo and the grid.
        if(null!=images&&images.size()>0){
            if(images.size()==1){
                iv_photo.setVisibility(View.VISIBLE);
                recycler_photo.setVisibility(View.GONE);
                ImageDto imageDto = images.get(0);
                ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
                // Landscape images get a width of 600px with the height scaled, so 1200x800
                // becomes 600x400. Portrait or square images get a width of 400px, so 800x1600
                // becomes 400x800. Heights above 1000 are capped: 300x1000 gives 1333, which
                // becomes 1000. If either dimension is 0, sizing is skipped and the view keeps its
                // current layout params.
                if(imageDto.getWidth()!=0&&imageDto.getHeight()!=0){
                    if(imageDto.getWidth()>imageDto.getHeight()){
                        layoutParams.height = (600*imageDto.getHeight())/imageDto.getWidth();
                        layoutParams.width = 600;
                    }else{
                        layoutParams.height = (400*imageDto.getHeight())/imageDto.getWidth();
                        layoutParams.width = 400;
                    }
                    if(layoutParams.height>1000){
                        layoutParams.height = 1000;
                    }
                    iv_photo.setLayoutParams(layoutParams);
                }
                GlideUtils.loadImage_fullpath(mContext,imageDto.getUrl(),iv_photo);
            }else{
                iv_photo.setVisibility(View.GONE);
                recycler_photo.setVisibility(View.VISIBLE);
                // A new grid adapter is created on each bind, with every cell height set to
                // imageHight.
                NewShowPhotoAdapter mAdapter = new NewShowPhotoAdapter(recycler_photo, R.layout.item_showphoto, images);
                mAdapter.setHeight(imageHight);

                ViewGroup.LayoutParams layoutParams = recycler_photo.getLayoutParams();
                // Two or four images use two columns at finalWidth, giving a 2x1 or 2x2 block.
                // Every other count of 3 or more uses three columns across the full width.
                if(images.size()==2||images.size() == 4){
                    layoutParams.width = finalWidth;
                    recycler_photo.setLayoutManager(new GridLayoutManager(mContext,2));
                }else{
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    recycler_photo.setLayoutManager(new GridLayoutManager(mContext,3));
                }
                recycler_photo.setLayoutParams(layoutParams);
                recycler_photo.setAdapter(mAdapter);
                recycler_photo.addOnItemTouchListener(new SimpleClickListener<NewShowPhotoAdapter>() {
                    @Override
                    public void onItemChildClick(NewShowPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildLongClick(NewShowPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemClick(NewShowPhotoAdapter adapter, View view, int clickPosition) {
                        // Builds the URL list from the item's images and opens the preview at the
                        // tapped index.
                        List<ImageDto> images = finalItem.getImages();
                        List<String> strings = new ArrayList<>();
                        // Missing URLs become empty strings rather than being skipped, so the list
                        // indices still line up with clickPosition.
                        for (ImageDto image : images){
                            if(TextUtils.isEmpty(image.getUrl())){
                                strings.add("");
                            }else{
                                strings.add(image.getUrl());
                            }
                        }
                        // The preview starts at the tapped image, closes on a tap and hides the
                        // download button.
                        ImagePreview
                                .getInstance()
                                .setContext(mContext)
                                .setIndex(clickPosition)
                                .setImageList(strings)
                                .setEnableClickClose(true)
                                .setShowDownButton(false)
                                .start();
                    }

                    @Override
                    public void onItemLongClick(NewShowPhotoAdapter adapter, View view, int clickPosition) {

                    }
                });
            }
        }else{
            iv_photo.setVisibility(View.GONE);
            recycler_photo.setVisibility(View.GONE);
        }
        RecyclerView recycler_mes = helper.getView(R.id.recycler_mes);
        // The comment list is a vertical linear list with a fresh adapter over item.getComment()
        // on each bind.
        recycler_mes.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        NewCommentAdapter commentAdapter = new NewCommentAdapter(recycler_mes,R.layout.item_comment,item.getComment());
        recycler_mes.setAdapter(commentAdapter);
        try{
            // tv_more is shown when the comment count parses above 2, so "3" shows it and "2"
            // hides it. A non-numeric value throws NumberFormatException, which is caught and
            // leaves the visibility as it was.
            if(!TextUtils.isEmpty(item.getComments())){
                Integer integer = Integer.valueOf(item.getComments());
                if(integer>2){
                    tv_more.setVisibility(View.VISIBLE);
                }else{
                    tv_more.setVisibility(View.GONE);
                }
            }else{
                tv_more.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Rows without a video path hide the player. Otherwise the player is sized from the cover
        // dimensions using the same 600/400/1000 rules as the single photo, and is skipped when
        // either dimension is 0.
        if(TextUtils.isEmpty(item.getVideoPath())){
            gsyVideoPlayer.setVisibility(View.GONE);
        }else{
            if(item.getCoverWidth()!=0&&item.getCoverHeight()!=0){
                int width = item.getCoverWidth();
                int height = item.getCoverHeight();

                ViewGroup.LayoutParams layoutParams = gsyVideoPlayer.getLayoutParams();
                if(width>height){
                    layoutParams.height = (600*height)/width;
                    layoutParams.width = 600;
                }else{
                    layoutParams.height = (400*height)/width;
                    layoutParams.width = 400;
                }
                if(layoutParams.height>1000){
                    layoutParams.height = 1000;
                }
                gsyVideoPlayer.setLayoutParams(layoutParams);
            }
            gsyVideoPlayer.setVisibility(View.VISIBLE);
            gsyVideoPlayer.loadCoverImage(item.getCoverImage(),R.drawable.icon_default_ppp);
            gsyVideoPlayer.setUpLazy(item.getVideoPath(), false, null, null, "");
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);//设置非全屏不显示标题
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);//设置非全屏不显示返回键
            //设置全屏按键功能
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gsyVideoPlayer.startWindowFullscreen(mContext,false,true);
                }
            });

            gsyVideoPlayer.setPlayTag(""+item.getId());
            gsyVideoPlayer.setPlayPosition(position);
            gsyVideoPlayer.setAutoFullWithSize(true);
            gsyVideoPlayer.setReleaseWhenLossAudio(false);
            gsyVideoPlayer.setShowFullAnimation(false);
            gsyVideoPlayer.setIsTouchWiget(false);
            // If videoStatus is anything other than 1, a review-pending toast is shown. Otherwise
            // the video path is handed to PictureSelector's external video player, but only when
            // an activity has been set.
            gsyVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getVideoStatus() != 1){
                        Toast.makeText(mContext, "该视频正在审核中", Toast.LENGTH_SHORT).show();
                    }else{
                        if(activity!=null){
                            PictureSelector.create(activity).externalPictureVideo(item.getVideoPath());
                        }
                    }
                }
            });
        }
    }
}
