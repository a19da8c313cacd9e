// A small working replacement, written for this project, for the Fragmentation library's
// SupportActivity: tab fragments in a container, screens started on top of everything, back handling.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SupportActivity extends AppCompatActivity {

    // Screens opened with start(), the last one on top.
    private final List<SupportFragment> started = new ArrayList<>();

    // The tab fragment shown in the root container.
    private SupportFragment shownRoot;

    /**
     * Adds all fragments into the container and hides all but the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName() + "#" + i);
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitNowAllowingStateLoss();
        shownRoot = fragments[showPosition];
    }

    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show(show);
        if (hide != null && hide != show) {
            ft.hide(hide);
        }
        ft.commitNowAllowingStateLoss();
        shownRoot = show;
    }

    /**
     * Opens a screen over everything (tabs and bottom bar) by adding it into android.R.id.content.
     */
    public void start(SupportFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, fragment.getClass().getName() + "@" + started.size())
                .commitNowAllowingStateLoss();
        started.add(fragment);
    }

    /**
     * Closes the top started screen, if there is one.
     */
    public void pop() {
        if (!started.isEmpty()) {
            remove(started.get(started.size() - 1));
        }
    }

    /**
     * The top started screen, or else the shown tab fragment.
     */
    public SupportFragment getTopFragment() {
        return started.isEmpty() ? shownRoot : started.get(started.size() - 1);
    }

    // Removes one started screen; returns false when it is not one.
    boolean remove(SupportFragment fragment) {
        if (!started.remove(fragment)) {
            return false;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (!fm.isDestroyed()) {
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        if (!started.isEmpty()) {
            pop();
            return;
        }
        super.onBackPressed();
    }
}
