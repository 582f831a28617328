/*
 * Opens the home screen, lays out its module grid and checks that tapping the grid's cell at
 * position 7 starts JoinICHActivity.
 */
package com.hs.caoyuanwenhua;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.ui.view.activity.JoinICHActivity;
import com.hs.caoyuanwenhua.ui.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void gridOpensModuleScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.main_module_rv);
        // A measure spec of 0 is UNSPECIFIED, so the grid picks its own size. The layout then
        // gives it 720 by 1280, which creates the view holders.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(JoinICHActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
