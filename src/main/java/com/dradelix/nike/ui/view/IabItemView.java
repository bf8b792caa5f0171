/*
 * Row view for one purchasable item, showing its point label and its price. Tapping the price
 * reports the item to a listener. initInfo stores the item and fills both texts from strings the
 * item formats itself, using this view's context. The price click handler reads the stored item at
 * tap time. Only the price text is clickable; the name text has no handler.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.billing.IabItem;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;

public class IabItemView extends BaseView {
    public static final String TAG = IabItemView.class.getSimpleName();

    private TextView nameText;
    private TextView priceText;

    /**
     * Set only by a non-null initInfo call; until then a price tap passes null to the listener.
     */
    private IabItem iabItem;

    private OnClickIabItemListener listener;

    public IabItemView(Context context) {
        super(context);
    }

    public IabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_iab_item;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        nameText = findViewById(R.id.text_iab_item_view__name);
        priceText = findViewById(R.id.text_iab_item_view__price);
    }

    @Override
    protected void setListeners() {
        // The handler captures the field, not a copy, so it always reports whichever item initInfo
        // stored last.
        priceText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != listener) {
                    listener.onClickPrice(iabItem);
                }
            }
        });
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(IabItem iabItem) {
        // Null input is ignored, leaving the previous item and both texts in place.
        if (iabItem == null) {
            return;
        }

        this.iabItem = iabItem;

        nameText.setText(iabItem.getPointStr(getContext()));
        priceText.setText(iabItem.getPriceStr(getContext()));
    }

    /**
     * Holds one listener; a later call replaces it.
     */
    public void setClickListener(OnClickIabItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickIabItemListener {
        void onClickPrice(IabItem iabItem);
    }
}
