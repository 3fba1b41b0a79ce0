/*
 * Exercises the single-radio player screen under Robolectric. Each test starts from a freshly
 * set-up XSingleRadioMainActivity on the bundled config's station. It then drives the screen with
 * clicks, keys, menu items and simulated player events, and checks the bound views, PlayerManager
 * and MusicService. run() wraps AppHost.runServices with looper idling, and private player state
 * is read through reflection and ShadowMediaPlayer. PlayerManager's instance, AppHost's service
 * and MusicService.running are static, so open() clears them before each test.
 */
package com.bridalio.classicradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedMetaData;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bridalio.classicradio.model.RadioModel;
import com.google.ads.consent.ConsentInformation;
import com.radioactivate.airplay.classic.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ActivitySingleRadioBinding;
import unnamed.DataManager;
import unnamed.MusicService;
import unnamed.PlayerManager;
import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<XSingleRadioMainActivity> controller;
    private XSingleRadioMainActivity activity;
    private ActivitySingleRadioBinding.Content content;

    @Before
    public void open() {
        // Static state survives from test to test inside the same Robolectric environment, so an
        // earlier PlayerManager or service controller would otherwise carry over.
        ReflectionHelpers.setStaticField(PlayerManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppHost.class, "service", null);
        ReflectionHelpers.setStaticField(MusicService.class, "running", false);
        // The configs are loaded first because the stream URL registered next comes from their
        // single radio; reloading here also undoes any parseConfigs call in an earlier test.
        DataManager.getInstance(app).loadConfigs(app);
        // One hour of duration and a 100 ms preparation delay: after run(0) the player is still
        // preparing, and after run(200) it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DataManager.getInstance(app).getSingleRadio().getLinkRadio()),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 100));
        controller = Robolectric.buildActivity(XSingleRadioMainActivity.class).setup();
        activity = controller.get();
        content = activity.viewBinding.layoutContent;
    }

    /**
     * Delivers service starts before and after the clock moves, since starts or stops can be
     * queued while it advances; run(0) only runs what is already due.
     */
    private void run(long millis) {
        AppHost.runServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppHost.runServices();
    }

    /**
     * Icons are compared by the resource id the ImageView's drawable was created from; the cast
     * fails for any other kind of view.
     */
    private static int shown(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * With no active network the app treats itself as offline.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads PlayerManager's private mediaPlayer so tests can fire its listeners through
     * ShadowMediaPlayer.
     */
    private MediaPlayer mediaPlayer() {
        return ReflectionHelpers.getField(PlayerManager.getInstance(), "mediaPlayer");
    }

    @Test
    public void opensWithStationAndStartsPlaying() {
        assertEquals(app.getString(R.string.title_home_screen), activity.getActionBar().getTitle());
        assertEquals("Classic Radio", content.tvTitle.getText().toString());
        assertEquals("Classical, Opera", content.tvDescription.getText().toString());
        // The bundled station is expected to show a Facebook button and no Instagram one.
        assertEquals(View.VISIBLE, content.layoutFacebook.getVisibility());
        assertEquals(View.GONE, content.layoutInstagram.getVisibility());
        // The round default artwork belongs to the default player style;
        // otherStylesShowSquareArtwork covers ui_player 1.
        assertEquals(R.drawable.ic_big_circle_img_default, shown(content.imgArtwork));

        // run(0) delivers the service start, but the 100 ms preparation has not passed, so loading
        // shows; 200 ms later the pause icon, equalizer animation and artwork rotation are
        // expected.
        run(0);
        assertEquals(View.VISIBLE, content.loadingView.getVisibility());
        run(200);
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals(R.drawable.ic_pause_white_36dp, shown(content.fbPlay));
        assertTrue(content.equalizer.isAnimating());
        assertNotNull(ReflectionHelpers.getField(activity, "rotateAnimation"));
    }

    @Test
    public void otherStylesShowSquareArtwork() throws Exception {
        // Replaces the shared config only for this test, since open() reloads the bundled one; the
        // next activity built reads ui_player 1.
        DataManager.getInstance(app).parseConfigs("{\"ui_config\": {\"ui_player\": 1}, \"radios\": [{\"name\": \"A\"}]}");
        ActivitySingleRadioBinding.Content square = Robolectric.buildActivity(XSingleRadioMainActivity.class).setup().get().viewBinding.layoutContent;
        assertEquals(R.drawable.ic_big_rect_img_default, shown(square.imgArtwork));
    }

    @Test
    public void playButtonTogglesPlaybackAndOfflineAsksToConnect() {
        run(200);
        // Clicking while playing pauses: play icon, no equalizer animation, and the rotation field
        // cleared to null.
        content.fbPlay.performClick();
        run(0);
        assertFalse(PlayerManager.getInstance().isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, shown(content.fbPlay));
        assertFalse(content.equalizer.isAnimating());
        assertNull(ReflectionHelpers.getField(activity, "rotateAnimation"));

        // With the player released and no network, a click does not play but shows the connect
        // toast.
        PlayerManager.getInstance().release();
        offline();
        content.fbPlay.performClick();
        assertEquals(app.getString(R.string.info_connect_to_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerBroadcastsUpdateTheScreen() {
        run(0);
        // PlayerManager's listener methods are called directly with its own player, as MediaPlayer
        // would call them; the screen changes only after run(0) lets the main looper deliver the
        // update.
        PlayerManager.getInstance().onBufferingUpdate(mediaPlayer(), 45);
        run(0);
        assertEquals("Buffering 45%", content.tvStatus.getText().toString());
        run(200);
        // The timed metadata is an ID3 tag; its title frame (TIT2) should reach the title line and
        // its artist frame (TPE1) the description line.
        byte[] tag = "ID3\4\0\0\0\0\0\0TIT2\0\0\0\6\0\0\3Aria1TPE1\0\0\0\7\0\0\0Tenors".getBytes();
        PlayerManager.getInstance().onTimedMetaDataAvailable(mediaPlayer(), new TimedMetaData(0, tag));
        run(0);
        assertEquals("Aria1", content.tvTitle.getText().toString());
        assertEquals("Tenors", content.tvDescription.getText().toString());

        // A player error shows info_play_error and returns to the play icon.
        shadowOf(mediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        run(0);
        assertEquals(app.getString(R.string.info_play_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, shown(content.fbPlay));

        // Playing again and then letting the stream complete shows the ended title and leaves the
        // music service stopped.
        content.fbPlay.performClick();
        run(200);
        shadowOf(mediaPlayer()).invokeCompletionListener();
        run(0);
        assertEquals(app.getString(R.string.info_radio_ended_title), content.tvTitle.getText().toString());
        assertFalse(MusicService.isRunning());
    }

    @Test
    public void playerTakesOnlyListedRadiosWithStream() throws Exception {
        // A radio is accepted only if it was handed to setListRadios and has a stream link:
        // noStream is listed but has no link, and the third has a link but is not in the list.
        RadioModel listed = new RadioModel(new JSONObject("{\"link_radio\": \"http://radio.example/a\"}"));
        RadioModel noStream = new RadioModel(new JSONObject("{}"));
        PlayerManager.getInstance().setListRadios(new ArrayList<>(List.of(listed, noStream)));
        assertTrue(PlayerManager.getInstance().setCurrentRadio(listed));
        assertFalse(PlayerManager.getInstance().setCurrentRadio(noStream));
        assertFalse(PlayerManager.getInstance().setCurrentRadio(new RadioModel(new JSONObject("{\"link_radio\": \"x\"}"))));
    }

    @Test
    public void socialButtonsOpenLinksAndShareSharesStation() {
        // started() takes the next queued intent, so each check must follow exactly one launch.
        content.btnFacebook.performClick();
        assertEquals("https://facebook.example/classicradio", started().getDataString());
        content.btnShare.performClick();
        // Share goes through a chooser, so the text sits in the wrapped intent under EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to Classic Radio"));
    }

    @Test
    public void menuItemsDoWhatTheySay() {
        // onCreateOptionsMenu is called by hand on a RoboMenu; on this screen search and Facebook
        // stay hidden.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.action_facebook).isVisible());
        assertFalse(menu.findItem(R.id.action_setting_ads).isVisible());
        // The consent stub's EEA flag decides whether the ad-settings item shows, and the menu is
        // built again to pick up the change.
        ConsentInformation.getInstance(app).setRequestLocationInEea(true);
        activity.onCreateOptionsMenu(menu = new RoboMenu(activity));
        assertTrue(menu.findItem(R.id.action_setting_ads).isVisible());

        // Rate me opens the store page for this package and stores rate_app as true in the
        // settings preferences.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate_me));
        assertTrue(started().getDataString().endsWith("id=" + app.getPackageName()));
        assertTrue(SettingsManager.getPreferences(app).getBoolean("rate_app", false));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_contact_us));
        assertEquals("mailto:contact@radio-app.example", started().getDataString());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_privacy_policy));
        assertTrue(started().getDataString().endsWith("privacy_policy.php"));
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() {
        run(200);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_sleep_mode));
        // Item 0 is a five-minute timer: after one simulated second it shows 04:59, and after 300
        // more seconds playback stops, the service ends and the timer text hides.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        run(1000);
        assertEquals("04:59", content.tvSleepTimer.getText().toString());
        run(300_000);
        assertFalse(MusicService.isRunning());
        assertEquals(View.INVISIBLE, content.tvSleepTimer.getVisibility());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, shown(content.fbPlay));
    }

    @Test
    public void volumeKeysAndBarStepTheMusicStream() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        // A null KeyEvent is enough because only the key code is read for these keys; at maximum,
        // volume up stays at max and still returns true, and the seek bar follows.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(max, content.seekBarVolume.getProgress());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A user move of the seek bar to 3 sets the music stream volume to 3.
        shadowOf(content.seekBarVolume).getOnSeekBarChangeListener().onProgressChanged(content.seekBarVolume, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Under Arabic, a right-to-left locale, a new screen mirrors the volume bar with scaleX
        // -1; the finally block restores US so later tests are unaffected.
        Locale.setDefault(new Locale("ar"));
        try {
            View bar = Robolectric.buildActivity(XSingleRadioMainActivity.class).setup().get().viewBinding.layoutContent.seekBarVolume;
            assertEquals(-1f, bar.getScaleX(), 0);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void mediaKeysToggleOnlyOnlineAndInTheRightState() {
        run(200);
        // While playing, MEDIA_PLAY is refused and MEDIA_PAUSE is handled and pauses; offline,
        // even PLAY_PAUSE is refused.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY, null));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PAUSE, null));
        run(0);
        assertFalse(PlayerManager.getInstance().isPlaying());
        offline();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, null));
    }

    @Test
    public void backExitsAndRecreationCopiesTheServiceState() {
        run(200);
        // recreate() builds a new activity while the service keeps playing; the new screen must
        // pick up that state and show the pause icon.
        controller.recreate();
        activity = controller.get();
        run(0);
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals(R.drawable.ic_pause_white_36dp, shown(activity.viewBinding.layoutContent.fbPlay));

        // Back finishes the screen, stops the service and stores app_running as false; after
        // destroy no broadcast receiver may remain registered.
        activity.onBackPressed();
        run(0);
        assertTrue(activity.isFinishing());
        assertFalse(MusicService.isRunning());
        assertFalse(SettingsManager.getPreferences(app).getBoolean("app_running", true));
        controller.destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
