/*
 * Exercises the photo and video feed screens: the feed list with its like and open actions, the
 * image detail and video pager screens, and the adapters' handling of reused rows. The pager and
 * player screens learn which post to show from a sticky MessageEvent carrying a detailId, posted
 * before the screen is built. until, itemAt and the other static helpers are package-visible, so
 * RecordingTest can reuse them. until advances the main looper clock by 100 ms on every check, for
 * results that arrive through delayed posts or scrolling. The last test creates and destroys a
 * player screen while it holds the lock on the backend's api object.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.adapter.ICH_Photo_Main_Adpter;
import com.hs.caoyuanwenhua.ui.adapter.RecordingPlayerPageAdapter;
import com.hs.caoyuanwenhua.ui.model.Live;
import com.hs.caoyuanwenhua.ui.model.PhotoImgDetail;
import com.hs.caoyuanwenhua.ui.model.VideoDetail;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.activity.ImageVpActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LivePicActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;
import com.hs.caoyuanwenhua.ui.view.activity.PhotoImgDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingPlayerActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingPlayerScrollSwitchActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingPotoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoFeedTest extends AppTest {

    /** Like waitFor, but lets the clock run too (delayed posts, animations). */
    static void until(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Scrolls first so the position falls inside the window, then measures with exact 720 by 1280
     * specs and lays out, so a holder exists even for rows far down the list.
     */
    static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String started(android.app.Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * Scans rows from 0 until one has the given detailId, so the post must be in the loaded page.
     */
    private static int indexOf(ICH_Photo_Main_Adpter adapter, String detailId) {
        int i = 0;
        while (!detailId.equals(adapter.getItemByIndex(i).detailId)) {
            i++;
        }
        return i;
    }

    /**
     * Checks that the feed's release and camera buttons start their screens, then likes and opens
     * post fl2 and opens post fl1.
     */
    @Test
    public void feedListsLikesAndOpensPosts() throws Exception {
        LivePicActivity feed = Robolectric.buildActivity(LivePicActivity.class).setup().get();
        feed.findViewById(R.id.activity_live_pic_release).performClick();
        assertEquals(RecordingPotoActivity.class.getName(), started(feed));
        feed.findViewById(R.id.activity_live_pic_camera).performClick();
        assertEquals(RecordingActivity.class.getName(), started(feed));

        RecyclerView list = feed.findViewById(R.id.fragment_photo_rylv);
        ICH_Photo_Main_Adpter adapter = (ICH_Photo_Main_Adpter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        int photo = indexOf(adapter, "fl2");
        assertEquals("雪中的蒙古包", ((TextView) itemAt(list, photo).findViewById(R.id.item_photo_main_title)).getText().toString());

        // Without a session the tap only starts LoginActivity; after logging in, the same view
        // must show one more, e.g. a shown "4" is awaited as "5".
        TextView zan = itemAt(list, photo).findViewById(R.id.item_photo_main_zan);
        zan.performClick();
        assertEquals(LoginActivity.class.getName(), started(feed));
        newUserLoggedIn();
        String liked = String.valueOf(Integer.parseInt(zan.getText().toString()) + 1);
        zan.performClick();
        waitFor(() -> liked.equals(((TextView) itemAt(list, photo).findViewById(R.id.item_photo_main_zan)).getText().toString()));

        itemAt(list, photo).performClick();
        assertEquals(PhotoImgDetailActivity.class.getName(), started(feed));
        // Built after the click so it picks up the post the feed chose; fl2 is expected to have
        // two images, and the second one opens ImageVpActivity.
        ActivityController<PhotoImgDetailActivity> detail = Robolectric.buildActivity(PhotoImgDetailActivity.class).setup();
        RecyclerView images = detail.get().findViewById(R.id.act_recycler);
        waitFor(() -> images.getAdapter() != null);
        assertEquals("雪后草原上的蒙古包", ((TextView) detail.get().findViewById(R.id.acr_author_detail)).getText().toString());
        assertEquals(2, images.getAdapter().getItemCount());
        itemAt(images, 1).performClick();
        assertEquals(ImageVpActivity.class.getName(), started(detail.get()));
        detail.destroy();

        // Post fl1 opens the video pager rather than the image detail.
        itemAt(list, indexOf(adapter, "fl1")).performClick();
        assertEquals(RecordingPlayerScrollSwitchActivity.class.getName(), started(feed));
    }

    /** A row or page reused for a post without avatar or video keeps neither from the post it showed before. */
    @Test
    public void reusedRowsAndPagesDropThePreviousPostsAvatarAndVideo() {
        // The pager screen only supplies a context and parent view for adapters that are driven by
        // hand below.
        ActivityController<RecordingPlayerScrollSwitchActivity> c = Robolectric.buildActivity(RecordingPlayerScrollSwitchActivity.class).setup();
        RecyclerView parent = c.get().findViewById(R.id.mRecyclerView);

        Live withAvatar = new Live(), noAvatar = new Live();
        withAvatar.headPhoto = server.baseUrl() + "img/head1.png";
        ICH_Photo_Main_Adpter rows = new ICH_Photo_Main_Adpter(c.get());
        rows.refreshDatas(Arrays.asList(withAvatar, noAvatar));
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(parent, 0);
        ImageView icon = row.itemView.findViewById(R.id.item_photo_main_icon);
        // The avatar loads asynchronously, so the test waits for a drawable that is not the
        // default mipmap; rebinding to the post with no avatar must bring the default back.
        rows.onBindViewHolder(row, 0);
        waitFor(() -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.activity_my_user_img_default);
        rows.onBindViewHolder(row, 1);
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.activity_my_user_img_default);

        PhotoImgDetail video = new PhotoImgDetail(), text = new PhotoImgDetail();
        video.videoData = new VideoDetail();
        video.videoData.videoUrl = server.baseUrl() + "video/fl1.mp4";
        RecordingPlayerPageAdapter pages = new RecordingPlayerPageAdapter(c.get());
        pages.refreshDatas(Arrays.asList(video, text));
        RecyclerView.ViewHolder page = pages.onCreateViewHolder(parent, 0);
        // The same page is bound to the video post and then rebound to the text-only post before
        // playback is started.
        pages.onBindViewHolder(page, 0);
        pages.onBindViewHolder(page, 1);
        // A dynamic proxy implements the whole callback interface and returns null from every
        // method, recording only the URL passed to onStartPrepared in a one-element array the
        // lambda can write.
        String[] played = new String[1];
        ((StandardGSYVideoPlayer) page.itemView.findViewById(R.id.activity_recording_player)).setVideoAllCallBack((VideoAllCallBack) Proxy.newProxyInstance(
                VideoAllCallBack.class.getClassLoader(), new Class<?>[]{VideoAllCallBack.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onStartPrepared")) {
                        played[0] = (String) args[0];
                    }
                    return null;
                }));
        ((RecordingPlayerPageAdapter.MyViewHolder) page).startVideo();
        // If no preparation starts at all, played[0] stays null and the check still passes; it
        // fails only when the previous post's URL is prepared.
        assertNotEquals(video.videoData.videoUrl, played[0]);
        c.destroy();
    }

    /**
     * With fl3 named, the pager loads three posts and settles on the middle page; the test then
     * swipes to each end and expects the bottom and top toasts.
     */
    @Test
    public void videoPagerSnapsToNeighboursAndStopsAtTheEnds() {
        EventBus.getDefault().postSticky(new MessageEvent("{\"detailId\":\"fl3\",\"favourType\":\"MODEL_INHERITORS_EXPLORE\"}"));
        ActivityController<RecordingPlayerScrollSwitchActivity> c = Robolectric.buildActivity(RecordingPlayerScrollSwitchActivity.class).setup();
        RecyclerView pages = c.get().findViewById(R.id.mRecyclerView);
        SmartRefreshLayout refresh = c.get().findViewById(R.id.mSmartRefreshLayout);
        RecordingPlayerPageAdapter adapter = (RecordingPlayerPageAdapter) pages.getAdapter();
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        until(() -> adapter.getItemCount() == 3 && layout.findFirstCompletelyVisibleItemPosition() == 1);
        assertEquals("图雅", userOnPage(layout, 1));

        scrollTo(pages, layout, 2);
        assertEquals("阿拉坦", userOnPage(layout, 2));
        // Load-more is retried on every 100 ms tick until the end-of-list toast appears.
        until(() -> {
            refresh.autoLoadMore();
            return "已经到底了".equals(lastToast());
        });

        scrollTo(pages, layout, 0);
        assertEquals("牧歌", userOnPage(layout, 0));
        until(() -> {
            // posts made by other tests sit before fl1: pull until the first one
            pages.scrollToPosition(0);
            refresh.autoRefresh();
            return "已经到顶了".equals(lastToast());
        });
        c.destroy();
    }

    /** Swipes to a page; a swipe made while the pager is settling after a load is dropped, so swipe again. */
    private static void scrollTo(RecyclerView pages, LinearLayoutManager layout, int position) {
        until(() -> {
            // A swipe is only requested while the pager is idle, so a scroll already under way is
            // left to finish rather than restarted on every tick.
            if (pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                pages.smoothScrollToPosition(position);
            }
            return layout.findFirstCompletelyVisibleItemPosition() == position;
        });
    }

    /**
     * The position must currently have a view in the layout manager, i.e. be on screen after the
     * last scroll.
     */
    private static String userOnPage(LinearLayoutManager layout, int position) {
        return ((TextView) layout.findViewByPosition(position).findViewById(R.id.img_user_name)).getText().toString();
    }

    /**
     * After the like and collect taps, the backend's getState for fl5 must report both flags true
     * for this user.
     */
    @Test
    public void singleVideoLikesAndCollects() throws Exception {
        newUserLoggedIn();
        EventBus.getDefault().postSticky(new MessageEvent("{\"detailId\":\"fl5\",\"favourType\":\"MODEL_INHERITORS_EXPLORE\"}"));
        ActivityController<RecordingPlayerActivity> c = Robolectric.buildActivity(RecordingPlayerActivity.class).setup();
        TextView name = c.get().findViewById(R.id.img_user_name);
        TextView num = c.get().findViewById(R.id.act_fabulous_num);
        waitFor(() -> "阿拉坦".equals(name.getText().toString()));

        String liked = String.valueOf(Integer.parseInt(num.getText().toString()) + 1);
        c.get().findViewById(R.id.act_fabulous).performClick();
        waitFor(() -> liked.equals(num.getText().toString()));
        c.get().findViewById(R.id.act_collection).performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));
        String state = call("personalCollect/getState?detailId=fl5&mxd=" + LoginUserInfo.getUserToken());
        // The reply is passed as the assertion message so a failure shows what the backend
        // answered.
        assertTrue(state, state.contains("\"isCollection\":true") && state.contains("\"isPraise\":true"));
        c.destroy();
    }

    /** Back at once: the detail's reply lands on the closed screen and must not crash the app. */
    @Test
    public void singleVideoClosedBeforeItsDetailArrives() throws Exception {
        EventBus.getDefault().postSticky(new MessageEvent("{\"detailId\":\"fl5\",\"favourType\":\"MODEL_INHERITORS_EXPLORE\"}"));
        // Reflection reaches the private api field so its object can serve as the lock below.
        Field api = BackendServer.class.getDeclaredField("api");
        api.setAccessible(true);
        // the backend answers one call at a time: holding it keeps the reply back until the screen is gone
        synchronized (api.get(server)) {
            Robolectric.buildActivity(RecordingPlayerActivity.class).setup().pause().stop().destroy();
        }
        // Once the lock is released, settle lets the held reply reach the destroyed screen; the
        // test has no assertion and fails only if handling that reply throws.
        settle();
    }
}
