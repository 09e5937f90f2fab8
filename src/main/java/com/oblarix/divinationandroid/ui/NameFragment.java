/*
 * Form that takes a first name and a sex choice and posts them as a NameEvent on the default
 * EventBus. Tapping the sex label opens a bottom popup with three options. Each option sets the
 * sex field to a code (0 none, 1 male, 2 female) and calls updateSex to redraw the label. Unlike
 * the match form, the integer code itself goes into the event. onLazyInitView runs after
 * onCreateView and resets the code to 0 before first use.
 */
package com.oblarix.divinationandroid.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblarix.commonmodule.Utils;
import com.oblarix.divinationandroid.R;
import com.oblarix.divinationandroid.event.NameEvent;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

public class NameFragment extends SupportFragment {
    EditText firstNameEditText;
    TextView sexTextView;

    /**
     * Single holder of the chosen sex: updateSex reads it, and the name button sends it unchanged.
     */
    int sex;

    public NameFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_name, container, false);
        firstNameEditText = rootView.findViewById(R.id.first_name_edit_text);
        sexTextView = rootView.findViewById(R.id.sex_text_view);

        sexTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(_mActivity);
                // Built anew on each tap; the true flag closes the popup after an option is
                // picked.
                QuickPopupBuilder
                        .with(_mActivity)
                        .contentView(R.layout.window_sex_picker)
                        .config(new QuickPopupConfig()
                                .gravity(Gravity.BOTTOM)
                                .withClick(R.id.male_text_view, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Example: tapping male sets sex to 1, then updateSex
                                        // shows the male label.
                                        sex = 1;
                                        updateSex();
                                    }
                                }, true)
                                .withClick(R.id.female_text_view, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sex = 2;
                                updateSex();
                            }
                        }, true)
                                .withClick(R.id.no_sex_text_view, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sex = 0;
                                        updateSex();
                                    }
                                }, true)
                        ).show();
            }
        });

        Button nameButton = rootView.findViewById(R.id.name_button);
        nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(_mActivity);
                String firstName = firstNameEditText.getText().toString();
                // Only an empty first name is blocked; the sex may still be 0, which is sent as a
                // valid choice.
                if (firstName.length() == 0) {
                    Toasty.normal(_mActivity, getString(R.string.first_name_null_tips)).show();
                    return;
                }

                // Carries the int code, so the receiver gets 0, 1 or 2 rather than a label.
                NameEvent event = new NameEvent(firstName, sex);
                EventBus.getDefault().post(event);
            }
        });

        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Reset so the label is drawn from code 0 before any choice; without this, the layout's
        // own initial text would stay until the first pick.
        sex = 0;
        updateSex();
    }

    /**
     * Reads the field rather than taking a parameter; codes outside 0 to 2 leave the label as it
     * was.
     */
    void updateSex() {
        switch (sex) {
            case 0:
                sexTextView.setText(R.string.no_sex);
                break;
            case 1:
                sexTextView.setText(R.string.male);
                break;
            case 2:
                sexTextView.setText(R.string.female);
                break;
        }
    }
}
