package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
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
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("お店を探す", MainActivity.class.getName());
        screens.put("お店マップ", MapDescActivity.class.getName());
        screens.put("旬の魚", hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017.Syun.MainActivity.class.getName());
        screens.put("ゲーム", GameSentakuActivity.class.getName());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screens.size(), buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            button.performClick();
            assertEquals(screens.get(button.getText().toString()),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
