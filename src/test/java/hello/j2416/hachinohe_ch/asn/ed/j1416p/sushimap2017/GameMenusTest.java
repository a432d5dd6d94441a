/*
 * For each menu screen, starts it, taps every child of its layout root in order, and records which
 * activity each tap started. It then compares that list with the expected classes. The expected
 * names must follow the order of the children in the layout, and every child must start an
 * activity when tapped.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The game choice and the two stage menus: each button opens its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMenusTest {

    @Test
    public void gameChoiceOpensTheShootingAndTheBlockStages() {
        assertEquals(names(Stage.class, BlockStageActivity.class), opened(GameSentakuActivity.class));
    }

    @Test
    public void shootingStagesOpenTheirGames() {
        assertEquals(names(Game1Activity.class, Game2Activity.class, Game3Activity.class,
                Game4Activity.class, Game5Activity.class), opened(Stage.class));
    }

    @Test
    public void blockStagesOpenTheirGames() {
        assertEquals(names(Block1Activity.class, Block2Activity.class, Block3Activity.class,
                Block4Activity.class, Block5Activity.class), opened(BlockStageActivity.class));
    }

    /**
     * The screens that the menu's buttons open, top to bottom.
     */
    private static List<String> opened(Class<? extends Activity> menu) {
        // Starts each menu with an empty intent, so the menus need no extras.
        Activity activity = Screens.start(menu, new Intent());
        ViewGroup buttons = Screens.layout(activity);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Screens.tap gives the next started intent; if a child starts nothing, started()
            // fails on the null intent.
            opened.add(Screens.started(Screens.tap(activity, buttons.getChildAt(i))));
        }
        return opened;
    }

    private static List<String> names(Class<?>... screens) {
        // Uses class names rather than classes, so they compare with the class names in the
        // started intents' components.
        List<String> names = new ArrayList<>();
        for (Class<?> screen : screens) {
            names.add(screen.getName());
        }
        return names;
    }
}
