/*
 * Stand-in for Fragmentation's SupportActivity (the library is not served): root fragments shown
 * as tabs in one container, tagged with their class names for findFragment, and start() pushing
 * a fragment over the whole screen with a back stack, on the support FragmentManager.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the root fragments to the container and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; ++i) {
            transaction.add(containerId, toFragments[i], toFragments[i].getClass().getName());
            if (i != showPosition) {
                transaction.hide(toFragments[i]);
            }
        }
        transaction.commitNow();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    /**
     * Shows this root fragment and hides the other root fragments.
     */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment == showFragment) {
                transaction.show(fragment);
            } else if (fragment.getId() == showFragment.getId()) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * Pushes the fragment over the activity's content; back or pop() removes it again.
     */
    public void start(SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, toFragment)
                .addToBackStack(null)
                .commit();
    }
}
