/*
 * Form for matching two people: each has a name field and a sex label that opens a bottom popup
 * picker. Picking an option stores a code in sex1 or sex2 (0 none, 1 male, 2 female), and
 * updateSex turns that code into the shown label. The match button checks that both names are
 * non-empty and posts a MatchEvent on the default EventBus. onCreateView wires views and
 * listeners. onLazyInitView runs after it and resets both codes to 0, so the labels start at the
 * no-sex text.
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
import com.oblarix.divinationandroid.event.MatchEvent;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

public class MatchFragment extends SupportFragment {
    EditText name1EditText;
    TextView sex1TextView;

    EditText name2EditText;
    TextView sex2TextView;

    /**
     * These codes are kept only to pick the label text; the posted event reads the labels, not
     * these ints.
     */
    int sex1;
    int sex2;

    public MatchFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match, container, false);
        name1EditText = rootView.findViewById(R.id.name1_edit_text);
        sex1TextView = rootView.findViewById(R.id.sex1_text_view);
        name2EditText = rootView.findViewById(R.id.name2_edit_text);
        sex2TextView = rootView.findViewById(R.id.sex2_text_view);

        sex1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before the bottom picker appears, so the two do not
                // share the lower screen.
                Utils.hideKeyboard(_mActivity);
                // A new popup is built on every tap; the true flag after each click listener
                // closes it once an option is chosen.
                QuickPopupBuilder
                        .with(_mActivity)
                        .contentView(R.layout.window_sex_picker)
                        .config(new QuickPopupConfig()
                                .gravity(Gravity.BOTTOM)
                                .withClick(R.id.male_text_view, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Storing the code and refreshing the label together keeps
                                        // the field and the text in step. Example: tapping female
                                        // sets sex1 to 2 and the label to the female string.
                                        sex1 = 1;
                                        updateSex(sex1, sex1TextView);
                                    }
                                }, true)
                                .withClick(R.id.female_text_view, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sex1 = 2;
                                        updateSex(sex1, sex1TextView);
                                    }
                                }, true)
                                .withClick(R.id.no_sex_text_view, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sex1 = 0;
                                        updateSex(sex1, sex1TextView);
                                    }
                                }, true)
                        ).show();
            }
        });

        // Same picker as for the first person, but it writes sex2 and sex2TextView, so the two
        // choices stay independent.
        sex2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(_mActivity);
                QuickPopupBuilder
                        .with(_mActivity)
                        .contentView(R.layout.window_sex_picker)
                        .config(new QuickPopupConfig()
                                .gravity(Gravity.BOTTOM)
                                .withClick(R.id.male_text_view, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sex2 = 1;
                                        updateSex(sex2, sex2TextView);
                                    }
                                }, true)
                                .withClick(R.id.female_text_view, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sex2 = 2;
                                        updateSex(sex2, sex2TextView);
                                    }
                                }, true)
                                .withClick(R.id.no_sex_text_view, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sex2 = 0;
                                        updateSex(sex2, sex2TextView);
                                    }
                                }, true)
                        ).show();
            }
        });

        Button matchButton = rootView.findViewById(R.id.match_button);
        matchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(_mActivity);
                String name1 = name1EditText.getText().toString();
                // Name checks run in order, so an empty first name stops before the second is
                // checked and at most one toast appears. Only zero-length text is rejected.
                if (name1.length() == 0) {
                    Toasty.normal(_mActivity, getString(R.string.last_name_null_tips)).show();
                    return;
                }

                String name2 = name2EditText.getText().toString();
                if (name2.length() == 0) {
                    Toasty.normal(_mActivity, getString(R.string.last_name_null_tips)).show();
                    return;
                }

                // The event carries the displayed sex labels, not the numeric codes
                String sex1 = sex1TextView.getText().toString();
                String sex2 = sex2TextView.getText().toString();
                // sex1 and sex2 here are the local label strings, which hide the int fields of the
                // same names inside this method.
                MatchEvent event = new MatchEvent(name1, sex1, name2, sex2);
                EventBus.getDefault().post(event);
            }
        });

        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Both codes go back to 0 and the labels are redrawn, so the first visible state is the
        // no-sex label whatever the layout's initial text was.
        sex1 = 0;
        sex2 = 0;
        updateSex(sex1, sex1TextView);
        updateSex(sex2, sex2TextView);
    }

    /**
     * Maps a code to its label on the given view. A code other than 0, 1 or 2 matches no case and
     * leaves the text unchanged. Shared by both pickers and by onLazyInitView.
     */
    void updateSex(int sex, TextView sexTextView) {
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
