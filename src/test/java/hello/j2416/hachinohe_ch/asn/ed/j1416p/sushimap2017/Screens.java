package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

/**
 * Moves between screens as a user does: taps a view, and starts the screen that it asked for.
 */
final class Screens {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Taps the view and gives the intent of the screen that the tap started.
     */
    static Intent tap(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The root view of the activity's layout.
     */
    static ViewGroup layout(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
