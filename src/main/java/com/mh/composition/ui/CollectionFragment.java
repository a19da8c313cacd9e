/*
 * Screen that wraps the collected-compositions list in a swipe-back page. On first lazy init it
 * loads a CollectionCompositionListFragment as the root child inside its container view, so the
 * list is built only when this screen is first shown.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mh.composition.R;

public class CollectionFragment extends BackFragment {

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return attachToSwipeBack(inflater.inflate(R.layout.fragment_collection, container, false));
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);

    loadRootFragment(R.id.container, new CollectionCompositionListFragment());
  }
}
