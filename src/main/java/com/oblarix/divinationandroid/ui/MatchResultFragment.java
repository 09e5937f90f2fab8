/*
 * Result screen for a two-person match. newInstance puts both names and sex strings in the
 * arguments, onCreateView reads them back and builds the page, and onLazyInitView sends them to
 * Network.match. A loading view is placed inside the WebView while the task runs. On completion,
 * on the UI thread, it is removed and replaced either by the failure view or by the HTML the task
 * returned.
 */
package com.oblarix.divinationandroid.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.oblarix.divinationandroid.Network;
import com.oblarix.divinationandroid.R;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class MatchResultFragment extends SwipeBackFragment {
    WebView webView;
    View loadingView;
    View matchFailedView;

    String name1;
    /**
     * Sex values are strings here, matching MatchEvent's string fields.
     */
    String sex1;
    String name2;
    String sex2;

    public MatchResultFragment() {

    }

    public static MatchResultFragment newInstance(String name1, String sex1, String name2, String sex2) {
        MatchResultFragment fragment = new MatchResultFragment();
        // Kept in the arguments, so that a fragment recreated by the system still has them.
        Bundle args = new Bundle();
        args.putString("name1", name1);
        args.putString("sex1", sex1);
        args.putString("name2", name2);
        args.putString("sex2", sex2);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires arguments set by newInstance; a fragment built with the bare constructor has
        // none.
        name1 = getArguments().getString("name1");
        sex1 = getArguments().getString("sex1");
        name2 = getArguments().getString("name2");
        sex2 = getArguments().getString("sex2");
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        ImageButton backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        TextView titleTextView = rootView.findViewById(R.id.title_text_view);
        titleTextView.setText(R.string.match_result);

        webView = rootView.findViewById(R.id.web_view);
        loadingView = inflater.inflate(R.layout.view_loading, container, false);
        // Inflated but not attached; onLazyInitView adds it to the WebView only when the task
        // faults.
        matchFailedView = inflater.inflate(R.layout.view_match_failed, container, false);

        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Added before the request starts so it shows for the whole wait; it must be removed
        // before either outcome is shown.
        webView.addView(loadingView);
        // The continuation runs on Task.UI_THREAD_EXECUTOR because it changes views.
        Network.match(name1, sex1, name2, sex2).continueWith(new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) throws Exception {
                webView.removeView(loadingView);
                if (task.isFaulted()) {
                    webView.addView(matchFailedView);
                } else {
                    String html = task.getResult();
                    webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
