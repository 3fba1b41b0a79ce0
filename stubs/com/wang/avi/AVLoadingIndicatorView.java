// Stand-in for the AVLoadingIndicatorView library, with only the members this app calls, built on
// the framework's spinning ProgressBar.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setIndeterminate(true);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setIndeterminate(false);
        setVisibility(GONE);
    }
}
