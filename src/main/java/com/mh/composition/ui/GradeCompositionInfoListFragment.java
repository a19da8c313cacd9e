/*
 * Swipe-back screen that shows one grade as its title and embeds a CompositionListFragment listing
 * the compositions whose tags contain that grade.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mh.composition.R;
import com.mh.composition.model.parse.Composition;
import com.parse.ParseQuery;

import java.util.Arrays;

public class GradeCompositionInfoListFragment extends BackFragment {

    String grade;

    TextView titleTextView;

    public GradeCompositionInfoListFragment() {

    }

    /**
     * Stores the grade under the key "grade", which onLazyInitView reads back before building the
     * query.
     */
    public static GradeCompositionInfoListFragment newInstance(String grade) {
        GradeCompositionInfoListFragment fragment = new GradeCompositionInfoListFragment();
        Bundle args = new Bundle();
        args.putString("grade", grade);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grade_composition_info_list, container, false);

        titleTextView = view.findViewById(R.id.title_text_view);

        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // grade comes from the arguments, which a fragment re-created by the system keeps.
        grade = getArguments().getString("grade");
        titleTextView.setText(grade);

        // Builds a new query each time, limited to rows whose tags array holds this grade;
        // newInstance then adds the select keys and the 20-row page size.
        CompositionListFragment fragment = CompositionListFragment.newInstance(new ParseQuery<Composition>("Composition")
                .whereContainedIn("tags", Arrays.asList(grade)));
        // Puts the list in the container view of this fragment's own layout, as its root child
        // fragment.
        loadRootFragment(R.id.container, fragment);
    }
}
