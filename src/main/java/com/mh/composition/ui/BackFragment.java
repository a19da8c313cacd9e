/*
 * Base screen for pages with a back button: on first lazy init it finds the back_button view and
 * makes a click pop this fragment off the stack.
 */
package com.mh.composition.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import com.mh.composition.R;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class BackFragment extends SwipeBackFragment {

  View.OnClickListener onBackClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // pop() removes this fragment from the fragment stack, the same result as a swipe back.
      pop();
    }
  };

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);

    // Every subclass layout must contain R.id.back_button, or backBtn is null and the next call
    // throws.
    ImageButton backBtn = getView().findViewById(R.id.back_button);
    backBtn.setOnClickListener(onBackClickListener);
  }


}
