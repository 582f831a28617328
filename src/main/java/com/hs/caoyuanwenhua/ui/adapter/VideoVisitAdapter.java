/*
 * Renders a mixed list of Object items, picking each row's layout by the item's runtime type.
 * ExhibitionDetail becomes a header with title, author, prize and a plain-text description. Empty
 * becomes an empty-state view, and VideoModel becomes a video row with cover, title and duration.
 * The constructor registers the three delegates, and each one claims items with an instanceof
 * test.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;
import android.text.Html;

import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.Empty;
import com.hs.caoyuanwenhua.ui.model.ExhibitionDetail;
import com.hs.caoyuanwenhua.ui.model.VideoModel;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;

import java.util.List;

public class VideoVisitAdapter extends MultiItemTypeAdapter<Object>{
    public VideoVisitAdapter(Context context, List<Object> objs) {
        super(context, objs);
        this.addItemViewDelegate(new TitleAdapter());
        this.addItemViewDelegate(new EmptyAdapter());
        this.addItemViewDelegate(new ContentAdapter());
    }

    public class ContentAdapter implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_activity_video_detail;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Claims only VideoModel items, so the cast in convert holds.
            return item instanceof VideoModel;
        }

        @Override
        public void convert(ViewHolder holder, Object object, int position) {
            VideoModel model = (VideoModel) object;
            holder.setText(R.id.item_title,model.title);
            holder.setText(R.id.item_time,model.videoTime);
            holder.setImage(R.id.item_img,model.videoImgPath,false,false,0);
        }
    }

    public class EmptyAdapter implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.base_view_state_empty;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Only Empty items get the empty-state layout.
            return item instanceof Empty;
        }

        @Override
        public void convert(ViewHolder holder, Object object, int position) {
            Empty empty = (Empty) object;
            // resStrId and redDrawId are resource ids; the center text and the drawable above
            // empty_img are set from them.
            holder.setText(R.id.center_text_view,empty.resStrId);
            holder.setTextDrawableTop(R.id.empty_img,empty.redDrawId);
        }
    }

    public class TitleAdapter implements ItemViewDelegate<Object> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_exhibition_detail;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Only ExhibitionDetail items get the header layout.
            return item instanceof ExhibitionDetail;
        }

        @Override
        public void convert(ViewHolder holder, Object object, int position) {
            ExhibitionDetail exhibition  = (ExhibitionDetail) object;
            holder.setText(R.id.act_title,exhibition.title);
            // setTextReplace puts each value into its string resource, here author_r, prize_r and
            // author_detail_r.
            holder.setTextReplace(R.id.act_author,R.string.author_r,exhibition.author);
            holder.setTextReplace(R.id.act_prize,R.string.prize_r,exhibition.prize);
            // content goes through QXCommonUtil.setAttributeText, then Html.fromHtml parses it,
            // and toString drops the styling. The row therefore shows only the plain text of the
            // markup.
            holder.setTextReplace(R.id.acr_author_detail,R.string.author_detail_r, Html.fromHtml(QXCommonUtil.setAttributeText(exhibition.content)).toString());

        }
    }

}
