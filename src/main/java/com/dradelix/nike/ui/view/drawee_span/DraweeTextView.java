package com.dradelix.nike.ui.view.drawee_span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A TextView that shows DraweeSpans: it attaches its spans while it is in a window,
 * so their images are loaded, and detaches them when it leaves the window or its text changes.
 */
public class DraweeTextView extends TextView {
    public static final String TAG = "DraweeTextView";

    /**
     * True while the current text holds at least one DraweeSpan.
     */
    private boolean hasDraweeInText;
    /**
     * True while in a window. A temporary detach leaves it set.
     */
    private boolean isSpanAttached;

    public DraweeTextView(Context context) {
        super(context);
    }

    public DraweeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isSpanAttached = true;
        if (hasDraweeInText) {
            onAttachSpans();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the spans are detached.
        isSpanAttached = false;
        if (hasDraweeInText) {
            onDetachSpans();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (hasDraweeInText) {
            onDetachSpans();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Spans are reattached only if the view is still in a window.
        if (hasDraweeInText && isSpanAttached) {
            onAttachSpans();
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // The span drawables are not this view's own drawables, so redrawing the text is what
        // shows their new images.
        if (hasDraweeInText) {
            // the span images are drawn with the text
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // getSpans reads getText, so the old spans must be detached before super.setText replaces
        // the text.
        if (hasDraweeInText) {
            onDetachSpans();
            hasDraweeInText = false;
        }

        if (text instanceof Spanned) {
            DraweeSpan[] spans = ((Spanned) text).getSpans(0, text.length(), DraweeSpan.class);
            hasDraweeInText = spans.length > 0;
        }

        super.setText(text, type);

        // Attached after super.setText, when getText returns the new spans.
        if (hasDraweeInText && isSpanAttached) {
            onAttachSpans();
        }
    }

    private void onAttachSpans() {
        for (DraweeSpan span : getSpans()) {
            span.onAttach(this);
        }
    }

    private void onDetachSpans() {
        for (DraweeSpan span : getSpans()) {
            // Unscheduled before detaching, so no pending callback from this drawable reaches the
            // view.
            unscheduleDrawable(span.getDrawable());
            span.onDetach();
        }
    }

    private DraweeSpan[] getSpans() {
        CharSequence text = getText();
        // Empty or unstyled text holds no spans.
        if (text instanceof Spanned && text.length() > 0) {
            return ((Spanned) text).getSpans(0, text.length(), DraweeSpan.class);
        }
        return new DraweeSpan[0];
    }
}
