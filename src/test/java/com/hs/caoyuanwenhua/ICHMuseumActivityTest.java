/*
 * Covers the museum list screen: paging with load-more until the server has no more, refreshing
 * back to the first page, and narrowing the list by search text and by a picked area. It also
 * follows the training-school list to its detail screen and checks liking, collecting and the map.
 * rowText, pull and count are static helpers that the food test also imports. Screens are driven
 * through their real widgets, with the main looper advanced so that refresh animations and
 * listener callbacks run.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.ui.view.activity.AppMapActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ICHMuseumActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ICHSeminarActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MuseumDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.SelectAreaActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ICHMuseumActivityTest extends AppTest {

    /** Lays the list out and returns the text of a row's view. */
    static String rowText(RecyclerView list, int position, int id) {
        // An exact height of 20000 pixels gives every row of these lists a view holder, so any
        // position can be read without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** A pull on the refresh layout: its animation runs, then it calls the screen's listener. */
    static void pull(Runnable gesture) {
        gesture.run();
        // Two seconds of looper time let the refresh animation finish and the screen's listener
        // fire; with no idle, the load would not start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so a wait for a given count keeps polling instead of
        // throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private ICHMuseumActivity openList() {
        ICHMuseumActivity museums = Robolectric.buildActivity(ICHMuseumActivity.class).setup().get();
        RecyclerView list = museums.findViewById(R.id.activity_ichmuseum_rylv);
        // 20 rows make up the first page the screen loads.
        waitFor(() -> count(list) == 20);
        return museums;
    }

    @Test
    public void listPagesAndEndsWithNoMoreData() {
        ICHMuseumActivity museums = openList();
        RecyclerView list = museums.findViewById(R.id.activity_ichmuseum_rylv);
        SmartRefreshLayout refresh = museums.findViewById(R.id.activity_ichmuseum_refresh);
        assertEquals("内蒙古非物质文化遗产展览馆", rowText(list, 0, R.id.item_museum_title));

        pull(refresh::autoLoadMore);
        // Page two adds one row, bringing the total to 21.
        waitFor(() -> count(list) == 21);
        assertEquals("准格尔召", rowText(list, 20, R.id.item_museum_title));
        // a pull made while the previous page is still being finished is dropped: pull again
        waitFor(() -> {
            // Pulls on every poll until the no-more-data toast appears.
            pull(refresh::autoLoadMore);
            return "没有更多数据了".equals(lastToast());
        });
        // A refresh reloads page one, so the list drops back to 20 rows.
        pull(refresh::autoRefresh);
        waitFor(() -> count(list) == 20);
    }

    @Test
    public void searchTextNarrowsTheList() {
        ICHMuseumActivity museums = openList();
        RecyclerView list = museums.findViewById(R.id.activity_ichmuseum_rylv);
        EditText search = museums.findViewById(R.id.mSearchEditText);
        search.setText("银器");
        // The search runs on the keyboard's search action, not on each change to the text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(list) == 1);
        assertEquals("包头银器工艺馆", rowText(list, 0, R.id.item_museum_title));

        // Clearing the text brings back the full first page without any editor action.
        search.setText("");
        waitFor(() -> count(list) == 20);
    }

    @Test
    public void pickedAreaNarrowsTheList() {
        ICHMuseumActivity museums = openList();
        RecyclerView list = museums.findViewById(R.id.activity_ichmuseum_rylv);
        TextView area = museums.findViewById(R.id.mAreaTextView);
        area.performClick();
        // The picker is started for a result, so its request intent is kept to deliver the reply
        // later.
        Intent request = shadowOf(museums).getNextStartedActivityForResult().intent;
        SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class, request).setup().get();
        waitFor(() -> picker.findViewById(R.id.recycler) != null && count(picker.findViewById(R.id.recycler)) == 6);
        RecyclerView areas = picker.findViewById(R.id.recycler);
        // The picker lists six areas; the one at index 3 is chosen.
        assertEquals("呼伦贝尔市", rowText(areas, 3, R.id.mTitleTextView));
        areas.findViewHolderForAdapterPosition(3).itemView.performClick();

        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        // Robolectric does not send the picker's result back on its own; this call delivers it to
        // the list screen.
        shadowOf(museums).receiveResult(request, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        // The chosen area narrows the list to four museums.
        waitFor(() -> count(list) == 4);
        assertEquals("呼伦贝尔市", area.getText().toString());
        assertEquals("呼伦贝尔民族博物院", rowText(list, 0, R.id.item_museum_title));
    }

    @Test
    public void schoolDetailShowsFactsLikesCollectsAndHandsOnToTheMap() throws Exception {
        // Collecting and liking need a logged-in user.
        newUserLoggedIn();
        ICHSeminarActivity schools = Robolectric.buildActivity(ICHSeminarActivity.class).setup().get();
        RecyclerView list = schools.findViewById(R.id.activity_ichseminar_rylv);
        waitFor(() -> count(list) == 3);
        // The returned text is ignored; the call is made only so that view holder 0 exists before
        // the click.
        rowText(list, 0, R.id.item_museum_title);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextStarted(schools);
        assertEquals(MuseumDetailActivity.class.getName(), open.getComponent().getClassName());

        MuseumDetailActivity detail = Robolectric.buildActivity(MuseumDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.act_title);
        waitFor(() -> "马头琴培训学校".equals(title.getText().toString()));
        assertEquals("学校介绍", ((TextView) detail.findViewById(R.id.match_key)).getText().toString());
        assertEquals("开放时间：周末 09:00-17:00", ((TextView) detail.findViewById(R.id.act_time)).getText().toString());
        assertEquals("呼和浩特市赛罕区大学东街", ((TextView) detail.findViewById(R.id.act_map)).getText().toString());
        Banner banner = detail.findViewById(R.id.act_banner);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        TextView collect = detail.findViewById(R.id.collection);
        TextView like = detail.findViewById(R.id.fabulous);
        // the state query went out with the detail request: let its reply land before tapping
        settle();
        // Order matters: the first tap on collect collects and the second cancels, and like then
        // does the same. Each toast must appear before the next tap.
        String[] toasts = {"收藏成功", "已取消收藏", "点赞成功", "已取消点赞"};
        for (int i = 0; i < 4; i++) {
            (i < 2 ? collect : like).performClick();
            String expected = toasts[i];
            waitFor(() -> expected.equals(lastToast()));
        }

        detail.findViewById(R.id.act_map).performClick();
        Intent map = nextStarted(detail);
        assertEquals(AppMapActivity.class.getName(), map.getComponent().getClassName());
        // Only the latitude is checked inside the map URL.
        assertTrue(map.getStringExtra("key_map_url").contains("latitude=40.8150"));
        assertEquals("呼和浩特市赛罕区大学东街", map.getStringExtra("key_map_address_name"));
    }
}
