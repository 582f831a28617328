/*
 * Tests posting from the release screen and the camera screen. Picture files are seeded into the
 * app's external Pictures folder before a screen reads them. A release, shutter or album tap then
 * starts its next step: the post is checked through the backend and the feed, and photo mode and
 * album through the RecordingImageActivity intent they start. The until and itemAt helpers come
 * from PhotoFeedTest, and started here waits until the camera screen has started something.
 */
package com.hs.caoyuanwenhua;

import static com.hs.caoyuanwenhua.PhotoFeedTest.itemAt;
import static com.hs.caoyuanwenhua.PhotoFeedTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.adapter.ICH_Photo_Main_Adpter;
import com.hs.caoyuanwenhua.ui.view.activity.LivePicActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingImageActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RecordingPotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest extends AppTest {

    /** Empties the Pictures folder the picker stand-in reads, then writes the given files there. */
    private static File pictures(String... names) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Files left by earlier tests are removed so only the named ones are offered, e.g.
        // album.png is then the only picture to pick.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), new byte[]{1, 2, 3});
        }
        return dir;
    }

    @Test
    public void postWithImagesShowsInFeedAndMyPosts() throws Exception {
        newUserLoggedIn();
        pictures("a.png", "b.png");
        RecordingPotoActivity post = Robolectric.buildActivity(RecordingPotoActivity.class).setup().get();
        View release = post.findViewById(R.id.activity_my_message_release_tv);
        release.performClick();
        assertEquals("请输入内容", lastToast());
        // The nanoTime suffix, below 100000, makes the content differ between runs so the newest
        // backend entry and the feed's first row can be matched to this post.
        String text = "新帖子" + System.nanoTime() % 100000;
        ((EditText) post.findViewById(R.id.act_content)).setText(text);
        release.performClick();
        assertEquals("请选择要上传的图片或视频", lastToast());

        RecyclerView media = post.findViewById(R.id.recycler);
        // Tapping the first slot opens the bottom sheet; the sheet's own item id for entry 0 is
        // passed with the click.
        itemAt(media, 0).performClick();
        GridView sheet = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        sheet.performItemClick(null, 0, sheet.getAdapter().getItemId(0));
        // The list reaches three items once both seeded pictures are added.
        until(() -> media.getAdapter().getItemCount() == 3);

        release.performClick();
        until(post::isFinishing);
        assertEquals("发布成功", lastToast());
        JsonObject mine = JsonParser.parseString(call("personalFlicker/getFlicker?mxd=" + LoginUserInfo.getUserToken()))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("flickerExploreList").get(0).getAsJsonObject();
        assertEquals(text, mine.get("content").getAsString());
        // Two images, one for each seeded file.
        assertEquals(2, mine.getAsJsonArray("imgList").size());

        RecyclerView feed = Robolectric.buildActivity(LivePicActivity.class).setup().get().findViewById(R.id.fragment_photo_rylv);
        until(() -> feed.getAdapter().getItemCount() > 0);
        // The new post is expected first in the feed.
        assertEquals(text, ((ICH_Photo_Main_Adpter) feed.getAdapter()).getItemByIndex(0).title);
    }

    @Test
    public void photoModeShowsTheTakenPicture() {
        RecordingActivity camera = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        camera.findViewById(R.id.activity_recording_takeShoot).performClick();
        // The intent is awaited with until because it is not there right after the shutter click.
        Intent shown = started(camera);
        assertEquals(RecordingImageActivity.class.getName(), shown.getComponent().getClassName());
        // The imagePath extra must name a file that holds data.
        assertTrue(new File(shown.getStringExtra("imagePath")).length() > 0);
        RecordingImageActivity preview = Robolectric.buildActivity(RecordingImageActivity.class, shown).setup().get();
        ImageView photo = preview.findViewById(R.id.activity_recore_photoview);
        until(() -> photo.getDrawable() != null);
        preview.findViewById(R.id.activity_recording_image_enter).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void albumShowsThePickedPicture() throws Exception {
        File dir = pictures("album.png");
        RecordingActivity camera = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        camera.findViewById(R.id.activity_recording_photo).performClick();
        Intent shown = started(camera);
        assertEquals(RecordingImageActivity.class.getName(), shown.getComponent().getClassName());
        // The album pick must pass the seeded file's absolute path straight through.
        assertEquals(new File(dir, "album.png").getAbsolutePath(), shown.getStringExtra("imagePath"));
    }

    /**
     * Stores the first non-null intent in a one-element array, since the lambda cannot assign a
     * local, and waits through until so delayed work gets to run.
     */
    private static Intent started(RecordingActivity camera) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = nextStarted(camera)) != null);
        return next[0];
    }
}
