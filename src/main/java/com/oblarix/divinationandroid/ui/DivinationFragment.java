/*
 * Shows a form for a first and last name. When the button is pressed it checks that both are
 * non-empty and posts them together as a DivinationEvent on the default EventBus. The fragment
 * opens no result screen itself; what happens next is left to whatever receives the event. Views
 * are looked up once in onCreateView, and the click listener reads their text at click time.
 */
package com.oblarix.divinationandroid.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblarix.commonmodule.Utils;
import com.oblarix.divinationandroid.R;
import com.oblarix.divinationandroid.event.DivinationEvent;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class DivinationFragment extends SupportFragment {
    EditText firstNameEditText;
    EditText lastNameEditText;

    public DivinationFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_divination, container, false);

        firstNameEditText = rootView.findViewById(R.id.first_name_edit_text);
        lastNameEditText = rootView.findViewById(R.id.last_name_edit_text);
        Button divinationButton = rootView.findViewById(R.id.divination_button);
        divinationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before validation, so the keyboard closes on every press, including
                // presses that end in a toast.
                Utils.hideKeyboard(_mActivity);
                String firstName = firstNameEditText.getText().toString();
                // Only zero-length text is rejected, so a name made of spaces passes. The first
                // empty field stops the check, so at most one toast shows per press.
                if (firstName.length() == 0) {
                    Toasty.normal(_mActivity, getString(R.string.first_name_null_tips)).show();
                    return;
                }

                String lastName = lastNameEditText.getText().toString();
                if (lastName.length() == 0) {
                    Toasty.normal(_mActivity, getString(R.string.last_name_null_tips)).show();
                    return;
                }

                DivinationEvent event = new DivinationEvent(firstName, lastName);
                EventBus.getDefault().post(event);
            }
        });

        return rootView;
    }
}
