/*
 * Opens the inheritor profile screen and checks that its four-page pager and its radio buttons
 * stay in step both ways. Checking a button turns the pager, and setting the pager's page checks
 * the matching button. Fragments gain their views only after their page becomes current, so each
 * check first waits until shown finds a view for the wanted class. The pictures tab's indicator is
 * then checked for four titles and a highlight that moves on a tap.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.ui.view.activity.ICHPersonInfoActivity;
import com.hs.caoyuanwenhua.ui.view.fragment.PersonIntroduceFragment;
import com.hs.caoyuanwenhua.ui.view.fragment.PersonMusicFragment;
import com.hs.caoyuanwenhua.ui.view.fragment.PersonPicFragment;
import com.hs.caoyuanwenhua.ui.view.fragment.PersonVideoHisFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ICHPersonInfoActivityTest extends AppTest {

    /**
     * Set at the start of the test, before shown reads its fragment manager.
     */
    private ICHPersonInfoActivity page;

    @Test
    public void fourTabsSwitchBothWays() {
        page = Robolectric.buildActivity(ICHPersonInfoActivity.class).setup().get();
        ViewPager vp = page.findViewById(R.id.activity_ichperson_info_vp);
        // Four pages, one for each tab.
        assertEquals(4, vp.getAdapter().getCount());
        waitFor(() -> shown(PersonIntroduceFragment.class) != null);

        // a tab tap turns the page: music shows its two lists, each a header and three rows
        ((RadioButton) page.findViewById(R.id.activity_ichperson_info_rb_music)).setChecked(true);
        // The music tab maps to page 3.
        waitFor(() -> vp.getCurrentItem() == 3 && shown(PersonMusicFragment.class) != null);
        View music = shown(PersonMusicFragment.class);
        assertEquals(4, ((RecyclerView) music.findViewById(R.id.fragment_person_music_rylv)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) music.findViewById(R.id.fragment_person_mv_rylv)).getAdapter().getItemCount());

        // a swipe checks its tab
        vp.setCurrentItem(2);
        // Checked right after setCurrentItem with no wait, so the button must update straight
        // away.
        assertTrue(((RadioButton) page.findViewById(R.id.activity_ichperson_info_rb_video_his)).isChecked());
        waitFor(() -> shown(PersonVideoHisFragment.class) != null);
        vp.setCurrentItem(1);
        assertTrue(((RadioButton) page.findViewById(R.id.activity_ichperson_info_rb_pic)).isChecked());

        // pictures: four titles, a tap moves the highlight
        waitFor(() -> shown(PersonPicFragment.class) != null);
        ViewGroup indicator = shown(PersonPicFragment.class).findViewById(R.id.fragment_person_pic_indicator);
        // The title views sit two levels down: inside the first child of the indicator's first
        // child.
        ViewGroup titles = (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        assertEquals(4, titles.getChildCount());
        TextView first = (TextView) titles.getChildAt(0), second = (TextView) titles.getChildAt(1);
        assertEquals("艺术生涯", second.getText().toString());
        second.performClick();
        // The tapped title takes the highlight colour, and the first title returns to the plain
        // colour.
        assertEquals(Color.parseColor("#ff6600"), second.getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), first.getCurrentTextColor());
    }

    /** The view of the pager's fragment of this class, once it is made. */
    private View shown(Class<? extends Fragment> type) {
        // More than one fragment can be attached at a time; the first one of the class that has a
        // view is returned.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        // Returns null until that fragment's view exists, and the waits above keep polling until
        // then.
        return null;
    }
}
