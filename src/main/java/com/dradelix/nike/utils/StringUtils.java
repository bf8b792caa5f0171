/*
 * String helpers for number formatting (cents to a decimal string, K/M/B abbreviations, thousands
 * grouping), parsing loose numeric text, comma joining, URL-safe Base64 decoding and character
 * counting. It also builds styled text such as clickable hashtags, inline image spans, and spans
 * for size, color, bold, underline and strike. The methods keep no state, and several formatters
 * start from the convertToString overloads. Conversion failures caught here are reported through
 * DException.onTracking and replaced with a fallback value.
 */
package com.dradelix.nike.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.ui.view.drawee_span.DraweeSpan;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class StringUtils {
    public static final String TAG = StringUtils.class.getSimpleName();
    /**
     * Placeholder text appended by setTextImage for the image span to cover.
     */
    private static final String MARK_IMAGE = "[IMG]";

    /**
     * Treats the int as hundredths and puts a point before the last two digits once it exceeds 99.
     * So 12345 gives "123.45" and 100 gives "1.00", while 99 and any negative value stay as plain
     * digits.
     */
    public static String convertNumToStringOfDollar(int getCoins) {

        String formatStr = convertToString(getCoins);

        if (getCoins > 99) {
            int formatStrLen = formatStr.length();
            formatStr = formatStr.substring(0, formatStrLen - 2) + "." + formatStr.substring(formatStrLen - 2, formatStrLen);
        }

        return formatStr;
    }

    public static String convertNumToStringOfSimpleDigits(int getCoins) {

        // Integer division truncates toward zero, so 1500 gives "1K", 2500000 gives "2M" and
        // values under 1000 come back unchanged. billion still fits in an int, and the largest int
        // gives "2B".
        int thousand = 1000;
        int million = thousand * 1000;
        int billion = million * 1000;

        int 小 = getCoins / thousand;
        if (getCoins / thousand == 0) {
            return String.valueOf(getCoins);
        }
        int 中 = getCoins / million;
        if (getCoins / million == 0) {
            return String.valueOf(小) + "K";
        }

        int 大 = getCoins / billion;
        if (getCoins / billion == 0) {
            return String.valueOf(中) + "M";
        }

        return String.valueOf(大) + "B";
    }

    /**
     * Builds "#tag " for each entry and joins them. The result must be set on the same TextView,
     * whose movement method is switched to LinkMovementMethod so the clickable spans receive taps.
     * A null TextView or a list rejected by ObjectUtil.checkNotNull gives an empty string.
     */
    public static CharSequence getHashTagToListString(Context context, final TextView textView, final List<String> dataList, final OnClickStringUtilsListener listener) {

        if (textView == null || !ObjectUtil.checkNotNull(dataList)) {
            return "";
        }

        SpannableStringBuilder[] strings = new SpannableStringBuilder[dataList.size()];

        textView.setMovementMethod(LinkMovementMethod.getInstance());

        for (int i = 0; i < dataList.size(); i++) {

            final String textString = dataList.get(i);
            // mHashTagLink
            String hashTagString = "#" + textString + " ";
            SpannableStringBuilder str = new SpannableStringBuilder(hashTagString);
            // The click span stops one short of the end, so the trailing space is not tappable,
            // and onClick reports the tag without the '#'. updateDrawState turns off the default
            // link underline.
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickText(textString);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, str.length() - 1, 0);
            // The text appearance covers the whole "#tag " including the space.
            str.setSpan(new TextAppearanceSpan(context, R.style.TextColorAccentDefaultPt14),
                    0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            strings[i] = str;

        }

        return TextUtils.concat(strings);
    }

    /**
     * Appends the placeholder, then covers exactly those characters with a DraweeSpan for the
     * image at url, square and sized from sizeInDp converted to pixels. A null builder or missing
     * url leaves the builder unchanged.
     */
    public static void setTextImage(Context context
            , SpannableStringBuilder stringBuilder
            , String url, int sizeInDp) {

        if(stringBuilder == null || !ObjectUtil.checkNotNull(url)
                ) {
            return;
        }

        int startLen = stringBuilder.length();
        stringBuilder.append(MARK_IMAGE);

        stringBuilder.setSpan(new DraweeSpan.Builder(url)
                        .setLayout(
                            GraphicUtil.dp2px(context, (float) sizeInDp)
                            , GraphicUtil.dp2px(context, (float) sizeInDp)
                        )
                        .build()
                , startLen
                , stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces the character at index, rather than inserting before it, when
     * ObjectUtil.isStringRange accepts the index: ("abc", 1, "X") gives "aXc". Otherwise the
     * original string is returned.
     */
    public static String insertStrToIdx(String originString, int index, String insertString){
        String targetString = originString;

        if (ObjectUtil.isStringRange(originString, index)) {

            targetString = originString.substring(0, index)
                    + insertString
                    + originString.substring(index + 1);
        }

        return targetString;
    }

    /**
     * Applies each requested style over the whole string. A textSize or textStyleColor of 0 or
     * less is skipped, and textSize is in pixels since the span's dip flag is false.
     */
    public static SpannableStringBuilder makeStringForOption(String str
            , final int textSize, final int textStyleColor
            , final boolean textStyleBold, final boolean textStyleUnderLine
            , final boolean textStyleStrike){

        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        if(textSize > 0) {
            // 設定字體大小(絕對值,單位:像素)
            builder.setSpan(
                    new AbsoluteSizeSpan(textSize, false)
                    , 0, str.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(textStyleColor > 0) {
            // 設定字體顏色
            builder.setSpan(new ForegroundColorSpan(textStyleColor),
                    0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Bold, underline and strike use SPAN_INCLUSIVE_EXCLUSIVE, so text later inserted at the
        // start takes these styles, while text appended at the end does not.
        if(textStyleBold) {
            builder.setSpan(
                    new StyleSpan(Typeface.BOLD)
                    , 0, str.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if(textStyleUnderLine){
            builder.setSpan(
                    new UnderlineSpan()
                    , 0, str.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if(textStyleStrike) {
            builder.setSpan(
                    new StrikethroughSpan()
                    , 0, str.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * The int is passed as a Typeface style constant such as Typeface.BOLD, and the null typeface
     * keeps the default family. The switch has only a default case, so every value goes through
     * the same call.
     */
    public static void setTextWeight(TextView textView_Home, int setTextWeight) {
        switch (setTextWeight){
            default:
                textView_Home.setTypeface(null, setTextWeight);
                break;
        }
    }

    /**
     * Joins with "," and no spaces, so [a, b, c] gives "a,b,c". Returns null, not an empty string,
     * for a list rejected by ObjectUtil.checkNotNull.
     */
    public static String convertListToStringOfComma(List<String> dataList) {
        String dataString = "";
        if (!ObjectUtil.checkNotNull(dataList)) {
            return null;
        }

        for (int i = 0; i < dataList.size(); i++) {
            dataString += dataList.get(i);
            if (i < dataList.size() - 1) {
                dataString += ",";
            }
        }

        return dataString;
    }

    public static int convertStringToNum(String numString) {

        if (!ObjectUtil.checkNotNull(numString)) {
            return 0;
        }

        int result = 0;
        try {

            //check plus or negative number
            double plusOrNegative = 1;
            // The sign comes only from the first non-space character. A minus anywhere else is
            // dropped by the filter below, so "5-3" becomes 53.
            if (ObjectUtil.checkNotNull(numString.replace(" ", "")) && numString.replace(" ", "").charAt(0) == '-') {
                plusOrNegative = -1;
            }

            //replace only number and . to 0
            numString = numString.replaceAll("[^0-9.]", "");

            // Everything but digits and dots is removed before parsing, so " -1,234.9" becomes
            // 1234.9, times -1, truncated to -1234. Text with no digits or with two dots makes
            // parseDouble throw, giving 0, and a value beyond the int range is clamped by the
            // cast.
            result = (int) (Double.parseDouble(numString) * plusOrNegative);
        } catch (Exception e) {
            DException.onTracking(TAG, "convertStringToNum", e);

            result = 0;
        }
        return result;

    }

    /**
     * Same contract as the int and float overloads: the decimal text of the value, with "0" as the
     * fallback if conversion throws.
     */
    public static String convertToString(long value) {

        String str;
        try {
            str = String.valueOf(value);
        }
        catch (Exception ex) {
            DException.onTracking(TAG, "convertToString", ex);

            str = "0";
        }
        return str;
    }

    public static String convertToString(int value) {

        String str;
        try {
            str = String.valueOf(value);

        }
        catch (Exception ex) {
            DException.onTracking(TAG, "convertToString", ex);

            str = "0";
        }
        return str;
    }

    /**
     * Decodes with the URL-safe alphabet, where '-' and '_' replace '+' and '/', and reads the
     * bytes as UTF-8. Base64.decode throws IllegalArgumentException on malformed input, and that
     * is not caught here.
     */
    public static String getDecode64(String data){
        byte[] valueDecoded= Base64.decode(data, Base64.URL_SAFE);
        try {
            return new String(valueDecoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DException.onTracking(TAG, "getDecode64", e);
        }
        return null;
    }

    /**
     * Counts exact, case-sensitive matches of the char, so ("a,b,,c", ',') gives 3. Input rejected
     * by ObjectUtil.checkNotNull gives 0.
     */
    public static int getCharCount(String string, char charToCheck){

        if(!ObjectUtil.checkNotNull(string)){
            return 0;
        }
        int count = 0;
        for( int i = 0; i < string.length(); i++ ){
            if( string.charAt( i ) == charToCheck ){
                count++;
            }
        }
        return count;
    }

    public static String convertToString(float value) {

        String str;
        try {
            str = String.valueOf(value);

        }
        catch (Exception ex) {
            DException.onTracking(TAG, "convertToString", ex);

            str = "0";
        }
        return str;
    }

    /**
     * The plain digits are kept as the result if formatting throws. The grouping separator comes
     * from the default locale's NumberFormat, so 1234567 prints as "1,234,567" where that locale
     * uses commas and may use another mark elsewhere.
     */
    public static String convertNumToStringOfThousand(long getCoins) {
        String formatStr = StringUtils.convertToString(getCoins);

        try{
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
            decimalFormat.applyPattern("#,###,###,###");
            formatStr = decimalFormat.format(getCoins);
        }
        catch (NumberFormatException ex){
            DException.onTracking(TAG, "convertNumToStringOfThousand", ex);
        }

        return formatStr;

    }

    /**
     * Receives the hashtag text without the leading '#' when a span from getHashTagToListString is
     * tapped.
     */
    public interface OnClickStringUtilsListener {
        void onClickText(String text);
    }

}
