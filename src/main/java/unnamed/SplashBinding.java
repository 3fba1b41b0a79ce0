/*
 * Binds the splash layout. inflate() inflates activity_splash with no parent and without attaching
 * it. The root view serves as both getRoot() and layoutBackground, and progressBar is found by id,
 * so it is null if the layout has no such view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.radioactivate.airplay.classic.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SplashBinding implements ViewBinding {
    public final View layoutBackground;
    public final AVLoadingIndicatorView progressBar;

    private SplashBinding(View root) {
        layoutBackground = root;
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        return new SplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }

    @Override
    public View getRoot() {
        return layoutBackground;
    }
}
