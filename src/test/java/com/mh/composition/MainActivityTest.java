package com.mh.composition;

import static com.mh.composition.TestSupport.rows;
import static com.mh.composition.TestSupport.startMain;
import static com.mh.composition.TestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.mh.composition.ui.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFourTabsAndHomeFilledFromTheBackend() {
        MainActivity activity = startMain();

        assertEquals("首页", ((android.widget.TextView) activity.findViewById(R.id.tab_home)).getText().toString());
        assertTrue(activity.findViewById(R.id.tab_mine).isShown());
        HomeFragment home = top(activity, HomeFragment.class);
        RecyclerView list = rows(home.getView(), R.id.recycler_view, 21);
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
