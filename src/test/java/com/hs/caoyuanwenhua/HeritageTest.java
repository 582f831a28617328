/*
 * Covers the heritage screens against the test backend. These are the project, inheritor and news
 * lists with their type tabs and paging, the project detail with its like and collect buttons and
 * the calls its web page makes into the app, the audio player, and the join screen's image pager.
 * List screens are built directly and awaited with waitFor. Detail and audio screens read their
 * item from a sticky EventBus MessageEvent posted before they are built. Paging is driven through
 * AppTest.pull on the spring view, and failure cases use withServerDown so a load fails and the
 * reload button shows.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.activity.AppProjectDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.AudioDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ICHPersonListActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ICHProjectListActivity;
import com.hs.caoyuanwenhua.ui.view.activity.JoinICHActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;
import com.hs.caoyuanwenhua.ui.view.activity.NewsListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class HeritageTest extends AppTest {

    @Test
    public void projectListSwitchesTabsPagesAndOpensDetail() {
        ICHProjectListActivity a = Robolectric.buildActivity(ICHProjectListActivity.class).setup().get();
        RecyclerView tabs = a.findViewById(R.id.activity_title_ryl);
        // The list view may appear after the screen is set up, so both the view and its adapter
        // are null-checked while waiting.
        waitFor(() -> list(a) != null && list(a).getAdapter() != null);
        assertEquals(4, tabs.getAdapter().getItemCount());
        // The screen opens with four tabs and a first page of 20 rows. The later counts of 25 and
        // 9 are the same list after load-more and after switching to the second tab.
        assertEquals(20, list(a).getAdapter().getItemCount());

        // Putting the list at its last row makes the upward drag in pull a load-more from the
        // bottom. 20 rows plus the next page's 5 gives the 25 awaited below.
        list(a).scrollToPosition(19);
        pull(a.findViewById(R.id.springview), true);
        waitFor(() -> list(a).getAdapter().getItemCount() == 25);

        // Switching tab replaces the rows with that type's 9, and the first row is then checked by
        // its title.
        row(tabs, 1).performClick();
        waitFor(() -> list(a).getAdapter().getItemCount() == 9);
        assertEquals("蒙古族长调民歌", text(row(list(a), 0), R.id.item_title));

        row(list(a), 0).performClick();
        assertEquals(AppProjectDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // The tapped project reaches the detail screen as JSON in a sticky event, and both its id
        // and its page address must be in it.
        String item = EventBus.getDefault().getStickyEvent(MessageEvent.class).msg;
        assertTrue(item, item.contains("\"detailId\":\"p1\"") && item.contains("h5/projects/p1"));
    }

    @Test
    public void projectListLoadsTheRightPageAfterAFailedLoad() throws Exception {
        ICHProjectListActivity a = Robolectric.buildActivity(ICHProjectListActivity.class).setup().get();
        waitFor(() -> list(a) != null && list(a).getAdapter() != null);
        View spring = a.findViewById(R.id.springview);
        // a failed refresh, then load-more: page 1 comes once
        withServerDown(() -> {
            // A downward drag is a refresh. With the server stopped it fails, and the list's
            // reload button appears.
            pull(spring, false);
            waitFor(() -> reloadShown(a));
        });
        // The adapter in place before the load-more is kept so the wait can tell when a new one
        // has been set.
        RecyclerView.Adapter<?> first = list(a).getAdapter();
        list(a).scrollToPosition(19);
        pull(spring, true);
        waitFor(() -> list(a).getAdapter() != first);
        // Twenty rows means page 1 is shown once, rather than being added again to the 20 already
        // listed.
        assertEquals(20, list(a).getAdapter().getItemCount());

        // a failed load-more, then another: page 2 comes
        list(a).scrollToPosition(19);
        withServerDown(() -> {
            // This load-more fails. The next one, made with the server back, is expected to add
            // page 2's 5 rows for a total of 25.
            pull(spring, true);
            waitFor(() -> reloadShown(a));
        });
        pull(spring, true);
        waitFor(() -> list(a).getAdapter().getItemCount() == 25);
    }

    @Test
    public void inheritorListShowsEachType() {
        ICHPersonListActivity a = Robolectric.buildActivity(ICHPersonListActivity.class).setup().get();
        waitFor(() -> list(a) != null && list(a).getAdapter() != null);
        assertEquals("乌云其其格", text(row(list(a), 0), R.id.item_title));
        row(a.findViewById(R.id.activity_title_ryl), 1).performClick();
        // The count and a changed first title are checked together, so the wait ends only once the
        // second type's rows are bound.
        waitFor(() -> list(a).getAdapter().getItemCount() == 2 && !"乌云其其格".equals(text(row(list(a), 0), R.id.item_title)));
    }

    @Test
    public void newsListPutsReportImagesRight() {
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        waitFor(() -> list(a) != null && list(a).getAdapter() != null);
        View report = row(list(a), 0);
        assertEquals("长调民歌进校园活动在锡林浩特举行", text(report, R.id.item_news_title));
        // Rows of the first news type show their image on the right. After switching type, the
        // first row shows it on the left.
        assertEquals(View.VISIBLE, report.findViewById(R.id.item_right_iv).getVisibility());

        RecyclerView.Adapter<?> reports = list(a).getAdapter();
        row(a.findViewById(R.id.type_recycler), 1).performClick();
        // A new adapter is set for each type, so comparing identity tells when the switch has
        // finished.
        waitFor(() -> list(a).getAdapter() != reports);
        assertEquals(View.VISIBLE, row(list(a), 0).findViewById(R.id.item_left_iv).getVisibility());
    }

    @Test
    public void detailLikesAndCollectsOnTheServer() throws Exception {
        // The helper builds the detail screen while logged out, so the like tap only requests the
        // login screen.
        AppProjectDetailActivity loggedOut = detail("projects", "p2");
        loggedOut.findViewById(R.id.fabulous).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(loggedOut).getComponent().getClassName());

        // Name and phone are derived from nanoTime so repeated runs register different users. The
        // phone is "13" plus nine digits, eleven in all.
        String name = "heritage" + System.nanoTime() % 100000;
        newUserLoggedIn(name, "13" + String.format("%09d", System.nanoTime() % 1000000000L));
        AppProjectDetailActivity loggedIn = detail("projects", "p2");
        loggedIn.findViewById(R.id.collection).performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));
        loggedIn.findViewById(R.id.fabulous).performClick();
        waitFor(() -> "点赞成功".equals(lastToast()));
        // The state is read from the server with the logged-in token, which proves both taps were
        // stored there.
        String state = call("personalCollect/getState?detailId=p2&mxd=" + LoginUserInfo.getUserToken());
        assertTrue(state, state.contains("\"isCollection\":true") && state.contains("\"isPraise\":true"));
    }

    @Test
    public void pageBridgeOpensCallSheetAndAudio() throws Exception {
        AppProjectDetailActivity a = detail("inheritors", "ih1");
        // The page's script holds a payloads array. The regex keeps only the text between "var
        // payloads=" and the next ";function", and Gson then parses that text as a JSON array.
        String page = call("h5/inheritors/ih1");
        com.google.gson.JsonArray payloads = com.google.gson.JsonParser.parseString(
                page.replaceFirst("(?s).*var payloads=(.*?);function.*", "$1")).getAsJsonArray();

        // Payload 1 is expected to open a bottom sheet and payload 3 to start the audio screen.
        // Each is sent the way the page would send it.
        fromPage(a, payloads.get(1).toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.cocosw.bottomsheet.BottomSheet);
        fromPage(a, payloads.get(3).toString());
        assertEquals(AudioDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        String item = EventBus.getDefault().getStickyEvent(MessageEvent.class).msg;
        // The audio screen must receive the inheritor id and audio index "2" through the sticky
        // event.
        assertTrue(item, item.contains("\"audioIndex\":\"2\"") && item.contains("\"detailId\":\"ih1\""));
    }

    @Test
    public void audioPlaysPausesAndSteps() {
        // Robolectric's media player only plays sources that have info registered. Each of the
        // three tracks is given 3000 ms of duration and no preparation delay.
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/ih1-" + i + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        EventBus.getDefault().postSticky(new MessageEvent("{\"detailId\":\"ih1\",\"audioIndex\":\"1\"}"));
        AudioDetailActivity a = Robolectric.buildActivity(AudioDetailActivity.class).setup().get();
        TextView title = a.findViewById(R.id.back);
        waitFor(() -> "辽阔的草原".equals(title.getText().toString()));
        // A duration of 3000 ms is shown as "0:03".
        assertEquals("0:03", ((TextView) a.findViewById(R.id.end_time)).getText().toString());
        // Advancing the main looper's clock by one second lets playback progress, which the seek
        // bar should then reflect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ((SeekBar) a.findViewById(R.id.seekbar_progress)).getProgress() > 0);

        ImageView disc = a.findViewById(R.id.audio_img);
        // The first tap pauses and clears the disc animation. The second resumes and sets it
        // again.
        a.findViewById(R.id.act_audio_play).performClick();
        assertNull(disc.getAnimation());
        a.findViewById(R.id.act_audio_play).performClick();
        assertNotNull(disc.getAnimation());

        a.findViewById(R.id.act_audio_up).performClick();
        // Starting from index 1, stepping back is refused with a toast, while stepping forward
        // loads the next track's title.
        assertEquals("已经是第一首了", lastToast());
        a.findViewById(R.id.act_audio_down).performClick();
        waitFor(() -> "走马".equals(title.getText().toString()));
    }

    @Test
    public void audioPlayTappedWhilePreparingAndLeavingStopTheTimer() throws Exception {
        // A 60000 ms preparation delay keeps the track preparing for the whole test, so play is
        // tapped before the player is ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/ih1-1.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 60000));
        EventBus.getDefault().postSticky(new MessageEvent("{\"detailId\":\"ih1\",\"audioIndex\":\"1\"}"));
        ActivityController<AudioDetailActivity> c = Robolectric.buildActivity(AudioDetailActivity.class).setup();
        AudioDetailActivity a = c.get();
        waitFor(() -> "辽阔的草原".equals(((TextView) a.findViewById(R.id.back)).getText().toString()));
        // still preparing: play is tapped while the track's own timer runs
        a.findViewById(R.id.act_audio_play).performClick();

        // The activity's private timer is read by reflection so it can still be checked after the
        // activity is destroyed.
        java.lang.reflect.Field field = AudioDetailActivity.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(a);
        // leaving cancels it
        c.pause().stop().destroy();
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // so this shows leaving the screen stopped it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void joinIchShowsTheImages() {
        JoinICHActivity a = Robolectric.buildActivity(JoinICHActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.activity_join_ich_vvp);
        // Pages are added only after the adapter is set and the pager lays out, so both conditions
        // are waited on.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(4, pager.getAdapter().getCount());
        ImageView first = pager.getChildAt(0).findViewById(R.id.item_img);
        // The wait ends once the first page's drawable was no longer created from the default
        // image resource, meaning a loaded image replaced it.
        waitFor(() -> first.getDrawable() != null && shadowOf(first.getDrawable()).getCreatedFromResId() != R.mipmap.img_h_defalut);
    }

    private static AppProjectDetailActivity detail(String module, String id) {
        // The sticky item holds an id, a favour type chosen by module, a contact phone, and the
        // detail page's address on this JVM's server.
        EventBus.getDefault().postSticky(new MessageEvent("{\"detailId\":\"" + id + "\",\"favourType\":\""
                + (module.equals("projects") ? "MODEL_PROJECT_JP" : "MODEL_INHERITORS_CLASSIC")
                + "\",\"contactPhone\":\"0479-8220101\",\"detailUrl\":\"" + server.baseUrl() + "h5/" + module + "/" + id + "\"}"));
        return Robolectric.buildActivity(AppProjectDetailActivity.class).setup().get();
    }

    /** The page calls the bridge on the WebView's JavaBridge thread. */
    private static void fromPage(AppProjectDetailActivity a, String json) throws InterruptedException {
        // Calling from a separate thread and joining it mirrors a call from the bridge thread. The
        // main looper is then idled so anything posted to the main thread runs before the caller
        // asserts.
        Thread bridge = new Thread(() -> a.testWithParam(json));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler);
    }

    /**
     * Laying out at 720x1280 binds the visible rows, and a position outside that area would give a
     * null holder.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
