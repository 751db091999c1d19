/*
 * Binds topic feed rows: author header, counters, relative time, follow and like state, a
 * collapsible body and either one sized image or a photo grid. Grid sizes come from a screen-width
 * calculation done on the first bind and cached in finalWidth and imageHight. mTextStateList is
 * keyed by item id, not by holder, so each body's measured or collapsed state survives recycling.
 * A pre-draw listener fills it the first time, and the "全文"/"收起" toggle updates it. Clicks on the
 * head, title, follow, like and photo views are forwarded through addOnClickListener.
 */
package com.solnoza.mynews.mywork.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.TopicListData;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.Time;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicListAdapter extends BaseQuickAdapter<TopicListData.Data, BaseViewHolder> {

    /**
     * Width of the 2-column photo grid: two cells of imageHight plus one 8dp gap.
     */
    public int finalWidth;
    /**
     * Edge length of one grid cell: a third of the screen width after 26dp of margins.
     */
    public int imageHight;
    /**
     * Becomes true after the first getFinalWidth call, so the sizes are computed once per adapter.
     * Later binds reuse them even if the screen width changes.
     */
    public boolean isAttchc;
    public TopicListAdapter(RecyclerView recyclerView, int layoutResId, List<TopicListData.Data> data) {
        super(recyclerView, layoutResId, data);
    }

    /**
     * Worked example: on a 1080px-wide screen where 26dp is 78px and 8dp is 24px, imageHight =
     * (1080 - 78) / 3 = 334 and finalWidth = 334 * 2 + 24 = 692.
     */
    private void getFinalWidth(){
        if (!isAttchc) {
            int with = DensityUtil.getWidth(mContext);
            int x = DensityUtil.dip2px(mContext, 26.0F);
            int jg = DensityUtil.dip2px(mContext, 8.0F);
            imageHight = (with - x) / 3;
            finalWidth = imageHight * 2 + jg;
        }
        isAttchc=true;
    }

    // 储存文本的展开与闭合状态
    public Map<String, Integer> mTextStateList = new HashMap<>(16);

    @Override
    public void convert(BaseViewHolder helper, TopicListData.Data item, int position, boolean isScrolling) {
        // Must run first, because the multi-image branch below passes imageHight to the photo
        // adapter and uses finalWidth for 2-column grids.
        getFinalWidth();
        helper.setText(R.id.tv_click, item.getClicks());
        helper.setText(R.id.tv_share, item.getShares()).setText(R.id.tv_dz, item.getFlowers());
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_sign = helper.getView(R.id.tv_sign);
        TextView tv_state = helper.getView(R.id.tv_state);
        helper.addOnClickListener(R.id.tv_state);
        String sign = item.getSign();
        // A null or empty signature shows "暂无签名".
        if(TextUtils.isEmpty(sign)){
            tv_sign.setText("暂无签名");
        }else{
            tv_sign.setText(item.getSign());
        }
        helper.addOnClickListener(R.id.tv_focus);
        TextView tvFocus = helper.getView(R.id.tv_focus);
        // An empty result from timecha shows "刚刚" instead of a relative time.
        String content = Time.getInstance().timecha(item.getCreate_time());
        if(TextUtils.isEmpty(content)){
            tv_time.setText("刚刚");
        }else{
            tv_time.setText(content);
        }
        TextView tv_pl=helper.getView(R.id.tv_pl);
        // The discussion count is preferred; comments is used only when discuss_number is null or
        // empty.
        if(TextUtils.isEmpty(item.getDiscuss_number())){
            tv_pl.setText(item.getComments());
        }else{
            tv_pl.setText(item.getDiscuss_number());
        }
        if (!TextUtils.isEmpty(item.getUser_name())) {
            tv_name.setText(item.getUser_name());
        } else {
            tv_name.setText(item.getNickname());
        }
        ImageView iv_dav=helper.getView(R.id.iv_dav);
        // Only authors whose is_vip is "1" (case-insensitive) get the badge and a follow button.
        // The button shows as selected when focus is "1". It is hidden on the current user's own
        // topics, matched against Config.USER_ID.
        if("1".equalsIgnoreCase(item.getIs_vip())){
            iv_dav.setVisibility(View.VISIBLE);
            if("1".equalsIgnoreCase(item.getFocus())){
                tvFocus.setSelected(true);
            }else{
                tvFocus.setSelected(false);
            }
            if(Config.USER_ID.equalsIgnoreCase(item.getUser_id())){
                tvFocus.setVisibility(View.GONE);
            }else{
                tvFocus.setVisibility(View.VISIBLE);
            }
        }else{
            tvFocus.setVisibility(View.GONE);
            iv_dav.setVisibility(View.GONE);
        }
        TextView tv_rp = helper.getView(R.id.tv_rp);
        TextView tv_rp_content = helper.getView(R.id.tv_rp_content);
        SpannableString stext = new SpannableString("小透明用户: 评论内容演示");
        // Indices 0 to 6 cover "小透明用户:", the five name characters plus the colon, so only that
        // prefix is bold.
        stext.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_rp_content.setText(stext);
        helper.addOnClickListener(R.id.rl_dz);
        ImageView iv_dianzan = helper.getView(R.id.iv_dianzan);
        // Only the exact string "0" means not liked. Null or any other value shows the like icon
        // as selected.
        if("0".equals(item.getIs_flower())){
            iv_dianzan.setSelected(false);
        }else{
            iv_dianzan.setSelected(true);
        }

        //内容
        TextView tv_title=helper.getView(R.id.tv_title);
        TextView tv_content=helper.getView(R.id.tv_content);
        // -1 marks an item that has not been measured. Stored states are 1 (five lines or fewer,
        // no toggle), 2 (collapsed to five lines, "全文") and 3 (expanded, "收起").
        int state=-1;
        if (mTextStateList.containsKey(item.getId())) {
            state = mTextStateList.get(item.getId());
            Log.e("保存的id",item.getId()+"---"+ mTextStateList.get(item.getId()));
        }
        if (state == -1) {
                //设置了 textView 的最大行数后，还需要记录 TextView 真实的文本行数以及内容的展示形式
                tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so it measures only once per bind. It
                        // fires on the next draw, after the content text below has been set, and
                        // returning true lets that draw go ahead.
                        tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                        // A body of six or more lines collapses to five, shows "全文" and stores 2.
                        // Five lines or fewer hides the toggle and stores 1.
                        if (tv_content.getLineCount() > 5) {
                            tv_content.setMaxLines(5);
                            tv_state.setVisibility(View.VISIBLE);
                            tv_state.setText("全文");
                            mTextStateList.put(item.getId(), 2);
                        } else {
                            tv_state.setVisibility(View.GONE);
                            mTextStateList.put(item.getId(), 1);
                        }
                        return true;
                    }
                });
                // A reused TextView may still be capped at five lines from another row, which
                // would cap getLineCount at 5, so a long body would never be detected. Clearing
                // the limit lets the pre-draw check count every line.
                tv_content.setMaxLines(Integer.MAX_VALUE);
        } else {
            // Items already measured skip measuring and restore the saved look directly. Any other
            // value leaves the views unchanged.
            switch (state) {
                case 1:
                    tv_state.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_content.setMaxLines(5);
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("全文");
                    break;
                case 3:
                    tv_content.setMaxLines(Integer.MAX_VALUE);
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("收起");
                    break;
                default:
                    break;
            }
        }
        //设置点击事件
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only states 2 and 3 toggle, swapping the line limit and the label and saving the
                // new state. State 1 changes nothing.
                int tempState = mTextStateList.get(item.getId());
                if (tempState == 2) {
                    tv_content.setMaxLines(Integer.MAX_VALUE);
                    tv_state.setText("收起");
                    mTextStateList.put(item.getId(), 3);
                } else if (tempState == 3) {
                    tv_content.setMaxLines(5);
                    tv_state.setText("全文");
                    mTextStateList.put(item.getId(), 2);
                }

            }
        });
        if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getContent())) {
            // With title "abc" the text is "#abc# " followed by the content, and the span covers
            // indices 0 to 5, which is "#abc#". That prefix is painted in #00000000, whose alpha
            // is zero, so it is invisible, while tv_title gets the same "#abc# " text. Neither
            // view is written when the title or content is empty.
            SpannableString spannableString = new SpannableString("#"+item.getTitle()+"# "+item.getContent());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")), 0, item.getTitle().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content.setText(spannableString);
            tv_title.setText("#"+item.getTitle()+"# ");
        }
        helper.addOnClickListener(R.id.tv_title);

        HeadImageView head= helper.getView(R.id.iv_head);
        head.loadAvatar(item.getAvatar_path());
        helper.addOnClickListener(R.id.iv_head);
        RecyclerView recyclerViewPhoto=helper.getView(R.id.recyclerView_photo);
        helper.addOnClickListener(R.id.recyclerView_photo);
        ImageView iv_mPic=helper.getView(R.id.iv_photo);
        helper.addOnClickListener(R.id.iv_photo);
        List<TopicListData.Image_id> imageList=item.getImage_ids();
        if(imageList!=null&&imageList.size()>0) {
            if(imageList.size()==1){
                iv_mPic.setVisibility(View.VISIBLE);
                recyclerViewPhoto.setVisibility(View.GONE);
                TopicListData.Image_id bean=imageList.get(0);
                ViewGroup.LayoutParams params=iv_mPic.getLayoutParams();
                // Sizing runs only when both dimensions are non-zero, which also keeps the
                // divisions below from dividing by zero. Otherwise the existing layout params
                // stay.
                if(bean.getWidth()!=0&&bean.getHeight()!=0){
                    // Landscape images get width 600: 1200x800 gives height 800*600/1200 = 400.
                    // Portrait or square images get width 400: 500x2000 gives 1600, which is then
                    // capped to 1000. Integer division truncates.
                    if(bean.getWidth()>bean.getHeight()){
                        params.height=bean.getHeight()*600/bean.getWidth();
                        params.width=600;
                    } else {
                        params.height=bean.getHeight()*400/bean.getWidth();
                        params.width=400;
                    }
                    //限制最大高度
                    if(params.height>1000){
                        params.height=1000;
                    }
                    iv_mPic.setLayoutParams(params);
                }
                GlideUtils.loadImage_fullpath(mContext,bean.getUrl(),iv_mPic);
            }else {
                iv_mPic.setVisibility(View.GONE);
                recyclerViewPhoto.setVisibility(View.VISIBLE);
                // With two or more images, a new photo adapter is built on every bind, with cells
                // imageHight tall.
                ShowTopicPhotoAdapter photoAdapter = new ShowTopicPhotoAdapter(recyclerViewPhoto, R.layout.item_showphoto, imageList);
                photoAdapter.setHeight(imageHight);
                ViewGroup.LayoutParams layoutParams = recyclerViewPhoto.getLayoutParams();
                LinearLayoutManager manager = null;
                // Two or four images use a 2-column grid limited to finalWidth, giving a 2x1 or
                // 2x2 block. Three, five or more use 3 columns across the full width.
                if (imageList.size() == 2 || imageList.size() == 4) {
                    layoutParams.width = finalWidth;
                    manager = new GridLayoutManager(mContext, 2);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    manager = new GridLayoutManager(mContext, 3);
                }
                recyclerViewPhoto.setLayoutManager(manager);
                recyclerViewPhoto.setLayoutParams(layoutParams);
                recyclerViewPhoto.setAdapter(photoAdapter);
                recyclerViewPhoto.addOnItemTouchListener(new SimpleClickListener<ShowTopicPhotoAdapter>() {
                    @Override
                    public void onItemClick(ShowTopicPhotoAdapter adapter, View view, int position) {
                        // Null or empty URLs become "" instead of being dropped, so each list
                        // index still matches the tapped position passed to setIndex.
                        List<TopicListData.Image_id> list = adapter.getData();
                        List<String> list_url = new ArrayList<>();
                        for (TopicListData.Image_id bean : list) {
                            if (TextUtils.isEmpty(bean.getUrl())) {
                                list_url.add("");
                            } else {
                                list_url.add(bean.getUrl());
                            }

                        }
                        // Opens the preview at the tapped image; a tap closes it, and no download
                        // button is shown.
                        ImagePreview.getInstance()
                                .setContext(mContext)
                                .setIndex(position)
                                .setImageList(list_url)
                                .setEnableClickClose(true)
                                .setShowDownButton(false)
                                .start();
                    }

                    @Override
                    public void onItemLongClick(ShowTopicPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildClick(ShowTopicPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildLongClick(ShowTopicPhotoAdapter adapter, View view, int position) {

                    }
                });
            }
        }else{
            // A null or empty image list hides both photo views.
            iv_mPic.setVisibility(View.GONE);
            recyclerViewPhoto.setVisibility(View.GONE);
        }
    }
}
