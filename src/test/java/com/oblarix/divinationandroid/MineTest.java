/*
 * Exercises the mine tab's menu over MainActivity. It checks which rows open the feedback screen,
 * the store page and the about screen. It also checks that feedback is saved as a Review object on
 * the Parse backend, even when the screen is left before the save completes. clickMenu switches to
 * the fourth tab and clicks a row by position, waiting 100 ms of steps after each click.
 */
package com.oblarix.divinationandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblarix.commonmodule.ui.AboutFragment;
import com.oblarix.commonmodule.ui.ReviewFragment;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine menu, feedback saved to the backend stand-in, and about.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends Screens {

    /**
     * Row positions 0, 1 and 2 are feedback, market and about; MainActivity's onOpenMenuEvent maps
     * position 0 through id 2 and position 2 through id 4.
     */
    void clickMenu(int position) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        host.waitFor(100);
        // fragments[3] is MineFragment; getChildAt indexes the laid-out rows of its list.
        RecyclerView menu = main.fragments[3].getView().findViewById(R.id.recycler_view);
        menu.getChildAt(position).performClick();
        host.waitFor(100);
    }

    @Test
    public void menuOpensReviewMarketAndAbout() {
        openMain();
        clickMenu(0);
        assertTrue(top() instanceof ReviewFragment);
        // Back pops the feedback screen so the next click starts from the tab again.
        main.onBackPressed();

        clickMenu(1);
        // The market intent has a URI but no component, so Host keeps it instead of opening it.
        Intent market = host.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.oblarix.divinationandroid", market.getDataString());

        clickMenu(2);
        AboutFragment about = waitForTop(AboutFragment.class);
        assertTrue(text(about.getView()).contains("姓名测算\n版本 1.0"));
        about.getView().findViewById(R.id.back_button).performClick();
        host.waitFor(100);
        // The about screen's back button pops it and leaves the back stack empty.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Types new feedback with this contact and submits it; returns the feedback's content.
     */
    String submitFeedback(String contact) {
        openMain();
        clickMenu(0);
        View review = waitForTop(ReviewFragment.class).getView();
        // A random suffix makes the content unique, so the server query finds only this test's
        // feedback.
        String content = "反馈 " + UUID.randomUUID();
        type(review, R.id.content_edittext, content);
        type(review, R.id.contact_edittext, contact);
        review.findViewById(R.id.submit_button).performClick();
        return content;
    }

    @Test
    public void feedbackIsSavedOnTheServerAndThePagePops() throws Exception {
        String content = submitFeedback("13812345678");
        waitForToast(main.getString(R.string.submit_success));
        host.waitUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0, 1000);

        // A blocking query run from the test thread against the backend.
        List<ParseObject> saved = ParseQuery.getQuery("Review").whereEqualTo("content", content).find();
        assertEquals(1, saved.size());
        assertEquals("13812345678", saved.get(0).getString("contact"));
    }

    @Test
    public void feedbackIsStillSavedWhenThePageIsLeftFirst() throws Exception {
        // An empty contact is accepted.
        String content = submitFeedback("");
        main.onBackPressed();
        ParseQuery<ParseObject> saved = ParseQuery.getQuery("Review").whereEqualTo("content", content);
        long end = System.currentTimeMillis() + 5000;
        // The save goes on in the background after back is pressed; the loop steps for up to 5 s
        // until the object shows up.
        while (saved.count() == 0 && System.currentTimeMillis() < end) {
            host.step();
        }
        // A further 500 ms makes sure a second copy would also have time to appear before the
        // count is checked.
        host.waitFor(500);
        assertEquals(1, saved.count());
    }

    @Test
    public void emptyFeedbackToastsAndStays() {
        openMain();
        clickMenu(0);
        View review = waitForTop(ReviewFragment.class).getView();
        // Spaces alone count as empty; the toast appears at once without stepping, and the screen
        // stays on top.
        type(review, R.id.content_edittext, "   ");
        review.findViewById(R.id.submit_button).performClick();
        assertEquals(main.getString(R.string.no_review_tips), ShadowToast.getTextOfLatestToast());
        host.waitFor(200);
        assertTrue(top() instanceof ReviewFragment);
    }
}
