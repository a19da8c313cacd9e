/*
 * Walks the Category and Grade tabs under Robolectric against the backend. Clicking a category
 * opens its subcategories, a subcategory opens its composition list, and a row there opens the
 * composition. In Grade's grid, head rows fill the whole row and open nothing, while level rows
 * open a composition list titled with the level.
 */
package com.mh.composition.ui;

import static com.mh.composition.TestSupport.click;
import static com.mh.composition.TestSupport.rows;
import static com.mh.composition.TestSupport.startMain;
import static com.mh.composition.TestSupport.text;
import static com.mh.composition.TestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mh.composition.MainActivity;
import com.mh.composition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Category -> subcategories -> compositions, and Grade's heads and levels.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryGradeTest {

    @Test
    public void categoryOpensItsSubcategoriesThenTheirCompositions() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.tab_category).performClick();
        CategoryFragment category = top(activity, CategoryFragment.class);
        // Waits for at least 4 category rows before reading the first one's name.
        RecyclerView categories = rows(category.getView(), R.id.recycler_view, 4);
        assertEquals("记叙文", text(categories.getChildAt(0), R.id.name_text_view));

        // The click must end with a SubCategoryFragment on top, titled with the clicked category's
        // name.
        click(categories, 0);
        SubCategoryFragment sub = top(activity, SubCategoryFragment.class);
        assertEquals("记叙文", text(sub.getView(), R.id.title_text_view));
        RecyclerView subs = rows(sub.getView(), R.id.recycler_view, 3);
        // Exactly 3 subcategories are expected for this first category in the backend's data.
        assertEquals(3, subs.getAdapter().getItemCount());

        // The first subcategory opens a list titled with its tag, and its first composition row
        // then opens CompositionFragment.
        click(subs, 0);
        SubCategoryCompositionInfoListFragment list = top(activity, SubCategoryCompositionInfoListFragment.class);
        assertEquals("写人", text(list.getView(), R.id.title_text_view));
        RecyclerView compositions = rows(list.getView(), R.id.recycler_view, 20);
        click(compositions, 0);
        top(activity, CompositionFragment.class);
    }

    @Test
    public void gradeHeadsSpanTheRowAndDoNothingLevelsOpenTheirCompositions() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.tab_grade).performClick();
        GradeFragment grade = top(activity, GradeFragment.class);
        RecyclerView grades = rows(grade.getView(), R.id.recycler_view, 15);
        GridLayoutManager layout = (GridLayoutManager) grades.getLayoutManager();
        // A span of 3 at position 0 and 1 at position 1: a head takes three columns, while a level
        // takes one.
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(1));
        assertEquals("小学", text(grades.getChildAt(0), R.id.name_text_view));

        // Tapping the head row leaves GradeFragment on top, proving nothing was opened.
        click(grades, 0);
        assertSame(grade, activity.getTopFragment());

        // Position 1, the first level under the head, opens its composition list titled with that
        // level.
        click(grades, 1);
        GradeCompositionInfoListFragment list = top(activity, GradeCompositionInfoListFragment.class);
        assertEquals("一年级", text(list.getView(), R.id.title_text_view));
        rows(list.getView(), R.id.recycler_view, 20);
    }
}
