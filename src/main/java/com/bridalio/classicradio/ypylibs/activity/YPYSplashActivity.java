/*
 * Base for a splash screen. onCreate shows the subclass's binding, then onPostCreate creates the
 * storage directory before handing control to onStartSplash, so the subclass starts its work with
 * the layout set and the folder present. Helpers tint the window and a given background view from
 * the loaded UI config, build dialogs, and run a callback, either at once or through AdsManager
 * with the interstitial ad. releaseData drops whatever is still queued on the ad handler.
 */
package com.bridalio.classicradio.ypylibs.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bridalio.classicradio.model.UIConfigModel;

import java.io.File;

import unnamed.ActionCallback;
import unnamed.AdProvider;
import unnamed.AdsManager;
import unnamed.DataManager;

public abstract class YPYSplashActivity<T extends ViewBinding> extends Activity {
    protected T viewBinding;
    /**
     * A handler on the thread that creates the activity. It is handed to AdsManager and cleared by
     * releaseData.
     */
    private final Handler adHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = createViewBinding();
        setContentView(viewBinding.getRoot());
    }

    // runs once the subclass has made what it needs in onCreate
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // mkdirs also creates missing parent folders, and it returns false when the folder already
        // exists. That result is not needed here.
        getStorageDirectory().mkdirs();
        onStartSplash();
    }

    protected abstract T createViewBinding();

    public abstract void onStartSplash();

    public abstract AdProvider createAdProvider();

    public abstract File getStorageDirectory();

    public abstract String[] getRequiredPermissions();

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // the colour of the UI config, once it is loaded
    public void updateBackground(View layoutBackground) {
        UIConfigModel uiConfig = DataManager.getInstance(this).getUiConfigModel();
        if (uiConfig != null) {
            // parseColor throws IllegalArgumentException for a string it cannot read, for example
            // a malformed hex value.
            layoutBackground.setBackgroundColor(Color.parseColor(uiConfig.getBgColor()));
        }
    }

    public void updateTheme() {
        UIConfigModel uiConfig = DataManager.getInstance(this).getUiConfigModel();
        if (uiConfig != null) {
            // The one colour from the config tints both the status bar and the navigation bar.
            int color = Color.parseColor(uiConfig.getBgColor());
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(color);
        }
    }

    public MaterialDialog.Builder createDialogBuilder(int titleId, int positiveId, int negativeId) {
        return new MaterialDialog.Builder(this).title(titleId).positiveText(positiveId).negativeText(negativeId);
    }

    public void showError(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    public void showInterstitialAndRun(boolean canNext, ActionCallback action) {
        // The provider is set again on every call, even when no ad is shown, so AdsManager holds
        // the one this subclass built most recently.
        AdsManager.getInstance().setAdProvider(createAdProvider());
        if (canNext) {
            AdsManager.getInstance().showInterstitial(this, adHandler, action);
        } else {
            // When canNext is false, the action runs at once on the calling thread, with no ad.
            action.onAction();
        }
    }

    public void releaseData() {
        // A null token removes every callback and message queued on this handler.
        adHandler.removeCallbacksAndMessages(null);
    }
}
