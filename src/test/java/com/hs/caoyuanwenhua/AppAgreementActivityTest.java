/*
 * Checks the agreement screen, and the view-state layout it relies on, against the test backend
 * that AppTest sets up. Each test opens a screen and then uses waitFor to idle the main looper
 * until the asynchronous server reply has been rendered. Only then does it assert on titles, text
 * or visibility. The cases are the two agreement types chosen by the "key_agreement_type" extra,
 * the empty-data path of BaseViewStateLayout through both of its constructors, and recovery from a
 * load made while the server is stopped.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hs.caoyuanwenhua.ui.view.activity.AppAgreementActivity;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppAgreementActivityTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so its load request has already
     * been sent when this returns. The text arrives later and has to be waited for.
     */
    private static AppAgreementActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppAgreementActivity.class)
                .putExtra("key_agreement_type", type);
        return Robolectric.buildActivity(AppAgreementActivity.class, intent).setup().get();
    }

    /**
     * Returns an empty string until the reply lands, so callers can keep polling it without
     * failing.
     */
    private static String text(AppAgreementActivity activity) {
        return ((TextView) activity.findViewById(R.id.mHtmlTextView)).getText().toString();
    }

    @Test
    public void showsEachTextFromTheServer() {
        AppAgreementActivity user = open("userAgreement");
        // The title is asserted only after the body has arrived, so the screen has finished its
        // load before the check.
        waitFor(() -> text(user).contains("欢迎使用"));
        assertEquals("用户协议", ((TextView) user.findViewById(R.id.mTitleTextView)).getText().toString());

        AppAgreementActivity privacy = open("privacyAgreement");
        waitFor(() -> text(privacy).length() > 0);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.mTitleTextView)).getText().toString());
        // A nonempty privacy body is still required to differ from the user agreement, so both
        // types returning the same text fails here.
        assertTrue(!text(privacy).equals(text(user)));
    }

    /** Data that comes back as an empty list shows the empty view: the layout's own, or the one handed in. */
    @Test
    public void emptyListShowsTheEmptyView() {
        Context app = RuntimeEnvironment.getApplication();
        // The anonymous subclass supplies an empty list as its data, which should make the layout
        // show its empty view.
        BaseViewStateLayout own = new BaseViewStateLayout(app, R.string.empty_data_list, R.mipmap.empty_data) {
            public Object obtionData() {
                return new ArrayList<>();
            }

            public View obtionView() {
                return new View(app);
            }
        };
        // The empty view is added asynchronously, so the lookup is polled until it exists. Its
        // parent container is the view whose visibility is checked.
        waitFor(() -> own.findViewById(R.id.center_text_view) != null);
        assertEquals(View.VISIBLE, ((View) own.findViewById(R.id.center_text_view).getParent()).getVisibility());

        View mine = new TextView(app);
        BaseViewStateLayout handedIn = new BaseViewStateLayout(app, mine) {
            public Object obtionData() {
                return new ArrayList<>();
            }

            public View obtionView() {
                return new View(app);
            }
        };
        // With a view handed in, the layout must adopt that exact instance as a child.
        waitFor(() -> mine.getParent() == handedIn);
        assertEquals(View.VISIBLE, mine.getVisibility());
    }

    @Test
    public void serverDownShowsErrorStateAndReloadLoadsAgain() throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the opened activity out of withServerDown.
        AppAgreementActivity[] opened = new AppAgreementActivity[1];
        withServerDown(() -> {
            opened[0] = open("userAgreement");
            // The wait runs inside the lambda, before the server is restarted, so the reload
            // button comes from the failed load.
            waitFor(() -> reloadShown(opened[0]));
        });
        AppAgreementActivity activity = opened[0];
        // By this point withServerDown has restarted the server on the same port, so the reload
        // reaches a live backend.
        activity.findViewById(R.id.btn_reload).performClick();
        waitFor(() -> text(activity).contains("欢迎使用"));
        // The reload button's container hides once content has loaded, which shows the error state
        // has cleared.
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.btn_reload).getParent()).getVisibility());
    }
}
