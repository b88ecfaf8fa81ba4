/*
 * Checks MainActivity's screen under Robolectric through AppTest's helpers. Most tests seed tokens
 * with preferences(), open the screen with startMain(), then use the tabs, drawer rows and
 * buttons. They compare views, toasts and the intents the app starts. Expected values come from
 * Start's fixed device, such as the network name Start.SAVED, and from the SDK stubs' static
 * fields. Tests that need delayed work advance the main looper with idleFor or Start.waitFor
 * before asserting.
 */
package com.synonia.topwifikeymanager.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.synonia.topwifikeymanager.AppTest;
import com.synonia.topwifikeymanager.R;
import com.synonia.topwifikeymanager.Start;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void startShowsTokenButtonTabsOnConnectAndStartsTheAdServices() throws Exception {
        // Tokens are added before the screen starts, so the button must show them on its first
        // draw.
        preferences().addToken(120);
        MainActivity activity = startMain();

        assertEquals("Tokens: 120", tokenButton());
        TabLayout tabs = find(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Speed", tabs.getTabAt(0).getText());
        assertEquals("Connect", tabs.getTabAt(1).getText());
        assertEquals("Tokens", tabs.getTabAt(2).getText());
        // Page 1, the Connect tab, is the one opened at start.
        assertEquals(1, ((ViewPager) find(R.id.viewPager)).getCurrentItem());
        openDrawer(activity);
        assertNotNull(findText(activity.getWindow().getDecorView(), "My offers"));
        // AdColony's stub stores the listener the app registers, so a non-null field shows the app
        // set it up during start.
        assertNotNull(AdColony.rewardListener);
        assertNotNull(Tapjoy.connectListener);
    }

    @Test
    public void tokenButtonOpensTheTokensTab() throws Exception {
        startMain();
        click(R.id.token);
        assertEquals(2, ((ViewPager) find(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Turns Wi-Fi off with the drawer's switch, which shows it on, and waits until it is off.
     */
    private void turnWifiOffInTheDrawer() throws Exception {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The first SwitchCompat under the decor view is taken as the drawer's Wi-Fi switch, so
        // another switch placed earlier in the view tree would be picked instead.
        SwitchCompat wifiSwitch = views(controller.get().getWindow().getDecorView(), SwitchCompat.class).get(0);
        assertTrue(wifiSwitch.isChecked());

        wifiSwitch.setChecked(false);
        // waitFor idles the main looper between checks, which lets the switch's listener run. It
        // returns false after 5000 ms, and that fails the test.
        assertTrue(Start.waitFor(() -> !wifiManager.isWifiEnabled(), 5000));
    }

    @Test
    public void drawerWifiSwitchTurnsWifiOffAndTheConnectListFollows() throws Exception {
        startMain();
        turnWifiOffInTheDrawer();
        // 15000 ms of idling lets any delayed update of the Connect tab happen before its views
        // are read.
        idleFor(15000);
        assertEquals(View.VISIBLE, find(R.id.connect_error_textView).getVisibility());
        assertEquals(View.GONE, find(R.id.recyclerview).getVisibility());
    }

    @Test
    public void drawerShareAndRateUs() throws Exception {
        openDrawer(startMain());
        clickRow("Share");
        // getNextStartedActivity removes the intent it returns, so the later call reads the market
        // intent rather than this chooser again.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The prefix uses a typographic apostrophe, so a plain one would not match.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi! I’ve just found"));

        clickRow("Rate us");
        assertEquals("Please rate us with 5 Stars :)", ShadowToast.getTextOfLatestToast());
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.synonia.topwifikeymanager", market.getDataString());
    }

    @Test
    public void speedTabShowsTheNetworkWhenConnectedAndFindWifiWhenNot() throws Exception {
        startMain();
        ViewPager pager = find(R.id.viewPager);
        pager.setCurrentItem(0);
        layout();
        PointerSpeedometer speedometer = find(R.id.boost_speedometer);
        assertEquals(6f, speedometer.getSpeed(), 0f);
        // The shown name is the network that Start's device set up as connected.
        assertEquals(Start.SAVED, ((TextView) find(R.id.speed_wifi_name)).getText().toString());
        assertEquals(View.GONE, find(R.id.speed_find_wifi).getVisibility());

        WifiInfo none = ShadowWifiInfo.newInstance();
        // A network id of -1 is how WifiInfo marks that no network is connected.
        shadowOf(none).setNetworkId(-1);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(none);
        // Leaving page 0 and coming back makes the speed page show again with the new,
        // disconnected state.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        layout();
        assertEquals(0f, speedometer.getSpeed(), 0f);
        assertEquals(View.GONE, find(R.id.speed_panel).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.speed_find_wifi).getVisibility());

        click(R.id.speed_find_wifi);
        // The Find Wi-Fi button sends the pager back to the Connect tab.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void boostTakesHundredTokensOrFlashesTheTokenButton() throws Exception {
        // 150 tokens pay for one boost of 100 and leave 50, which is too few for the second click
        // below.
        preferences().addToken(150);
        startMain();
        ((ViewPager) find(R.id.viewPager)).setCurrentItem(0);
        layout();

        click(R.id.boost_speed);
        assertEquals(32f, ((PointerSpeedometer) find(R.id.boost_speedometer)).getSpeed(), 0f);
        assertEquals(32, preferences().getSpeed());
        assertEquals("Tokens: 50", tokenButton());
        // The success toast appears only after a delay, so 4000 ms are idled first.
        idleFor(4000);
        assertEquals("Your speed has been boosted!", ShadowToast.getTextOfLatestToast());

        click(R.id.boost_speed);
        assertEquals(50, preferences().getToken());
        assertEquals("Not enough Tokens, please complete some offers", ShadowToast.getTextOfLatestToast());
        boolean red = false;
        // The button alternates colours while it flashes, so it is polled each second for up to
        // four seconds instead of checked once.
        for (int i = 0; i < 4 && !red; i++) {
            idleFor(1000);
            red = ((TextView) find(R.id.token)).getCurrentTextColor() == Color.RED;
        }
        assertTrue(red);
    }

    @Test
    public void rebuiltScreenKeepsItsListeners() throws Exception {
        startMain();
        // recreate() builds a new activity instance, so the clicks below only work if that
        // instance set up its listeners again.
        controller.recreate();
        layout();
        ((ViewPager) find(R.id.viewPager)).setCurrentItem(0);
        layout();
        click(R.id.boost_speed);
        // No tokens were added, so the boost fails, and its toast shows that the rebuilt button
        // has a listener.
        assertEquals("Not enough Tokens, please complete some offers", ShadowToast.getTextOfLatestToast());

        // The drawer's Wi-Fi switch updates the Connect tab that is shown
        turnWifiOffInTheDrawer();
        idleFor(15000);
        assertEquals(View.VISIBLE, find(R.id.connect_error_textView).getVisibility());
    }

    @Test
    public void leavingTheScreenBeforeItsDelaysEnd() throws Exception {
        preferences().addToken(150);
        startMain();
        ((ViewPager) find(R.id.viewPager)).setCurrentItem(0);
        layout();
        click(R.id.boost_speed);
        click(R.id.boost_speed);
        turnWifiOffInTheDrawer();
        // Clears the toasts shown so far, so only toasts raised after the screen is destroyed are
        // counted.
        ShadowToast.reset();

        controller.pause().stop().destroy();
        idleFor(15000);
        // No toast may appear once the screen is destroyed, even after 15000 ms of idling.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
