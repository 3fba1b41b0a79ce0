/*
 * Builds the multi-radio screen on the shared activity base: it inflates its layout with no
 * parent, wraps the root in a lambda binding, puts the layout's toolbar in as the action bar, and
 * sets the title once the base reports data ready.
 */
package com.bridalio.classicradio;

import android.view.View;
import android.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import com.radioactivate.airplay.classic.R;

// The multi-radio screen: the app's toolbar and title.
public class XMultiRadioMainActivity extends XRadioFragmentActivity<ViewBinding> {

    @Override
    protected ViewBinding createViewBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_multi_radio, null);
        return () -> root;
    }

    @Override
    protected void setUpActionBar() {
        setUpToolbar((Toolbar) viewBinding.getRoot().findViewById(R.id.toolbar));
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        // The base onCreate has already called setUpActionBar before this, so the toolbar exists
        // when the title is set.
        setActionBarTitle(R.string.title_home_screen);
    }
}
