// Stand-in for androidx's ViewBinding interface (served only as an Android archive): a binding's root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
