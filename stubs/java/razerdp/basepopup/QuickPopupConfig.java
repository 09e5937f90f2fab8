/*
 * Stand-in for BasePopup's QuickPopupConfig (not served for the support library): the gravity of
 * the popup and the views whose click runs a listener, and may dismiss it.
 */
package razerdp.basepopup;

import android.util.SparseArray;
import android.view.View;

public class QuickPopupConfig {
    int gravity;
    final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
    final SparseArray<Boolean> dismissOnClick = new SparseArray<>();

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public QuickPopupConfig withClick(int viewId, View.OnClickListener listener, boolean dismissWhenClick) {
        clickListeners.put(viewId, listener);
        dismissOnClick.put(viewId, dismissWhenClick);
        return this;
    }
}
