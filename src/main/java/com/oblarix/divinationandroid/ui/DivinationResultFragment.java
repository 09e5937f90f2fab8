/*
 * Result screen that fetches a reading for a first and last name and shows the returned HTML in a
 * WebView. newInstance stores the names in the arguments. onCreateView reads them back and
 * inflates the page plus loading and failure views, and onLazyInitView starts the request. While
 * the task runs, the loading view sits inside the WebView. When the task finishes, on the UI
 * thread, the loading view is removed and either the failure view or the HTML takes its place.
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

public class DivinationResultFragment extends SwipeBackFragment {
    WebView webView;
    View loadingView;
    View divinationFailedView;

    String firstName;
    String lastName;

    public DivinationResultFragment() {

    }

    public static DivinationResultFragment newInstance(String firstName, String lastName) {
        DivinationResultFragment fragment = new DivinationResultFragment();
        // Kept in the arguments, so that a fragment recreated by the system still has them.
        Bundle args = new Bundle();
        args.putString("firstName", firstName);
        args.putString("lastName", lastName);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on arguments set by newInstance; a fragment built with the bare constructor has
        // none.
        firstName = getArguments().getString("firstName");
        lastName = getArguments().getString("lastName");
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        ImageButton backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        TextView titleTextView = rootView.findViewById(R.id.title_text_view);
        titleTextView.setText(R.string.divination_result);

        webView = rootView.findViewById(R.id.web_view);
        // Both views are inflated with the container for layout params but not attached; they are
        // added to and removed from the WebView as the request progresses.
        loadingView = inflater.inflate(R.layout.view_loading, container, false);
        divinationFailedView = inflater.inflate(R.layout.view_divination_failed, container, false);

        // Wraps the page in the swipe-back layout, so a swipe can close the screen the same way
        // the back button's pop() does.
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        webView.addView(loadingView);
        // Task.UI_THREAD_EXECUTOR makes the continuation run on the main thread, which the view
        // changes inside it require.
        Network.requestName(firstName, lastName).continueWith(new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) throws Exception {
                webView.removeView(loadingView);
                // Only a faulted task shows the failure view; any other outcome loads the task's
                // result as HTML.
                if (task.isFaulted()) {
                    webView.addView(divinationFailedView);
                } else {
                    String html = task.getResult();
                    webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
