/*
 * Stand-in for BasePopup's QuickPopupBuilder (not served for the support library): shows the
 * content layout in a PopupWindow at the configured gravity of the activity's window.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Chained calls set a layout and config; show() inflates the layout into a full-width focusable
 * PopupWindow, wires each configured click listener, dismissing when flagged, and shows it at the
 * config's gravity.
 */
public class QuickPopupBuilder {
    final Context context;
    int contentViewId;
    QuickPopupConfig config = new QuickPopupConfig();

    QuickPopupBuilder(Context context) {
        this.context = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public QuickPopupBuilder contentView(int layoutId) {
        contentViewId = layoutId;
        return this;
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        this.config = config;
        return this;
    }

    public PopupWindow show() {
        View contentView = LayoutInflater.from(context).inflate(contentViewId, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < config.clickListeners.size(); ++i) {
            final int viewId = config.clickListeners.keyAt(i);
            final View.OnClickListener listener = config.clickListeners.valueAt(i);
            contentView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    if (config.dismissOnClick.get(viewId)) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), config.gravity, 0, 0);
        return popupWindow;
    }
}
