/*
 * Stand-in for Fragmentation's SupportFragment (the library is not served): _mActivity, pop, and
 * onLazyInitView once, when the fragment is first shown.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Keeps the attaching activity and calls onLazyInitView once, the first time onActivityCreated or
 * onHiddenChanged finds the fragment shown.
 */
public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    boolean lazyInited = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isHidden()) {
            lazyInit(savedInstanceState);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyInit(null);
        }
    }

    void lazyInit(Bundle savedInstanceState) {
        if (!lazyInited) {
            lazyInited = true;
            onLazyInitView(savedInstanceState);
        }
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void pop() {
        _mActivity.getSupportFragmentManager().popBackStack();
    }
}
