/*
 * Finds the launcher activity through the package manager instead of naming it, then builds it. It
 * checks that the music plays, stops on pause and plays again on resume. Then it taps each button
 * of the layout root and checks, by the button's text, which screen it opens.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's start: the launcher activity that the package manager names for the app, the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void launcherOpensTheMenuThatPlaysItsMusicAndWhoseButtonsOpenEachScreen() throws Exception {
        // Registers the sounds before the menu is built and starts its music player.
        Sounds.register();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName turns the launch intent's component name into the activity class to build,
        // so the test follows whatever the manifest marks as the launcher.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(Screens.started(launch)).asSubclass(Activity.class), launch).setup();
        Activity menu = controller.get();

        // Reaches through the private bgm field to the BgmPlayer's MediaPlayer.
        MediaPlayer music = (MediaPlayer) Fields.get(Fields.get(menu, "bgm"), "mediaPlayer");
        assertTrue(music.isPlaying());
        controller.pause();
        assertFalse(music.isPlaying());
        // BgmPlayer.stop rewinds the music, so resume must start the player again from the
        // beginning.
        controller.resume();
        assertTrue(music.isPlaying());

        Map<String, String> screens = new HashMap<>();
        screens.put("お店を探す", MainActivity.class.getName());
        screens.put("お店マップ", MapDescActivity.class.getName());
        screens.put("旬の魚", hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.MainActivity.class.getName());
        screens.put("ゲーム", GameSentakuActivity.class.getName());
        ViewGroup buttons = Screens.layout(menu);
        // The count check makes sure that every button is covered by the map; a button whose text
        // is not a key gives null, and the assert fails.
        assertEquals(screens.size(), buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            // Each button must be a Button, because its text is the key into the map.
            assertEquals(screens.get(button.getText().toString()), Screens.started(Screens.tap(menu, button)));
        }
    }
}
