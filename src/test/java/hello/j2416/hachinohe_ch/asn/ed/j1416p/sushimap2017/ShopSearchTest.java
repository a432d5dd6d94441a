/*
 * Tests the shop search under Robolectric. searchIntent sets MainActivity's three boxes and taps
 * its button, and search turns the intent's shop list into ShopList row numbers, which are
 * compared for each single box and pair of boxes. The other tests start SecondActivity from an
 * unfiltered search to check its rows and the intent a tapped row sends. They also start
 * SecondSubActivity with one shop's row to check its eight texts and that the pager's indicator
 * keeps one dot checked.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop search: the boxes of MainActivity, the result list of SecondActivity and a shop's
 * details in SecondSubActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest {

    /**
     * Rows 0 to 15, the result when no box is ticked.
     */
    private static final int[] ALL = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    // Column 8 is "1" for shops 4 and 8, "0" for shops 5 and 13; column 9 is "1" for these.
    private static final int[] NOT_1_IN_COLUMN_8 = {0, 1, 2, 3, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15};
    /**
     * The "raw fish" box drops rows 5 and 13.
     */
    private static final int[] NOT_0_IN_COLUMN_8 = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 14, 15};
    /**
     * The rows kept by the third box.
     */
    private static final int[] ANISAKIS_FREE = {2, 10, 12, 13, 14, 15};

    @Test
    public void eachBoxAndPairOfBoxesFiltersTheShops() {
        assertArrayEquals(ALL, search(false, false, false));
        assertArrayEquals(NOT_1_IN_COLUMN_8, search(true, false, false));
        assertArrayEquals(NOT_0_IN_COLUMN_8, search(false, true, false));
        assertArrayEquals(ANISAKIS_FREE, search(false, false, true));
        // With both fish boxes the "no raw fish" box wins.
        assertArrayEquals(NOT_1_IN_COLUMN_8, search(true, true, false));
        // Rows 4 and 8 are not in ANISAKIS_FREE, so adding the "no raw fish" box leaves that set
        // unchanged.
        assertArrayEquals(ANISAKIS_FREE, search(true, false, true));
        // The intersection: ANISAKIS_FREE {2, 10, 12, 13, 14, 15} without row 13, which the "raw
        // fish" box drops.
        assertArrayEquals(new int[]{2, 10, 12, 14, 15}, search(false, true, true));
    }

    @Test
    public void theListShowsEveryShopAndATapOpensIt() {
        SecondActivity list = Screens.start(SecondActivity.class, searchIntent(false, false, false));
        ListView rows = list.findViewById(R.id.list_View);
        // With no box ticked, the adapter holds every shop.
        assertEquals(ShopList.shopData.length, rows.getAdapter().getCount());
        for (int i = 0; i < ShopList.shopData.length; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(ShopList.shopData[i][0], ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        }

        // Clicks position 5 with id 5, passing a row view built fresh by the adapter.
        rows.performItemClick(rows.getAdapter().getView(5, null, rows), 5, 5);
        // The intent the click started must carry the whole of row 5 as "shopData".
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(SecondSubActivity.class.getName(), Screens.started(details));
        assertArrayEquals(ShopList.shopData[5], details.getStringArrayExtra("shopData"));
    }

    @Test
    public void aShopShowsItsTextsAndFourPhotosWithTheDotOfThePageShown() {
        // Gives the screen row 11 under the same "shopData" key that the list sends.
        Intent intent = new Intent().putExtra("shopData", ShopList.shopData[11]);
        SecondSubActivity shop = Screens.start(SecondSubActivity.class, intent);
        // The ids in the order of a row's columns 0 to 7, so texts[i] must show column i.
        int[] texts = {R.id.selected_text, R.id.addressTextView, R.id.tellNumberText, R.id.timeText,
                R.id.yasumi, R.id.Parking, R.id.ninzuukibo, R.id.Smorky};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(ShopList.shopData[11][i], ((TextView) shop.findViewById(texts[i])).getText().toString());
        }

        ViewPager pager = shop.findViewById(R.id.viewpager);
        ViewPagerIndicator indicator = shop.findViewById(R.id.indicator);
        // Four photo pages, and one indicator dot per page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, indicator.getChildCount());
        assertTrue(((RadioButton) indicator.getChildAt(0)).isChecked());
        // Moving the pager to page 2 must move the checked dot to index 2.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) indicator.getChildAt(2)).isChecked());
        // After the move, only one dot stays checked.
        assertEquals(1, checkedDots(indicator));
    }

    /**
     * Counts the checked dots; every child of the indicator is cast to RadioButton.
     */
    private static int checkedDots(ViewPagerIndicator indicator) {
        int checked = 0;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            checked += ((RadioButton) indicator.getChildAt(i)).isChecked() ? 1 : 0;
        }
        return checked;
    }

    /**
     * The shops, by their row in ShopList, that the search hands SecondActivity.
     */
    @SuppressWarnings("unchecked")
    private static int[] search(boolean noRawFish, boolean rawFish, boolean noAnisakis) {
        Intent intent = searchIntent(noRawFish, rawFish, noAnisakis);
        // The shops the search found, in the order the intent lists them; the result keeps that
        // order, so the asserts check order as well as membership.
        List<String[]> shops = (List<String[]>) intent.getSerializableExtra("shopDataList");
        List<Integer> photos = (List<Integer>) intent.getSerializableExtra("shopImageList");
        // The shop list and the photo list run in parallel, one photo per shop.
        assertEquals(shops.size(), photos.size());
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < shops.size(); i++) {
            // Column 10 is parsed as the shop's row in ShopList; for example, a shop carrying "7"
            // there maps to row 7.
            int row = Integer.parseInt(shops.get(i)[10]);
            // The photo at the same index must be the first photo of that row.
            assertEquals(ShopList.photos[row][0], (int) photos.get(i));
            rows.add(row);
        }
        int[] result = new int[rows.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = rows.get(i);
        }
        return result;
    }

    private static Intent searchIntent(boolean noRawFish, boolean rawFish, boolean noAnisakis) {
        // A fresh MainActivity for each call, with every box set explicitly, so earlier calls
        // leave no state.
        MainActivity search = Screens.start(MainActivity.class, new Intent());
        ((CheckBox) search.findViewById(R.id.checkBox)).setChecked(noRawFish);
        ((CheckBox) search.findViewById(R.id.checkBox2)).setChecked(rawFish);
        ((CheckBox) search.findViewById(R.id.checkBox3)).setChecked(noAnisakis);
        Intent intent = Screens.tap(search, search.findViewById(R.id.button));
        // The button must start SecondActivity; that intent is returned without starting it.
        assertEquals(SecondActivity.class.getName(), Screens.started(intent));
        return intent;
    }
}
