/*
 * Walks the seasonal fish screens as a user does: the menu's third button opens the month picker,
 * January opens its fish list, and the fourth row opens the detail screen. Each screen is started
 * by hand from the intent that the previous tap produced. The test checks the month extra, the
 * list's items, each detail text against FishList.fishData's row 3, and the photo against the
 * buri3 drawable.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.FishList;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.Main2Activity;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.Main3Activity;
import hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.MainActivity;

/**
 * The seasonal fish, from the menu: a month's fish, and one fish's details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeasonalFishTest {

    @Test
    public void aMonthListsItsFishAndARowShowsTheFish() {
        Sounds.register();
        // Builds the top menu, whose layout root holds the buttons that lead to the other screens.
        SentakugamenActivity menu = Screens.start(SentakugamenActivity.class, new Intent());
        // Child 2 is the third child of the menu's layout root, the one that opens the month
        // picker.
        Intent months = Screens.tap(menu, Screens.layout(menu).getChildAt(2));
        MainActivity picker = Screens.start(MainActivity.class, months);
        // The month buttons sit inside the first child of the picker's layout root, not directly
        // in it.
        ViewGroup buttons = (ViewGroup) Screens.layout(picker).getChildAt(0);
        assertEquals(12, buttons.getChildCount());

        Intent january = Screens.tap(picker, buttons.getChildAt(0));
        assertEquals(Main2Activity.class.getName(), Screens.started(january));
        // The first button's tag parses to 1; a missing extra would give the default 0 instead.
        assertEquals(1, january.getIntExtra("month", 0));
        Main2Activity list = Screens.start(Main2Activity.class, january);
        ListView rows = list.findViewById(R.id.listView);
        String[] names = new String[rows.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            // The list's adapter gives each fish name as a String item.
            names[i] = (String) rows.getAdapter().getItem(i);
        }
        assertArrayEquals(new String[]{"アンコウ", "牡蠣", "ズワイガニ", "ぶり", "鯛"}, names);

        // Clicks position 3 with id 3 and no row view, which still calls the list's item click
        // listener.
        rows.performItemClick(null, 3, 3);
        Intent buri = shadowOf(list).getNextStartedActivity();
        Main3Activity fish = Screens.start(Main3Activity.class, buri);
        int[] texts = {R.id.sakana, R.id.ryori, R.id.eiyou, R.id.mame};
        for (int i = 0; i < texts.length; i++) {
            // The four text ids are read in the order of the columns of fishData's row 3.
            assertEquals(FishList.fishData[3][i], ((TextView) fish.findViewById(texts[i])).getText().toString());
        }
        ImageView image = fish.findViewById(R.id.selected_photo);
        // sameAs compares the size, the pixel format and every pixel, so the view must show the
        // resource decoded at its default density.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(fish.getResources(), R.drawable.buri3)));
    }
}
