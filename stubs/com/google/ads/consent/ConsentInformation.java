// Stand-in for the ads consent SDK (ad services are not rebuilt): it asks no server and answers
// from its own state, which starts outside the EEA.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private boolean requestLocationInEea;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEea;
    }

    /**
     * The SDK has no such setter; tests flip the answer with it.
     */
    public void setRequestLocationInEea(boolean requestLocationInEea) {
        this.requestLocationInEea = requestLocationInEea;
    }
}
