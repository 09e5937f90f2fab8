/*
 * Checks the common module's login and search fragments when they are started over MainActivity.
 * It uses the Screens base to open main, type, and wait for the top fragment and for toasts. The
 * test object registers on EventBus in setUp and collects every posted event, so tests can check
 * what the screens announced; it unregisters after each test. The login tests cover the phone and
 * code rules and the server's answers, and the search tests cover hot searches, history order and
 * the ten-entry history limit.
 */
package com.oblarix.divinationandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.oblarix.commonmodule.config.ConfigUtils;
import com.oblarix.commonmodule.event.LoggedInEvent;
import com.oblarix.commonmodule.event.SearchEvent;
import com.oblarix.commonmodule.ui.LoginFragment;
import com.oblarix.commonmodule.ui.SearchFragment;
import com.parse.ParseUser;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The common module's phone login and search screens, started from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest extends Screens {
    /**
     * Filled in posting order, so the last element is the newest event.
     */
    final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object receives every event type posted on the default bus.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered before openMain so that events posted while main starts are captured too.
        EventBus.getDefault().register(this);
        openMain();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts a new LoginFragment over main and fills both fields; nothing is sent until a button
     * is clicked.
     */
    View startLogin(String mobile, String code) {
        main.start(new LoginFragment());
        View login = waitForTop(LoginFragment.class).getView();
        type(login, R.id.mobile_edit_text, mobile);
        type(login, R.id.code_edit_text, code);
        return login;
    }

    @Test
    public void loginWithTheRightCodeSignsInThePhoneUser() {
        View login = startLogin("13812345678", "5678");
        TextView getCode = login.findViewById(R.id.get_code_button);
        getCode.performClick();
        waitForToast(main.getString(R.string.GET_CODE_SUCCESS));
        // While disabled the button shows a countdown label; waitUntil gives it up to 2 s to
        // change.
        host.waitUntil(() -> getCode.getText().toString().equals("60秒后重新获取"), 2000);
        assertFalse(getCode.isEnabled());

        login.findViewById(R.id.login_button).performClick();
        waitForToast(main.getString(R.string.LOGIN_SUCCESS));
        // The stored username is the mobile number with the 86 country code in front, so
        // 13812345678 becomes 8613812345678.
        assertEquals("8613812345678", ParseUser.getCurrentUser().getUsername());
        assertTrue(events.get(events.size() - 1) instanceof LoggedInEvent);
        // A back stack count of zero means the login fragment popped itself after success.
        host.waitUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0, 1000);
    }

    @Test
    public void loginRulesCheckThePhoneTheCodeAndTheServerAnswer() {
        // Twelve digits fail the mobile check; the next two numbers show 149… passes and 128…
        // fails, so the check looks at the leading digits, not just the length.
        View login = startLogin("113812345678", "5678");
        login.findViewById(R.id.get_code_button).performClick();
        waitForToast(main.getString(R.string.ERROR_MOBILE_TIPS));
        type(login, R.id.mobile_edit_text, "14912345678");
        login.findViewById(R.id.get_code_button).performClick();
        waitForToast(main.getString(R.string.GET_CODE_SUCCESS));
        type(login, R.id.mobile_edit_text, "12812345678");
        login.findViewById(R.id.get_code_button).performClick();
        waitForToast(main.getString(R.string.ERROR_MOBILE_TIPS));

        type(login, R.id.mobile_edit_text, "13812345678");
        // A three-digit code is refused locally and nothing is posted, as the empty events list
        // confirms.
        type(login, R.id.code_edit_text, "567");
        login.findViewById(R.id.login_button).performClick();
        waitForToast(main.getString(R.string.ERROR_CODE_TIPS));
        assertTrue(events.isEmpty());

        // A well-formed but wrong code reaches the server, and the server's error message is what
        // gets toasted.
        type(login, R.id.code_edit_text, "0000");
        login.findViewById(R.id.login_button).performClick();
        waitForToast("验证码错误");
        assertTrue(events.get(0) instanceof LoggedInEvent);
        assertTrue(top() instanceof LoginFragment);
    }

    /**
     * Sets the keyword and fires the search action as the keyboard would; 40 ms of steps let the
     * history and the event update.
     */
    void search(MaterialSearchBar searchBar, String keyword) {
        searchBar.setText(keyword);
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitFor(40);
    }

    @Test
    public void searchShowsHotSearchesAndTheNewestSearchesFirst() {
        // The config is loaded to completion before the fragment starts, because the hot-search
        // tags come from it.
        Task<?> config = ConfigUtils.loadConfig();
        host.waitUntil(config::isCompleted, 5000);
        main.start(new SearchFragment());
        View search = waitForTop(SearchFragment.class).getView();
        TagGroup hot = search.findViewById(R.id.hot_search_tag_group);
        host.waitUntil(() -> hot.getTags().length > 0, 5000);
        assertArrayEquals(new String[]{"王浩然", "李思琪", "张子涵", "陈一诺", "刘雨泽"}, hot.getTags());
        // One child in the banner container means a banner ad was added.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.banner_container)).getChildCount());

        MaterialSearchBar searchBar = search.findViewById(R.id.search_bar);
        TagGroup history = search.findViewById(R.id.search_history_tag_group);
        search(searchBar, "张三");
        search(searchBar, "李四");
        // Clicking a hot tag also searches it and puts it at the front of the history.
        hot.getChildAt(0).performClick();
        host.waitFor(40);
        assertArrayEquals(new String[]{"王浩然", "李四", "张三"}, history.getTags());
        // Searching a keyword already in history moves it to the front instead of adding a second
        // copy, so the same three tags remain in a new order.
        search(searchBar, "张三");
        assertArrayEquals(new String[]{"张三", "王浩然", "李四"}, history.getTags());
        assertEquals("张三", ((SearchEvent) events.get(events.size() - 1)).getKeyword());
    }

    @Test
    public void searchHistoryKeepsTheTenNewest() {
        main.start(new SearchFragment());
        View search = waitForTop(SearchFragment.class).getView();
        MaterialSearchBar searchBar = search.findViewById(R.id.search_bar);
        // Twelve searches into a ten-slot history push out the first two, leaving keyword 12 down
        // to keyword 3.
        for (int i = 1; i <= 12; ++i) {
            search(searchBar, "关键词" + i);
        }
        String[] tags = ((TagGroup) search.findViewById(R.id.search_history_tag_group)).getTags();
        assertEquals(10, tags.length);
        assertEquals("关键词12", tags[0]);
        assertEquals("关键词3", tags[9]);
    }
}
