/*
 * Walks from the menu to the shop map under Robolectric: the menu's second child opens
 * MapDescActivity, whose second child opens MapsActivity. The map's picture is then read as a
 * camera line followed by one marker row per shop. Tapping marker rows opens a shop's details and
 * sends that shop's photos.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop map, from the menu: the explanation, the map with a marker for each shop, and the shop
 * that a marker's info window opens, with its own photos. The map is the stand-in's picture
 * (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopMapTest {

    @Test
    public void theMapShowsEveryShopAndAMarkerOpensItsShop() {
        // Registered before any screen starts, so Robolectric's MediaPlayer knows a length for
        // each sound the screens play.
        Sounds.register();
        SentakugamenActivity menu = Screens.start(SentakugamenActivity.class, new Intent());
        Intent explanation = Screens.tap(menu, Screens.layout(menu).getChildAt(1));
        assertEquals(MapDescActivity.class.getName(), Screens.started(explanation));
        MapDescActivity desc = Screens.start(MapDescActivity.class, explanation);
        Intent map = Screens.tap(desc, Screens.layout(desc).getChildAt(1));
        assertEquals(MapsActivity.class.getName(), Screens.started(map));

        MapsActivity maps = Screens.start(MapsActivity.class, map);
        // The map view's child 0 is the list of rows: row 0 is the camera text, and the rows after
        // it are the markers in the order they were added.
        ViewGroup picture = (ViewGroup) ((ViewGroup) maps.findViewById(R.id.map)).getChildAt(0);
        assertEquals("camera: 40.512284, 141.488399 zoom 13.0", ((TextView) picture.getChildAt(0)).getText());
        // One camera row plus one row per shop, so each shop gets exactly one marker.
        assertEquals(1 + ShopList.shopData.length, picture.getChildCount());
        for (int i = 0; i < ShopList.shopData.length; i++) {
            // In a marker row, child 0 is the icon and child 1 is the title.
            TextView title = (TextView) ((ViewGroup) picture.getChildAt(1 + i)).getChildAt(1);
            assertEquals(ShopList.shopData[i][0], title.getText().toString());
        }

        // Row 1 + 7 is the marker of shop 7; clicking it fires the info window listener for that
        // marker.
        Intent details = Screens.tap(maps, picture.getChildAt(1 + 7));
        assertEquals(SecondSubActivity.class.getName(), Screens.started(details));
        SecondSubActivity shop = Screens.start(SecondSubActivity.class, details);
        assertEquals(ShopList.shopData[7][0], ((TextView) shop.findViewById(R.id.selected_text)).getText().toString());
        assertEquals(ShopList.shopData[7][1], ((TextView) shop.findViewById(R.id.addressTextView)).getText().toString());

        // Back on the map, another shop's marker sends that shop's photos alone.
        Intent other = Screens.tap(maps, picture.getChildAt(1 + 3));
        // The extra is compared as a List, so the int[] of photos is boxed into one; the photos
        // must match in the same order.
        List<Integer> photos = new ArrayList<Integer>();
        for (int photo : ShopList.photos[3]) {
            photos.add(photo);
        }
        assertEquals(photos, other.getSerializableExtra("shopImage"));
    }
}
