/*
 * Hosts the app's four root screens as fragments that the bottom tab bar shows and hides, and
 * starts result screens over them when other fragments post events on EventBus. onCreate loads the
 * fragments or recovers them, wires each tab view to showTab by its index, shows tab 0, then
 * registers for events. onDestroy unregisters. The tab bar's child order must match the fragments
 * array order, since a click on child i shows fragments[i].
 */
package com.oblarix.divinationandroid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.oblarix.commonmodule.event.OpenMenuEvent;
import com.oblarix.commonmodule.ui.AboutFragment;
import com.oblarix.commonmodule.ui.ReviewFragment;
import com.oblarix.divinationandroid.event.DivinationEvent;
import com.oblarix.divinationandroid.event.MatchEvent;
import com.oblarix.divinationandroid.event.NameDetailEvent;
import com.oblarix.divinationandroid.event.NameEvent;
import com.oblarix.divinationandroid.ui.DivinationFragment;
import com.oblarix.divinationandroid.ui.DivinationResultFragment;
import com.oblarix.divinationandroid.ui.MatchFragment;
import com.oblarix.divinationandroid.ui.MatchResultFragment;
import com.oblarix.divinationandroid.ui.MineFragment;
import com.oblarix.divinationandroid.ui.NameFragment;
import com.oblarix.divinationandroid.ui.NameResultFragment;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The four root fragments as bottom tabs. The screens they ask for through EventBus are started
 * over them.
 */
public class MainActivity extends SupportActivity {
    /**
     * The index is the tab position, and MineTest reaches fragments[3] for the menu; after
     * recreation these instances are replaced by the restored ones, so callers should read the
     * array rather than keep references.
     */
    SupportFragment[] fragments = {
            new DivinationFragment(),
            new NameFragment(),
            new MatchFragment(),
            new MineFragment()
    };
    ViewGroup tabBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity gets its tabs back from the fragment manager.
        if (findFragment(DivinationFragment.class) == null) {
            // Position 0 leaves DivinationFragment visible and adds the other three hidden.
            loadMultipleRootFragment(R.id.tab_container, 0, fragments);
        } else {
            // Finding DivinationFragment is taken to mean all four were restored; the rest are
            // looked up by class in the same order as the fresh array.
            fragments = new SupportFragment[]{
                    findFragment(DivinationFragment.class),
                    findFragment(NameFragment.class),
                    findFragment(MatchFragment.class),
                    findFragment(MineFragment.class)
            };
        }
        tabBar = findViewById(R.id.tab_bar);
        // Each tab child i is tied to fragments[i]; the layout has four children, as AppStartTest
        // asserts.
        for (int i = 0; i < tabBar.getChildCount(); ++i) {
            // Copied into a final local so each listener keeps its own index rather than the
            // loop's changing variable.
            final int position = i;
            tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position);
                }
            });
        }
        showTab(0);

        // Registration comes after the fragments are in place, so handlers that call start always
        // have a root to stack over.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity is torn down so no later event starts a fragment on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows only the chosen fragment and hides the others, then marks only its tab view as
     * selected; position must be 0 to 3.
     */
    void showTab(int position) {
        showHideFragment(fragments[position]);
        for (int i = 0; i < tabBar.getChildCount(); ++i) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }

    @Subscribe
    public void onDivinationEvent(DivinationEvent event) {
        start(DivinationResultFragment.newInstance(event.getFirstName(), event.getLastName()));
    }

    @Subscribe
    public void onNameEvent(NameEvent event) {
        start(NameResultFragment.newInstance(event.getFirstName(), event.getSex()));
    }

    @Subscribe
    public void onMatchEvent(MatchEvent event) {
        start(MatchResultFragment.newInstance(event.getName1(), event.getSex1(), event.getName2(), event.getSex2()));
    }

    /**
     * The first character is the surname, the rest the given name.
     */
    @Subscribe
    public void onNameDetailEvent(NameDetailEvent event) {
        String name = event.getName();
        // For example "ABC" gives surname "A" and given name "BC", and "A" gives "A" and ""; an
        // empty name makes substring throw StringIndexOutOfBoundsException.
        start(DivinationResultFragment.newInstance(name.substring(0, 1), name.substring(1)));
    }

    /**
     * Menu ids from MineFragment: 2 review, 4 about.
     */
    @Subscribe
    public void onOpenMenuEvent(OpenMenuEvent event) {
        // Ids other than 2 and 4 start nothing here; in MineTest the second menu row opens the
        // market as an outside intent instead.
        switch (event.getMenuId()) {
            case 2:
                start(new ReviewFragment());
                break;
            case 4:
                start(new AboutFragment());
                break;
        }
    }
}
