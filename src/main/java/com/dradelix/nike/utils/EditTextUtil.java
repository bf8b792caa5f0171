package com.dradelix.nike.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Input rules of the app's EditTexts: single-line texts, hashtag inputs and length limits.
 *
 * A hashtag input holds the tags as "#tag1 #tag2": one space between tags, each tag starting with '#'.
 */
public final class EditTextUtil {
    public static final String TAG = EditTextUtil.class.getSimpleName();

    private static final char HASH = '#';
    private static final char SPACE = ' ';
    /**
     * Separator of the string getHashTag returns.
     */
    private static final String TAG_SEPARATOR = ",";

    /**
     * The callbacks of {@link TextWatcher}, called after the util has applied its rule.
     */
    public interface OnAddTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private EditTextUtil() {}

    /**
     * Keeps the text on one line: line breaks (CR, LF) typed or pasted are removed.
     *
     * @param editText the input
     * @param listener called like a TextWatcher, may be null
     */
    public static void filterCRLF(final EditText editText, @Nullable final OnAddTextChangedListener listener) {
        if (editText == null) {
            return;
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only one break is deleted per call, and the re-entry removes the next: "a\nb\n"
                // takes two nested deletions, then a clean pass.
                for (int i = s.length() - 1; i >= 0; i--) {
                    char c = s.charAt(i);
                    if (c == '\r' || c == '\n') {
                        // removing calls this method again with the shorter text
                        s.delete(i, i + 1);
                        // Return so that only the innermost clean pass calls the listener, once,
                        // with the text free of breaks.
                        return;
                    }
                }

                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Called from onTextChanged of a hashtag input when a space was typed at start.
     * A space that would make an empty tag (at the start, after a space or after a lone '#') is removed;
     * otherwise a '#' is added after it to begin the next tag.
     */
    public static void forbidSpaceSpace(EditText editText, CharSequence s, int start, int before) {
        if (editText == null || s == null) {
            return;
        }

        Editable text = editText.getText();
        // Acts only when start is in range per isEditTextRange and holds a space; other typed
        // characters are left alone.
        if (!ObjectUtil.isEditTextRange(editText, start) || text.charAt(start) != SPACE) {
            return;
        }

        // Example: a second space typed into "#a " gives "#a  ", and the new space is removed.
        if (start == 0 || text.charAt(start - 1) == SPACE || text.charAt(start - 1) == HASH) {
            text.delete(start, start + 1);
            return;
        }

        // "#a" plus a space becomes "#a #", unless a '#' already follows the space.
        if (start + 1 >= text.length() || text.charAt(start + 1) != HASH) {
            text.insert(start + 1, String.valueOf(HASH));
            // Math.min keeps the cursor inside the text when a filter such as a LengthFilter
            // dropped the inserted '#'.
            editText.setSelection(Math.min(start + 2, text.length()));
        }
    }

    /**
     * Undoes the space just typed at start (and the '#' added after it): no more tags can be started.
     */
    public static void forbidInputText(EditText editText, int start) {
        if (editText == null) {
            return;
        }

        Editable text = editText.getText();
        if (!ObjectUtil.isEditTextRange(editText, start) || text.charAt(start) != SPACE) {
            return;
        }

        // The space and a following '#' are removed together: "#a #" becomes "#a".
        int end = start + 1;
        if (end < text.length() && text.charAt(end) == HASH) {
            end++;
        }
        text.delete(start, end);
        editText.setSelection(Math.min(start, text.length()));
    }

    /**
     * @return the tags of a hashtag input without '#', joined with commas ("" when there is none)
     */
    public static String getHashTag(EditText editText) {
        if (editText == null) {
            return "";
        }

        List<String> tags = new ArrayList<>();
        // Splits on runs of whitespace and drops every '#': "#a  #b #" gives "a,b", and "a#b"
        // gives "ab".
        for (String word : editText.getText().toString().trim().split("\\s+")) {
            String tag = word.replace(String.valueOf(HASH), "");
            if (ObjectUtil.checkNotNull(tag)) {
                tags.add(tag);
            }
        }
        return TextUtils.join(TAG_SEPARATOR, tags);
    }

    /**
     * Limits the length of the text, replacing an earlier limit.
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        if (editText == null) {
            return;
        }

        // Other filters stay; only an earlier LengthFilter is replaced, so two limits never stack.
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : editText.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * A hashtag input starts with '#' when it gets the focus, and drops an empty tag when it loses it.
     */
    public static void setOnFocusChangeTags(final EditText editText) {
        if (editText == null) {
            return;
        }

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = editText.getText().toString();
                // An empty input gets a '#' with the cursor after it, so the first tag is started.
                if (hasFocus) {
                    if (!ObjectUtil.checkNotNull(text)) {
                        editText.setText(String.valueOf(HASH));
                        editText.setSelection(editText.length());
                    }
                    return;
                }

                // remove the trailing spaces and the empty '#' left at the end
                int end = text.length();
                // Example: "#a #b #" becomes "#a #b", and a text of only "#" becomes empty.
                while (end > 0 && (text.charAt(end - 1) == SPACE || text.charAt(end - 1) == HASH)) {
                    end--;
                }
                // setText runs only on a change, so an unchanged text keeps its cursor and fires
                // no watcher.
                if (end < text.length()) {
                    editText.setText(text.substring(0, end));
                }
            }
        });
    }
}
