/*
 * Runs LoadDataHelper's paging against the activity list endpoint with a page size of one,
 * collecting rows through its CallBack. It also checks that DialogSingleUtil keeps a single dialog
 * open when the same kind is shown repeatedly. One counter records both refresh and load-more
 * completions, so each step waits for that count to rise. Repeated page 2 loads continue until
 * onNoMoreData fires. A final page 1 load then replaces everything with one row.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.hs.caoyuanwenhua.config.ApplicationConfig;
import com.hs.caoyuanwenhua.ui.model.Campaign;
import com.hs.caoyuanwenhua.ui.model.PageListModel;
import com.hs.caoyuanwenhua.utils.dialog.DialogSingleUtil;
import com.hs.caoyuanwenhua.utils.network.LoadDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.util.KeyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LoadDataHelperTest extends AppTest {

    /**
     * Filled by the callback: cleared and refilled on a refresh, appended to on a load-more.
     */
    private final List<Campaign> items = new ArrayList<>();
    /**
     * Counts completed refreshes and load-mores together.
     */
    private int finished;
    private boolean noMore;

    @Test
    public void pagesThroughTheListUntilNoMoreData() {
        // A page size of 1 means each request returns at most one row, so the list is built over
        // many rounds.
        LoadDataHelper helper = new LoadDataHelper(RuntimeEnvironment.getApplication(), ApplicationConfig.SERVER_URL + "activity/getList",
                Collections.singletonList(new KeyValue("pageSize", 1)), new LoadDataHelper.CallBack() {
            public void onRefreshData(PageListModel model) {
                items.clear();
                items.addAll(model.getActivityList());
            }

            public void onFinishRefresh() {
                finished++;
            }

            public void onAddData(PageListModel model) {
                items.addAll(model.getActivityList());
            }

            public void onNoMoreData() {
                noMore = true;
            }

            public void onFinishLoadMore() {
                finished++;
            }
        });
        helper.loadData(1);
        waitFor(() -> finished == 1);
        assertEquals(1, items.size());
        while (!noMore) {
            // Read before the call, so the wait ends on this round's completion.
            int before = finished;
            // The same argument is passed every round, yet the unique-id check below requires each
            // round to bring a new row.
            helper.loadData(2);
            waitFor(() -> finished > before);
        }
        Set<String> ids = new HashSet<>();
        for (Campaign c : items) {
            ids.add(c.detailId);
        }
        assertTrue(items.size() > 1);
        // A repeated id would leave the set smaller than the list.
        assertEquals(items.size(), ids.size());

        helper.loadData(1);
        int before = finished;
        waitFor(() -> finished > before);
        // A refresh clears the list first, so one row remains.
        assertEquals(1, items.size());
    }

    /** A failed request's dialog (no network, server error) or the update dialog, shown again, replaces the one before. */
    @Test
    public void dialogShownAgainReplacesTheOneBefore() throws Exception {
        Context activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialogSingleUtil dialogs = DialogSingleUtil.getInstance();
        // Each of the three dialog kinds is tried in turn.
        for (Runnable show : Arrays.<Runnable>asList(() -> dialogs.showNoNetWork(activity), () -> dialogs.showServerError(activity),
                () -> dialogs.showUpdateMessageDialog(true, activity, "发现新版本", "1.1", "更新", null, "取消", null))) {
            for (int i = 0; i < 3; i++) {
                show.run();
                // settle runs after each show, so all three shows have run before the count.
                settle();
            }
            int open = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                open += dialog.isShowing() ? 1 : 0;
            }
            // Exactly one of all the dialogs shown must still be showing.
            assertEquals(1, open);
            // Cancelled so that the next kind starts with no dialog open.
            ShadowDialog.getLatestDialog().cancel();
            settle();
        }
    }
}
