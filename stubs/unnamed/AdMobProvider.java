// Stand-in for the AdMob ad service (not rebuilt): it loads and shows no ad.
package unnamed;

import android.app.Activity;

public class AdMobProvider extends AdProvider {

    public AdMobProvider(Activity activity, String bannerId, String interstitialId, String testDevice) {
    }

    public void initialize() {
    }
}
