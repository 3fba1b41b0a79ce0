/*
 * Tests the launch flow from the splash screen: the terms dialog on the first run and what Agree
 * and No do. It also checks how proceedToNextScreen routes by ui_config, to the single-radio
 * player or to the multi-radio screen with or without notification permission, and checks the
 * grant screen. DataManager's static instance is cleared before each test so parsed configs do not
 * leak. Robolectric starts each test with empty preferences and no granted permissions.
 */
package com.bridalio.classicradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.radioactivate.airplay.classic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AdMobProvider;
import unnamed.AdsManager;
import unnamed.DataManager;
import unnamed.FacebookAdProvider;
import unnamed.RadioConstants;
import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Forces a new DataManager in each test, since route() and agree-flow tests fill it with
        // different configs.
        ReflectionHelpers.setStaticField(DataManager.class, "instance", null);
    }

    private XRadioSplashActivity launch() {
        return Robolectric.buildActivity(XRadioSplashActivity.class).setup().get();
    }

    private AlertDialog terms() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Takes the next started activity's class name; it throws NullPointerException if the screen
     * started nothing.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTermsThatBackDoesNotClose() {
        launch();
        TextView info = terms().findViewById(R.id.tv_term_info);
        assertTrue(info.getText().toString().startsWith("By using Classic Radio"));
        // The terms text must carry exactly two link spans.
        assertEquals(2, ((Spanned) info.getText()).getSpans(0, info.length(), URLSpan.class).length);
        // Back is sent as a down and an up event through the dialog's key handling; after the
        // looper runs, the dialog must still show.
        terms().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        terms().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terms().isShowing());
    }

    @Test
    public void agreeSavesAcceptanceThenLoadsAndOpensPlayer() throws Exception {
        shadowOf(app).grantPermissions(RadioConstants.PERMISSIONS);
        // radios.json is written after launch() but before Agree, in DataManager's directory, and
        // loading after Agree should return it as the saved list (TYPE_SAVED).
        File saved = new File(DataManager.getInstance(app).getDirectory(app), "radios.json");
        XRadioSplashActivity splash = launch();
        Files.writeString(saved.toPath(), "[{\"name\": \"Saved\"}]");
        // No ad provider exists before Agree; afterwards AdsManager is expected to hold an AdMob
        // one.
        assertNull(splash.createAdProvider());
        terms().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Same 1.6 s advance and wait as in AppHost.start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        AppHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertTrue(SettingsManager.isTermAccepted(app));
        // The splash background is expected to turn #1A237E.
        assertEquals(Color.parseColor("#1A237E"), ((ColorDrawable) splash.findViewById(R.id.layout_background).getBackground()).getColor());
        assertEquals("Saved", DataManager.getInstance(app).getListData(RadioConstants.TYPE_SAVED).get(0).getName());
        assertTrue(AdsManager.getInstance().getAdProvider() instanceof AdMobProvider);
        assertEquals(XSingleRadioMainActivity.class.getName(), next(splash));

        // With the terms now accepted, a second launch shows no new dialog, so the count of
        // dialogs shown in this test stays at 1.
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noReleasesAdsAndCloses() {
        XRadioSplashActivity splash = launch();
        // A provider is set beforehand so the test can see No release it, along with finishing the
        // splash and leaving acceptance unsaved.
        AdsManager.getInstance().setAdProvider(new FacebookAdProvider(splash, "", "", ""));
        terms().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(AdsManager.getInstance().getAdProvider());
        assertFalse(SettingsManager.isTermAccepted(app));
    }

    /**
     * Pre-accepting skips the dialog; the configs are replaced by the given ui_config with no
     * radios, and routing is called directly.
     */
    private XRadioSplashActivity route(String uiConfig) throws Exception {
        SettingsManager.setTermAccepted(app, true);
        XRadioSplashActivity splash = launch();
        DataManager.getInstance(app).parseConfigs("{\"ui_config\": " + uiConfig + ", \"radios\": []}");
        splash.proceedToNextScreen(true);
        return splash;
    }

    @Test
    public void singleRadioWithoutRadioShowsErrorByConnectivity() throws Exception {
        // An empty ui_config selects single-radio mode; with no radio it toasts
        // info_single_radio_error online and info_connect_to_play offline, and neither call starts
        // a screen.
        XRadioSplashActivity splash = route("{}");
        assertEquals(app.getString(R.string.info_single_radio_error), ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash.proceedToNextScreen(true);
        assertEquals(app.getString(R.string.info_connect_to_play), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void multiRadioOpensMainWithPermissionElseGrant() throws Exception {
        // Multi-radio mode opens the grant screen until POST_NOTIFICATIONS is granted, and the
        // multi-radio main screen after.
        assertEquals(XRadioGrantActivity.class.getName(), next(route("{\"is_multi_app\": 1}")));
        shadowOf(app).grantPermissions(RadioConstants.PERMISSIONS);
        assertEquals(XMultiRadioMainActivity.class.getName(), next(route("{\"is_multi_app\": 1}")));
    }

    @Test
    public void grantOpensMultiRadioScreenOnceGranted() {
        XRadioGrantActivity grant = Robolectric.buildActivity(XRadioGrantActivity.class).setup().get();
        // The grant screen requests POST_NOTIFICATIONS on start; a denied result keeps it open,
        // and a granted one opens the multi-radio screen.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(grant).getLastRequestedPermission().requestedPermissions[0]);
        grant.onRequestPermissionsResult(1, RadioConstants.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(grant.isFinishing());
        grant.onRequestPermissionsResult(1, RadioConstants.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(XMultiRadioMainActivity.class.getName(), next(grant));

        XMultiRadioMainActivity multi = Robolectric.buildActivity(XMultiRadioMainActivity.class).setup().get();
        assertEquals(app.getString(R.string.title_home_screen), multi.getActionBar().getTitle());
    }
}
