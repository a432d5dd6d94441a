package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's start: the launcher activity that the package manager names for the app, the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void launcherOpensTheMenuWhoseButtonsOpenEachScreen() throws Exception {
        Sounds.register();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity menu = Screens.start(Class.forName(Screens.started(launch)).asSubclass(Activity.class), launch);

        Map<String, String> screens = new HashMap<>();
        screens.put("お店を探す", MainActivity.class.getName());
        screens.put("お店マップ", MapDescActivity.class.getName());
        screens.put("旬の魚", hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.MainActivity.class.getName());
        screens.put("ゲーム", GameSentakuActivity.class.getName());
        ViewGroup buttons = Screens.layout(menu);
        assertEquals(screens.size(), buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            assertEquals(screens.get(button.getText().toString()), Screens.started(Screens.tap(menu, button)));
        }
    }
}
