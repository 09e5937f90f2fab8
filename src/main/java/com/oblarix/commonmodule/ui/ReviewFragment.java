/*
 * Collects a feedback message and contact text, then saves them as a Parse Review object.
 * Submitting blank content only shows a tip. Otherwise the save runs in the background, and its
 * callback either shows the error or shows a success toast and pops the screen.
 */
package com.oblarix.commonmodule.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblarix.commonmodule.R;
import com.oblarix.commonmodule.model.parse.Review;
import com.parse.ParseException;
import com.parse.SaveCallback;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class ReviewFragment extends SwipeBackFragment {
    /**
     * Both fields are set in onCreateView before the submit listener is attached, so the listener
     * always finds them set.
     */
    EditText contentEditText = null;
    EditText contactEditText = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        contentEditText = view.findViewById(R.id.content_edittext);
        contactEditText = view.findViewById(R.id.contact_edittext);
        Button submitButton = view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(submitBtnClickListener);

        return attachToSwipeBack(view);
    }

    View.OnClickListener submitBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // check value
            String content = contentEditText.getText().toString().trim();
            // Content is trimmed before the emptiness check, so whitespace-only content is
            // rejected. Contact is saved as typed, untrimmed and possibly empty.
            String contact = contactEditText.getText().toString();
            if (content.length() == 0) {
                Toasty.normal(_mActivity, getString(R.string.no_review_tips)).show();
                return;
            }

            // submit
            Review review = new Review();
            review.setContent(content);
            review.setContact(contact);
            review.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // The user may have left the screen while the save ran.
                    if (!isAdded()) {
                        return;
                    }
                    // e is null only on success. On failure the toast shows Parse's localized
                    // message and the screen stays open so the text can be submitted again.
                    if (e != null) {
                        Toasty.normal(_mActivity, e.getLocalizedMessage()).show();
                    } else {
                        Toasty.normal(_mActivity, getString(R.string.submit_success)).show();
                        pop();
                    }
                }
            });
        }
    };
}
