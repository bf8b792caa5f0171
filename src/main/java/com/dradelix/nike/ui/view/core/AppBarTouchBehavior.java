/*
 * Wraps the stock AppBarLayout behavior so dragging can be frozen and touch interception forced.
 * lock() and unlock() flip a flag that the drag callback reads, and setInterceptTouchEvent picks
 * what interception returns.
 */
package com.dradelix.nike.ui.view.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarTouchBehavior extends AppBarLayout.Behavior {


    private boolean isLock = false;
    private boolean isIntercept = false;

    private DragCallback mDragCallback = new DragCallback() {
        //此方法是控制AppBarLayout 是否可以拖动
        //锁定时返回false，就是让AppBarLayout处于不可拖动状态
        @Override
        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
            return !isLock;
        }
    };

    public AppBarTouchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors register the callback, so locking works whether the behavior comes
        // from XML or code.
        setDragCallback(mDragCallback);
    }

    public AppBarTouchBehavior() {
        super();
        setDragCallback(mDragCallback);
    }

    public void lock() {
        this.isLock = true;
    }

    public void setInterceptTouchEvent(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    public void unlock() {
        this.isLock = false;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // The base still sees each event, but its result is dropped; interception defaults to
        // false.
        super.onInterceptTouchEvent(parent, child, ev);
        return isIntercept;
    }
}
