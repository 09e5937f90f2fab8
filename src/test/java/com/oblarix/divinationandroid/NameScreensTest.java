/*
 * Drives the three name tabs of MainActivity under Robolectric: each test opens the activity
 * through the Screens helpers, types into one tab's fields, clicks its button and waits for the
 * expected result fragment to be on top with the expected text in its WebView. Several tests then
 * recreate the activity, as a rotation does, and check that the same page comes back. Validation
 * toasts, the no-name view and the failure view are covered too. The failure case routes requests
 * for /site/ paths to a closed local port through a temporary default ProxySelector, which is
 * restored in finally.
 */
package com.oblarix.divinationandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblarix.divinationandroid.ui.DivinationResultFragment;
import com.oblarix.divinationandroid.ui.MatchResultFragment;
import com.oblarix.divinationandroid.ui.NameResultFragment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The name test, baby naming and name match, typed into MainActivity's tabs and
 * answered by the stand-in name site.
 */
@RunWith(RobolectricTestRunner.class)
public class NameScreensTest extends Screens {

    /**
     * Clicks the tab-bar child at position, gives the app 100 to switch tabs, and returns the root
     * view of main.fragments[position]. In these tests, 0 is the name test, 1 baby naming and 2
     * name match.
     */
    View tab(int position) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(position).performClick();
        host.waitFor(100);
        return main.fragments[position].getView();
    }

    /**
     * Waits until the top fragment's WebView text contains expected, then returns the whole text
     * so callers can assert on other parts of the same page.
     */
    String waitForPage(String expected) {
        WebView webView = top().getView().findViewById(R.id.web_view);
        host.waitUntil(() -> text(webView).contains(expected), 5000);
        return text(webView);
    }

    /**
     * Returns as soon as the DivinationResultFragment is on top with a view, before its page has
     * loaded, so callers wait for the page or the failure text themselves.
     */
    DivinationResultFragment testName(String firstName, String lastName) {
        openMain();
        View divination = tab(0);
        type(divination, R.id.first_name_edit_text, firstName);
        type(divination, R.id.last_name_edit_text, lastName);
        divination.findViewById(R.id.divination_button).performClick();
        return waitForTop(DivinationResultFragment.class);
    }

    @Test
    public void nameTestShowsTheAnalysisOfTheTypedName() {
        testName("王", "浩然");
        assertTrue(waitForPage("王浩然 姓名分析").contains("总格"));
        // After recreation the result fragment has to come back on top and show the same analysis
        // again.
        recreate();
        waitForTop(DivinationResultFragment.class);
        assertTrue(waitForPage("王浩然 姓名分析").contains("总格"));
    }

    @Test
    public void anEmptyFirstOrLastNameToastsAndOpensNothing() {
        openMain();
        View divination = tab(0);
        divination.findViewById(R.id.divination_button).performClick();
        // With both fields empty, the first-name tip is the one toasted; once a first name is
        // typed, the missing last name gives the second tip.
        assertEquals(main.getString(R.string.first_name_null_tips), ShadowToast.getTextOfLatestToast());
        type(divination, R.id.first_name_edit_text, "王");
        divination.findViewById(R.id.divination_button).performClick();
        assertEquals(main.getString(R.string.last_name_null_tips), ShadowToast.getTextOfLatestToast());
        // The pause gives any transaction that was wrongly started time to commit, so a back stack
        // of 0 shows that no result screen opened.
        host.waitFor(200);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void babyNamingListsNamesForTheSurnameAndSexAndFollowsTheirLinks() {
        openMain();
        View name = tab(1);
        type(name, R.id.first_name_edit_text, "王");
        // Tapping the sex field shows a popup, and pick clicks the female entry inside it.
        name.findViewById(R.id.sex_text_view).performClick();
        pick(R.id.female_text_view);
        assertEquals("女", text(name.findViewById(R.id.sex_text_view)));
        name.findViewById(R.id.name_button).performClick();
        waitForTop(NameResultFragment.class);
        assertTrue(waitForPage("王姓女宝宝名字 第1页").contains("为您找到8个名字"));
        recreate();
        NameResultFragment result = waitForTop(NameResultFragment.class);
        waitForPage("王姓女宝宝名字 第1页");

        WebView webView = result.getView().findViewById(R.id.web_view);
        // Handing the client a name-analysis link, as a tap in the list page would, has to open a
        // DivinationResultFragment for that name.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://we.xingyunyun.cn/xingming/xmfx/%E7%8E%8B%E6%80%A1%E6%A2%A6");
        waitForTop(DivinationResultFragment.class);
        waitForPage("王怡梦 姓名分析");

        // Popping returns to the list, and the wait makes sure the list fragment is on top again
        // before its WebView client is reused.
        result.pop();
        host.waitUntil(() -> top() == result, 1000);
        // A later page of the list loads in the same WebView, and its text lacks the 为您找到 count
        // line and the 换一批 line that page 1 carries.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:1337/site/names?surname=%E7%8E%8B&sex=2&page=2");
        String more = waitForPage("第2页");
        assertFalse(more.contains("为您找到"));
        assertFalse(more.contains("换一批"));
    }

    @Test
    public void babyNamingWithoutNamesShowsTheNoNameView() {
        openMain();
        View name = tab(1);
        // With abc as the surname, the result view is expected to show the no_name text rather
        // than a list page.
        type(name, R.id.first_name_edit_text, "abc");
        name.findViewById(R.id.name_button).performClick();
        NameResultFragment result = waitForTop(NameResultFragment.class);
        host.waitUntil(() -> text(result.getView()).contains(main.getString(R.string.no_name)), 5000);
    }

    @Test
    public void nameMatchShowsThePageForBothNamesAndSexes() {
        openMain();
        View match = tab(2);
        type(match, R.id.name1_edit_text, "王浩然");
        type(match, R.id.name2_edit_text, "李思琪");
        // Only the first sex is picked, so the second keeps its default, which the title shows as
        // 不限.
        match.findViewById(R.id.sex1_text_view).performClick();
        pick(R.id.male_text_view);
        match.findViewById(R.id.match_button).performClick();
        waitForTop(MatchResultFragment.class);
        assertTrue(waitForPage("王浩然（男）与李思琪（不限）").contains("配对指数"));
        recreate();
        waitForTop(MatchResultFragment.class);
        assertTrue(waitForPage("王浩然（男）与李思琪（不限）").contains("配对指数"));
    }

    @Test
    public void anUnreachableSiteShowsTheFailureView() throws IOException {
        int closedPort;
        // Binding to port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so connecting through it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final Proxy deadEnd = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort));
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only URIs whose path starts with /site/ go to the dead proxy, and all others
                // connect directly.
                return List.of(uri.getPath().startsWith("/site/") ? deadEnd : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            DivinationResultFragment result = testName("王", "浩然");
            host.waitUntil(() -> text(result.getView()).contains(main.getString(R.string.divination_failed)), 5000);
        } finally {
            // Restoring the earlier selector keeps later tests in the same JVM off the dead proxy.
            ProxySelector.setDefault(original);
        }
    }
}
