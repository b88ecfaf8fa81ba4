/*
 * Robolectric tests for the offer SDK's event and reward traffic against the local offer server
 * started by AppTest. Start-up must send one init event with the key, the user id and a current
 * timestamp. An event that fails to send must be stored and replayed at the next init.
 * Install-referrer broadcasts must queue install events through SendService, and request fields
 * must survive form encoding. Credited rewards must reach the app's tokens on resume only after
 * offers have loaded. The events helper filters the server's recorded requests by their type
 * field.
 */
package com.by.mobis.sdk;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.synonia.topwifikeymanager.AppTest;
import com.synonia.topwifikeymanager.Start;
import com.zennora.networkmanagerbooster.manager.Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import offerserver.OfferServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferSdkTest extends AppTest {

    /**
     * Keeps the recorded events whose type field equals the given type, in recording order; an
     * event without a type never matches, because equals is called on the argument.
     */
    private static List<Map<String, String>> events(OfferServer server, String type) {
        return server.getEvents().stream().filter(e -> type.equals(e.get("type"))).collect(Collectors.toList());
    }

    @Test
    public void initSendsTheInitEventThroughSendService() throws Exception {
        startMain();
        List<Map<String, String>> inits = events(server, "init");
        assertEquals(1, inits.size());
        assertEquals("YOUR_BYMOBIS_APP_ID", inits.get(0).get("app_key"));
        assertEquals(Start.DEVICE_ID, inits.get(0).get("user_id"));
        long timestamp = Long.parseLong(inits.get(0).get("timestamp"));
        // The timestamp is in seconds, so the current milliseconds are divided by 1000 first; a
        // 60-second window allows for slow test runs.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - timestamp) < 60);
    }

    @Test
    public void unsentEventIsStoredAndSentAtTheNextInit() throws Exception {
        // With the shared server stopped the init event cannot be delivered, so it has to be kept
        // in the event database.
        server.stop();
        startMain();
        assertTrue(events(server, "init").isEmpty());

        OfferServer back = new OfferServer(0, new File("stubs/offerserver/offers.json"));
        try {
            BMManager.setServerUrl(back.getUrl());
            BMManager.init(app, "key", "user");
            Start.runStartedServices();
            List<Map<String, String>> inits = events(back, "init");
            // Two inits reach the new server: the one stored while the first server was down and
            // the one from this init. The empty database shows the stored one was removed once
            // sent.
            assertEquals(2, inits.size());
            assertTrue(inits.stream().allMatch(init -> init.get("timestamp") != null));
            assertTrue(new EventDatabaseHelper(app).loadRequests().isEmpty());
        } finally {
            back.stop();
        }
    }

    @Test
    public void referrerBroadcastQueuesTheInstallEvent() throws Exception {
        startMain();
        new BMReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        // The receiver only queues the event. The next started service must be SendService, and
        // the event reaches the server once runStartedServices executes it.
        Intent service = shadowOf(app).peekNextStartedService();
        assertEquals(SendService.class.getName(), service.getComponent().getClassName());
        Start.runStartedServices();
        List<Map<String, String>> installs = events(server, "install");
        assertEquals(1, installs.size());
        assertEquals(Start.DEVICE_ID, installs.get(0).get("device_id"));

        // A lone percent sign in the extras does not decode for the log; the event is queued all the same
        new BMReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_content=100%"));
        Start.runStartedServices();
        assertEquals(2, events(server, "install").size());
    }

    @Test
    public void requestFieldsAreFormEncoded() throws Exception {
        // The & and = characters would split form fields if sent raw, so reading them back intact
        // on the server shows the values are encoded.
        BMManager.init(app, "key&more", "user one=1");
        Start.runStartedServices();
        Map<String, String> init = events(server, "init").get(0);
        assertEquals("key&more", init.get("app_key"));
        assertEquals("user one=1", init.get("user_id"));
        assertEquals(Start.DEVICE_ID, init.get("device_id"));
    }

    @Test
    public void rewardsAnsweredWithoutBodyGiveNone() throws Exception {
        startMain();
        HttpServer noContent = noContentServer();
        try {
            BMManager.setServerUrl(url(noContent));
            // A 204 answer with no body must make fetchRewards return null rather than throw.
            assertNull(new BMManager.RewardsTask().fetchRewards());
        } finally {
            noContent.stop(0);
        }
    }

    /**
     * Asks the offer server to credit the package to this device's user id, and asserts the server
     * accepted with 200.
     */
    private void credit(String packageName) throws Exception {
        HttpURLConnection credit = (HttpURLConnection) new URL(server.getUrl()
                + "/credit?user_id=" + Start.DEVICE_ID + "&package_name=" + packageName).openConnection();
        assertEquals(200, credit.getResponseCode());
    }

    /**
     * A pause then a resume triggers the reward check. The sleep gives its background request time
     * to finish, and idle then delivers the result on the main looper.
     */
    private void resumeAndWait() throws Exception {
        controller.pause().resume();
        Thread.sleep(500);
        idle();
    }

    @Test
    public void creditedRewardsReachTheTokensOnResumeOnceOffersAskForCallbacks() throws Exception {
        startMain();
        credit("com.example.puzzlequest");
        credit("com.example.weathernow");
        // No offers loaded yet, so no callback type: nothing is asked
        resumeAndWait();
        assertEquals(0, preferences().getToken());

        // Opening the wall and waiting for offersResult loads the offers. After that, a resume
        // does ask for rewards.
        Manager.getInstance(app).showByMobis();
        Robolectric.buildActivity(BMOfferWall.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(Start.waitFor(() -> BMOfferWall.offersResult != null, 10000));
        controller.pause().resume();
        // 270 is the total the server holds for the two credited packages, paid in one resume and
        // shown both on the token button and in a toast.
        assertTrue(Start.waitFor(() -> preferences().getToken() == 270, 10000));
        assertEquals("Tokens: 270", tokenButton());
        assertEquals("You have earned 270 tokens!", ShadowToast.getTextOfLatestToast());

        // Credited rewards are answered once
        resumeAndWait();
        assertEquals(270, preferences().getToken());

        // After an offer tap it asks again 30 s later, until the pause
        BMManager.wasClick = true;
        controller.pause().resume();
        // With wasClick set, a resume leaves message 2 pending on the SDK handler, and the pause
        // that follows removes it.
        assertTrue(BMManager.getHandler().hasMessages(2));
        controller.pause();
        assertFalse(BMManager.getHandler().hasMessages(2));
    }
}
