/*
 * Runs one Robolectric test that starts the app against a local offer server on a prepared device
 * and prints what the screen shows. The order of steps matters. The server comes first so the
 * SDK's URL is set, then the device and the activity. Next come the services the activity started,
 * the install-referrer broadcast and the services that broadcast started. Layout, the text dump
 * and the PNG come last. MainScreenTest reuses the public network names and waitFor.
 */
package com.synonia.topwifikeymanager;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.mobis.sdk.BMManager;
import com.by.mobis.sdk.BMReferrerReceiver;
import com.synonia.topwifikeymanager.ui.MainActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import offerserver.OfferServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, with Robolectric as the device: a device id, three Wi-Fi networks in
 * range (one saved and connected), the offer server's stand-in on 127.0.0.1, then MainActivity
 * through its lifecycle. It prints the screen's texts and the server's record, and saves
 * target/screen.png.
 *
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {

    public static final String DEVICE_ID = "5f3a9c0d2b7e4a61";
    /**
     * These SSIDs are kept without quotes. setUpDevice adds the quotes Android uses for configured
     * and connected SSIDs, while scan results take them bare.
     */
    public static final String SAVED = "HomeNet";
    public static final String OTHER = "CoffeeShop";
    public static final String OPEN = "Airport_Free";

    @Test
    public void start() throws Exception {
        OfferServer server = startServer();
        // The finally block stops the server even when a step throws.
        try {
            setUpDevice();
            // setup() takes the activity through create, start, post-create, resume and visible.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Runs what the activity started before the broadcast, which may start more services.
            runStartedServices();
            // The store's broadcast once the app is installed
            new BMReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=start"));
            // Runs the services the referrer broadcast started.
            runStartedServices();

            View screen = controller.get().getWindow().getDecorView();
            // Gives the views their size, which texts() needs for visible rects and saveScreen
            // needs for drawing.
            layout(screen);
            for (String text : texts(screen))
                System.out.println(text);
            saveScreen(screen, new File("target/screen.png"));
            System.out.println("Saved target/screen.png");
            for (Map<String, String> event : server.getEvents())
                System.out.println("Server record: " + event);
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * The offer server's stand-in on a free port of 127.0.0.1, with the SDK pointed at it.
     */
    public static OfferServer startServer() throws Exception {
        // Port 0 lets the server pick a free port, and getUrl then carries the chosen one.
        OfferServer server = new OfferServer(0, new File("stubs/offerserver/offers.json"));
        // This must run before the activity starts the SDK, which is why start() calls it first.
        BMManager.setServerUrl(server.getUrl());
        return server;
    }

    /**
     * A device id, Wi-Fi on, and the three networks: SAVED saved and connected, the others in range.
     */
    public static void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + SAVED + "\"";
        // The id that addNetwork returns is given to the WifiInfo below, so the connection matches
        // the saved network.
        int networkId = wifiManager.addNetwork(config);
        List<android.net.wifi.ScanResult> results = new ArrayList<>();
        // SAVED has the strongest signal at -40 dBm. OPEN has no security flags, only [ESS], and
        // is on the 5 GHz band at 5180 MHz.
        results.add(ShadowScanResult.newInstance(OTHER, "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -48, 2437));
        results.add(ShadowScanResult.newInstance(SAVED, "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]", -40, 2412));
        results.add(ShadowScanResult.newInstance(OPEN, "00:11:22:33:44:03", "[ESS]", -70, 5180));
        shadowOf(wifiManager).setScanResults(results);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + SAVED + "\"");
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /**
     * Runs each service the app started, as the system would, until it stops itself.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        // Each pass takes the next started service off Robolectric's queue. A service started
        // meanwhile joins the queue and is run too. The loop ends when the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The class comes from the intent's component, so it must be on the test class path.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Uses flags 0 and start id 1, as for a first start.
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            // The result is ignored, so a service that has not stopped itself after 20000 ms is
            // destroyed anyway.
            waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 20000);
            service.destroy();
        }
    }

    /**
     * Runs the main looper until the condition holds; false when it does not within the time.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The looper idles before each check so posted main-thread work runs first. A
            // condition that is already met returns true on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    public static void layout(View view) {
        // 480 by 800 px equals the configured w480dp-h800dp at mdpi, where one dp is one pixel.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * The texts of the shown views on the screen, in order, with each list's sticky headers before
     * their rows.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view not attached to a window skips the on-screen rect check because of the
        // short-circuit. This covers the header views made in listTexts.
        if (view.getVisibility() != View.VISIBLE || (view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect())))
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        // A list with sticky headers is read row by row through listTexts instead of through its
        // child views.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof StickyRecyclerHeadersAdapter)
            return listTexts((RecyclerView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static List<String> listTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> headers = (StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Starting with -1 makes the first row print its header, unless that row's header id is
        // also -1.
        long header = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out as children are read, so rows scrolled off the list are left out.
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // A header is printed when the id changes between consecutive rows. For example, ids
            // 1, 1, 2 give a header before the first and third rows.
            if (headers.getHeaderId(position) != header) {
                header = headers.getHeaderId(position);
                // A fresh holder is created and bound for each header. listTexts does not attach
                // it, so texts() reads it without the rect check.
                RecyclerView.ViewHolder holder = headers.onCreateHeaderViewHolder(list);
                headers.onBindHeaderViewHolder(holder, position);
                texts.addAll(texts(holder.itemView));
            }
            texts.addAll(texts(list.getChildAt(i)));
        }
        return texts;
    }

    public static void saveScreen(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The pixels are real because the class runs in native graphics mode.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
