/*
 * Drives the main screen for a single radio station: it shows station details and artwork, starts
 * playback, and mirrors the player's state as it changes. Setup runs in onDataReady, which loads
 * configuration, binds views and listeners, registers a broadcast receiver and, on a fresh start,
 * begins playback. Commands go to the music service through startMusicService. The service reports
 * back through broadcasts, which PlayerReceiver passes to handleAction or loadCoverArt to update
 * the loading, buffering, play/pause, sleep-timer and artwork views. PlayerManager's singleton is
 * the shared source for the current radio, stream metadata and prepared/playing state.
 */
package com.bridalio.classicradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.google.ads.consent.ConsentInformation;
import com.bridalio.classicradio.model.ConfigureModel;
import com.bridalio.classicradio.model.RadioModel;
import com.bridalio.classicradio.model.UIConfigModel;
import com.bridalio.classicradio.ypylibs.imageloader.GlideImageLoader;
import com.radioactivate.airplay.classic.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;

import unnamed.ActivitySingleRadioBinding;
import unnamed.AdManager;
import unnamed.AppUtils;
import unnamed.CircleTransform;
import unnamed.IntentHelper;
import unnamed.NetworkUtils;
import unnamed.PlaybackInfo;
import unnamed.PlayerManager;
import unnamed.RadioConstants;

