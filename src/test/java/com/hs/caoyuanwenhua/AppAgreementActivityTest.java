package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hs.caoyuanwenhua.ui.view.activity.AppAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppAgreementActivityTest extends AppTest {

    private static AppAgreementActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppAgreementActivity.class)
                .putExtra("key_agreement_type", type);
        return Robolectric.buildActivity(AppAgreementActivity.class, intent).setup().get();
    }

    private static String text(AppAgreementActivity activity) {
        return ((TextView) activity.findViewById(R.id.mHtmlTextView)).getText().toString();
    }

    @Test
    public void showsEachTextFromTheServer() {
        AppAgreementActivity user = open("userAgreement");
        waitFor(() -> text(user).contains("欢迎使用"));
        assertEquals("用户协议", ((TextView) user.findViewById(R.id.mTitleTextView)).getText().toString());

        AppAgreementActivity privacy = open("privacyAgreement");
        waitFor(() -> text(privacy).length() > 0);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.mTitleTextView)).getText().toString());
        assertTrue(!text(privacy).equals(text(user)));
    }

    @Test
    public void serverDownShowsErrorStateAndReloadLoadsAgain() throws Exception {
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        AppAgreementActivity activity;
        try {
            activity = open("userAgreement");
            waitFor(() -> activity.findViewById(R.id.btn_reload) != null
                    && activity.findViewById(R.id.btn_reload).isShown());
        } finally {
            server = BackendServer.start(port);
        }
        activity.findViewById(R.id.btn_reload).performClick();
        waitFor(() -> text(activity).contains("欢迎使用"));
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.btn_reload).getParent()).getVisibility());
    }
}
