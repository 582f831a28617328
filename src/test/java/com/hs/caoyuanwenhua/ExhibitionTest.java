/*
 * Reaches the exhibition screens the way a user does, from the home screen's exhibitions section.
 * Each tap is followed by building the activity named in the recorded intent, using that same
 * intent. One path goes from a text-and-picture exhibition to its picture pager and checks the
 * page counter and caption as the pager moves. The other opens a video exhibition and checks that
 * tapping a video row shows the player with that video's title. All content comes from the test
 * backend and is awaited with waitFor.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.ui.view.activity.ExhibitionDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ImageVpActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MainActivity;
import com.hs.caoyuanwenhua.ui.view.activity.VideoVisitActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionTest extends AppTest {

    /** Logged out, as a new user: the home's exhibitions section lists them; a tap opens the row's screen. */
    private static Intent openFromHome(int position, Class<?> target) {
        // Each call builds a fresh home screen, so the two tests share no screen state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.main_exhibition_rv);
        // Waiting for the count of three also ensures the section's data has arrived before its
        // container's visibility is checked.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, ((View) rv.getParent()).getVisibility());
        rv.measure(0, 0);
        // Laying out at 720x1280 binds the visible rows, which must happen before a view holder
        // can be found by position.
        rv.layout(0, 0, 720, 1280);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // Only the first row's texts are asserted. The tests open position 0 for the picture
        // detail and position 2 for the video screen.
        if (position == 0) {
            assertEquals("草原毡艺展", text(row, R.id.item_pic_tv_title));
            assertEquals("展出各式毛毡制品四十余件，呈现擀毡技艺的全部工序。", text(row, R.id.item_pic_tv_content));
        }
        row.performClick();
        Intent next = nextStarted(main);
        assertEquals(target.getName(), next.getComponent().getClassName());
        // The intent is returned unchanged so the caller builds the target screen with the extras
        // the tap put in it.
        return next;
    }

    @Test
    public void detailShowsTextAndPicturesAndAllPictures() {
        Intent open = openFromHome(0, ExhibitionDetailActivity.class);
        ExhibitionDetailActivity detail = Robolectric.buildActivity(ExhibitionDetailActivity.class, open).setup().get();
        RecyclerView grid = detail.findViewById(R.id.act_recycler);
        // The grid gets its adapter only after the detail reply is handled, so a non-null adapter
        // marks the screen as filled.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("草原毡艺展", text(detail, R.id.act_title));
        assertEquals("作者：额尔敦", text(detail, R.id.act_author));
        assertEquals("奖项：自治区非遗展优秀奖", text(detail, R.id.act_prize));
        assertEquals("作品简介：展出各式毛毡制品四十余件，呈现擀毡技艺的全部工序。", text(detail, R.id.acr_author_detail));
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        // Tapping the picture at position 1 is expected to open the pager showing "1/3", as the
        // wait below requires.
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
        Intent open = openFromHome(2, VideoVisitActivity.class);
        VideoVisitActivity visit = Robolectric.buildActivity(VideoVisitActivity.class, open).setup().get();
        RecyclerView rv = visit.findViewById(R.id.act_recycler);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        // Position 0 holds the exhibition's title and the tapped video is at position 2, so the
        // adapter count of 3 includes that title row.
        assertEquals("马头琴与长调影像展", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.act_title));
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("长调的诺古拉", text(row, R.id.item_title));
        assertEquals("02:45", text(row, R.id.item_time));

        // The video plays in the same screen. The player view must become visible and carry the
        // tapped row's title.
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
