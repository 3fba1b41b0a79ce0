/*
 * Drives the app through Robolectric as a host would and prints and saves each screen it reaches.
 * start() walks from the launcher screen through the terms dialog and loading into the player.
 * show() prints the visible texts and saves a PNG snapshot. runServices() and idleUntil() are
 * static so PlayerTest and SplashTest reuse them. runServices keeps one MusicService controller in
 * the static field service, which outlives a single call and a single test unless it is reset.
 */
package com.bridalio.classicradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.radioactivate.airplay.classic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import unnamed.DataManager;
import unnamed.MusicService;

// The start: Robolectric does the host's part. It launches the launcher activity, taps Agree, lets
// the loading run, follows into the player screen, prints what each screen shows and saves it
// under target/. Run it with: mvn -q test -Dtest=AppHost
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Null until a queued start intent creates the service, and set back to null once the service
     * has stopped itself, so a later start builds a fresh one.
     */
    private static ServiceController<MusicService> service;

    // the host's part for the music service: it runs what the app starts and ends what stops itself
    public static void runServices() {
        Intent intent;
        // Each pass idles the main looper, which may queue more start intents; the loop ends after
        // the first pass that finds none.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null) {
                // create() runs once per service instance; later intents reuse it and only deliver
                // onStartCommand, with flags and startId both 0.
                if (service == null) {
                    service = Robolectric.buildService(MusicService.class, intent).create();
                }
                service.withIntent(intent).startCommand(0, 0);
            }
            // Checked on each pass, with or without a new intent, so a stopSelf seen here leads to
            // destroy() and a null field.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (intent != null);
    }

    // lets the main looper and the background work run until the condition holds
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 polls with 10 ms real sleeps, about five seconds, so threads outside the
        // looper get real time to finish; if the condition never holds, it returns without
        // failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        // The launcher activity is taken from the manifest, so the walk begins at whichever
        // activity the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // On a fresh run the terms are not yet accepted, so setup() leaves the terms dialog
        // showing; the cast needs it to be an AlertDialog.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        show("terms dialog", splash, terms.getWindow().getDecorView());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Advances the looper clock 1.6 s so that tasks posted after Agree with delays up to that
        // run; idleUntil then waits for loading to start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        show("splash", splash, splash.getWindow().getDecorView());
        // Registers media info for the configured single radio's stream URL, so ShadowMediaPlayer
        // has data for that source: 3_600_000 ms (one hour) of duration and a 300 ms preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DataManager.getInstance(splash).getSingleRadio().getLinkRadio()),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 300));

        // Built from the intent the splash started, so anything the splash put into it reaches the
        // player.
        Activity player = Robolectric.buildActivity(XSingleRadioMainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        // Delivers the service start the player queued; the following simulated second passes the
        // 300 ms preparation, so the snapshot shows playback.
        runServices();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        show("player", player, player.getWindow().getDecorView());
    }

    private static void show(String name, Activity activity, View view) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(view);
        // The view must already be laid out, since createBitmap throws on a zero width or height;
        // NATIVE graphics mode makes draw() render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist, as it does under
        // Maven; "terms dialog" becomes target/terms_dialog.png.
        try (FileOutputStream out = new FileOutputStream("target/" + name.replace(' ', '_') + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the play button is reported by the drawable resource it was
        // made from, and the pause icon means playback is on.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getId() == R.id.fb_play) {
            System.out.println("  play button: " + (shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()
                    == R.drawable.ic_pause_white_36dp ? "pause (playing)" : "play"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
