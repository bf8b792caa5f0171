/*
 * A NestedScrollView that can be switched off and that lets horizontal drags pass to its children.
 * When enableScrolling is false, it neither intercepts nor handles touches. When it is true, it
 * records the X of each down event and stops intercepting a move once the horizontal travel
 * exceeds the touch slop.
 */
package com.dradelix.nike.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView {

  //region Variables
  private float lastX;
  private float lastY;
  private float xDistance;
  private float yDistance;
  private float mPrevX;
  private int mTouchSlop;
  private boolean enableScrolling = true;
  //endregion

  //region Constructor
  public CustomNestedScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    final ViewConfiguration vc = ViewConfiguration.get(context);
    // The device's touch slop in pixels: how far a finger may move before the motion counts as a
    // drag.
    mTouchSlop = vc.getScaledTouchSlop();
  }
  //endregion

  public boolean isEnableScrolling() {
    return enableScrolling;
  }

  public void setEnableScrolling(boolean enabled) {
    enableScrolling = enabled;
  }

  @Override
  public boolean onInterceptTouchEvent(final MotionEvent event) {

    if (isEnableScrolling()) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mPrevX = MotionEvent.obtain(event).getX();
          break;

        case MotionEvent.ACTION_MOVE:
          final float eventX = event.getX();
          float xDiff = Math.abs(eventX - mPrevX);

          // Returning false leaves sideways drags to child views instead of starting a scroll
          // here. Only X travel is tested, whatever the vertical movement.
          if (xDiff > mTouchSlop) {
            return false;
          }
      }

      return super.onInterceptTouchEvent(event);
    } else {
      return false;
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {

    if (isEnableScrolling()) {
      return super.onTouchEvent(ev);
    } else {
      return false;
    }

  }

}
