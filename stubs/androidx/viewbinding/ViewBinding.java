/* Stand-in for androidx.viewbinding.ViewBinding, which only Google's own repository serves. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
