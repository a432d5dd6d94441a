/*
 * Checks DataBinderMapperImpl with a bare View whose tag names activity_block1. Asking that root
 * for activity_block2's binding throws IllegalArgumentException, and asking it for activity_main
 * gives null.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's mapper binds a block game's layout only through the root view tagged for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void aRootTaggedForAnotherLayoutIsRefusedAndOtherLayoutsBindNothing() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View root = new View(RuntimeEnvironment.getApplication());
        // The layout/<name>_0 form is the tag that data binding puts on a bound layout's root
        // view.
        root.setTag("layout/activity_block1_0");
        try {
            mapper.getDataBinder(null, root, R.layout.activity_block2);
            fail("bound activity_block2 through activity_block1's root");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        // The same mismatched root gives null rather than an exception for activity_main.
        assertNull(mapper.getDataBinder(null, root, R.layout.activity_main));
    }
}
