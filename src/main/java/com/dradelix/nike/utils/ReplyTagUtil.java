/*
 * Keeps a list of @-mention tags in an EditText, finds each tag again in the current text, bolds
 * the tags still present and cuts out those broken by editing. addTagUser puts a mention at the
 * cursor and restyles the text. inputEditChangeListener installs a TextWatcher that sends
 * insertions and deletions through updatePostReplyTag. All paths share replyTagList, whose
 * startIndex values are refreshed on each update. They also share isRemoved, which marks that an
 * update rewrote the text.
 */
package com.dradelix.nike.utils;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tuyenmonkey.textdecorator.TextDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReplyTagUtil {

    private EditText inputEdit;
    /**
     * Tags known to be in the text. Each entry's startIndex is rewritten from the text on every
     * update, and an entry whose nickName can no longer be found is dropped.
     */
    private List<ReplyTag> replyTagList = new ArrayList<>();
    private static final int TYPE_REPLY_TAG_BUTTON = 1;
    private static final int TYPE_REPLY_TAG_FOLLOW_LIST = 2;
    private static final int TYPE_REPLY_TAG_TYPING = 3;
    private int tagTypingIndex = -1;
    /**
     * Number of characters just before the cursor that addTagUser replaces when it splices in a
     * mention; at 0 the mention is inserted at the cursor.
     */
    private int tagTypingCount = 0;
    /**
     * Set when updatePostReplyTag cut broken tags out and rewrote the text. onTextChanged reads it
     * after its update call and clears it at the end of the same callback.
     */
    private boolean isRemoved = false;

    public ReplyTagUtil(EditText editText) {
        this.inputEdit = editText;
    }

    /**
     * Update ReplyTag with inputText
     */
    private void updatePostReplyTag(String inputText, boolean isDeleted, boolean isAppend) {

        // Works on a copy of the text so broken tags can be deleted from it. isDeleted means the
        // change was a single backspace, and isAppend asks for restyling.
        StringBuffer sb = new StringBuffer(inputText);
        List<ReplyTag> removeList = new ArrayList<>();

        // get removeList & startIndex
        for (ReplyTag item : replyTagList) {
            // indexOf finds only the first occurrence, so two tags with the same nickName both
            // point at it. A tag whose text no longer appears, such as "@amy" after its last
            // letter was erased, goes to removeList.
            int startIndex = sb.indexOf(item.nickName);
            if (startIndex >= 0 && startIndex <= inputText.length()) {
                item.startIndex = startIndex;
            } else {
                removeList.add(item);
            }
        }
        // remove expired item
        replyTagList.removeAll(removeList);


        // Restyle branch, used when a mention was added or several characters were deleted: it
        // bolds each remaining tag in place and keeps the text as given.
        if (replyTagList.size() > 0 && isAppend) {

            TextDecorator decorator = TextDecorator.decorate(inputEdit, inputText);

            for (ReplyTag item : replyTagList) {

                int startIndex = item.startIndex;
                int endIndex = item.startIndex + item.length;

                // The bounds check skips a tag whose stored length would run past the end of the
                // text.
                if (startIndex >= 0 && endIndex <= inputText.length()) {
                    decorator.setTextStyle(Typeface.BOLD, startIndex, endIndex);
                }
            }

            // draw to inputText
            decorator.build();

            // set cursor pos to end
            inputEdit.setSelection(inputText.length());

        } else if (removeList.size() > 0) {

            // remove expired item from inputText, last first so earlier indices stay valid
            Collections.sort(removeList, new Comparator<ReplyTag>() {
                @Override
                public int compare(ReplyTag a, ReplyTag b) {
                    return b.startIndex - a.startIndex;
                }
            });
            for (ReplyTag item : removeList) {
                // A removed tag keeps the startIndex from its last successful match, which is
                // where the broken remainder starts. Clamping to the buffer length keeps delete
                // from starting past the end.
                int startIndex = Math.min(item.startIndex, sb.length());
                int endIndex = startIndex + item.length;

                // After a backspace one character of the tag is already gone, so length - 1
                // characters are cut; otherwise length + 1 are cut to take the trailing space too.
                // Example: in "hello @am hi", a backspace broke "@amy" (length 4) at 6, so
                // delete(6, 9) leaves "hello  hi".
                if (isDeleted) {
                    sb.delete(startIndex, endIndex - 1);
                } else {
                    sb.delete(startIndex, endIndex + 1);
                }
            }

            TextDecorator decorator = TextDecorator.decorate(inputEdit, sb.toString());
            // Positions shift after the cuts, so each surviving tag is looked up again and its
            // startIndex updated before it is bolded.
            for (ReplyTag item : replyTagList) {
                int startIndex = sb.indexOf(item.nickName);
                int endIndex = startIndex + item.length;
                if (startIndex >= 0 && endIndex <= sb.length()) {
                    item.startIndex = startIndex;
                    decorator.setTextStyle(Typeface.BOLD, startIndex, endIndex);
                }
            }

            // draw to inputText
            decorator.build();

            // set cursor pos to end
            inputEdit.setSelection(sb.length());

            // Tells the TextWatcher that this call rewrote the text, so it skips its space check.
            isRemoved = true;
        }
    }

    /**
     * Insert nickName into inputEdit
     */
    public void addTagUser(String nickName, String gid, int type) {

        // Cursor position in the current text. getSelectionStart returns -1 when there is no
        // selection, which sends the mention to the end below.
        int startIndex = inputEdit.getSelectionStart();
        boolean isMiddle = false;
        // A cursor strictly inside an existing tag, not at its first character or its end, would
        // split it, so in that case the mention is appended instead.
        for (ReplyTag tag : replyTagList) {
            int start = tag.startIndex;
            int end = tag.startIndex + tag.length;
            if (start < startIndex && startIndex < end) {
                isMiddle = true;
                break;
            }
        }

        String finalText = "";
        ReplyTag replyTag = new ReplyTag();
        replyTag.gid = gid;

        switch (type) {
            case TYPE_REPLY_TAG_FOLLOW_LIST:
            case TYPE_REPLY_TAG_BUTTON:
                finalText = "@" + nickName + " ";
                replyTag.length = ("@" + nickName).length();
                replyTag.nickName = "@" + nickName;
                break;
            // For typed mentions finalText stays empty, so the splice below leaves the text
            // unchanged and only the tag record for "@" + nickName is added.
            case TYPE_REPLY_TAG_TYPING:
                replyTag.length = nickName.length() + 1;
                replyTag.nickName = "@" + nickName;
                break;
            default:
                break;
        }

        // add tag to list
        replyTagList.add(replyTag);

        // middle check
        if (startIndex - tagTypingCount >= 0 && !isMiddle) {
            // Keeps the text up to the cursor minus tagTypingCount, adds the mention, then the
            // text from the cursor on. Example: "hi there" with the cursor at 3 and nick "bob"
            // from a button becomes "hi " + "@bob " + "there".
            String tempString = inputEdit.getText().subSequence(0, startIndex - tagTypingCount).toString();
            tempString += finalText;
            tempString += inputEdit.getText().subSequence(startIndex, inputEdit.length());

            // add inputText
            finalText = tempString;

        } else {

            // old+new
            finalText = inputEdit.getText() + finalText;
        }


        // request focus
        inputEdit.requestFocus();
        inputEdit.setCursorVisible(true);

        // update
        updatePostReplyTag(finalText, false, true);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect later updates.
     */
    public List<ReplyTag> getReplyTagList() {
        return replyTagList;
    }

    /**
     * Detect user input events
     */
    public void inputEditChangeListener() {

        // Each call adds one more watcher, and every registered watcher handles each edit.
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field has no tags to match, so nothing is updated and isRemoved is left
                // as it is.
                if (inputEdit.length() == 0) {
                    return;
                }

                int inputEditLength = s.length();

                // before and count are the lengths of the replaced text and the new text. Growth
                // goes through the cut-only path, and a drop of exactly one character goes through
                // the backspace path. A drop of more than one goes through the restyle path, which
                // cuts only when no tag is left. An equal-length replacement takes none of these
                // paths.
                if (before < count) {
                    //add word
                    updatePostReplyTag(s.toString(), false, false);

                    // Skipped when the update just rewrote the text; otherwise it checks whether
                    // the single character just typed is a space.
                    if (!isRemoved) {
                        int curIndex = start + count - 1;
                        if (curIndex >= 0) {
                            String actionStr = s.toString();
                            if (count - before == 1 && actionStr.charAt(curIndex) == ' ') {
                                int typingIndex = tagTypingIndex;
                            }

                        }
                    }

                } else if (before > count && before - count > 1) {
                    //delete word
                    updatePostReplyTag(s.toString(), false, true);

                } else if (before > count && before - count == 1) {
                    //delete by cursor back
                    updatePostReplyTag(s.toString(), true, false);
                }

                // Cleared once per callback so the next edit starts with the flag unset.
                if (isRemoved) {
                    isRemoved = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void setReplyTagList(List<ReplyTag> replyTagList) {
        this.replyTagList = replyTagList;
    }

}
