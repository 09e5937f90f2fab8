/*
 * Base for the screen tests: openMain starts MainActivity through the shared Host and stores it in
 * main, which top, waitForTop, recreate and the tests all read, so openMain has to run first.
 * recreate reads main again because recreation leaves a new activity on top of the host's stack.
 * tearDown closes the host after each test.
 */
package com.oblarix.divinationandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers: MainActivity opened by the host, the fragment on top, typing, the latest popup.
 */
public abstract class Screens {
    final Host host = new Host();
    MainActivity main;

    @After
    public void tearDown() {
        host.close();
    }

    MainActivity openMain() {
        host.open(new Intent(host.app, MainActivity.class));
        main = (MainActivity) host.top();
        return main;
    }

    Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list counts as the screen on top, and an empty list
        // throws here.
        return fragments.get(fragments.size() - 1);
    }

    <T extends Fragment> T waitForTop(Class<T> fragmentClass) {
        // Also waiting for a view lets callers look up child views right away.
        host.waitUntil(() -> fragmentClass.isInstance(top()) && top().getView() != null, 5000);
        return fragmentClass.cast(top());
    }

    /**
     * Recreates MainActivity, as a rotation does.
     */
    void recreate() {
        host.stack.get(host.stack.size() - 1).recreate();
        main = (MainActivity) host.top();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    void pick(int id) {
        // Clicks the view with this id inside the most recent popup window that the app has shown.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    String text(View view) {
        return String.join("\n", Host.texts(view));
    }

    void waitForToast(String text) {
        host.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
