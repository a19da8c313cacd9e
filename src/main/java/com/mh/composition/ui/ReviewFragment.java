/*
 * Feedback form: on submit, the trimmed content and the contact text as typed are saved as a new
 * Review object in the background. Blank content is rejected with a toast before anything is sent.
 * A successful save shows a success toast and closes this screen.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mh.composition.R;
import com.mh.composition.model.parse.Review;
import com.parse.ParseException;
import com.parse.SaveCallback;

import es.dmoral.toasty.Toasty;

public class ReviewFragment extends BackFragment {

    /**
     * Bound in onCreateView; the submit listener reads them only after the view exists.
     */
    EditText contentEditText = null;
    EditText contactEditText = null;

    public ReviewFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);

        contentEditText = view.findViewById(R.id.content_edittext);
        contactEditText = view.findViewById(R.id.contact_edittext);

        Button submitButton = view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(submitBtnClickListener);

        return attachToSwipeBack(view);
    }

    View.OnClickListener submitBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String content = contentEditText.getText().toString();
            // Checks the trimmed length, so content made only of spaces or newlines, such as "
            // ", counts as empty and is rejected.
            if (content.trim().length() == 0) {
                Toasty.normal(ReviewFragment.this._mActivity, getString(R.string.no_review_tips)).show();
                return;
            }
            content = content.trim();

            // Contact is optional and saved without trimming, so it may be empty.
            String contact = contactEditText.getText().toString();

            Review review = new Review();
            review.setContent(content);
            review.setContact(contact);
            // The callback runs when the save finishes, after the form has been checked and the
            // Review built.
            review.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // On failure the screen stays open so the user can retry without retyping. The
                    // text comes from the activity, as the user may have left this screen by now.
                    if (e != null) {
                        Toasty.normal(ReviewFragment.this._mActivity, e.getLocalizedMessage()).show();
                    } else {
                        Toasty.normal(ReviewFragment.this._mActivity,
                                ReviewFragment.this._mActivity.getString(R.string.submit_success)).show();
                        // pop removes this fragment from the back stack, returning to the previous
                        // screen.
                        pop();
                    }
                }
            });
        }
    };
}
