/*
 * Exercises the campaign list and detail screens against the test backend. The list test expects
 * the first page to hold all four items, so load-more only shows a toast. It then lays the list
 * out and taps a row, whose item travels to the detail screen as a sticky EventBus MessageEvent.
 * The detail test posts such an event itself, then checks two things: collect sends a logged-out
 * user to login, and after login, collect and like are both stored on the server.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.context.LoginUserInfo;
import com.hs.caoyuanwenhua.ui.model.Campaign;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.activity.CampaignDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.CampaignListActivity;
import com.hs.caoyuanwenhua.ui.view.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CampaignTest extends AppTest {

    @Test
    public void listPagesAndOpensDetail() {
        CampaignListActivity list = Robolectric.buildActivity(CampaignListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.activity_campaign_rylv);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // Calls the load-more callback directly instead of dragging. With all four items loaded,
        // it must toast and leave the count unchanged.
        list.onLoadMore(list.findViewById(R.id.activity_campaign_refresh));
        assertEquals("没有更多数据了", lastToast());
        assertEquals(4, rv.getAdapter().getItemCount());

        // A 4000-pixel layout height lets all four rows bind, so findViewHolderForAdapterPosition
        // returns a holder rather than null.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(2);
        assertEquals("草原刺绣大赛", ((TextView) row.itemView.findViewById(R.id.item_activity_title)).getText().toString());
        assertEquals("已结束", ((TextView) row.itemView.findViewById(R.id.item_activity_state)).getText().toString());
        row.itemView.performClick();
        assertEquals(CampaignDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        // The sticky event carries the tapped item as JSON, and "ac3" is the id expected for
        // position 2.
        assertTrue(EventBus.getDefault().getStickyEvent(MessageEvent.class).msg.contains("\"ac3\""));
    }

    @Test
    public void detailShowsFactsAndCollectsAndLikes() throws Exception {
        Campaign item = new Campaign();
        item.detailId = "ac2";
        item.favourType = "MODEL_ACTIVITY";
        // The detail screen reads its item from the sticky event when it is created, so the event
        // must be posted before buildActivity.
        EventBus.getDefault().postSticky(new MessageEvent(item.toString()));
        CampaignDetailActivity detail = Robolectric.buildActivity(CampaignDetailActivity.class).setup().get();
        TextView title = detail.findViewById(R.id.act_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("长调民歌演唱会", title.getText().toString());
        assertEquals("呼和浩特市内蒙古民族艺术剧院", text(detail, R.id.act_map));
        assertEquals("活动时间：2024-05-28", text(detail, R.id.act_time));
        assertEquals("主办方：内蒙古民族艺术剧院", text(detail, R.id.act_sponsor));

        detail.findViewById(R.id.collection).performClick();
        // Before login, the collect tap only asks for the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        newUserLoggedIn("campaignfan", "13900000009");
        detail.findViewById(R.id.collection).performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));
        detail.findViewById(R.id.fabulous).performClick();
        waitFor(() -> "点赞成功".equals(lastToast()));
        // The state is read straight from the server with the logged-in user's token, so the check
        // does not depend on what the screen displays.
        String state = call("personalCollect/getState?detailId=ac2&mxd=" + LoginUserInfo.getUserToken());
        assertTrue(state, state.contains("\"isCollection\":true") && state.contains("\"isPraise\":true"));
    }

    private static String text(CampaignDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
