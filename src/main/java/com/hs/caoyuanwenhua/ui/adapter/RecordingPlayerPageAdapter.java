/*
 * Pages through PhotoImgDetail posts, one full page each, with a GSY video player, author name and
 * avatar, scrollable text, praise and collection controls, and a share button. onCreate inflates a
 * page and lets xUtils inject the annotated fields and the click handler into MyViewHolder. onBind
 * hands the post to initPlayer, which binds the text and icons and sets up the player. The share
 * listener sits in a static field so the static holder class can reach it. The holder exposes
 * pause, resume, destroy and start calls for the hosting screen to forward.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.HtmlShareInfo;
import com.hs.caoyuanwenhua.ui.model.PhotoImgDetail;
import com.hs.caoyuanwenhua.ui.model.VideoDetail;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.AppCollectionOrFabulousUtils;
import com.hs.caoyuanwenhua.utils.GlideBaseUtils;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RecordingPlayerPageAdapter extends BaseRecyclerAdapter<PhotoImgDetail> {

    private BaseActivity mActivity;

    /**
     * Static, so every instance of this adapter shares it. Setting it on one instance replaces it
     * for all, and it stays referenced until it is replaced.
     */
    private static OnShareButtonClicked onShareButtonClicked;

    public RecordingPlayerPageAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    public OnShareButtonClicked getOnShareButtonClicked() {
        return onShareButtonClicked;
    }

    public void setOnShareButtonClicked(OnShareButtonClicked onShareButtonClicked) {
        // Writes the shared static field, not a per-instance one.
        RecordingPlayerPageAdapter.onShareButtonClicked = onShareButtonClicked;
    }

    /**
     * Scans mDatas in order, comparing detailId, and returns the index of the first match. It
     * returns -1 for a null or empty id or when nothing matches. Example: ids [a, b, c] and "b"
     * give 1.
     */
    public int getDataListPositionById(String id){
        if(TextUtils.isEmpty(id)){
            return -1;
        }else{
            for (int i = 0; i < mDatas.size(); i++) {
                if(id.equals(mDatas.get(i).detailId)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Ignores a null post or one with an empty detailId. Duplicates are detected with
     * mDatas.contains, which uses the model's equals. A new post goes to index 0 when isHead is
     * true and to the end otherwise, and then the whole list is redrawn.
     */
    public void addItemDiff(PhotoImgDetail photoImgDetail, boolean isHead) {
        if (photoImgDetail == null || TextUtils.isEmpty(photoImgDetail.detailId)) {
            return;
        }
        if (!mDatas.contains(photoImgDetail)) {
            if (isHead) {
                mDatas.add(0, photoImgDetail);
            } else {
                mDatas.add(photoImgDetail);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_recording_player_scroll_switch,
                parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // Fills the @ViewInject fields and registers the @Event click handler on this holder.
        // Every later call on the holder depends on this running first.
        x.view().inject(viewHolder, view);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, PhotoImgDetail data) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Each bind replaces the holder's activity and model, so clicks act on the post currently
        // shown.
        viewHolder.initPlayer(mActivity, data);
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, List<PhotoImgDetail> datas) {

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private BaseActivity mActivity;
        private PhotoImgDetail model;

        /**
         * 用户名
         */
        @ViewInject(R.id.img_user_name)
        private TextView img_user_name;

        /**
         * 点赞数量
         */
        @ViewInject(R.id.act_fabulous_num)
        private TextView act_fabulous_num;

        /**
         * 用户标题
         */
        @ViewInject(R.id.live_thumb_title)
        private TextView live_thumb_title;

        /**
         * 点赞
         */
        @ViewInject(R.id.act_fabulous)
        private TextView act_fabulous;

        /**
         * 头像
         */
        @ViewInject(R.id.live_thumb_icon)
        private ImageView live_thumb_icon;

        /**
         * 收藏
         */
        @ViewInject(R.id.act_collection)
        private TextView act_collection;

        @ViewInject(R.id.activity_recording_player)
        private StandardGSYVideoPlayer videoPlayer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        /**
         * Pause and resume act only on this page's player; the host forwards them from its own
         * lifecycle.
         */
        public void onPause() {
            videoPlayer.onVideoPause();
        }

        public void onResume() {
            videoPlayer.onVideoResume();
        }

        /**
         * Releases every GSY player through the global manager, not just this page's. The
         * isRegistered check limits the unregister call to a holder that was registered.
         */
        public void onDestroy() {
            GSYVideoManager.releaseAllVideos();
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }

        }

        private void initPlayer(BaseActivity activity, PhotoImgDetail data) {
            mActivity = activity;
            model = data;
            // Sets the starting state of the collection and praise icons for this detailId and
            // favourType, passing the unselected and selected image for each icon.
            AppHtlmUtils.setCollecFabulousDiection(mActivity, data.detailId, model.favourType,
                    act_collection, act_fabulous, 4, 4, R.mipmap.inherit_collection,
                    R.mipmap.inherit_collection_selection, R.mipmap.inherit_fabulous, R.mipmap.inherit_fabulous_select);
            VideoDetail videoDetail = data.videoData;
            act_fabulous_num.setText(data.praiseNum);
            img_user_name.setText(data.userName);
            live_thumb_title.setText(data.content);
            live_thumb_title.setMovementMethod(ScrollingMovementMethod.getInstance());
            GlideBaseUtils.glideHead(mActivity, data.headPhoto, live_thumb_icon, false, true, 15);
            // Without videoData, only the text, counts and avatar are bound. The player is set up
            // with no clip, so a reused page does not keep the previous post's video.
            if (videoDetail == null) {
                videoPlayer.setUp("", true, "");
                return;
            }
            videoPlayer.setUp(videoDetail.videoUrl, true, "");
            // Shows the title, hides the back and fullscreen buttons, and turns on the player's
            // touch handling.
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            videoPlayer.setIsTouchWiget(true);
        }

        public void startVideo() {
            // Starts playback by clicking the player's own start button, so the player's usual
            // start path runs. Call this only after initPlayer has set the player up.
            videoPlayer.getStartButton().performClick();
        }

        @Event(value = {R.id.act_collection, R.id.act_fabulous, R.id.act_fabulous_num, R.id.shard}, type = View.OnClickListener.class)
        private void viewOnClick(View view) {
            // The praise counter and the praise icon share one branch, and both update
            // act_fabulous and act_fabulous_num through AppCollectionOrFabulousUtils.
            switch (view.getId()) {
                case R.id.act_fabulous_num:
                case R.id.act_fabulous://点赞
                    AppCollectionOrFabulousUtils.appFabulousUtil(mActivity, model.detailId, model.favourType, R.mipmap.inherit_fabulous_select,
                            R.mipmap.inherit_fabulous, 4,
                            act_fabulous, true, false, act_fabulous_num);
                    break;
                case R.id.act_collection://收藏

                    AppCollectionOrFabulousUtils.appCollectionUtil(mActivity, model.detailId,
                            model.favourType, R.mipmap.inherit_collection_selection, R.mipmap.inherit_collection, 4, act_collection);

                    break;
                case R.id.shard://分享
                    // Sharing needs a registered listener, a bound model and videoData; without
                    // any of them the tap does nothing. The title comes from userName, the content
                    // from content, the icon from the video cover and the url from the video
                    // address.
                    if (onShareButtonClicked != null
                            && model != null
                            && model.videoData != null) {
                        HtmlShareInfo.DataBean shareData = new HtmlShareInfo.DataBean();
                        shareData.setTitle(model.userName);
                        shareData.setContent(model.content);
                        shareData.setIcon(model.videoData.videoImgUrl);
                        shareData.setUrl(model.videoData.videoUrl);
                        onShareButtonClicked.onShared(shareData);
                    }
                    break;
            }
        }

    }

    /**
     * Receives the share data built from the current page when its share button is tapped.
     */
    public interface OnShareButtonClicked{
         void onShared(HtmlShareInfo.DataBean shareData);
    }
}
