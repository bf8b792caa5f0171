/*
 * Pins a view as content scrolls. The caller feeds each scroll offset to moveScrollSticky. Past
 * rootPosY + showingPosY the view's Y becomes scrollY - rootPosY; otherwise it returns to 0.
 * Either way OnEvent is told which state applies.
 */
package com.dradelix.nike.service.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dradelix.nike.debug.DException;
import com.dradelix.nike.service.BaseService;

/**
 * 특정 view를 지정 위치까지 스크롤 되면 붙여주는(스크롤 스틱) 기능
 */
public class ScrollStickService extends BaseService {
    public static final String TAG = ScrollStickService.class.getSimpleName();

    private View stickyView;

    /**
     * rootPosY is subtracted from the offset while pinned, and showingPosY adds to it to form the
     * threshold. Both can be changed later through the setters.
     */
    private int rootPosY;
    private int showingPosY;

    public ScrollStickService(Context context, Activity activity, View stickyView, int rootPosY, int showingPosY) {
        super(context, activity);

        this.stickyView = stickyView;
        this.rootPosY = rootPosY;
        this.showingPosY = showingPosY;
    }

    public interface OnEvent {
        void onScrollStickUpListener();
        void onScrollStickDownListener();
    }
    private OnEvent onEvent;
    public void setOnEvent(OnEvent onEvent) {
        this.onEvent = onEvent;
    }

    /**
     * Example: rootPosY 400, showingPosY 100 and scrollY 650 exceed 500, so Y becomes 250, while
     * scrollY 500 gives Y 0. Just past the threshold the view jumps from 0 to about showingPosY.
     * The listener runs on every call, not only when the state changes.
     */
    public void moveScrollSticky(int scrollY) {
        if (stickyView == null) {
            return;
        }

        try {
            if ((rootPosY + showingPosY) < scrollY) {
                stickyView.setY(scrollY - rootPosY);
                if (onEvent != null) {
                    onEvent.onScrollStickDownListener();
                }
            } else {
                stickyView.setY(0);
                if (onEvent != null) {
                    onEvent.onScrollStickUpListener();
                }
            }
        } catch (Exception e) {
            // Any exception from setY or a listener is passed to DException.onTracking and not
            // rethrown.
            DException.onTracking(TAG, "moveScrollSticky", e);
        }
    }

    public void setRootPosY(int rootPosY) {
        this.rootPosY = rootPosY;
    }

    public void setShowingPosY(int showingPosY) {
        this.showingPosY = showingPosY;
    }
}
