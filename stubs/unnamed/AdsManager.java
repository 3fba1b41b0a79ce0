// Stand-in for the ads manager (ad services are not rebuilt): it keeps the app's provider, shows
// no ad and no consent form, and calls every callback at once.
package unnamed;

import android.app.Activity;
import android.os.Handler;

public class AdsManager {
    private static AdsManager instance;
    private AdProvider adProvider;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public AdProvider getAdProvider() {
        return adProvider;
    }

    public void setAdProvider(AdProvider adProvider) {
        this.adProvider = adProvider;
    }

    public void setupConsent(String publisherId, String privacyPolicyUrl, String testDevice) {
    }

    public void showInterstitial(Activity activity, Handler handler, ActionCallback callback) {
        if (callback != null) {
            callback.onAction();
        }
    }

    public void showConsentDialog(Activity activity, ActionCallback callback) {
        if (callback != null) {
            callback.onAction();
        }
    }

    public void release() {
        adProvider = null;
    }
}
