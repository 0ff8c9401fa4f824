package com.cyverel.tiopro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyverel.tiopro.carousel.CarouselAdapter;
import com.cyverel.tiopro.carousel.CarouselListView;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.networking.iface.IConnection;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.CameraStandIn;
import standin.ControllerStandIn;
import standin.SpeakerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-ins from stubs/ on 127.0.0.1, the app pointed at them by its saved setting, and the
 * app's own start (SplashActivity) followed to the screen it opens.
 */
public final class Home {
    public final ControllerStandIn controller;
    public final List<SpeakerStandIn> speakers = new ArrayList<>();
    public final List<CameraStandIn> cameras = new ArrayList<>();

    private Home(ControllerStandIn controller) {
        this.controller = controller;
    }

    /** Starts the controller stand-in serving the given system ("main", or "new" for the nameless one). */
    public static Home start(String system, boolean pinLock) throws Exception {
        Map<String, String> settings = new HashMap<>();
        settings.put("system", system);
        settings.put("pinLock", String.valueOf(pinLock));
        ControllerStandIn controller = new ControllerStandIn(settings);
        controller.start();
        Home home = new Home(controller);
        for (String record : controller.audioElementRecords()) {
            SpeakerStandIn speaker = SpeakerStandIn.fromAudioInfo(record);
            speaker.start();
            home.speakers.add(speaker);
        }
        // the two cameras of the house's ip_cameras.xml
        home.cameras.add(new CameraStandIn());
        home.cameras.add(new CameraStandIn(UUID.fromString("6a1c7e52-3b9d-4f0e-9a61-0c2d5e8f4b18"), "admin", "1234", 18081, 18555, 0));
        for (CameraStandIn camera : home.cameras) camera.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("Connection Settings", Context.MODE_PRIVATE).edit()
                .putString("tio.mc.ip", "127.0.0.1")
                .putString("tio.mc.mac", "")
                .commit();
        return home;
    }

    /** Stops the stand-ins, and the app's connection as the end of its process would. */
    public void stop() throws Exception {
        dropClient();
        controller.stop();
        for (SpeakerStandIn speaker : speakers) speaker.stop();
        for (CameraStandIn camera : cameras) camera.stop();
    }

    /** Closes the client library's connection and forgets it: it lives in static fields, one per process. */
    private static void dropClient() throws Exception {
        Field client = BASClient.class.getDeclaredField("bas");
        client.setAccessible(true);
        Object manager = client.get(null);
        if (manager == null) return;
        Object packets = field(manager, "packetManager");
        ((Timer) field(packets, "timer")).cancel();
        IConnection connection = (IConnection) field(packets, "connection");
        if (connection != null) connection.close();
        client.set(null, null);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Runs the main looper and the app's threads until the condition holds, or fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** Runs the main looper, moving its clock on (animations, delayed posts), until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Clicks the carousel item of the subsystem, as a user taps it, and returns the control screen it opens. */
    public static <T extends Fragment> T openFromCarousel(MainActivity main, Class<? extends BaseSubsystem> system, Class<T> screen) throws InterruptedException {
        CarouselListView carousel = main.findViewById(R.id.listView);
        waitUntil("the carousel", () -> carousel.getChildCount() > 0 && carousel.isClickable());
        ListAdapter adapter = carousel.getAdapter();
        int first = carousel.getFirstVisiblePosition();
        int position = -1;
        for (int p = first; p < first + 20 && position < 0; p++) {
            if (system.isInstance(((CarouselAdapter) adapter).getItem(p))) position = p;
        }
        if (position >= carousel.getFirstVisiblePosition() + carousel.getChildCount()) {
            final int target = position;
            carousel.setSelection(target);
            waitUntil("the carousel to scroll", () -> carousel.getFirstVisiblePosition() <= target
                    && target < carousel.getFirstVisiblePosition() + carousel.getChildCount());
        }
        View item = carousel.getChildAt(position - carousel.getFirstVisiblePosition());
        if (!carousel.performItemClick(item, position, adapter.getItemId(position))) throw new AssertionError("the carousel ignored the tap");
        return waitForControlScreen(main, screen);
    }

    /** Waits for the main screen to show a control screen of the type, and returns it. */
    public static <T extends Fragment> T waitForControlScreen(MainActivity main, Class<T> screen) throws InterruptedException {
        Fragment[] shown = new Fragment[1];
        waitUntil("the control screen", () -> screen.isInstance(shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder))
                && shown[0].getView() != null);
        return screen.cast(shown[0]);
    }

    /** Starts SplashActivity and waits for the activity it opens; returns that activity, created and resumed. */
    public static <T extends Activity> T startFromSplash(Class<T> expected) throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor("the splash to open the next screen", 90000, () -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("the splash opened " + next[0].getComponent());
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** The text of every visible TextView under the view, one per line. */
    public static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collectText(view, sb);
        return sb.toString();
    }

    private static void collectText(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) sb.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), sb);
        }
    }
}
