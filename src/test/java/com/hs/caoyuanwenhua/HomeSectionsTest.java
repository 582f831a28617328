/*
 * Checks that each section of the home screen shows the items the server returns for that
 * section's list endpoint, and that tapping an item opens the right detail screen with that item.
 * Each test first fetches the expected item from the server with first. It then opens
 * MainActivity, lays out the section's list and compares one cell's text. tap checks both the
 * activity that was started and the sticky MessageEvent posted to EventBus. open replaces the main
 * field, so helpers that read main act on the screen built by the latest open in the same test.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.activity.AppProjectDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.CampaignDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ICHPersonInfoActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MainActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MuseumDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.PhotoImgDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingPlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest extends AppTest {

    /**
     * The home screen under test. Each open call reassigns it, so tap and nextStarted act on the
     * most recently built one.
     */
    private MainActivity main;

    @Test
    public void projectCarousel() throws Exception {
        // Fetched before the screen opens, from the same first page of six, so the expected title
        // matches what the carousel should show.
        JsonObject item = first("project/getList?type=", "projectJpList", 0);
        open();
        ViewPager vp = main.findViewById(R.id.main_project_vp);
        // Pages exist only once the adapter has data; a count above zero means at least one
        // project arrived.
        waitFor(() -> vp.getAdapter().getCount() > 0);
        // A ViewPager creates its page views only after it has been measured and laid out. Without
        // this step, getChildAt(0) would have no page to return.
        lay(vp);
        View page = vp.getChildAt(0);
        assertEquals(str(item, "title"), text(page, R.id.item_vp_project_title_tv));
        tap(page, AppProjectDetailActivity.class, item);
    }

    @Test
    public void inheritors() throws Exception {
        // Position 1 is used here, so the cell at index 1 is compared with the server item at
        // index 1.
        strip(R.id.main_person_rv, first("inheritorsClassic/getList?type=", "inheritorsList", 1), 1,
                R.id.item_person_tv, ICHPersonInfoActivity.class);
    }

    @Test
    public void campaignsInTwoRows() throws Exception {
        // Both rows are filled from the same activity list endpoint.
        strip(R.id.main_activity_rv, first("activity/getList?", "activityList", 0), 0, R.id.item_activity_tv, CampaignDetailActivity.class);
        // The second row's cell 0 must match index 2 of the server's page, so this row starts
        // further into the same list than the first row.
        strip(R.id.main_play_act_rv, first("activity/getList?", "activityList", 2), 0, R.id.item_activity_tv, CampaignDetailActivity.class);
    }

    @Test
    public void trainingSchools() throws Exception {
        strip(R.id.main_school_rv, first("trainingSchool/getList?", "trainingSchoolList", 0), 0,
                R.id.item_chuanxisuo_tv, MuseumDetailActivity.class);
    }

    @Test
    public void photos() throws Exception {
        // A textId of 0 skips the text check, so photo cells are checked only through the tap.
        strip(R.id.main_photo_rv, first("flickerExplore/getList?type=0", "flickerExploreList", 0), 0, 0, PhotoImgDetailActivity.class);
    }

    @Test
    public void videosLikeNeedsLogin() throws Exception {
        JsonObject item = first("flickerExplore/getList?type=1", "flickerExploreList", 0);
        // The target is null so that no tap happens yet; the like button is tried first while no
        // user is logged in.
        View cell = strip(R.id.main_video_rv, item, 0, R.id.item_live_zan, null);
        // With no user logged in, a like must send the user to the login screen rather than count.
        cell.findViewById(R.id.item_live_zan).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The cell itself still opens the player with the item, even though the like was refused.
        tap(cell, RecordingPlayerActivity.class, item);

        // From here a user is logged in, so a fresh home screen is built and its cell is checked
        // again against the same item.
        newUserLoggedIn();
        strip(R.id.main_video_rv, item, 0, R.id.item_live_zan, null);
        RecyclerView rv = main.findViewById(R.id.main_video_rv);
        // praiseNum arrives as a JSON string. For example, a count of 5 means the cell must read 6
        // after one like and 5 again after a second tap.
        int likes = Integer.parseInt(str(item, "praiseNum"));
        cell(rv, 0).findViewById(R.id.item_live_zan).performClick();
        // cell() is called on every poll, so each check reads the view currently bound to position
        // 0.
        waitFor(() -> text(cell(rv, 0), R.id.item_live_zan).equals(String.valueOf(likes + 1)));
        // Reading the list from the server again shows that the like was stored, not only
        // displayed.
        assertEquals(String.valueOf(likes + 1), str(first("flickerExplore/getList?type=1", "flickerExploreList", 0), "praiseNum"));
        // A second tap undoes the like, so the count must fall back to its first value.
        cell(rv, 0).findViewById(R.id.item_live_zan).performClick();
        waitFor(() -> text(cell(rv, 0), R.id.item_live_zan).equals(String.valueOf(likes)));
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the home, waits for the strip, checks the cell's text and (target given) that a tap opens target with the item. */
    private View strip(int rvId, JsonObject item, int position, int textId, Class<?> target) {
        open();
        RecyclerView rv = main.findViewById(rvId);
        // Positions are zero-based, so an item count above the position means that cell exists.
        waitFor(() -> rv.getAdapter().getItemCount() > position);
        // The strip's container must be visible; a section that has data but hides its container
        // fails here.
        assertEquals(View.VISIBLE, ((View) rv.getParent()).getVisibility());
        View cell = cell(rv, position);
        if (textId != 0) {
            // The like button shows a count, so its expected text is praiseNum; every other text
            // view is compared with the title.
            assertEquals(str(item, textId == R.id.item_live_zan ? "praiseNum" : "title"), text(cell, textId));
        }
        if (target != null) {
            tap(cell, target, item);
        }
        return cell;
    }

    private void tap(View cell, Class<?> target, JsonObject item) {
        cell.performClick();
        assertEquals(target.getName(), nextStarted(main).getComponent().getClassName());
        // The screen passes the item on as a sticky MessageEvent whose msg is a JSON string. Only
        // detailId and favourType are compared.
        JsonObject sent = JsonParser.parseString(EventBus.getDefault().getStickyEvent(MessageEvent.class).msg).getAsJsonObject();
        assertEquals(str(item, "detailId"), str(sent, "detailId"));
        assertEquals(str(item, "favourType"), str(sent, "favourType"));
    }

    private static View cell(RecyclerView rv, int position) {
        // Laying the list out first creates the view holders; findViewHolderForAdapterPosition
        // gives null for a position that has not been laid out.
        lay(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void lay(ViewGroup v) {
        // The width is exactly 720 and the height is at most 1280, so the view takes its own
        // height up to one screen. Only cells that fit within that height get view holders.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static String str(JsonObject o, String key) {
        // A missing key reads as an empty string, so a field absent on both sides still compares
        // equal.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject get(String query) throws Exception {
        String body = call(query);
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        // The raw body is the assertion message, so a code other than 200 shows the server's whole
        // reply.
        assertEquals(body, 200, reply.get("code").getAsInt());
        return reply;
    }

    /** The item at index of the first home page (6 items) of a list endpoint, as the server sends it. */
    private static JsonObject first(String query, String node, int index) throws Exception {
        // Page 1 with size 6 matches the home page's first request. The index must be below the
        // returned list's size, or get throws.
        return get(query + "&pageNo=1&pageSize=6").getAsJsonObject("data").getAsJsonArray(node).get(index).getAsJsonObject();
    }
}
