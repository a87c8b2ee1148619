package com.zalvidex.vaultsecrethider;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps every test class shares: waiting for the app's background work, database calls off
 * the main thread, the confirm dialog, clicks and started screens. Each test class extends it, so
 * no AsyncTask of one test reaches the next.
 */
public abstract class TestSupport {

    /** Lets every queued AsyncTask end and deliver its result, so none reaches the next test. */
    @After
    public void settle() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (at least 10 s), as the app's background work runs on real threads. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static void waitFinished(Activity activity) throws Exception {
        waitFor(activity::isFinishing);
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Database calls run off the main thread, as Room requires. */
    static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }

    /** Says yes to the latest confirm dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks after more than a second has passed, so the single-click guard lets it through. */
    static void click(Object parent, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        v.performClick();
    }

    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        return launch(intent, screen).get();
    }

    /** Starts the screen and keeps its controller, to send it to the background and back. */
    static <T extends Activity> ActivityController<T> launch(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Leaves the app and comes back to the screen; returns the lock it starts, if any. */
    static Intent awayAndBack(ActivityController<? extends Activity> screen) {
        screen.pause().stop().restart().start().resume();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    static Intent assertStarted(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
