/*
 * Snaps a RecyclerView one item per fling and reports each snap view's adapter position to a
 * listener. The constructor attaches the helper to the given RecyclerView. findSnapView asks
 * LinearSnapHelper for the snap view and passes its position on. findTargetSnapPosition reuses
 * findSnapView, so a fling also notifies the listener before it moves at most one item.
 */
package com.dradelix.nike.ui.custom;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearSnapHelper extends LinearSnapHelper {

  //region Constants
  public static final String TAG = "CustomLinearSnapHelper";
  //endregion

  //region Variables
  private OnCustomLinearSnapHelperListener listener;
  //endregion

  //region Constructor
  public CustomLinearSnapHelper(RecyclerView recyclerView, OnCustomLinearSnapHelperListener listener) {
    attachToRecyclerView(recyclerView);

    this.listener = listener;
  }
  //endregion

  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    final View view = super.findSnapView(layoutManager);

    if (view != null) {
      final int position = layoutManager.getPosition(view);

      if (this.listener != null) {
        this.listener.onFindSnapView(position);
      }
    }

    return view;
  }

  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    // Calling the overriding findSnapView here means the listener hears the current position
    // before the target is worked out.
    final View view = findSnapView(layoutManager);

    if (view == null) {
      return RecyclerView.NO_POSITION;
    }

    final int position = layoutManager.getPosition(view);
    int targetPos = RecyclerView.NO_POSITION;

    if (layoutManager.canScrollHorizontally()) {
      // A leftward fling (negative velocityX) steps back one item; anything else, including zero,
      // steps forward.
      targetPos = velocityX < 0 ? position - 1 : position + 1;
    }

    if (layoutManager.canScrollVertically()) {
      // A vertical layout overrides the horizontal result; a positive velocityY moves to the next
      // item.
      targetPos = velocityY > 0 ? position + 1 : position - 1;
    }

    final int lastItem = layoutManager.getItemCount() - 1;

    // Clamps into [0, lastItem]. From position 0, a backward target of -1 becomes 0. With 5 items,
    // a forward target of 5 becomes 4. If neither axis scrolls, NO_POSITION (-1) clamps to 0.
    return Math.min(lastItem, Math.max(targetPos, 0));
  }

  public interface OnCustomLinearSnapHelperListener {

    void onFindSnapView(int position);
  }
}
