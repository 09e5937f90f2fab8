package com.oblarix.divinationandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jsoup.Jsoup;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the phone's part for the app under Robolectric, and no more: it launches the manifest's
 * launcher activity, creates each activity that the app starts (the last one on top), destroys
 * each that finishes, answers permission requests, and lets time pass on the main looper as it
 * passes on the wall clock. Intents for other apps (settings, market) are kept in otherIntents.
 */
public class Host {
    static final long STEP_MILLIS = 20;

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Intent> otherIntents = new ArrayList<>();
    /**
     * How the user answers a permission request.
     */
    public boolean grantPermissions = true;

    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    ShadowActivity.PermissionsRequest answeredRequest;

    public Host launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets time pass until the condition holds; fails after timeoutMillis.
     */
    public void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; on top: " + top());
            }
            step();
        }
    }

    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        // Robolectric hands the started intents back newest first.
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, intent);
        }
        for (Intent startedIntent : started) {
            open(startedIntent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                boolean wasTop = controller.get() == top();
                stack.remove(controller);
                controller.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
        answerPermissionRequest();
        try {
            Thread.sleep(STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void open(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            otherIntents.add(intent);
            return;
        }
        try {
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(Robolectric.buildActivity(activityClass, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    void answerPermissionRequest() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return;
        }
        answeredRequest = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grantPermissions) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Destroys every activity still open, top first.
     */
    public void close() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
    }

    /**
     * The texts a person sees on the view: text views (or their hints), and web pages as text.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() == 0 && textView instanceof EditText ? textView.getHint() : textView.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof WebView) {
            ShadowWebView shadow = shadowOf((WebView) view);
            // loadData's text is read as a data: URL, which ends at the first '#'.
            String html = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data
                    : shadow.getLastLoadData() != null ? shadow.getLastLoadData().data.split("#", -1)[0] : null;
            if (html != null) {
                texts.add(Jsoup.parse(html).text());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
