/*
 * Runs MainActivity under Robolectric with its real game loop thread, replacing the SurfaceView
 * holder with Screen so every frame is drawn into one bitmap that pixel and shot can read. The
 * constructor builds the activity, reads its GameContext by reflection, sets the music volume and
 * fires surfaceCreated, which is how the loop starts; stop fires surfaceDestroyed. run dispatches
 * one command, then settle waits for the loop to draw a few frames, and the returned line compares
 * the loop, the finishing flag, dialogs and started activities before and after. Time passes for
 * real through idle, which also runs tasks posted to the main looper, so waits in the game
 * measured by the system clock pass as on a device.
 */
package com.alleto.tsp5inaline;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part, shared by the start (Play) and the tests: MainActivity runs as Android would
 * run it, its surface is created and the game's own loop draws every frame into a screen-sized
 * bitmap. Commands, one a line, are touches, keys, focus changes, waits, shots and the dialog's
 * buttons; each returns a line with the current screen and what happened.
 */
public class Host {

    /** SurfaceView's holder, which here gives the loop a canvas over a screen-sized bitmap. */
    @Implements(SurfaceView.class)
    public static class ShadowGameSurface extends ShadowSurfaceView {
        /**
         * One holder per view, so every call to getHolder returns the same Screen and its bitmap.
         */
        private final Screen holder = new Screen();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /**
     * Counts the frames posted, which settle waits on, and keeps the last one drawn.
     */
    static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        private Bitmap frame;
        int frames;

        @Override
        public synchronized Canvas lockCanvas() {
            // The bitmap is made on the first lock at the screen size of ScreenConfig and then
            // reused, so a new canvas over it still shows the last frame drawn.
            if (frame == null) {
                frame = Bitmap.createBitmap(ScreenConfig.screenWidth, ScreenConfig.screenHeight, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(frame);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // Nothing is copied on posting; the frame count alone tells settle that a frame is
            // done.
            frames++;
        }
    }

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final GameContext game;
    private AlertDialog dialog;

    Host() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs what setup posted to the main thread before the game is read.
        idle(0);
        // The game field is private in MainActivity, so it is read by reflection.
        Field field = MainActivity.class.getDeclaredField("game");
        field.setAccessible(true);
        game = (GameContext) field.get(activity);
        // a phone starts with its music volume half way
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Half the maximum leaves room for both volume steps the tests take.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        SurfaceHolder holder = activity.gameView.getHolder();
        // Iterates a copy of the callbacks, so a callback changing the list while it runs cannot
        // upset the loop over it.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(surface().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    Screen surface() {
        return (Screen) activity.gameView.getHolder();
    }

    /** Runs one command and tells the screen and what happened. */
    String run(String line) throws Exception {
        String[] word = line.trim().split("\\s+");
        // Taken before the command so the report can tell whether the loop stopped or started and
        // the activity began finishing.
        boolean running = loopRunning();
        boolean finishing = activity.isFinishing();
        String volume = "";
        switch (word[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, word[1], word[2]);
                touch(MotionEvent.ACTION_UP, word[1], word[2]);
                break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, word[1], word[2]);
                touch(MotionEvent.ACTION_MOVE, word[3], word[4]);
                touch(MotionEvent.ACTION_UP, word[3], word[4]);
                break;
            case "back":
                key(KeyEvent.KEYCODE_BACK);
                break;
            case "volume":
                // Any word but "up" counts as down, and the new volume is added to the report.
                key(word[1].equals("up") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
                AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                volume = "; music volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            case "focus":
                // "on" gives focus; any other word takes it away.
                controller.windowFocusChanged(word[1].equals("on"));
                break;
            case "wait":
                idle(Long.parseLong(word[1]));
                break;
            case "shot":
                File file = new File(word[1]);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // Holds the Screen's monitor, as lockCanvas and unlockCanvasAndPost do, while the
                // last frame is written as a PNG.
                synchronized (surface()) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        surface().frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                break;
            case "dialog":
                ShadowAlertDialog.getLatestAlertDialog()
                        .getButton(word[1].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                        .performClick();
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + line);
        }
        settle();
        // The command padded to 24 characters, then the simple class name of the current state.
        StringBuilder report = new StringBuilder(String.format("%-24s %s", line.trim(), game.state.getClass().getSimpleName()));
        report.append(volume);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog is reported once, on the command that first shows it.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            report.append("; dialog \"").append(shadowOf(latest).getTitle()).append('"');
        }
        // Taking the next started activity uses it up, so each one is reported by one command
        // only.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            report.append("; opened ").append(started.getData());
        }
        // Tells only a change, with loopRunning read again after the command.
        if (running != loopRunning()) {
            report.append(loopRunning() ? "; loop running" : "; loop stopped");
        }
        if (!finishing && activity.isFinishing()) {
            report.append("; activity finishing");
        }
        return report.toString();
    }

    boolean loopRunning() {
        return activity.gameView.thread != null && activity.gameView.thread.isRunning();
    }

    /** Lets real time pass, running what was posted to the main thread meanwhile. */
    void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Moves the main looper's clock on by 10 ms and runs what is due, then sleeps as long
            // in real time so the loop thread runs too; the do runs once even for 0 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // Runs anything still posted once the time is up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass until the condition holds; fails after ten seconds. */
    void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message names the state the game was stuck in.
                throw new AssertionError("timed out in " + game.state.getClass().getSimpleName());
            }
            idle(0);
        }
    }

    /** The colour at x, y of the last frame drawn. */
    int pixel(int x, int y) {
        synchronized (surface()) {
            return surface().frame.getPixel(x, y);
        }
    }

    /** Lets the loop take in what was sent and draw it: three frames, or half a second. */
    private void settle() throws InterruptedException {
        int frames = surface().frames;
        long end = System.currentTimeMillis() + 500;
        // Three frames make sure the loop took in the queued touches and drew their result; it
        // gives up after half a second or at once when the loop is not running.
        while (loopRunning() && surface().frames < frames + 3 && System.currentTimeMillis() < end) {
            idle(0);
        }
        idle(0);
    }

    private void touch(int action, String x, String y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment; the coordinates are screen pixels parsed
        // from the command.
        MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private void key(int code) {
        // A key press is sent as a down followed by an up, since the activity may act on either.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Stops the loop, as the surface going away does. */
    void stop() {
        SurfaceHolder holder = activity.gameView.getHolder();
        // Fires surfaceDestroyed on every callback, which ends the loop; the activity itself is
        // left alive.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(surface().getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }
}
