/*
 * Walks the food flow across three screens: the food grid, one food's detail with its restaurants,
 * and one restaurant's detail. Each next activity is built from the intent the previous screen
 * started. Every step waits for the expected row count before reading rows. The map test checks
 * that AppMapActivity turns the coordinates in its URL extra into a geo view intent. It also
 * checks that the activity shows a toast and finishes when it gets no extras.
 */
package com.hs.caoyuanwenhua;

import static com.hs.caoyuanwenhua.ICHMuseumActivityTest.count;
import static com.hs.caoyuanwenhua.ICHMuseumActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hs.caoyuanwenhua.ui.view.activity.AppMapActivity;
import com.hs.caoyuanwenhua.ui.view.activity.FoodDetailActivity;
import com.hs.caoyuanwenhua.ui.view.activity.ICHFoodActivity;
import com.hs.caoyuanwenhua.ui.view.activity.RestaurantDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ICHFoodActivityTest extends AppTest {

    @Test
    public void foodListToFoodDetailToRestaurantDetail() {
        ICHFoodActivity foods = Robolectric.buildActivity(ICHFoodActivity.class).setup().get();
        // The null check covers the time before the recycler is in the layout; count handles a
        // missing adapter but not a missing list.
        waitFor(() -> foods.findViewById(R.id.recycler) != null && count(foods.findViewById(R.id.recycler)) == 3);
        RecyclerView grid = foods.findViewById(R.id.recycler);
        assertEquals("手把肉", rowText(grid, 0, R.id.item_title));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = nextStarted(foods);
        assertEquals(FoodDetailActivity.class.getName(), open.getComponent().getClassName());

        // Built from the started intent, so the detail screen receives whatever extras the grid
        // put on it.
        FoodDetailActivity food = Robolectric.buildActivity(FoodDetailActivity.class, open).setup().get();
        waitFor(() -> food.findViewById(R.id.recycler) != null && count(food.findViewById(R.id.recycler)) == 3);
        RecyclerView rows = food.findViewById(R.id.recycler);
        // Row 0 is the food header, read through act_title; the rows after it are restaurants,
        // read through item_title and item_address.
        assertEquals("手把肉", rowText(rows, 0, R.id.act_title));
        assertEquals("锡林郭勒手把肉馆", rowText(rows, 1, R.id.item_title));
        assertEquals("地址：锡林浩特市额尔敦路", rowText(rows, 1, R.id.item_address));
        // img_num shows the food's picture count.
        assertEquals("2", ((TextView) food.findViewById(R.id.img_num)).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        open = nextStarted(food);
        assertEquals(RestaurantDetailActivity.class.getName(), open.getComponent().getClassName());

        RestaurantDetailActivity shop = Robolectric.buildActivity(RestaurantDetailActivity.class, open).setup().get();
        TextView title = shop.findViewById(R.id.act_title);
        // The title is filled in asynchronously, so the other fields are read only after it has
        // been set.
        waitFor(() -> "锡林郭勒手把肉馆".equals(title.getText().toString()));
        assertEquals("电话：0479-8500001", ((TextView) shop.findViewById(R.id.act_phone)).getText().toString());
        assertTrue(((TextView) shop.findViewById(R.id.mHtmlTextView)).getText().toString().contains("选用当地羔羊"));
        Banner banner = shop.findViewById(R.id.act_banner);
        // The banner's first child is its ViewPager; two pages means both pictures were loaded.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        shop.findViewById(R.id.act_map).performClick();
        assertEquals(AppMapActivity.class.getName(), nextStarted(shop).getComponent().getClassName());
    }

    @Test
    public void mapHandsTheCoordinatesOnAsGeoIntent() {
        // The coordinates travel in the URL query. The geo URI below shows them as 43.941 and
        // 116.07, without the trailing zeros.
        Intent intent = new Intent().putExtra("key_map_url", "/v1/h5/map?latitude=43.9410&longitude=116.0700")
                .putExtra("key_map_address_name", "锡林浩特市额尔敦路");
        AppMapActivity map = Robolectric.buildActivity(AppMapActivity.class, intent).setup().get();
        Intent geo = nextStarted(map);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // Uri.decode turns escaped characters in the label back into plain text before the
        // comparison.
        assertEquals("geo:43.941,116.07?q=43.941,116.07(锡林浩特市额尔敦路)", Uri.decode(geo.getData().toString()));

        // no address: a toast and the screen closes
        AppMapActivity none = Robolectric.buildActivity(AppMapActivity.class, new Intent()).setup().get();
        assertEquals("暂无地址信息", lastToast());
        assertTrue(none.isFinishing());
    }
}
