/*
 * Runs the splash screen: shows a one-time terms dialog, loads configuration off the main thread,
 * then opens the single-radio or multi-radio main screen, or a permission screen. Control goes
 * onStartSplash, showTermsDialog, a 1.5 s delayed scheduleBackgroundLoad, initializeAppData on a
 * background executor, checkPermissionsAndProceed back on the UI thread, proceedToNextScreen, and
 * finally launchMainScreen. The handler, the canProceed flag and the DataManager singleton are
 * shared across these steps, so configs must be loaded before the routing decision reads them.
 */
package com.bridalio.classicradio;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bridalio.classicradio.model.RadioModel;
import com.bridalio.classicradio.model.UIConfigModel;
import com.bridalio.classicradio.ypylibs.activity.YPYSplashActivity;
import com.radioactivate.airplay.classic.R;

import java.io.File;

import unnamed.ActionCallback;
import unnamed.AdMobProvider;
import unnamed.AdProvider;
import unnamed.AdsManager;
import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.DebugLog;
import unnamed.DeviceUtils;
import unnamed.FacebookAdProvider;
import unnamed.RadioConstants;
import unnamed.SettingsManager;
import unnamed.SplashBinding;
import unnamed.TaskExecutors;

public class XRadioSplashActivity extends YPYSplashActivity<SplashBinding> implements RadioConstants {

    private DataManager dataManager;
    /**
     * Passed as canNext to proceedToNextScreen; accepting the terms sets it to false.
     */
    private boolean canProceed = true;
    /**
     * Created with the activity on the main thread, so the delayed load it posts runs on the UI
     * thread.
     */
    private final Handler handler = new Handler();

    /**
     * Called on the UI thread once data is loaded. With permissions, an interstitial is shown
     * first and the flow continues in continueAfterAds; without them it goes straight on.
     */
    private void checkPermissionsAndProceed() {
        if (hasRequiredPermissions(getRequiredPermissions())) {
            AdsManager.getInstance().showInterstitial(this, handler, this::continueAfterAds);
        } else {
            proceedToNextScreen(canProceed);
        }
    }

    private void continueAfterAds() {
        proceedToNextScreen(canProceed);
    }

