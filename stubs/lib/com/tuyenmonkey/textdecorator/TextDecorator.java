// Stand-in for TextDecorator (com.tuyenmonkey.textdecorator): collects style spans over a text and sets the
// styled text on the given TextView on build().
package com.tuyenmonkey.textdecorator;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class TextDecorator {
    private final TextView textView;
    private final String content;
    private final SpannableString decoratedContent;
    private final int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    private TextDecorator(TextView textView, String content) {
        this.textView = textView;
        this.content = content;
        this.decoratedContent = new SpannableString(content);
    }

    public static TextDecorator decorate(TextView textView, String content) {
        return new TextDecorator(textView, content);
    }

    /**
     * Applies a typeface style (e.g. Typeface.BOLD) to the characters from start (inclusive) to end (exclusive).
     */
    public TextDecorator setTextStyle(int style, int start, int end) {
        checkIndexOutOfBoundsException(start, end);
        decoratedContent.setSpan(new StyleSpan(style), start, end, flags);
        return this;
    }

    public void build() {
        textView.setText(decoratedContent);
    }

    private void checkIndexOutOfBoundsException(int start, int end) {
        if (start < 0 || end > content.length() || start > end) {
            throw new IndexOutOfBoundsException("start=" + start + ", end=" + end + ", length=" + content.length());
        }
    }
}
