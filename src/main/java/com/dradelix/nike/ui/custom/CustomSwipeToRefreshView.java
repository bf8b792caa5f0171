/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it has moved sideways more than the
 * touch slop, so horizontally scrolling children keep the drag. All other events go through the
 * default interception logic.
 */
package com.dradelix.nike.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefreshView extends SwipeRefreshLayout {

  //region Variables
  private float mPrevX;
  private int mTouchSlop;
  //endregion

  //region Constructor
  public CustomSwipeToRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);
    final ViewConfiguration vc = ViewConfiguration.get(context);
    mTouchSlop = vc.getScaledTouchSlop();
  }
  //endregion

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mPrevX = MotionEvent.obtain(event).getX();
        break;

      case MotionEvent.ACTION_MOVE:
        final float eventX = event.getX();
        float xDiff = Math.abs(eventX - mPrevX);

        // With a slop of 16 px, a move 20 px from the down point returns false. A 10 px move
        // defers to SwipeRefreshLayout.
        if (xDiff > mTouchSlop) {
          return false;
        }
    }

    return super.onInterceptTouchEvent(event);
  }
}
