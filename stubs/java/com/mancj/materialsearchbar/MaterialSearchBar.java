/*
 * Stand-in for MaterialSearchBar (not served for the support library): a one-line input whose
 * keyboard search action calls onSearchConfirmed; disableSearch leaves the search state.
 */
package com.mancj.materialsearchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Only the keyboard search action reaches the listener, as onSearchConfirmed with the typed text.
 * onSearchStateChanged and onButtonClicked are never called, and disableSearch just clears focus.
 */
public class MaterialSearchBar extends EditText {
    OnSearchActionListener onSearchActionListener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH || onSearchActionListener == null) {
                    return false;
                }
                onSearchActionListener.onSearchConfirmed(getText());
                return true;
            }
        });
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        onSearchActionListener = listener;
    }

    public void disableSearch() {
        clearFocus();
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }
}
