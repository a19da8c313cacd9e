// A small working replacement, written for this project, for the Fragmentation library's
// SupportFragment: lazy init on first show, child root fragments, pop and back handling.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;

    private boolean lazyDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyInit();
            initChildren();
        }
    }

    /**
     * Runs once, when the fragment is first shown: view created, resumed, not hidden, and its
     * parent fragments shown too.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Back key; return true to consume it.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Loads a child fragment into a container of this fragment's view.
     */
    public void loadRootFragment(int containerId, SupportFragment fragment) {
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitNowAllowingStateLoss();
    }

    /**
     * Closes this screen when it was opened with SupportActivity.start.
     */
    public void pop() {
        if (_mActivity != null) {
            _mActivity.remove(this);
        }
    }

    private void tryLazyInit() {
        if (lazyDone || !isResumed() || isHidden() || getView() == null) {
            return;
        }
        for (Fragment p = getParentFragment(); p != null; p = p.getParentFragment()) {
            if (p.isHidden() || (p instanceof SupportFragment && !((SupportFragment) p).lazyDone)) {
                return;
            }
        }
        lazyDone = true;
        onLazyInitView(savedState);
        initChildren();
    }

    // Children wait for their parent; give them their turn once the parent is shown.
    private void initChildren() {
        if (getHost() == null) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).tryLazyInit();
            }
        }
    }
}
