/*
 * Base class for the Robolectric tests, run on a 480x800 mdpi screen. Before each test it clears
 * static singletons and cached SDK state by reflection and empties SendService's pending queue. It
 * then starts the offer server and prepares the device through Start, and it stops the server
 * after each test. Subclasses call startMain to launch MainActivity and run the services it
 * started. The view helpers then walk the view tree to find, lay out and tap views by id, text or
 * type.
 */
package com.synonia.topwifikeymanager;

import android.app.Application;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.synonia.topwifikeymanager.ui.MainActivity;
import com.synonia.topwifikeymanager.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import offerserver.OfferServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device as the launcher gives it (Start), the offer server's stand-in, and no singleton left
 * from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class AppTest {

    protected Application app;
    protected OfferServer server;
    protected ActivityController<MainActivity> controller;

    @Before
    public void setUpDevice() throws Exception {
        // These statics are reset so that each test builds its singletons and SDK state afresh
        // against this test's application.
        setStatic("com.zennora.networkmanagerbooster.manager.Manager", "ourInstance", null);
        setStatic("com.synonia.topwifikeymanager.utils.WifiUtil", "ourInstance", null);
        setStatic("com.synonia.topwifikeymanager.utils.SharedPreferences", "ourInstance", null);
        setStatic("com.by.mobis.sdk.BMOfferWall", "offersResult", null);
        setStatic("com.by.mobis.sdk.BaseManager", "apiKey", null);
        setStatic("com.by.mobis.sdk.BaseManager", "wrContext", null);
        // callback is set to the number 0, not null.
        setStatic("com.by.mobis.sdk.BMManager", "callback", 0);
        // pending is a static list that is cleared in place rather than replaced.
        Field pending = Class.forName("com.by.mobis.sdk.SendService").getDeclaredField("pending");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        server = Start.startServer();
        Start.setUpDevice();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reaches private statics too, through setAccessible. It throws if the class or the field does
     * not exist.
     */
    private static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A server that answers every request with 204 and no body.
     */
    protected static HttpServer noContentServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, which url reads back.
        HttpServer noContent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noContent.createContext("/", exchange -> {
            // A response length of -1 sends the 204 with no body at all.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        noContent.start();
        return noContent;
    }

    protected static String url(HttpServer server) {
        // Builds the base URL from the port the server actually bound.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    protected MainActivity startMain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the services MainActivity started, so their network work is done before any
        // assertion.
        Start.runStartedServices();
        layout();
        return controller.get();
    }

    protected void layout() {
        idle();
        Start.layout(controller.get().getWindow().getDecorView());
    }

    /**
     * The drawer is the first child of the content frame. It opens without animation, so the
     * layout that follows already sees it open.
     */
    protected void openDrawer(MainActivity activity) {
        ((DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).openDrawer(Gravity.START, false);
        layout();
    }

    protected static void idle() {
        // idle runs only the tasks already due without moving the clock, while idleFor advances
        // the clock so delayed tasks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) controller.get().findViewById(id);
    }

    /**
     * Taps a view and lets the main looper run, which also lets the next debounced click through.
     */
    protected void click(int id) {
        find(id).performClick();
        idle();
    }

    protected SharedPreferences preferences() {
        return SharedPreferences.getInstance(app);
    }

    protected String tokenButton() {
        return ((TextView) find(R.id.token)).getText().toString();
    }

    /**
     * The shown view with this text, or null.
     */
    protected static TextView findText(View view, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Every view of this type under the root, in order.
     */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A matching view's children are not searched, so matches nested below it are left out.
        if (type.isInstance(root))
            found.add(type.cast(root));
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /**
     * Taps the row of a list that shows this text.
     */
    protected void clickRow(String text) {
        View row = findText(controller.get().getWindow().getDecorView(), text);
        // Climbs from the text view to the direct child of the RecyclerView, the row itself, so
        // the text must sit inside a RecyclerView.
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.performClick();
        idle();
    }
}
