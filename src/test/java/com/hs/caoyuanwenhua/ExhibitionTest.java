package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.ui.model.Collection;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.activity.ExhibitionDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ImageVpActivity;
import com.hs.caoyuanwenhua.ui.view.activity.VideoVisitActivity;
import com.hs.caoyuanwenhua.utils.TranClassUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionTest extends AppTest {

    /** Posts the item as my collections does and returns the screen TranClassUtils picks for it. */
    private static Class<?> open(String detailId, String type) {
        Collection item = new Collection();
        item.detailId = detailId;
        item.favourType = "MODEL_EXHIBITIONHALL";
        item.type = type;
        EventBus.getDefault().postSticky(new MessageEvent(item.toString()));
        return TranClassUtils.tranClassActiy(item.favourType, item.type);
    }

    @Test
    public void detailShowsTextAndPicturesAndAllPictures() {
        assertEquals(ExhibitionDetailActivity.class, open("ex1", "0"));
        ExhibitionDetailActivity detail = Robolectric.buildActivity(ExhibitionDetailActivity.class).setup().get();
        RecyclerView grid = detail.findViewById(R.id.act_recycler);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("草原毡艺展", text(detail, R.id.act_title));
        assertEquals("作者：额尔敦", text(detail, R.id.act_author));
        assertEquals("奖项：自治区非遗展优秀奖", text(detail, R.id.act_prize));
        assertEquals("作品简介：展出各式毛毡制品四十余件，呈现擀毡技艺的全部工序。", text(detail, R.id.acr_author_detail));
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextStarted(detail);
        assertEquals(ImageVpActivity.class.getName(), next.getComponent().getClassName());

        ImageVpActivity pager = Robolectric.buildActivity(ImageVpActivity.class, next).setup().get();
        waitFor(() -> "1/3".equals(text(pager, R.id.activity_image_page)));
        assertEquals("毡房", text(pager, R.id.activity_image_content));
        ((ViewPager) pager.findViewById(R.id.activity_image_vp)).setCurrentItem(2);
        assertEquals("3/3", text(pager, R.id.activity_image_page));
        assertEquals("毡靴", text(pager, R.id.activity_image_content));
    }

    @Test
    public void videoExhibitionListsAndPlaysVideos() {
        assertEquals(VideoVisitActivity.class, open("ex3", "1"));
        VideoVisitActivity visit = Robolectric.buildActivity(VideoVisitActivity.class).setup().get();
        RecyclerView rv = visit.findViewById(R.id.act_recycler);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        assertEquals("马头琴与长调影像展", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.act_title));
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("长调的诺古拉", text(row, R.id.item_title));
        assertEquals("02:45", text(row, R.id.item_time));

        row.performClick();
        StandardGSYVideoPlayer player = visit.findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("长调的诺古拉", player.getTitleTextView().getText().toString());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
