/*
 * Builds the on-screen view for one chat message as a single DraweeTextView inside a
 * caller-supplied LinearLayout. The sender name and the message body are built as separate
 * spannable strings, the name bold and truncated, each optionally coloured from the message's
 * ChatFormat. They are then concatenated into one text view. The ChatFormat also decides the root
 * layout's rounded background and outline, the text size and whether the text is bold; a null
 * format falls back to the defaults.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.ChatFormat;
import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.ui.view.drawee_span.DraweeTextView;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class ChatFormatService extends BaseService {
    public static final String TAG = "ChatFormatService";

    /**
     * Radius and border are in dp, converted through GraphicUtil.dp2px; the font size is applied
     * in DIP units.
     */
    private static final int DEFAULT_BG_RADIUS = 15;
    private static final int DEFAULT_BG_BORDER = 2;
    private static final int DEFAULT_FONT_SIZE = 15;

    /**
     * Sender names longer than this many characters are cut and end with "... ".
     */
    private static final int MAX_LENGTH_NAME = 10;

    public ChatFormatService(Context context, Activity activity) {
        super(context, activity);
    }


    private void makeMagLayout(LinearLayout linearLayout, SpannableStringBuilder nameText, SpannableStringBuilder msgText, ChatFormat chatFormat) {
        DraweeTextView textView = new DraweeTextView(context);
        textView.setText(TextUtils.concat(nameText, msgText));

        setFormatRootBg(linearLayout, chatFormat);
        setFormatText(textView, chatFormat);

        linearLayout.addView(textView);
    }

    private SpannableStringBuilder makeNameText(Message message) {
        return buildNameText(message);
    }

    private SpannableStringBuilder makeMsgText(Message message) {
        return buildMsgText(message);
    }

    private void setFormatRootBg(LinearLayout linearLayout, ChatFormat chatFormat) {
        // The background and padding are reset first because the same root layout may be reused
        // for another message. Without this, a plain message would keep a previous message's
        // bubble.
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setPadding(0, GraphicUtil.getDimenPx(context, R.dimen.view_message__frame_padding_vertical),
                0, GraphicUtil.getDimenPx(context, R.dimen.view_message__frame_padding_vertical));

        if (chatFormat == null) return;
        // A bubble is drawn only when a background or an outline colour is present; otherwise the
        // layout stays transparent with vertical padding only.
        if (!ObjectUtil.checkNotNull(chatFormat.getBackgroundColor())
                && !ObjectUtil.checkNotNull(chatFormat.getOutlineColor())) return;


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(GraphicUtil.dp2px(context, DEFAULT_BG_RADIUS));

        if (ObjectUtil.checkNotNull(chatFormat.getBackgroundColor())) {
            gradientDrawable.setColor(GraphicUtil.convertColor(chatFormat.getBackgroundColor()));
        }

        if (ObjectUtil.checkNotNull(chatFormat.getOutlineColor())) {
            gradientDrawable.setStroke(GraphicUtil.dp2px(context, DEFAULT_BG_BORDER), GraphicUtil.convertColor(chatFormat.getOutlineColor()));
        }

        linearLayout.setBackground(gradientDrawable);

        // Horizontal padding is added only when a bubble is drawn, so the text does not touch the
        // rounded edges.
        linearLayout.setPadding(GraphicUtil.getDimenPx(context, R.dimen.view_message__frame_padding_horizontal),
                GraphicUtil.getDimenPx(context, R.dimen.view_message__frame_padding_vertical),
                GraphicUtil.getDimenPx(context, R.dimen.view_message__frame_padding_horizontal),
                GraphicUtil.getDimenPx(context, R.dimen.view_message__frame_padding_vertical));
    }

    private void setFormatText(DraweeTextView textView, ChatFormat chatFormat) {
        textView.setGravity(Gravity.TOP);

        // Without a format, the text gets a fixed 15 dip, white, normal style. With a format, no
        // text colour is set here and colour comes only from the spans.
        if (chatFormat == null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FONT_SIZE);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(null, Typeface.NORMAL);
            return;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, convertFontSize(chatFormat.getFontSize()));

        if (chatFormat.isBoldMsg()) {
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    private int convertFontSize(int fontSize) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "convertFontSize= " + fontSize);

        // Non-positive sizes fall back to the default: 0 gives 15, while 20 stays 20.
        return fontSize <= 0 ? DEFAULT_FONT_SIZE : fontSize;
    }

    private SpannableStringBuilder buildMsgText(Message message) {
        SpannableStringBuilder buffer = new SpannableStringBuilder();
        // An empty buffer is returned when checkNotNull rejects the body, so the concatenated text
        // can hold just the name.
        if (!ObjectUtil.checkNotNull(message.getMsg())) return buffer;

        buffer.append(message.getMsg());

        if (message.getChatFormat() != null && ObjectUtil.checkNotNull(message.getChatFormat().getPenColor())) {
            try {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                // That case is caught, so an invalid pen colour leaves the body uncoloured instead
                // of crashing the layout.
                buffer.setSpan(new ForegroundColorSpan(Color.parseColor(message.getChatFormat().getPenColor()))
                        , 0, buffer.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException e) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "invalid pen color= " + message.getChatFormat().getPenColor());
            }
        }

        return buffer;
    }

    private SpannableStringBuilder buildNameText(Message message) {
        SpannableStringBuilder buffer = new SpannableStringBuilder();
        if (!ObjectUtil.checkNotNull(message.getSenderName())) return buffer;

        String nameText;
        // A 10-character name becomes itself plus a space. A 12-character name "ABCDEFGHIJKL"
        // becomes "ABCDEFGHIJ... ", 14 characters in all.
        if (message.getSenderName().length() <= MAX_LENGTH_NAME) {
            nameText = message.getSenderName() + " ";
        } else {
            nameText = message.getSenderName().substring(0, MAX_LENGTH_NAME) + "... ";
        }

        buffer.append(nameText);
        // Bold covers the whole name including the trailing space or ellipsis, so the body that
        // follows is unaffected.
        buffer.setSpan(new StyleSpan(Typeface.BOLD), 0, nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (message.getChatFormat() != null && ObjectUtil.checkNotNull(message.getChatFormat().getNameColor())) {
            try {
                // The name colour spans the whole name buffer; an unparsable colour is logged and
                // the name keeps only its bold style.
                buffer.setSpan(new ForegroundColorSpan(Color.parseColor(message.getChatFormat().getNameColor()))
                        , 0, buffer.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException e) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "invalid name color= " + message.getChatFormat().getNameColor());
            }
        }

        return buffer;
    }

    public void makeMsgLayout(Message message, LinearLayout rootLayout) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "makeMsgLayout message= " + message);

        if (rootLayout == null || message == null) return;

        // Removing all existing children first ensures each call leaves exactly one text view in
        // rootLayout.
        rootLayout.removeAllViews();

        makeMagLayout(
                rootLayout
                , makeNameText(message)
                , makeMsgText(message)
                , message.getChatFormat()
        );
    }
}
