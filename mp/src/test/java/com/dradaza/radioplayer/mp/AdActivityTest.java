package com.dradaza.radioplayer.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.PopupMenu;

import host.AppStart;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @Test
    public void launchShowsMainScreenAndStartsAdScreen() {
        Activity[] app = AppStart.launch();

        assertSame(MainActivity.instance, app[0]);
        assertNotNull(app[0].findViewById(R.id.rlmain));
        assertTrue(app[1] instanceof AdActivity);
        assertEquals("Initializing...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void withoutAdOpensConnectionMenuAfterNineSecondsThenFinishes() {
        AdActivity ad = (AdActivity) AppStart.launch()[1];

        ShadowLooper.idleMainLooper(8500, TimeUnit.MILLISECONDS);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertConnectionMenuShown();
        assertFalse(ad.isFinishing());

        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void loadedAdStopsTimeoutAndClosingItOpensMenuThenFinishes() {
        AdActivity ad = (AdActivity) AppStart.launch()[1];
        AdActivity.InterstitialAdListener listener = ad.new InterstitialAdListener();

        listener.onAdLoaded();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertFalse(ad.isFinishing());

        listener.onAdClosed();
        assertEquals("Ad is closed!", ShadowToast.getTextOfLatestToast());
        assertConnectionMenuShown();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void exit2FinishesAdScreen() {
        AdActivity ad = (AdActivity) AppStart.launch()[1];

        ad.Exit2(null);

        assertTrue(ad.isFinishing());
    }

    private static void assertConnectionMenuShown() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        assertEquals(3, menu.size());
        assertEquals(R.id.itemCn1, menu.getItem(0).getItemId());
        assertEquals(R.id.itemCn2, menu.getItem(1).getItemId());
        assertEquals(R.id.itemCn3, menu.getItem(2).getItemId());
    }
}
