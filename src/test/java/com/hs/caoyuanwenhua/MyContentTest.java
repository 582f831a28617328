/*
 * Drives the message, collection and post screens inside Robolectric. Each test logs in a fresh
 * user and seeds data either through the screens or by calling the backend with that user's token.
 * It then checks toasts, started intents, list rows and the backend's own replies. The static
 * helpers find a RecyclerView by id, force a layout so its view holders exist, read adapter counts
 * and row texts, tap bottom-sheet entries and fill edit fields. A click that starts another screen
 * is only checked through nextStarted, and that screen is then built on its own with
 * buildActivity.
 */
package com.hs.caoyuanwenhua;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.activity.CampaignDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MyCollectionActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MyMessageDetialActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MyMessageListActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MyPhotoActivity;
import com.hs.caoyuanwenhua.ui.view.activity.PhotoImgDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingPlayerScrollSwitchActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ReleaseMessageActivity;
import com.hs.caoyuanwenhua.ui.view.activity.VideoVisitActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** My messages (list, post, detail, delete), my collections and my posts, each as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyContentTest extends AppTest {

    /**
     * Lays the list out at a fixed 720 by 1280 size so findViewHolderForAdapterPosition has bound
     * holders to return; without a layout pass the lookup finds nothing.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    /**
     * Returns -1 while no adapter is attached, so a condition such as count(...) == 6 stays false
     * instead of throwing before the screen sets its adapter.
     */
    private static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * The position must fall inside the laid-out 1280-pixel area, because an unlaid position has
     * no holder and the itemView access then throws.
     */
    private static View row(Activity a, int id, int position) {
        return list(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the bottom sheet on screen. */
    private static void sheet(int position) {
        // The sheet is whatever dialog ShadowDialog saw last, so it must be the one just opened;
        // position is passed both as the position and as the item id.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        grid.performItemClick(null, position, position);
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Follows a message from the list's post button, through posting with images, to the list row,
     * the detail screen and a long-press delete.
     */
    @Test
    public void messagePostedWithImagesListsOpensWithFilesAndDeletes() throws Exception {
        newUserLoggedIn("messageuser", "13900060001");
        String token = LoginUserInfo.getUserToken();
        // Seven small files go into the app's Pictures folder, enough that one pick from the sheet
        // fills the attachment list to 6 and a further add is refused with the limit toast.
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (int i = 1; i <= 7; i++) {
            Files.write(new File(pictures, "p" + i + ".png").toPath(), new byte[]{1, 2, 3});
        }
        MyMessageListActivity messages = Robolectric.buildActivity(MyMessageListActivity.class).setup().get();
        messages.findViewById(R.id.activity_my_message_release_tv).performClick();
        // The intent alone is checked; the release screen is built fresh on the next step, since
        // Robolectric does not launch started activities.
        assertEquals(ReleaseMessageActivity.class.getName(), nextStarted(messages).getComponent().getClassName());

        ReleaseMessageActivity release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
        set(release, R.id.edit_title, "message title");
        set(release, R.id.edit_content, "five or more");
        set(release, R.id.edit_phone, "13900060001");
        release.findViewById(R.id.activity_release_message_add).performClick();
        sheet(0);
        waitFor(() -> count(release, R.id.activity_release_message_rylv) == 6);
        release.findViewById(R.id.activity_release_message_add).performClick();
        assertEquals(release.getString(R.string.select_update_cantMore), lastToast());
        release.findViewById(R.id.send_msg).performClick();
        // Each check advances the main looper clock by 50 ms so delayed posts run, until the
        // screen is finishing after a successful send.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return release.isFinishing();
        });
        assertEquals(release.getString(R.string.end_msg_sucess), lastToast());

        // A new list screen is built so it loads the just-posted message from the backend.
        MyMessageListActivity after = Robolectric.buildActivity(MyMessageListActivity.class).setup().get();
        waitFor(() -> count(after, R.id.recycler) == 1);
        View item = row(after, R.id.recycler, 0);
        assertEquals("message title", text(item, R.id.item_title));
        item.performClick();
        assertEquals(MyMessageDetialActivity.class.getName(), nextStarted(after).getComponent().getClassName());
        MyMessageDetialActivity detail = Robolectric.buildActivity(MyMessageDetialActivity.class).setup().get();
        // The detail is expected to list all six uploaded files, with p1.png first.
        waitFor(() -> count(detail, R.id.activity_release_message_rylv) == 6);
        assertEquals("message title", text(detail.getWindow().getDecorView(), R.id.act_title));
        assertEquals("p1.png", text(row(detail, R.id.activity_release_message_rylv, 0), R.id.item_fileload_name_tv));

        // The long press opens a sheet whose first entry deletes; success is checked both by the
        // toast and by getMyMessage no longer containing the title.
        item.performLongClick();
        sheet(0);
        waitFor(() -> after.getString(R.string.sure_delete_msg_sucess).equals(lastToast()));
        assertFalse(call("personalMsg/getMyMessage?mxd=" + token).contains("message title"));
    }

    /**
     * Taps send after filling one field at a time, which pins the validation order: title, then
     * content, then content length ("abc" is refused, "long enough" passes), then phone.
     */
    @Test
    public void releaseRefusesMissingOrShortText() {
        ReleaseMessageActivity release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
        View send = release.findViewById(R.id.send_msg);
        send.performClick();
        assertEquals(release.getString(R.string.please_send_meg_title), lastToast());
        set(release, R.id.edit_title, "t");
        send.performClick();
        assertEquals(release.getString(R.string.please_send_meg_content), lastToast());
        set(release, R.id.edit_content, "abc");
        send.performClick();
        assertEquals(release.getString(R.string.send_msg_text_size), lastToast());
        set(release, R.id.edit_content, "long enough");
        send.performClick();
        assertEquals(release.getString(R.string.please_send_meg_phone), lastToast());
    }

    /**
     * Seeds two collections through the backend, activity ac1 and exhibition hall ex3, before
     * opening the screen.
     */
    @Test
    public void collectionsTabsOpenItemsAndDelete() throws Exception {
        newUserLoggedIn("collector", "13900060002");
        String token = LoginUserInfo.getUserToken();
        call("personalCollect/collectOrPraise?mxd=" + token + "&detailId=ac1&favourType=MODEL_ACTIVITY&isCollection=1&add=1");
        call("personalCollect/collectOrPraise?mxd=" + token + "&detailId=ex3&favourType=MODEL_EXHIBITIONHALL&isCollection=1&add=1");
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // The first tab lists both; its first row is ex3, which opens VideoVisitActivity and
        // leaves a sticky MessageEvent naming ex3.
        waitFor(() -> count(a, R.id.recycler) == 2);
        assertEquals("全部", text(row(a, R.id.activity_mycollection_ryl, 0), R.id.item_activity_title));
        row(a, R.id.recycler, 0).performClick();
        assertEquals(VideoVisitActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(EventBus.getDefault().getStickyEvent(MessageEvent.class).msg.contains("\"detailId\":\"ex3\""));

        // Tab 3 narrows the list to ac1, whose single row opens CampaignDetailActivity.
        row(a, R.id.activity_mycollection_ryl, 3).performClick();
        waitFor(() -> count(a, R.id.recycler) == 1);
        View item = row(a, R.id.recycler, 0);
        assertEquals("锡林郭勒那达慕大会", text(item, R.id.item_title));
        item.performClick();
        assertEquals(CampaignDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // The delete is checked against the backend: ex3 must remain and ac1 must be gone.
        item.findViewById(R.id.item_delete).performClick();
        waitFor(() -> a.getString(R.string.delete_collection).equals(lastToast()));
        String left = call("personalCollect/getMyCollection?mxd=" + token);
        assertTrue(left.contains("\"ex3\"") && !left.contains("\"ac1\""));
    }

    /**
     * Publishes a video post, then a photo post, so the list shows the newer photo post at
     * position 0.
     */
    @Test
    public void myPostsLikeOpenAndDelete() throws Exception {
        newUserLoggedIn("poster", "13900060003");
        String token = LoginUserInfo.getUserToken();
        call("flickerExplore/pubSdfy?mxd=" + token + "&content=videopost&resourceType=1");
        call("flickerExplore/pubSdfy?mxd=" + token + "&content=photopost&resourceType=0");
        MyPhotoActivity a = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        waitFor(() -> count(a, R.id.recycler) == 2);
        View photo = row(a, R.id.recycler, 0);
        assertEquals("photopost", text(photo, R.id.item_title));
        // Tapping the count view likes the post; the row is looked up again because the like
        // rebinds it with the count "1".
        photo.findViewById(R.id.item_num).performClick();
        waitFor(() -> "1".equals(text(row(a, R.id.recycler, 0), R.id.item_num)));

        row(a, R.id.recycler, 0).performClick();
        assertEquals(PhotoImgDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(EventBus.getDefault().getStickyEvent(MessageEvent.class).msg.contains("\"location\":\"1\""));
        row(a, R.id.recycler, 1).performClick();
        assertEquals(RecordingPlayerScrollSwitchActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // Deleting position 0 removes the photo post, leaving videopost alone in the list.
        row(a, R.id.recycler, 0).findViewById(R.id.item_my_photo_detele).performClick();
        waitFor(() -> count(a, R.id.recycler) == 1);
        assertEquals(a.getString(R.string.delete_feiyi_sucess), lastToast());
        assertEquals("videopost", text(row(a, R.id.recycler, 0), R.id.item_title));

        // a post already deleted elsewhere: the delete is refused, and a refresh still lists every post
        call("flickerExplore/pubSdfy?mxd=" + token + "&content=gonepost&resourceType=0");
        pull(a.findViewById(R.id.springview), false);
        waitFor(() -> count(a, R.id.recycler) == 2);
        // The newest post's detailId is read from the first entry of getFlicker and deleted on the
        // backend, so row 0 now names a post that no longer exists.
        String gone = JsonParser.parseString(call("personalFlicker/getFlicker?mxd=" + token)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("flickerExploreList").get(0).getAsJsonObject().get("detailId").getAsString();
        call("personalFlicker/deleteFlicker?mxd=" + token + "&detailId=" + gone);
        row(a, R.id.recycler, 0).findViewById(R.id.item_my_photo_detele).performClick();
        waitFor(() -> "内容不存在".equals(lastToast()));
        // After the refused delete, a pull refresh reloads from the backend and the gone post
        // drops out, leaving videopost.
        pull(a.findViewById(R.id.springview), false);
        waitFor(() -> count(a, R.id.recycler) == 1);
        assertEquals("videopost", text(row(a, R.id.recycler, 0), R.id.item_title));
    }
}
