// Stand-in for the Facebook ad service (not rebuilt): it loads and shows no ad.
package unnamed;

import android.app.Activity;

public class FacebookAdProvider extends AdProvider {

    public FacebookAdProvider(Activity activity, String bannerId, String interstitialId, String testDevice) {
    }
}
