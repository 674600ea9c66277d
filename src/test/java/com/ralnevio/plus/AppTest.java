package com.ralnevio.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralnevio.plus.activity.MyApplication;
import com.ralnevio.plus.activity.NewHomeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in and the app from its launcher, as a user would, and opens its screens from
 * the home buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer standIn;
    /** The screen started last, to turn it as a user turns the phone. */
    private static ActivityController<? extends AppCompatActivity> shown;
    protected NewHomeActivity home;

    @Before
    public void startStandIn() throws Exception {
        standIn = StandInServer.start();
        standIn.setReachable(true);
    }

    /** Starts the launcher and waits until it has stored the stand-in's settings. */
    protected NewHomeActivity startHome() {
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The settings are stored all at once, and the balance is always among them.
        waitFor(() -> !prefs("balance").isEmpty());
        return home;
    }

    protected static String prefs(String key) {
        return MyApplication.getInstance().getFromPrefs(key);
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps a home button and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    protected <T extends AppCompatActivity> T open(int homeButton) throws Exception {
        home.findViewById(homeButton).performClick();
        return start(nextStarted().intent);
    }

    /** The next activity the app asked to start; Robolectric queues them twice, for and without a result. */
    protected static ShadowActivity.IntentForResult nextStarted() {
        Activity any = new Activity();
        shadowOf(any).getNextStartedActivity();
        return shadowOf(any).getNextStartedActivityForResult();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends AppCompatActivity> T start(Intent intent) throws Exception {
        Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
        shown = Robolectric.buildActivity(activity, intent).setup();
        return (T) shown.get();
    }

    /** Turns the phone: the screen shown last is made again, and the new one is given. */
    @SuppressWarnings("unchecked")
    protected static <T extends AppCompatActivity> T turn() {
        return (T) shown.recreate().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** Looks in the screens' own fragments too, where pages and frames keep theirs. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? (T) f : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the action and checks that it shows the toast and sends the endpoint no request. */
    protected void assertRefused(String toast, String endpoint, Runnable action) throws InterruptedException {
        int sent = Collections.frequency(standIn.requests(), endpoint);
        action.run();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Collections.frequency(standIn.requests(), endpoint));
    }

    protected interface Step {
        void run() throws Exception;
    }

    /** Takes the step with the network down: the screen must end its wait and say so. */
    protected void offline(Step step) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        standIn.setReachable(false);
        step.run();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        standIn.setReachable(true);
        assertEquals(getApplication().getString(R.string.error_network_timeout), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