public class XSingleRadioMainActivity extends XRadioFragmentActivity<ActivitySingleRadioBinding> implements View.OnClickListener {
    /**
     * Base address that RadioModel.getArtWork resolves artwork against; stays null when no
     * ConfigureModel is available, and is set in initConfig before any artwork is loaded.
     */
    public String endPointUrl;
    /**
     * Non-null only while registered; registerPlayerReceiver and onDestroy use this to register
     * and unregister exactly once.
     */
    private PlayerReceiver playerReceiver;
    private AudioManager audioManager;
    /**
     * 1 means the layout backgrounds are made transparent; any other value, including the 0 used
     * when no UI config exists, leaves them alone and hides the overlay.
     */
    private int fullBgFlag;
    // player styles 2, 3, 5 and 6 show round artwork; 3 and 6 also rotate it
    private int uiPlayerType = 6;
    /**
     * Circle-cropping transform passed to the image loader for the round player styles; created in
     * onDataReady before any artwork is loaded.
     */
    private CircleTransform imageTransform;
    /**
     * Holds the running artwork spin, or null when none is running.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Detaches the animation from the view before cancelling it and drops the reference, so a
     * later startRotation builds a fresh one; when nothing is running, calls do nothing.
     */
    private void stopRotation() {
        if (rotateAnimation != null) {
            viewBinding.layoutContent.imgArtwork.clearAnimation();
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }

    /**
     * Falls back to the placeholder whose shape matches the player style (round for 2, 3, 5, 6;
     * rectangular otherwise), and also clears the background image and hides the overlay.
     */
    private void showDefaultArt() {
        if (uiPlayerType == 2
                || uiPlayerType == 3
                || uiPlayerType == 5
                || uiPlayerType == 6) {
            viewBinding.layoutContent.imgArtwork.setImageResource(R.drawable.ic_big_circle_img_default);
        } else {
            viewBinding.layoutContent.imgArtwork.setImageResource(R.drawable.ic_big_rect_img_default);
        }
        viewBinding.imgBackground.setImageResource(R.drawable.background_transparent);
        viewBinding.layoutOverlay.setVisibility(View.GONE);
    }

    /**
     * Sets up navigation with the first menu entry selected and the home title, then caches the
     * artwork endpoint for later getArtWork calls.
     */
    private void initConfig() {
        ConfigureModel configureModel = dataManager.getConfigureModel();
        initNavigation();
        setSelectedMenu(0);
        setActionBarTitle(R.string.title_home_screen);

        endPointUrl = configureModel != null ? configureModel.getUrlEndPoint() : null;

    }

    /**
     * Reads the full-background flag into fullBgFlag; onDataReady checks that field right after
     * this call, so the call must come first. Any exception is logged and leaves the flag as
     * already set.
     */
    private void applyBackgroundConfig() {
        try {
            UIConfigModel uiConfigModel = dataManager.getUiConfigModel();
            fullBgFlag = uiConfigModel != null ? uiConfigModel.getIsFullBg() : 0;
            if (fullBgFlag == 1) {
                viewBinding.layoutContent.layoutBackground.setBackgroundColor(Color.TRANSPARENT);
                if (rootLayout != null) {
                    rootLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All six buttons share this activity's onClick, which branches on the view id.
     */
    private void bindClickListeners() {
        viewBinding.layoutContent.fbPlay.setOnClickListener(this);
        viewBinding.layoutContent.btnFacebook.setOnClickListener(this);
        viewBinding.layoutContent.btnInstagram.setOnClickListener(this);
        viewBinding.layoutContent.btnWebsite.setOnClickListener(this);
        viewBinding.layoutContent.btnTwitter.setOnClickListener(this);
        viewBinding.layoutContent.btnShare.setOnClickListener(this);
    }

    /**
     * Only styles 3 and 6 spin. Any existing spin is stopped first, so repeated play events never
     * stack animations. One pass turns 0 to 2160 degrees (six turns) over 180 s, i.e. 12 degrees
     * per second, and repeats up to 1000 times.
     */
    private void startRotation() {
        try {
            if (uiPlayerType == 3 || uiPlayerType == 6) {
                stopRotation();
                rotateAnimation = new RotateAnimation(0f, 2160f
                        , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) {
                    // The first call to getTransformation sets the start time to the current frame
                    // time, so the first frame drawn is measured as time zero of the spin.
                    private boolean started;

                    @Override
                    public boolean getTransformation(long currentTime, Transformation outTransformation) {
                        if (!started) {
                            started = true;
                            setStartTime(currentTime);
                        }
                        return super.getTransformation(currentTime, outTransformation);
                    }
                };
                // 180 s per 2160-degree pass keeps each of the six turns at 30 s.
                rotateAnimation.setDuration(180L * 1000L);
                rotateAnimation.setRepeatCount(1000);


                viewBinding.layoutContent.imgArtwork.startAnimation(rotateAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does more than links: it refreshes the title text and artwork for the configured single
     * radio, then shows each social row only when its link is non-empty. Needs endPointUrl and
     * uiPlayerType set first, because loadCoverArt reads both.
     */
    private void updateSocialLinks() {
        try {
            RadioModel radioModel = dataManager.getSingleRadio();

            if (radioModel != null) {
                updateInfo();
                loadCoverArt(radioModel.getArtWork(endPointUrl));

                String fbLink = radioModel.getUrlFacebook();
                viewBinding.layoutContent.layoutFacebook.setVisibility(TextUtils.isEmpty(fbLink) ? View.GONE : View.VISIBLE);

                String twitterLink = radioModel.getUrlTwitter();
                viewBinding.layoutContent.layoutTwitter.setVisibility(TextUtils.isEmpty(twitterLink) ? View.GONE : View.VISIBLE);


                String webLink = radioModel.getUrlWebsite();
                viewBinding.layoutContent.layoutWebsite.setVisibility(TextUtils.isEmpty(webLink) ? View.GONE : View.VISIBLE);

                String instLink = radioModel.getUrlInstagram();
                viewBinding.layoutContent.layoutInstagram.setVisibility(TextUtils.isEmpty(instLink) ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any positive remaining time is shown formatted; zero or negative (including the -1 default
     * from PlayerReceiver) hides the label and resets its text to 00:00.
     */
    private void showSleepTime(long time) {
        viewBinding.layoutContent.tvSleepTimer.setVisibility(time > 0 ? View.VISIBLE : View.INVISIBLE);
        viewBinding.layoutContent.tvSleepTimer.setText(time > 0 ? formatSleepTime(time) : "00:00");
    }

    /**
     * A prepared player only needs a play/pause toggle from the service; otherwise playFromList
     * builds the list and starts from scratch.
     */
    private void togglePlayback() {
        if (PlayerManager.getInstance().isPrepared()) {
            startMusicService(".action.ACTION_TOGGLE_PLAYBACK");
        } else {
            playFromList();
        }
    }

    /**
     * Compared case-insensitively. The loading checks, the reset/buffering chain and the final
     * chain are separate if-blocks, so one action string is tested against all three groups. value
     * is a buffering percent for BUFFERING and remaining sleep time for UPDATE_SLEEP_MODE; it is
     * ignored by the rest.
     */
    public void handleAction(String action, long value) {
        if (action.equalsIgnoreCase(".action.ACTION_LOADING")) {
            setLoading(true);
        }

        if (action.equalsIgnoreCase(".action.ACTION_DIMINISH_LOADING")) {
            setLoading(false);
        }

        if (action.equalsIgnoreCase(".action.ACTION_RESET_INFO")) {
            updateInfo();
            loadCoverArt(null);
        } else if (action.equalsIgnoreCase(".action.ACTION_BUFFERING")) {
            // Hides the spinner before showing the percent, since setLoading(false) also restores
            // the status text that showBuffering writes into.
            setLoading(false);
            showBuffering(value);
        }

        if (action.equalsIgnoreCase(".action.ACTION_COMPLETE")) {
            showEnded();
            loadCoverArt(null);
        } else if (action.equalsIgnoreCase(".action.ACTION_PAUSE")) {
            setPlayingState(false);
        } else if (action.equalsIgnoreCase(".action.ACTION_PLAY")) {
            setPlayingState(true);
        } else if (action.equalsIgnoreCase(".action.ACTION_STOP") || action.equalsIgnoreCase(".action.ACTION_ERROR")) {
            // Stop and error both reset the button and hide the sleep timer; only error adds a
            // toast, whose text depends on whether the device is online.
            setPlayingState(false);
            viewBinding.layoutContent.tvSleepTimer.setVisibility(View.INVISIBLE);
            if (action.equalsIgnoreCase(".action.ACTION_ERROR")) {
                showToast(NetworkUtils.isOnline(XSingleRadioMainActivity.this)
                        ? R.string.info_play_error : R.string.info_connect_to_play);
            }
        } else if (action.equalsIgnoreCase(".action.ACTION_UPDATE_INFO")) {
            updateInfo();
        } else if (action.equalsIgnoreCase(".action.ACTION_UPDATE_SLEEP_MODE")) {
            showSleepTime(value);
        }
    }

    /**
     * An empty or null url falls back to the current radio's artwork; if that is also missing, the
     * placeholder is shown. Round styles 2, 3, 5 and 6 load through imageTransform with the round
     * placeholder, and the rest load unmodified with the rectangular one.
     */
    public void loadCoverArt(String url) {
        if (TextUtils.isEmpty(url)) {
            RadioModel radioModel = PlayerManager.getInstance().getCurrentRadio();
            url = radioModel != null ? radioModel.getArtWork(endPointUrl) : null;
        }
        if (!TextUtils.isEmpty(url)) {
            if (uiPlayerType == 2
                    || uiPlayerType == 3
                    || uiPlayerType == 5
                    || uiPlayerType == 6
            ) {
                GlideImageLoader.displayImage(XSingleRadioMainActivity.this, viewBinding.layoutContent.imgArtwork, url, imageTransform, R.drawable.ic_big_circle_img_default);
            } else {
                GlideImageLoader.displayImage(XSingleRadioMainActivity.this, viewBinding.layoutContent.imgArtwork, url, R.drawable.ic_big_rect_img_default);
            }
        } else {
            showDefaultArt();
        }
    }

    /**
     * Returns early if already registered, so a second call never adds a duplicate receiver. The
     * filter matches only the package-prefixed player broadcast action.
     */
    public void registerPlayerReceiver() {
        if (playerReceiver != null) {
            return;
        }
        playerReceiver = new PlayerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        // From Android 13 (API 33) a dynamic receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED stops other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playerReceiver, intentFilter);
        }

    }

    /**
     * Always hides the now-playing row. Loading shows the spinner in place of the status text and
     * stops the equalizer; clearing hides the spinner only if it is visible, so repeated clears do
     * nothing.
     */
    public void setLoading(boolean loading) {
        viewBinding.layoutContent.layoutPlayingInfo.setVisibility(View.INVISIBLE);
        viewBinding.layoutContent.tvStatus.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        if (loading) {
            viewBinding.layoutContent.loadingView.setVisibility(View.VISIBLE);
            viewBinding.layoutContent.loadingView.show();
            if (viewBinding.layoutContent.equalizer.isAnimating()) {
                viewBinding.layoutContent.equalizer.stopBars();
            }
        } else {
            if (viewBinding.layoutContent.loadingView.getVisibility() == View.VISIBLE) {
                viewBinding.layoutContent.loadingView.hide();
                viewBinding.layoutContent.loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Playback starts only when PlayerManager accepts the radio (setCurrentRadio returns true). If
     * that throws, a stop is sent so the service is not left half-started.
     */
    public void playModel(RadioModel radioModel) {
        try {
            if (PlayerManager.getInstance().setCurrentRadio(radioModel)) {
                startMusicService(".action.ACTION_PLAY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            startMusicService(".action.ACTION_STOP");
        }
    }

    /**
     * Offline: stop any prepared player, tell the user to connect, and return. Online with a
     * prepared player: nothing to do. Otherwise PlayerManager gets a shallow copy of the radio
     * list, the first entry is played and the info text is refreshed. An empty or null list does
     * nothing.
     */
    public void playFromList() {
        if (!NetworkUtils.isOnline(XSingleRadioMainActivity.this)) {
            if (PlayerManager.getInstance().isPrepared()) {
                startMusicService(".action.ACTION_STOP");
            }
            showToast(R.string.info_connect_to_play);
            return;
        } else {
            if (PlayerManager.getInstance().isPrepared()) {
                return;
            }
        }

        ArrayList<RadioModel> radios = dataManager.getListData(RadioConstants.TYPE_RADIO);
        if (radios != null && radios.size() > 0) {
            ArrayList<RadioModel> radiosCopy = (ArrayList<RadioModel>) radios.clone();
            PlayerManager.getInstance().setListRadios(radiosCopy);
            playModel(radios.get(0));
            updateInfo();
        }
    }

    /**
     * Live stream metadata wins over the station's static data: for example, a stream title and an
     * empty artist show the stream title above the station tags. With no single radio configured,
     * both lines show the unknown label.
     */
    public void updateInfo() {
        try {
            RadioModel radioModel = dataManager.getSingleRadio();
            // setSelected(true) lets a TextView set to marquee ellipsizing scroll a long title.
            viewBinding.layoutContent.tvTitle.setSelected(true);
            if (radioModel != null) {

                PlaybackInfo.StreamInfo playingInfo = PlayerManager.getInstance().getCurrentInfo();
                String title = playingInfo != null && !TextUtils.isEmpty(playingInfo.title) ? playingInfo.title : radioModel.getName();
                String description = playingInfo != null && !TextUtils.isEmpty(playingInfo.artist) ? playingInfo.artist : radioModel.getTags();
                viewBinding.layoutContent.tvTitle.setText(title);
                viewBinding.layoutContent.tvDescription.setText(description);
            } else {
                viewBinding.layoutContent.tvTitle.setText(R.string.title_unknown);
                viewBinding.layoutContent.tvDescription.setText(R.string.title_unknown);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the COMPLETE action; it also tells the service to stop, so the ended title stays
     * until new info arrives.
     */
    public void showEnded() {
        // clear the info and stop
        viewBinding.layoutContent.tvTitle.setText(R.string.info_radio_ended_title);
        viewBinding.layoutContent.tvDescription.setText("");
        startMusicService(".action.ACTION_STOP");

    }

    /**
     * Buffering replaces the now-playing row with the status text and halts the spin and
     * equalizer. For example, bufferPer 42 passes "42%" into the buffering format string; zero or
     * negative leaves the previous status text.
     */
    public void showBuffering(long bufferPer) {
        viewBinding.layoutContent.tvStatus.setVisibility(View.VISIBLE);
        viewBinding.layoutContent.layoutPlayingInfo.setVisibility(View.INVISIBLE);

        stopRotation();

        if (bufferPer > 0) {
            String percent = String.format(getString(R.string.format_buffering), bufferPer + "%");
            viewBinding.layoutContent.tvStatus.setText(percent);
        }
        if (viewBinding.layoutContent.equalizer.isAnimating()) {
            viewBinding.layoutContent.equalizer.stopBars();
        }
    }

    /**
     * Shows the now-playing row, swaps the play/pause icon and drives the equalizer; the artwork
     * spin follows the play state only for styles 3 and 6.
     */
    public void setPlayingState(boolean isPlaying) {
        viewBinding.layoutContent.layoutPlayingInfo.setVisibility(View.VISIBLE);
        viewBinding.layoutContent.tvStatus.setVisibility(View.INVISIBLE);
        int playBtnResource = isPlaying ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp;
        viewBinding.layoutContent.fbPlay.setImageResource(playBtnResource);

        if (isPlaying) {
            viewBinding.layoutContent.equalizer.animateBars();
        } else {
            viewBinding.layoutContent.equalizer.stopBars();
        }

        if (uiPlayerType == 3 || uiPlayerType == 6) {
            if (isPlaying) {
                startRotation();
            } else {
                stopRotation();
            }
        }

    }

    /**
     * Sets the seek bar's range to the music stream's 0..max and its position to the current
     * level; this runs at setup and on each onRefreshVolume.
     */
    public void syncVolume() {
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            viewBinding.layoutContent.seekBarVolume.setMax(maxVolume);
            viewBinding.layoutContent.seekBarVolume.setProgress(currentVolume);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the app as no longer running and clears the sleep timer. If the service is up it is
     * asked to stop; otherwise the player is released here directly.
     */
    @Override
    public void onExit() {
        AppUtils.setAppRunning(XSingleRadioMainActivity.this, false);
        resetTimer();
        if (isServiceRunning()) {
            startMusicService(".action.ACTION_STOP");
        } else {
            PlayerManager.getInstance().release();
        }
        super.onExit();
    }

    /**
     * Order matters here: initConfig sets endPointUrl, applyBackgroundConfig sets fullBgFlag for
     * the overlay check, and audioManager is fetched before syncVolume. imageTransform and
     * uiPlayerType are both set before updateSocialLinks loads artwork.
     */
    @Override
    public void onDataReady() {
        super.onDataReady();
        AppUtils.setAppRunning(XSingleRadioMainActivity.this, true);
        setActionBarShown(true);
        resetTimer();
        initConfig();

        setUpLayout();

        applyBackgroundConfig();

        imageTransform = new CircleTransform();

        if (fullBgFlag == 0) {
            viewBinding.layoutOverlay.setVisibility(View.GONE);
        }
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        syncVolume();
        bindClickListeners();

        UIConfigModel uiConfigModel = dataManager.getUiConfigModel();
        // Defaults to style 6 (round, spinning) when no UI config exists.
        uiPlayerType = uiConfigModel != null ? uiConfigModel.getUiPlayer() : 6;
        updateSocialLinks();
        viewBinding.layoutContent.equalizer.setAnimationDuration(2000);
        viewBinding.layoutContent.equalizer.stopBars();
        viewBinding.layoutContent.seekBarVolume.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Only touch-driven changes reach the audio stream; setProgress calls from
                // syncVolume and the volume keys report fromUserTouch false, so they do not feed
                // back into setStreamVolume.
                if (fromUserTouch) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }
        });
        registerPlayerReceiver();

        // A recreated screen rebuilds its UI from the running service's state and artwork, without
        // issuing a command; a fresh start toggles playback, which starts it when nothing is
        // prepared.
        if (savedInstanceState != null) {
            if (isServiceRunning()) {
                setPlayingState(PlayerManager.getInstance().isPlaying());
                PlaybackInfo.StreamInfo playingInfo = PlayerManager.getInstance().getCurrentInfo();
                loadCoverArt(playingInfo != null ? playingInfo.artwork : null);
            }
        } else {
            togglePlayback();
        }
    }

    /**
     * Mirrors the volume bar and its two icons horizontally, so low volume sits on the right in
     * RTL layouts.
     */
    @Override
    public void onRtlLayout() {
        super.onRtlLayout();
        viewBinding.layoutContent.seekBarVolume.setScaleX(-1);
        viewBinding.layoutContent.imgVolumeDown.setScaleX(-1);
        viewBinding.layoutContent.imgVolumeUp.setScaleX(-1);
    }

    @Override
    public void onRefreshVolume() {
        super.onRefreshVolume();
        syncVolume();
    }

    /**
     * Prefers the radio loaded in the player and falls back to the configured single radio. Each
     * link button opens its URL only when the link is non-empty; share passes the radio as is,
     * even when it is null.
     */
    @Override
    public void onClick(View v) {
        RadioModel playingRadio = PlayerManager.getInstance().getCurrentRadio();
        if (playingRadio == null) {
            playingRadio = dataManager.getSingleRadio();
        }
        String radioName = playingRadio != null ? playingRadio.getName() : null;

        int id = v.getId();
        if (id == R.id.fb_play) {
            togglePlayback();
        } else if (id == R.id.btn_facebook) {
            String linkUrl = playingRadio != null ? playingRadio.getUrlFacebook() : null;
            if (!TextUtils.isEmpty(linkUrl)) {
                goToUrl(radioName, linkUrl);
            }
        } else if (id == R.id.btn_instagram) {
            String linkUrl = playingRadio != null ? playingRadio.getUrlInstagram() : null;
            if (!TextUtils.isEmpty(linkUrl)) {
                goToUrl(radioName, linkUrl);
            }
        } else if (id == R.id.btn_twitter) {
            String linkUrl = playingRadio != null ? playingRadio.getUrlTwitter() : null;
            if (!TextUtils.isEmpty(linkUrl)) {
                goToUrl(radioName, linkUrl);
            }
        } else if (id == R.id.btn_website) {
            String linkUrl = playingRadio != null ? playingRadio.getUrlWebsite() : null;
            if (!TextUtils.isEmpty(linkUrl)) {
                goToUrl(radioName, linkUrl);
            }
        } else if (id == R.id.btn_share) {
            shareRadio(playingRadio);
        }
    }

    /**
     * Returns false, so no menu is shown, if inflating or finding an item throws.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_main, menu);

            menu.findItem(R.id.action_search).setVisible(false);


            menu.findItem(R.id.action_facebook).setVisible(!TextUtils.isEmpty(""));
            menu.findItem(R.id.action_insta).setVisible(!TextUtils.isEmpty(""));
            menu.findItem(R.id.action_website).setVisible(!TextUtils.isEmpty(""));
            menu.findItem(R.id.action_twitter).setVisible(!TextUtils.isEmpty(""));

            // The ads-consent entry appears only when the Consent SDK reports the user's location
            // as in the EEA or unknown.
            ConsentInformation consentInformation = ConsentInformation.getInstance(XSingleRadioMainActivity.this);
            boolean showConsentItem = consentInformation.isRequestLocationInEeaOrUnknown();
            menu.findItem(R.id.action_setting_ads).setVisible(showConsentItem);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the service when the screen finishes (a recreated screen keeps it
        // playing), cancel the rotation, then unregister the receiver once.
        if (isFinishing() && isServiceRunning()) {
            startMusicService(".action.ACTION_STOP");
        }
        stopRotation();
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
        super.onDestroy();

    }

    /**
     * Volume keys are always consumed. Media keys act only when online with the service running,
     * and then only when they fit the state: pause needs playing, play needs prepared and not
     * playing, play/pause always toggles. Anything not handled goes to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // volume and headset media keys
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUp();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeDown();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            //pause
            if (NetworkUtils.isOnline(XSingleRadioMainActivity.this)) {
                if (isServiceRunning() && PlayerManager.getInstance().isPlaying()) {
                    startMusicService(".action.ACTION_TOGGLE_PLAYBACK");
                    handled = true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            //play
            if (NetworkUtils.isOnline(XSingleRadioMainActivity.this)) {
                if (isServiceRunning() && PlayerManager.getInstance().isPrepared() && !PlayerManager.getInstance().isPlaying()) {
                    startMusicService(".action.ACTION_TOGGLE_PLAYBACK");
                    handled = true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (NetworkUtils.isOnline(XSingleRadioMainActivity.this)) {
                if (isServiceRunning()) {
                    startMusicService(".action.ACTION_TOGGLE_PLAYBACK");
                    handled = true;
                }
            }
        }

        if (handled) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the superclass result, so selection handling also reaches
        // the base activity.
        int id = item.getItemId();

        if (id == R.id.action_sleep_mode) {
            showSleepModeDialog();
        } else if (id == R.id.action_rate_me) {
            // The store listing link is built from this app's package name, and opening it also
            // records that the user went to rate the app.
            IntentHelper.openUrl(XSingleRadioMainActivity.this, String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
            AppUtils.setRateApp(XSingleRadioMainActivity.this, true);
        } else if (id == R.id.action_share) {
            String sharedLink = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
            String shareAppText = String.format(getString(R.string.info_share_app), getString(R.string.app_name), sharedLink);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareAppText);
            startActivity(
                    Intent.createChooser(shareIntent, getString(R.string.title_menu_share)));

        } else if (id == R.id.action_contact_us) {
            IntentHelper.sendEmail(XSingleRadioMainActivity.this, "contact@radio-app.example", "", "");
        } else if (id == R.id.action_facebook) {
            String facebookLink = "";
            goToUrl(getString(R.string.title_facebook), facebookLink);
        } else if (id == R.id.action_twitter) {
            String twitterLink = "";
            goToUrl(getString(R.string.title_twitter), twitterLink);
        } else if (id == R.id.action_website) {
            String webUrl = "";
            goToUrl(getString(R.string.title_website), webUrl);
        } else if (id == R.id.action_insta) {
            String instLink = "";
            goToUrl(getString(R.string.title_instagram), instLink);
        } else if (id == R.id.action_term_of_use) {
            String urlTerm = "http://www.radio-app.example/term_of_use.php";
            goToUrl(getString(R.string.title_term_of_use), urlTerm);
        } else if (id == R.id.action_privacy_policy) {
            String privacyPolicyUrl = "http://www.radio-app.example/privacy_policy.php";
            goToUrl(getString(R.string.title_privacy_policy), privacyPolicyUrl);
        } else if (id == R.id.action_setting_ads) {
            AdManager.getInstance().showConsentDialog(XSingleRadioMainActivity.this, null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setUpActionBar() {
        setUpToolbar(viewBinding.toolbar);
    }

    /**
     * One step down, clamped at 0: level 0 gives -1, which becomes 0. The seek bar is moved first;
     * setProgress does not count as a touch, so the listener does not set the volume a second
     * time.
     */
    public void volumeDown() {
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int newDownVolume = currentVolume - 1;
            if (newDownVolume < 0) {
                newDownVolume = 0;
            }
            viewBinding.layoutContent.seekBarVolume.setProgress(newDownVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newDownVolume, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected ActivitySingleRadioBinding createViewBinding() {
        return ActivitySingleRadioBinding.inflate(getLayoutInflater());
    }

    /**
     * One step up, clamped at the stream maximum: with max 15, level 14 becomes 15 and level 15
     * stays 15. maxVolume is reused to hold the clamped result.
     */
    public void volumeUp() {
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int newVolume = currentVolume + 1;

            if (newVolume < maxVolume) {
                maxVolume = newVolume;
            }

            viewBinding.layoutContent.seekBarVolume.setProgress(maxVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles only this app's package-prefixed player broadcast. Cover-art updates carry a String
     * "value"; every other KEY_ACTION carries a long "value", read with -1 when it is missing, and
     * goes to handleAction. Any exception while handling is logged and dropped.
     */
    private class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals(getPackageName() + ".action.ACTION_BROADCAST_PLAYER")) {
                        String keyAction = intent.getStringExtra("KEY_ACTION");
                        if (!TextUtils.isEmpty(keyAction)) {
                            if (keyAction.equalsIgnoreCase(".action.ACTION_UPDATE_COVER_ART")) {
                                String coverArtUrl = intent.getStringExtra("value");
                                loadCoverArt(coverArtUrl);
                            } else {
                                long value = intent.getLongExtra("value", -1);
                                handleAction(keyAction, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
