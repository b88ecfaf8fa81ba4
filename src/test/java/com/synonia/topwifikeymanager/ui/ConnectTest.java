/*
 * Robolectric tests for the main screen's network list and its actions, run on the shadow
 * WifiManager that Start prepares. The expected list groups the saved network first under a
 * counted header, then the other networks, and each name is followed by its security, its signal
 * and, for the current network, a Connected mark. The tests cover the refresh button, the Wi-Fi
 * switch when Wi-Fi starts off, the saved network's Disconnect, Connect and Forget menu, and the
 * token price of a network's password. A nested shadow returns null saved networks while Wi-Fi is
 * off.
 */
package com.synonia.topwifikeymanager.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.synonia.topwifikeymanager.AppTest;
import com.synonia.topwifikeymanager.R;
import com.synonia.topwifikeymanager.Start;
import com.synonia.topwifikeymanager.utils.WifiUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConnectTest extends AppTest {

    /**
     * The list as the launcher's three networks in range show it.
     */
    private static final List<String> IN_RANGE = Arrays.asList("Saved networks (1)", Start.SAVED, "Secured, Signal -40 dBm, Connected",
            "Other networks (2)", Start.OTHER, "Secured, Signal -48 dBm", Start.OPEN, "Open, Signal -70 dBm");

    private WifiManager wifiManager() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private List<String> listTexts() {
        // The texts of the list in view order, headers and rows alike.
        return Start.texts(find(R.id.recyclerview));
    }

    private String dialogText(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listShowsSavedNetworksFirstUnderHeadersAndRefreshes() throws Exception {
        startMain();
        assertEquals(IN_RANGE, listTexts());

        List<ScanResult> results = new ArrayList<>(wifiManager().getScanResults());
        // A fourth network, secured with WEP, is added to the scan results so that it joins the
        // other group after a refresh.
        results.add(ShadowScanResult.newInstance("Library", "00:11:22:33:44:04", "[WEP]", -60, 2462));
        shadowOf(wifiManager()).setScanResults(results);
        // The refresh shows the progress view, and the list changes only after 4 seconds of looper
        // time have run.
        click(R.id.fab);
        assertEquals(View.VISIBLE, find(R.id.fab_progress).getVisibility());
        idleFor(4000);
        layout();
        assertEquals(View.GONE, find(R.id.fab_progress).getVisibility());
        assertTrue(listTexts().contains("Other networks (3)"));
        assertTrue(listTexts().contains("Library"));
    }

    @Test
    public void wifiOffShowsTheErrorTextAndTurningItOnListsTheNetworks() throws Exception {
        wifiManager().setWifiEnabled(false);
        MainActivity activity = startMain();
        assertEquals(View.GONE, find(R.id.recyclerview).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.connect_error_textView).getVisibility());

        SwitchCompat wifiSwitch = views(activity.getWindow().getDecorView(), SwitchCompat.class).get(0);
        wifiSwitch.setChecked(true);
        assertTrue(Start.waitFor(() -> wifiManager().isWifiEnabled(), 5000));
        // 15 seconds of looper time let the delayed work that follows enabling Wi-Fi finish before
        // the list is checked.
        idleFor(15000);
        layout();
        assertEquals(View.GONE, find(R.id.connect_error_textView).getVisibility());
        assertEquals(IN_RANGE, listTexts());
    }

    /**
     * A WifiManager that gives no saved networks (null) while Wi-Fi is off.
     */
    @Implements(WifiManager.class)
    public static class ShadowWifiManagerWithoutSavedWhenOff extends ShadowWifiManager {
        @Implementation
        protected List<WifiConfiguration> getConfiguredNetworks() {
            // Returns null only while Wi-Fi is off and otherwise passes the real saved list
            // through.
            return isWifiEnabled() ? super.getConfiguredNetworks() : null;
        }
    }

    @Test
    @Config(shadows = ShadowWifiManagerWithoutSavedWhenOff.class)
    public void networksInRangeWhileWifiIsOffAreNotSaved() {
        wifiManager().setWifiEnabled(false);
        // The null saved list is tolerated: all three networks in range are listed and
        // getCountFree is 0.
        assertEquals(3, WifiUtil.getInstance(app).getWifiList().size());
        assertEquals(0, WifiUtil.getInstance(app).getCountFree());
    }

    @Test
    public void savedNetworkDisconnectsConnectsAndForgets() throws Exception {
        startMain();
        // The id of the connected network, later compared with the network that is disabled and
        // re-enabled.
        int networkId = wifiManager().getConnectionInfo().getNetworkId();

        clickRow(Start.SAVED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disconnect", dialog.getListView().getAdapter().getItem(0));
        assertEquals("Forget", dialog.getListView().getAdapter().getItem(1));
        // Item 0 disconnects, which shows in the shadow as the network no longer being enabled.
        shadowOf(dialog).clickOnItem(0);
        assertTrue(Start.waitFor(() -> !shadowOf(wifiManager()).isNetworkEnabled(networkId), 5000));
        assertEquals(View.VISIBLE, find(R.id.fab_progress).getVisibility());

        // Not the current network: Connect
        WifiInfo none = ShadowWifiInfo.newInstance();
        // A network id of -1 means no current network, so the saved network's menu offers Connect
        // instead.
        shadowOf(none).setNetworkId(-1);
        shadowOf(wifiManager()).setConnectionInfo(none);
        idleFor(4000);
        layout();
        clickRow(Start.SAVED);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connect", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        assertTrue(Start.waitFor(() -> shadowOf(wifiManager()).getLastEnabledNetwork() != null, 5000));
        assertEquals(networkId, (int) shadowOf(wifiManager()).getLastEnabledNetwork().first);

        idleFor(4000);
        layout();
        clickRow(Start.SAVED);
        // Item 1 forgets the network. The saved configuration is removed, and the list then starts
        // with the other group, now counting three.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(Start.waitFor(() -> wifiManager().getConfiguredNetworks().isEmpty(), 5000));
        idleFor(4000);
        layout();
        assertEquals("Other networks (3)", listTexts().get(0));
    }

    @Test
    public void otherNetworkShowsItsPasswordForTokens() throws Exception {
        startMain();

        // Fewer than 100 tokens
        clickRow(Start.OTHER);
        assertEquals("Not enough Tokens, please complete some offers", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences().isContainsPass(Start.OTHER));

        // 100 tokens: the console finds a password, which is stored and shown
        preferences().addToken(130);
        // The 100-token price is taken on the tap, so 130 drops to 30 before the password search
        // finishes.
        clickRow(Start.OTHER);
        assertEquals(30, preferences().getToken());
        assertEquals("Tokens: 30", tokenButton());
        assertTrue(Start.waitFor(() -> preferences().isContainsPass(Start.OTHER), 15000));
        String password = preferences().getPass(Start.OTHER);
        // The password found and stored is 10 characters long.
        assertEquals(10, password.length());
        assertEquals("Password of CoffeeShop: " + password, dialogText(ShadowAlertDialog.getLatestAlertDialog()));

        // A stored password is shown again for free
        preferences().addPass(Start.OPEN, "letmein");
        clickRow(Start.OPEN);
        assertEquals(30, preferences().getToken());
        assertEquals("Password of Airport_Free: letmein", dialogText(ShadowAlertDialog.getLatestAlertDialog()));
    }
}
