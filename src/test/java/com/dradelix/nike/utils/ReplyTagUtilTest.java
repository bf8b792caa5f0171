package com.dradelix.nike.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Tags of users in a reply: inserted as "@name", kept bold, removed whole when their text is broken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyTagUtilTest {

    private static final int BUTTON = 1;
    private static final int TYPING = 3;

    private EditText edit;
    private ReplyTagUtil tags;

    @Before
    public void setUp() {
        edit = new EditText(RuntimeEnvironment.getApplication());
        tags = new ReplyTagUtil(edit);
        tags.inputEditChangeListener();
    }

    @Test
    public void tagsAreInsertedAtTheCursorOrAfterATagTheCursorIsIn() {
        edit.setText("Hi ");
        edit.setSelection(3);
        tags.addTagUser("Luna", "1001", BUTTON);
        assertEquals("Hi @Luna ", edit.getText().toString());
        // a cursor inside "@Luna" does not split it: the next tag goes to the end
        edit.setSelection(5);
        tags.addTagUser("Kai", "1002", BUTTON);
        assertEquals("Hi @Luna @Kai ", edit.getText().toString());
        // Format is gid@start+length: "@Luna" starts at 3 with length 5, "@Kai" at 9 with length
        // 4.
        assertEquals("[1001@3+5, 1002@9+4]", tagList());
        // Bold covers start to start+length, leaving out the trailing space.
        assertEquals("[3-8, 9-13]", boldRanges());
        // The cursor ends after the last inserted space.
        assertEquals(edit.length(), edit.getSelectionEnd());
    }

    @Test
    public void typedNameBecomesATagInPlace() {
        edit.setText("Hey @Jun");
        edit.setSelection(8);
        tags.addTagUser("Jun", "1004", TYPING);
        assertEquals("Hey @Jun", edit.getText().toString());
        // The text is left as typed; "@Jun" at 4, length 4, becomes the tag.
        assertEquals("[1004@4+4]", tagList());
        assertEquals("[4-8]", boldRanges());
    }

    @Test
    public void deletingACharacterOfATagRemovesTheWholeTagAndShiftsTheOthers() {
        edit.setText("Hi ");
        edit.setSelection(3);
        tags.addTagUser("Luna", "1001", BUTTON);
        tags.addTagUser("Kai", "1002", BUTTON);
        // Text is "Hi @Luna @Kai "; removing all of "@Luna" leaves its trailing space and shifts
        // "@Kai" from 9 to 4.
        edit.getText().delete(7, 8); // backspace on the "a" of "@Luna"
        assertEquals("Hi  @Kai ", edit.getText().toString());
        assertEquals("[1002@4+4]", tagList());
        assertEquals("[4-8]", boldRanges());
    }

    private String tagList() {
        List<String> out = new ArrayList<>();
        for (ReplyTag tag : tags.getReplyTagList()) {
            out.add(tag.gid + "@" + tag.startIndex + "+" + tag.length);
        }
        return out.toString();
    }

    private String boldRanges() {
        Spanned text = edit.getText();
        List<String> out = new ArrayList<>();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            out.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
        }
        // getSpans gives no fixed order, so the ranges are sorted, as strings: a start of 10 would
        // sort before 9.
        out.sort(null);
        return out.toString();
    }
}
