/*
 * Result screen for a first name and sex code. onLazyInitView asks Network.name for HTML and shows
 * it in a WebView, with a loading view inside the WebView during the request and a no-data view if
 * the task faults. Link taps inside the page never navigate the WebView directly. Links under the
 * name-detail prefix are cut down to their last path segment and posted as a NameDetailEvent. Any
 * other link is fetched as a jsoup Document, two blocks are stripped from it, and the rest is
 * loaded as HTML.
 */
package com.oblarix.divinationandroid.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.oblarix.commonmodule.App;
import com.oblarix.divinationandroid.Network;
import com.oblarix.divinationandroid.R;
import com.oblarix.divinationandroid.event.NameDetailEvent;

import java.net.URLDecoder;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.nodes.Document;

public class NameResultFragment extends SwipeBackFragment {
    WebView webView;
    View loadingView;
    View noDataView;

    String firstName;
    int sex;

    public NameResultFragment() {

    }

    public static NameResultFragment newInstance(String firstName, int sex) {
        NameResultFragment fragment = new NameResultFragment();
        // Kept in the arguments, so that a fragment recreated by the system still has them.
        Bundle args = new Bundle();
        args.putString("firstName", firstName);
        args.putInt("sex", sex);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        firstName = getArguments().getString("firstName");
        // getInt returns 0 if the key is missing, which is the same as the no-sex code.
        sex = getArguments().getInt("sex");
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        loadingView = inflater.inflate(R.layout.view_loading, container, false);
        noDataView = inflater.inflate(R.layout.view_no_name, container, false);

        ImageButton backButton = rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        TextView titleTextView = rootView.findViewById(R.id.title_text_view);
        titleTextView.setText(R.string.name_result);

        webView = rootView.findViewById(R.id.web_view);
        // Scripts stay off, so pages are rendered as static HTML only.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Name detail links open the detail screen; other links are fetched and shown trimmed
                if (url.startsWith("https://we.xingyunyun.cn/xingming/xmfx/")) {
                    // Position of the last slash in the raw URL; the name is the text after it in
                    // the decoded URL. Example: a URL ending in /Li gives the name Li.
                    int index = url.lastIndexOf("/");
                    try {
                        String name = URLDecoder.decode(url, "UTF-8").substring(index + 1);
                        NameDetailEvent event = new NameDetailEvent(name);
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        // A failed decode is only logged; no event is posted and the page stays as
                        // it is.
                        Log.e(App.getInstance().getTag(), e.getLocalizedMessage());
                    }
                } else {
                    try {
                        Network.loadDocument(url).continueWith(new Continuation<Document, Void>() {
                            @Override
                            public Void then(Task<Document> task) throws Exception {
                                Document document = task.getResult();
                                // Removes the matching elements before rendering; a select with no
                                // matches removes nothing.
                                document.select("div.jieguo_box").remove();
                                document.select("div.weui_btn_area.weui_btn_area_inline").remove();
                                // Runs on the UI thread through Task.UI_THREAD_EXECUTOR, which
                                // WebView calls require.
                                webView.loadDataWithBaseURL("", document.html(), "text/html", "UTF-8", null);
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    } catch (Exception e) {
                        Log.i(App.getInstance().getTag(), e.getLocalizedMessage());
                    }
                }

                // Returning true tells the WebView the app handled the link, so it does not load
                // the URL itself; both branches rely on that.
                return true;
            }
        });

        return attachToSwipeBack(rootView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The loading view sits over the WebView until the name task ends, then is removed before
        // either the page or the no-data view appears.
        webView.addView(loadingView);
        Network.name(firstName, sex).continueWith(new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) throws Exception {
                webView.removeView(loadingView);
                if (task.isFaulted()) {
                    webView.addView(noDataView);
                } else {
                    String html = task.getResult();
                    webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
