/*
 * Robolectric tests for the offer wall screen: how it opens, how it fills its two tabs, how it
 * copes with a missing or bodiless server, and what offer taps do. openOfferWall starts the main
 * activity and asks Manager to show the wall. It then builds the started BMOfferWall, stores its
 * controller in wall for the other helpers, and waits until a toast or a filled list appears.
 * install registers a launchable app, and the wall then leaves that app's offer out. Views are
 * found by walking the window's view tree by type or text.
 */
package com.by.mobis.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.synonia.topwifikeymanager.AppTest;
import com.synonia.topwifikeymanager.R;
import com.synonia.topwifikeymanager.Start;
import com.zennora.networkmanagerbooster.manager.Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import offerserver.OfferServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferWallTest extends AppTest {

    /**
     * Set by openOfferWall. The tab, list and dialog helpers read it, so each test calls
     * openOfferWall before using them.
     */
    private ActivityController<BMOfferWall> wall;

    /**
     * Registers a Main activity with a MAIN/LAUNCHER intent filter for the package, so the package
     * manager reports the app as installed and launchable.
     */
    private void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        PackageManager packageManager = app.getPackageManager();
        shadowOf(packageManager).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, filter);
    }

    /**
     * The app's start, then the offer wall as Manager opens it.
     */
    private BMOfferWall openOfferWall() throws Exception {
        startMain();
        Manager.getInstance(app).showByMobis();
        wall = Robolectric.buildActivity(BMOfferWall.class, shadowOf(app).getNextStartedActivity()).setup();
        // Either outcome ends the wait: a toast marks a failed request, and a non-empty list marks
        // success.
        assertTrue(Start.waitFor(() -> ShadowToast.shownToastCount() > 0 || offersShown(), 10000));
        layout(wall.get());
        return wall.get();
    }

    private boolean offersShown() {
        List<ListView> lists = views(wall.get().getWindow().getDecorView(), ListView.class);
        // Only the first ListView in tree order is checked, the list of the first tab.
        return !lists.isEmpty() && lists.get(0).getAdapter().getCount() > 0;
    }

    /**
     * Robolectric's TabHost keeps the tab specs instead of indicator views.
     */
    private String tabTitle(String tag) {
        // Returns null when no tab has this tag, as when the wall shows its empty view instead of
        // tabs.
        return shadowOf(tabs()).getSpecByTag(tag) == null ? null : shadowOf(shadowOf(tabs()).getSpecByTag(tag)).getIndicatorLabel();
    }

    private TabHost tabs() {
        return wall.get().findViewById(android.R.id.tabhost);
    }

    /**
     * Drains the main looper first so that posted UI updates land before the decor view is
     * measured and laid out.
     */
    private static void layout(Activity activity) {
        idle();
        Start.layout(activity.getWindow().getDecorView());
    }


    private List<String> offerTitles(int page) {
        // page indexes the ListViews in view-tree order: 0 is the Offers tab's list and 1 is the
        // Extra offers tab's list.
        ListView list = views(wall.get().getWindow().getDecorView(), ListView.class).get(page);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((Models.OffersResult.OfferItem) list.getAdapter().getItem(i)).title);
        return titles;
    }

    private View dialogView(String text) {
        // Only the latest alert dialog's window is searched, so text in a dialog opened earlier is
        // not found.
        return findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void showOfferWallNeedsTheKeyAndOpensFromExtraTaskAndMyOffers() throws Exception {
        // Before the app starts no key is set, so showOfferWall starts no activity.
        BMManager.showOfferWall();
        assertNull(shadowOf(app).getNextStartedActivity());

        // After start-up, page 2 of the main pager holds the extra-task button.
        startMain();
        ((ViewPager) find(R.id.viewPager)).setCurrentItem(2);
        layout();
        click(R.id.token_extra_task);
        assertEquals(BMOfferWall.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        openDrawer(controller.get());
        clickRow("My offers");
        assertEquals(BMOfferWall.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offerWallFillsBothTabsWithoutInstalledAppsAndKeepsTheTabOnResume() throws Exception {
        install("com.example.puzzlequest");
        BMOfferWall activity = openOfferWall();
        View screen = activity.getWindow().getDecorView();
        assertNotNull(findText(screen, "Earn Tokens"));
        assertNotNull(findText(screen, "Complete any offer to earn Tokens!"));
        assertNotNull(findText(screen, "Tokens arrive within a minute of completing an offer."));
        assertEquals("Offers", tabTitle("simple"));
        assertEquals("Extra offers", tabTitle("extra"));
        // Puzzle Quest is missing because its package was installed above, and each tab lists only
        // its own offers.
        assertEquals(List.of("Weather Now"), offerTitles(0));
        assertEquals(List.of("Daily Notes"), offerTitles(1));

        tabs().setCurrentTab(1);
        // The wall reloads on resume. Both the selected tab and the pager inside the tab host must
        // stay on index 1.
        wall.pause().resume();
        assertTrue(Start.waitFor(this::offersShown, 10000));
        assertEquals(1, tabs().getCurrentTab());
        // The pager is the third child of the tab host's first child, and it has to follow the tab
        // host's current tab.
        assertEquals(1, ((ViewPager) ((ViewGroup) tabs().getChildAt(0)).getChildAt(2)).getCurrentItem());

        // The close image is the sibling just after the title text in the same parent.
        ImageView close = (ImageView) ((ViewGroup) findText(screen, "Earn Tokens").getParent()).getChildAt(1);
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offerWallWithoutServerShowsTheEmptyViewWhoseImageReloads() throws Exception {
        // With the shared server down, the offer request fails and the wall shows its empty state.
        server.stop();
        BMOfferWall activity = openOfferWall();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        TextView sorry = findText(activity.getWindow().getDecorView(), "Sorry, but we don't have any\noffers for you right now.");
        assertNotNull(sorry);
        assertNull(tabTitle("simple"));

        OfferServer back = new OfferServer(0, new File("stubs/offerserver/offers.json"));
        try {
            // The URL is switched before the tap, so the reload started by the empty view's third
            // child reaches the fresh server.
            BMManager.setServerUrl(back.getUrl());
            ((ViewGroup) sorry.getParent()).getChildAt(2).performClick();
            assertTrue(Start.waitFor(this::offersShown, 10000));
            layout(activity);
            assertNull(findText(activity.getWindow().getDecorView(), "Sorry, but we don't have any\noffers for you right now."));
            // Nothing is installed in this test, so both offers appear in the first tab after the
            // reload.
            assertEquals(List.of("Puzzle Quest", "Weather Now"), offerTitles(0));
        } finally {
            back.stop();
        }
    }

    @Test
    public void offerWallAnsweredWithoutBodyShowsTheEmptyView() throws Exception {
        // A 204 answer with no body must lead to the same toast and empty view as an unreachable
        // server.
        HttpServer noContent = noContentServer();
        try {
            BMManager.setServerUrl(url(noContent));
            BMOfferWall activity = openOfferWall();
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
            assertNotNull(findText(activity.getWindow().getDecorView(), "Sorry, but we don't have any\noffers for you right now."));
        } finally {
            noContent.stop(0);
        }
    }

    @Test
    public void offerListDialogCopiesTheKeywordAndOpensTheStoreOrTheOfferUrl() throws Exception {
        // The store's package is installed so that the search offer has an app to open.
        install("com.android.vending");
        openOfferWall();
        ListView list = views(wall.get().getWindow().getDecorView(), ListView.class).get(0);
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(findText(row, "Puzzle Quest"));
        assertNotNull(findText(row, "Install and open the game"));
        assertNotNull(findText(row, "+120 Tokens"));
        Models.OffersResult.OfferItem puzzle = BMOfferWall.offersResult.data.get(0);
        // Icons load in the background, so the test waits for the first offer's icon before going
        // on.
        assertTrue(Start.waitFor(() -> puzzle.loadedIcon != null, 10000));

        // An ordinary offer opens its URL
        list.performItemClick(row, 0, 0);
        // A tap on an offer row sets wasClick, which OfferSdkTest shows makes later resumes ask
        // for rewards again.
        assertTrue(BMManager.wasClick);
        dialogView("Earn 120 Tokens").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The ordinary offer opens a VIEW intent on its own URL on the offer server.
        assertEquals(server.getUrl() + "/offer/1", opened.getDataString());

        // A search offer: its keyword is copied, and the store opens once its URL answers
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialogView("weather now forecast"));
        dialogView("Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("weather now forecast", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: weather now forecast", ShadowToast.getTextOfLatestToast());

        // Its URL answering without a body keeps the dialog open with the connection toast
        Models.OffersResult.OfferItem search = BMOfferWall.offersResult.data.get(1);
        String offerUrl = search.url;
        HttpServer noContent = noContentServer();
        try {
            // The search offer's URL points to the bodiless server for this step. It is restored
            // afterwards, so the next tap reaches the real URL and succeeds.
            search.url = url(noContent);
            dialogView("Earn 150 Tokens").performClick();
            assertTrue(Start.waitFor(() -> "Check the Connection and Try Again".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue(dialog.isShowing());
        } finally {
            noContent.stop(0);
        }
        search.url = offerUrl;
        dialogView("Earn 150 Tokens").performClick();
        // On success the dialog closes and the started activity belongs to the store's package.
        assertTrue(Start.waitFor(() -> !dialog.isShowing(), 10000));
        assertEquals("com.android.vending", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
