/*
 * Renders one chat gift message: a background, an item image, an item label, a badge icon and the
 * sender name, styled by how many gems were sent. After findViews binds the child views, each
 * initInfo call restyles and refills them. initInfo first restores the default style and then
 * picks one of four gem tiers by count, so a view that shows a new gift never keeps the colours of
 * an earlier one. Non-gem gifts keep the default style and an empty item label.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.ChatBadgeValue;
import com.dradelix.nike.data.model.chat.MessageGift;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;
import com.dradelix.nike.utils.StringUtils;

/*****************************************************************
 * MessageGiftView
 *****************************************************************/
public class MessageGiftView extends BaseView {
    private static final String TAG = MessageGiftView.class.getSimpleName();

    /**
     * These child views are null until findViews runs, and every styling method below dereferences
     * them, so none of those methods may be called before that.
     */
    private View rootView;
    private ImageView itemImage;
    private TextView itemText;
    private ImageView badgeImage;
    private TextView senderText;

    /***************************************************************
     * Init layout
     ***************************************************************/
    private void initGemStepX() {
        // Tier for counts below 10, including zero or negative counts: light primary background,
        // primary text colour and a white badge tint, the same look that initReset applies.
        rootView.setBackgroundResource(R.drawable.rect15_color_primary_light_0dp_trans);
        itemImage.setBackgroundResource(R.drawable.ic_img_gem_48_c);
        itemText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
        badgeImage.setColorFilter(Color.WHITE);
        senderText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
    }
    private void initGemStepXX() {
        // Tier for counts from 10 to 99: blue background, with both texts and the badge tinted in
        // the default primary colour.
        rootView.setBackgroundResource(R.drawable.rect15_color_blue_01_0dp_trans);
        itemImage.setBackgroundResource(R.drawable.ic_img_gem_48_c);
        itemText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
        badgeImage.setColorFilter(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
        senderText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
    }
    private void initGemStepXXX() {
        // Tier for counts from 100 to 999: mint background, with the same primary-colour texts and
        // badge tint as the blue tier.
        rootView.setBackgroundResource(R.drawable.rect15_color_mint_01_0dp_trans);
        itemImage.setBackgroundResource(R.drawable.ic_img_gem_48_c);
        itemText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
        badgeImage.setColorFilter(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
        senderText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
    }
    private void initGemStepXXXX() {
        // Tier for counts of 1000 and above: yellow background, with primary-colour texts and
        // badge.
        rootView.setBackgroundResource(R.drawable.rect15_color_yellow_01_0dp_trans);
        itemImage.setBackgroundResource(R.drawable.ic_img_gem_48_c);
        itemText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
        badgeImage.setColorFilter(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
        senderText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
    }
    private void initReset() {
        // Default style for every gift, applied before any tier is chosen, so a reused view starts
        // again from the light primary background, primary text colour and white badge.
        rootView.setBackgroundResource(R.drawable.rect15_color_primary_light_0dp_trans);
        itemImage.setBackgroundResource(R.drawable.ic_img_gem_48_c);
        itemText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
        badgeImage.setColorFilter(Color.WHITE);
        senderText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
    }

    public MessageGiftView(Context context) {
        super(context);
    }

    public MessageGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_message_gift;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_message_gift_view__root);
        itemImage = findViewById(R.id.image_message_gift_view__item_thumb);
        itemText = findViewById(R.id.text_message_gift_view__item_name);
        badgeImage = findViewById(R.id.image_message_gift_view__badge);
        senderText = findViewById(R.id.text_message_gift_view__sender);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected String getName() {
        return TAG;
    }

    /***************************************************************
     * Init info
     ***************************************************************/
    public void initInfo(final MessageGift messageGift) {
        // A null gift leaves the view showing whatever it displayed before.
        if (messageGift == null) {
            return;
        }

        // The reset runs first so that a non-gem gift never inherits a tier colour left over from
        // a previous gem gift.
        initReset();
        // The badge icon is looked up from the gift's badge value; the colour filter set by the
        // reset or tier method tints it.
        badgeImage.setImageResource(ChatBadgeValue.getBadgeRes(messageGift.getBadge()));

        // This stays empty for non-gem gifts, so the item label is cleared rather than keeping old
        // text.
        String itemStr = "";

        if (messageGift.isGem()) {
            String countStr = StringUtils.convertNumToStringOfThousand(messageGift.getCount());
            itemStr = countStr + " GEM!";

            // Tiers use the raw count with strict upper bounds. For example, 9 gives the first
            // tier, 10 gives blue, 250 gives mint and 1000 gives yellow.
            if (messageGift.getCount() < 10) {
                initGemStepX();

            } else if (messageGift.getCount() < 100) {
                initGemStepXX();

            } else if (messageGift.getCount() < 1000) {
                initGemStepXXX();

            } else {
                initGemStepXXXX();
            }
        }
        // The thumbnail is loaded only when the gift carries one; otherwise this method leaves the
        // image view as the reset and tier methods set it.
        if (ObjectUtil.checkNotNull(messageGift.getItemThumb())) {
            GraphicUtil.setDefaultImage(getContext(), itemImage, messageGift.getItemThumb());
        }

        itemText.setText(itemStr);
        // The sender name is set for every gift, gem or not.
        senderText.setText(messageGift.getSenderName());
    }
}
