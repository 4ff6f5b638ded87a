/*
 * Robolectric tests of the launch and the ad screen's timing, shared by both apps through
 * subclasses. Each subclass passes its main layout's root id and its expected connection-menu item
 * ids, and supplies the static main instance and a new listener of its ad activity's inner class.
 * Each test launches through AppStart.launch, which returns the main activity and the activity it
 * started. The tests then advance the main looper's clock past the 9000 ms fallback and the 2500
 * ms finish delays that the ad activity posts.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdListener;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the launch and the ad screen, which both apps share; each app's test names its own parts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdScreenJobs {

    private final int mainLayoutRoot;
    /**
     * Expected item ids of the connection popup, in menu order; assertArrayEquals fails on any
     * difference in order or count.
     */
    private final int[] connectionItems;

    protected AdScreenJobs(int mainLayoutRoot, int... connectionItems) {
        this.mainLayoutRoot = mainLayoutRoot;
        this.connectionItems = connectionItems;
    }

    /** The app's MainActivity.instance. */
    protected abstract Activity mainInstance();

    /** A new listener of the ad screen's own class, as the ad SDK would call it. */
    protected abstract AdListener listener(Activity adScreen);

    @Test
    public void launchShowsMainScreenAndStartsAdScreen() {
        // Index 0 is the launcher activity and index 1 is the activity it started.
        Activity[] app = AppStart.launch();

        assertSame(mainInstance(), app[0]);
        assertNotNull(app[0].findViewById(mainLayoutRoot));
        // getLocalClassName is relative to the app's package, so the same name matches in both
        // apps.
        assertEquals("AdActivity", app[1].getLocalClassName());
        assertEquals("Initializing...", ShadowToast.getTextOfLatestToast());
        // The fallback that opens the menu is delayed 9000 ms, so no popup exists right after
        // launch.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void withoutAdOpensConnectionMenuAfterNineSecondsThenFinishes() {
        Activity ad = AppStart.launch()[1];

        // Running 8500 ms stays short of the 9000 ms delay; the next 1000 ms brings the clock to
        // 9500 ms, which passes it.
        ShadowLooper.idleMainLooper(8500, TimeUnit.MILLISECONDS);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertConnectionMenuShown();
        // Finishing is posted 2500 ms after the menu opens, so it falls due at 11500 ms, after
        // 9500 ms.
        assertFalse(ad.isFinishing());

        // 9500 + 2500 = 12000 ms, which passes the 11500 ms finish time.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void loadedAdStopsTimeoutAndClosingItOpensMenuThenFinishes() {
        Activity ad = AppStart.launch()[1];
        // An inner instance bound to ad shares that activity's state, so its calls act as the
        // registered listener's would.
        AdListener listener = listener(ad);

        listener.onAdLoaded();
        // 12 s passes both delays; onAdLoaded has already set the shared flag, so the fallback
        // skips the menu and the finish.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertFalse(ad.isFinishing());

        listener.onAdClosed();
        // onAdClosed shows its toast and menu before it returns, and only the finish waits on the
        // clock.
        assertEquals("Ad is closed!", ShadowToast.getTextOfLatestToast());
        assertConnectionMenuShown();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void exit2FinishesAdScreen() throws Exception {
        Activity ad = AppStart.launch()[1];

        // Called by name, as an android:onClick handler is.
        ad.getClass().getMethod("Exit2", View.class).invoke(ad, (Object) null);

        // finish() is immediate, so no looper idling is needed.
        assertTrue(ad.isFinishing());
    }

    private void assertConnectionMenuShown() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The latest popup must be showing, not just built.
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        int[] ids = new int[menu.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = menu.getItem(i).getItemId();
        }
        assertArrayEquals(connectionItems, ids);
    }
}