    /**
     * Routing table: multi-radio without permissions opens the grant screen, multi-radio with
     * permissions opens the multi main screen, anything else opens the single main screen. Each
     * branch finishes the splash so Back does not return to it. Any exception is only printed,
     * which leaves the splash on screen.
     */
    private void launchMainScreen(boolean isMultiRadio) {
        try {
            if (viewBinding.progressBar != null) {
                viewBinding.progressBar.hide();
                viewBinding.progressBar.setVisibility(View.INVISIBLE);
            }

            if (isMultiRadio) {
                boolean hasPermissions = hasRequiredPermissions(getRequiredPermissions());
                if (!hasPermissions) {
                    startActivity(new Intent(this, XRadioGrantActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, XMultiRadioMainActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(this, XSingleRadioMainActivity.class));
                finish();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void updateBackgroundAndTheme() {
        updateBackground(viewBinding.layoutBackground);
        updateTheme();
    }

    // -------------------------------------------------------------------------
    // BACKGROUND INITIALIZATION
    // -------------------------------------------------------------------------
    private void scheduleBackgroundLoad() {
        // The 1500 ms delay keeps the splash visible before loading starts; onDestroy clears this
        // post if the activity goes away first.
        handler.postDelayed(this::loadInBackground, 1500);
    }

    // -------------------------------------------------------------------------
    // TERMS DIALOG CALLBACKS
    // -------------------------------------------------------------------------
    private void onTermsAccepted(ActionCallback listener, MaterialDialog dialog, DialogAction which) {
        SettingsManager.setTermAccepted(this, true);
        // Recorded before the listener runs, so the value is already false when the flow later
        // reaches proceedToNextScreen.
        canProceed = false;

        if (listener != null) {
            listener.onAction();
        }
    }

    private void onTermsDeclined(MaterialDialog dialog, DialogAction which) {
        // Declining releases ad resources and closes the app's entry screen without loading any
        // data.
        releaseData();
        finish();
    }

    /**
     * Runs on a background thread, so view work is posted with runOnUiThread. Saved data is read
     * only when permissions are held, and routing is posted last so it sees the loaded configs.
     */
    private void initializeAppData() {
        dataManager.loadConfigs(this);
        runOnUiThread(this::updateBackgroundAndTheme);

        if (hasRequiredPermissions(getRequiredPermissions())) {
            dataManager.loadSavedData(this);
        }

        runOnUiThread(this::checkPermissionsAndProceed);
    }

    private void loadInBackground() {
        TaskExecutors.getInstance().background().execute(this::initializeAppData);
    }

    // -------------------------------------------------------------------------
    // LIFECYCLE
    // -------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        // Turns off the app's debug logging for this run.
        DebugLog.setDebug(false);

        dataManager = DataManager.getInstance(getApplicationContext());
        // Applies the background before configs are loaded; updateBackgroundAndTheme applies it
        // again afterwards.
        updateBackground(viewBinding.layoutBackground);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public AdProvider createAdProvider() {
        // Stays null when no configure model is loaded or the ad type matches neither name, and
        // then no provider is used.
        AdProvider provider = null;
        if (dataManager.getConfigureModel() != null) {
            String bannerId = getString(R.string.banner_id);
            String interstitialId = getString(R.string.interstitial_id);
            String publisherId = getString(R.string.publisher_id);
            String adType = getString(R.string.ad_type);

            if (adType.equalsIgnoreCase("admob")) {
                AdMobProvider adMobProvider = new AdMobProvider(this, bannerId, interstitialId, "");
                adMobProvider.initialize();

                // Consent needs a publisher id plus at least one ad unit: for example, publisher
                // set, banner empty and interstitial set gives true. The provider is returned
                // either way.
                boolean hasRequiredIds = !TextUtils.isEmpty(publisherId)
                        && (!TextUtils.isEmpty(bannerId)
                        || !TextUtils.isEmpty(interstitialId));

                if (hasRequiredIds) {
                    AdsManager.getInstance().setupConsent(publisherId, "http://radio.example/privacy_policy.php", "");
                }
                provider = adMobProvider;
            } else if (adType.equalsIgnoreCase("facebook")) {
                provider = new FacebookAdProvider(this, bannerId, interstitialId, "");
            }
        }
        return provider;
    }

    @Override
    public File getStorageDirectory() {
        return dataManager.getDirectory(this.getApplicationContext());
    }

    @Override
    public String[] getRequiredPermissions() {
        // Null on exempt devices. hasRequiredPermissions checks the exemption first, so that null
        // is not passed on from the calls here.
        return DeviceUtils.isPermissionExempt() ? null : RadioConstants.PERMISSIONS;
    }

    @Override
    public void onStartSplash() {
        viewBinding.progressBar.setVisibility(View.VISIBLE);
        viewBinding.progressBar.show();

        // Background loading starts only after the terms are accepted, or at once if they were
        // accepted before.
        showTermsDialog(this::scheduleBackgroundLoad);
    }

    @Override
    protected SplashBinding createViewBinding() {
        return SplashBinding.inflate(getLayoutInflater());
    }

    public void proceedToNextScreen(boolean canNext) {
        boolean isSingleRadio = dataManager.isSingleRadio();
        RadioModel singleRadio = dataManager.getSingleRadio();
        // In single-radio mode a missing radio stops the flow. It shows one message when online
        // and a connect-to-play message when offline.
        if (isSingleRadio && singleRadio == null) {
            int msgInfo = AppUtils.isOnline(this) ? R.string.info_single_radio_error : R.string.info_connect_to_play;
            showError(msgInfo);
            return;
        }

        UIConfigModel uiConfig = dataManager.getUIConfig();
        boolean isMultiRadio = uiConfig != null && uiConfig.isMultiApp();
        // The non-short-circuit & checks permissions only for multi-radio apps: canNext true with
        // permissions missing gives false, while single-radio apps use canNext as is.
        boolean finalCanNext = isMultiRadio ? (canNext & hasRequiredPermissions(getRequiredPermissions())) : canNext;
        showInterstitialAndRun(finalCanNext, () -> launchMainScreen(isMultiRadio));
    }

    public boolean hasRequiredPermissions(String[] permissions) {
        return DeviceUtils.isPermissionExempt() || AppUtils.hasPermissions(this, permissions);
    }

    @Override
    public void releaseData() {
        super.releaseData();
        AdsManager.getInstance().release();
    }

    public void showTermsDialog(ActionCallback listener) {
        // Once accepted, the dialog never shows again and the listener runs straight away.
        if (SettingsManager.isTermAccepted(this)) {
            if (listener != null) {
                listener.onAction();
            }
            return;
        }

        String termCondition = "http://radio.example/term_of_use.php";
        String privacyProtection = "http://radio.example/privacy_policy.php";

        boolean hasTermsAndPrivacy = !TextUtils.isEmpty(termCondition) &&
                !TextUtils.isEmpty(privacyProtection);
        // If either link is empty, the dialog is skipped and the flow continues.
        if (!hasTermsAndPrivacy) {
            if (listener != null) {
                listener.onAction();
            }
            return;
        }

        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View viewContent = inflater.inflate(R.layout.dialog_term_of_condition, null);

            TextView tvInfo = viewContent.findViewById(R.id.tv_term_info);
            String appName = getString(com.wang.avi.R.string.app_name);
            String termInfo = String.format(getString(R.string.format_term_and_conditional),
                    appName, termCondition, privacyProtection);
            // API 24 and above need the flags overload of fromHtml; older versions only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvInfo.setText(Html.fromHtml(termInfo, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvInfo.setText(Html.fromHtml(termInfo));
            }
            // Makes the links in the formatted terms text clickable.
            tvInfo.setMovementMethod(LinkMovementMethod.getInstance());

            MaterialDialog.Builder builder = createDialogBuilder(R.string.title_term_of_use, R.string.title_agree, R.string.title_no);
            builder.cancelable(false);
            builder.titleGravity(GravityEnum.CENTER);
            builder.customView(viewContent, true);

            if (AppUtils.isRtl()) {
                tvInfo.setGravity(Gravity.END);
            }

            builder.onPositive((dialog, which) -> onTermsAccepted(listener, dialog, which));
            builder.onNegative((dialog, which) -> onTermsDeclined(dialog, which));
            // Together with cancelable(false), consuming the Back key means only the Agree or No
            // buttons can close the dialog.
            builder.keyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            // If building or showing the dialog throws, the terms are stored as accepted, so later
            // launches take the early-return path.
            SettingsManager.setTermAccepted(this, true);
        }
    }
}
