/*
 * Base for the app's screens. onCreate gets the shared DataManager, asks the subclass for its view
 * binding and shows its root, then calls setUpActionBar and onDataReady in that order, so both
 * hooks can rely on the content view being set. The other members are helpers that screens call:
 * showing, hiding and titling the action bar, toasts, sharing a radio, opening links, and driving
 * MusicService with action intents. They include a sleep-timer picker that sends the chosen length
 * in milliseconds.
 */
package com.bridalio.classicradio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import com.bridalio.classicradio.model.RadioModel;
import com.radioactivate.airplay.classic.R;

import java.util.Locale;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.IntentHelper;
import unnamed.MusicService;

public abstract class XRadioFragmentActivity<T extends ViewBinding> extends Activity {
    /**
     * These are the choices that showSleepModeDialog offers, in minutes. The chosen index is
     * turned into milliseconds when it is sent.
     */
    private static final int[] SLEEP_MINUTES = {5, 10, 15, 30, 45, 60, 90, 120};
    protected T viewBinding;
    protected DataManager dataManager;
    protected View rootLayout;
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that subclasses can still read the restored state after onCreate returns.
        this.savedInstanceState = savedInstanceState;
        dataManager = DataManager.getInstance(getApplicationContext());
        viewBinding = createViewBinding();
        rootLayout = viewBinding.getRoot();
        setContentView(rootLayout);
        // The order matters: XMultiRadioMainActivity titles the action bar in onDataReady, and
        // that title needs the toolbar that setUpActionBar puts in.
        setUpActionBar();
        onDataReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefreshVolume();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onExit, so a subclass can replace the plain finish with its own exit
        // handling.
        onExit();
    }

    protected abstract T createViewBinding();

    protected abstract void setUpActionBar();

    public void onDataReady() {
    }

    public void onRtlLayout() {
    }

    public void onRefreshVolume() {
    }

    public void onExit() {
        finish();
    }

    public void setUpToolbar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public void setActionBarShown(boolean shown) {
        if (shown) {
            getActionBar().show();
        } else {
            getActionBar().hide();
        }
    }

    public void setActionBarTitle(int titleId) {
        getActionBar().setTitle(titleId);
    }

    // the screens of this app have no navigation drawer: no up button and no item to select
    public void initNavigation() {
        getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void setSelectedMenu(int position) {
    }

    public void setUpLayout() {
        // onRtlLayout runs only when the default locale lays out right to left. Nothing is undone
        // for a left-to-right locale.
        if (AppUtils.isRtl()) {
            onRtlLayout();
        }
    }

    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes milliseconds and shows whole minutes and the seconds left over. For example, 125000 ms
     * is 125 s, which shows as 02:05. Minutes do not wrap into hours, so 90 minutes shows as
     * 90:00.
     */
    public String formatSleepTime(long time) {
        long seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void startMusicService(String action) {
        startService(new Intent(this, MusicService.class).setAction(action));
    }

    public boolean isServiceRunning() {
        return MusicService.isRunning();
    }

    /**
     * When the service is up, this resends the sleep action with no value, so MusicService reads
     * -1 and ends its count down. A stopped service is not started.
     */
    public void resetTimer() {
        if (isServiceRunning()) {
            startMusicService(".action.ACTION_SLEEP_MODE");
        }
    }

    public void showSleepModeDialog() {
        String[] items = new String[SLEEP_MINUTES.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(R.string.format_minutes, SLEEP_MINUTES[i]);
        }
        // Tapping item which sends SLEEP_MINUTES[which] times 60000 as a long extra, which is the
        // type MusicService reads with getLongExtra. For example, index 2 is 15 minutes, which is
        // 900000 ms.
        new AlertDialog.Builder(this).setTitle(R.string.title_sleep_mode).setItems(items, (dialog, which) ->
                startService(new Intent(this, MusicService.class).setAction(".action.ACTION_SLEEP_MODE")
                        .putExtra("value", SLEEP_MINUTES[which] * 60000L))).show();
    }

    public void goToUrl(String name, String url) {
        IntentHelper.openUrl(this, url);
    }

    public void shareRadio(RadioModel radio) {
        // A null radio shares nothing and opens no chooser.
        if (radio == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text is the info_share_app string filled in with the radio's name and its
        // stream link.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.info_share_app, radio.getName(), radio.getLinkRadio()));
        startActivity(Intent.createChooser(intent, getString(R.string.title_menu_share)));
    }
}
