/*
 * Shows a list of raw string keys in a dialog. Each row's text is translated into a localized
 * string chosen by the type given at construction, and the row whose key equals the selected value
 * is bolded. mappingText picks one of five per-type translators by type. Each translator looks up
 * a string resource for the keys it knows and returns any other key unchanged. A tap hands the
 * listener the raw key from the item list, not the translated text shown on screen.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class ListDialogListAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder<String>> {
    public final static String TAG = "ListDialogListAdapter";

    private Context context;
    /**
     * Chooses which translator mappingText uses. "rating" and unrecognized types show keys as they
     * are.
     */
    private String type;
    /**
     * Compared with the raw item keys in onBind, so it must be a key such as "newest", not its
     * localized text.
     */
    private String selected;
    private OnClickListDialogListener listener;

    public ListDialogListAdapter(Context context, String type, String selected, OnClickListDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.selected = selected;
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_list_dialog_list, parent));
    }

    public interface OnClickListDialogListener {
        void onClickListDialogItem(String string);
    }

    private class ViewHolder extends BaseViewHolder<String> {
        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text_list_dialog_list_adapter__string);

            textView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // With no listener, taps do nothing.
                    if (listener != null) {
                        // Passes the untranslated key, so the receiver can switch on stable values
                        // whatever the display language.
                        listener.onClickListDialogItem(getItem(getAdapterPosition()));
                    }
                }
            });
        }

        private void mappingText(String type, String text) {
            // Bails out to show the text unmapped when context, type or text fails the checks.
            // This also keeps a null string out of the switch statements below, since switching on
            // a null String throws NullPointerException.
            if (context == null || !ObjectUtil.checkNotNull(type) || !ObjectUtil.checkNotNull(text)) {
                textView.setText(text);
                return;
            }

            // "rating" and unknown types keep the text as it is
            switch (type) {
                case "gender":
                    // For example, type "gender" with text "female" becomes the str_gender_female
                    // resource.
                    text = mappingTextUserGender(text);
                    break;
                case "user":
                    text = mappingTextUser(text);
                    break;
                case "sort":
                    text = mappingTextSort(text);
                    break;
                case "image":
                    text = mappingTextImage(text);
                    break;
                case "content":
                    text = mappingTextContent(text);
                    break;
            }

            textView.setText(text);
        }

        private String mappingTextContent(String value) {
            String convertText = value;
            // Keys with no case keep their value. For example, "hide" under type "content" is
            // shown as "hide".
            switch (value) {
                case "share":
                    convertText = context.getString(R.string.str_share);
                    break;
                case "modify":
                    convertText = context.getString(R.string.str_modify);
                    break;
                case "delete":
                    convertText = context.getString(R.string.str_delete);
                    break;
                case "report":
                    convertText = context.getString(R.string.str_report);
                    break;
                case "block":
                    convertText = context.getString(R.string.str_block);
                    break;
                case "unblock":
                    convertText = context.getString(R.string.str_unblock);
                    break;
            }

            return convertText;
        }

        private String mappingTextImage(String value) {
            String convertText = value;
            // Only the two keys here are translated; any other image key is displayed as given.
            switch (value) {
                case "photo":
                    convertText = context.getString(R.string.str_photo);
                    break;
                case "gallery":
                    convertText = context.getString(R.string.str_gallery);
                    break;
            }

            return convertText;
        }

        private String mappingTextSort(String value) {
            String convertText = value;
            // "spending" and "earn" map to the used and earned history labels, while "all" maps to
            // the generic all label.
            switch (value) {
                case "popular":
                    convertText = context.getString(R.string.str_order_popular);
                    break;
                case "newest":
                    convertText = context.getString(R.string.str_order_newest);
                    break;
                case "all":
                    convertText = context.getString(R.string.str_all);
                    break;
                case "spending":
                    convertText = context.getString(R.string.str_used_history);
                    break;
                case "earn":
                    convertText = context.getString(R.string.str_earn_history);
                    break;
            }

            return convertText;
        }

        private String mappingTextUser(String value) {
            String convertText = value;
            switch (value) {
                // Shares the block, unblock and report resources with the content mapping, so both
                // types show identical labels for these keys.
                case "block":
                    convertText = context.getString(R.string.str_block);
                    break;
                case "unblock":
                    convertText = context.getString(R.string.str_unblock);
                    break;
                case "report":
                    convertText = context.getString(R.string.str_report);
                    break;
            }

            return convertText;
        }

        private String mappingTextUserGender(String value) {
            String convertText = value;
            switch (value) {
                case "male":
                    convertText = context.getString(R.string.str_gender_male);
                    break;
                case "female":
                    convertText = context.getString(R.string.str_gender_female);
                    break;
                // "unknown" maps to the str_gender_etc resource.
                case "unknown":
                    convertText = context.getString(R.string.str_gender_etc);
            }

            return convertText;
        }

        @Override
        public void onBind(String item) {
            mappingText(type, item);

            // The weight is set in both branches because holders are recycled. Without the NORMAL
            // branch, a row reused after showing the selected key would stay bold.
            if (ObjectUtil.equals(item, selected)) {
                StringUtils.setTextWeight(textView, Typeface.BOLD);
            } else {
                StringUtils.setTextWeight(textView, Typeface.NORMAL);
            }
        }
    }
}
