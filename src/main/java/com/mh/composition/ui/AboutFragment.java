/*
 * Shows the static about screen inside a swipe-back container; BackFragment wires its back button.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mh.composition.R;

public class AboutFragment extends BackFragment {

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return attachToSwipeBack(inflater.inflate(R.layout.fragment_about, container, false));
  }

}
