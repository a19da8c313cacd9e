/*
 * Shows grades in a three-column grid filled from the Parse "Grade" class, each grade as a header
 * entry followed by one entry per level. Data is fetched once, on lazy init, and replaces the
 * adapter's contents. Tapping a level entry posts an OpenGradeEvent with that level on the default
 * EventBus; tapping a header does nothing.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mh.composition.R;
import com.mh.composition.adapter.GradeListAdapter;
import com.mh.composition.adapter.entity.GradeEntity;
import com.mh.composition.event.OpenGradeEvent;
import com.mh.composition.model.parse.Grade;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GradeFragment extends SearchableFragment {

    RecyclerView recyclerView;
    GradeListAdapter adapter;

    public GradeFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grade, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        // Cells are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GradeListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onGradeClickListener);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        ParseQuery<Grade> query = new ParseQuery<>("Grade");
        // On failure the stack trace is printed and the grid stays empty; there is no retry or
        // error view.
        query.findInBackground(new FindCallback<Grade>() {
            @Override
            public void done(List<Grade> grades, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                } else {
                    // Flattens the grades into one list in the order the query returned them. For
                    // example, a grade with levels A and B becomes header, A, B, followed by the
                    // next grade's header.
                    List<GradeEntity> entities = new ArrayList<GradeEntity>();
                    for (Grade grade : grades) {
                        GradeEntity header = new GradeEntity(true, grade.getName());
                        entities.add(header);

                        for (String level : grade.getLevels()) {
                            GradeEntity entity = new GradeEntity(level);
                            entities.add(entity);
                        }
                    }

                    // setNewData replaces the contents rather than appending, so running the load
                    // again does not duplicate entries.
                    adapter.setNewData(entities);
                }
            }
        });
    }

    /**
     * The position is the index in the flattened list, so it can point at a header as well as at a
     * level.
     */
    BaseQuickAdapter.OnItemClickListener onGradeClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            GradeEntity gradeEntity = (GradeEntity)adapter.getItem(position);
            if (gradeEntity != null) {
                // Only level entries post an event; header entries fall through silently.
                if (!gradeEntity.isHeader) {
                    OpenGradeEvent event = new OpenGradeEvent(gradeEntity.t);
                    EventBus.getDefault().post(event);
                }
            }
        }
    };
}
