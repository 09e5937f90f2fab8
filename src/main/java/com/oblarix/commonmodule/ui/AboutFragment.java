/*
 * Shows an About screen with the app's logo, name and version, all taken from the App singleton. A
 * back button pops the fragment. The version line is the version_formation string resource,
 * formatted in the device's default locale.
 */
package com.oblarix.commonmodule.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.commonmodule.App;
import com.oblarix.commonmodule.R;

import java.util.Locale;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class AboutFragment extends SwipeBackFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        App app = App.getInstance();
        ((ImageView) view.findViewById(R.id.logo_image_view)).setImageResource(app.getLogo());
        ((TextView) view.findViewById(R.id.name_text_view)).setText(app.getAppName());
        ((TextView) view.findViewById(R.id.version_text_view)).setText(
                String.format(Locale.getDefault(), getString(R.string.version_formation), app.getVersion())
        );
        // Wraps the inflated view so the screen can also be closed with a swipe gesture, like the
        // back button.
        return attachToSwipeBack(view);
    }
}
