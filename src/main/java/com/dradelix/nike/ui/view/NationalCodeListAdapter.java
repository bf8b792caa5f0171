/*
 * Recycler adapter that lists countries with a round flag and a name, and highlights the country
 * whose code matches the one given at construction. The current code is resolved to an IsoCountry
 * once, in the constructor. Each bound row compares its item's code with that country, and tapping
 * a row passes that row's item to the click listener.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoCountry;
import com.dradelix.nike.ui.adapter.recyclerview.BaseRecyclerViewAdapter;
import com.dradelix.nike.ui.adapter.recyclerview.BaseViewHolder;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

@SuppressWarnings("WeakerAccess,unused")
/*****************************************************************
 * NationalCodeListAdapter
 *****************************************************************/
public class NationalCodeListAdapter extends BaseRecyclerViewAdapter<IsoCountry, BaseViewHolder<IsoCountry>> {
    public static final String TAG = "NationalCodeListAdapter";

    public interface OnClickNationalCodeListener {
        void onClickNational(IsoCountry isoCountry);
    }

    /**
     * This holds the result of looking up the current code; when the lookup yields null, no row
     * gets either the highlight or the normal styling.
     */
    private IsoCountry isoCountry;
    private Context context;
    private OnClickNationalCodeListener listener;

    public NationalCodeListAdapter(Context context, String currentCode, OnClickNationalCodeListener listener) {
        super(context);

        this.context = context;
        this.isoCountry = IsoCountry.getCountryByISO(currentCode);
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder<IsoCountry> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = super.inflateView(R.layout.adapter_national_code_list, parent);

        return new ViewHolder(view);
    }

    /**
     * One row of the list. Its click listener is attached once, in the constructor, and looks up
     * the item at click time, so it follows the holder as it is rebound to other positions.
     */
    private class ViewHolder extends BaseViewHolder<IsoCountry> {
        private ImageView flagImage;
        private TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            flagImage = itemView.findViewById(R.id.image_national_code_list_adapter__flag);
            nameText = itemView.findViewById(R.id.text_national_code_list_adapter__name);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The position is read when the row is clicked, not captured at bind time.
                    IsoCountry isoCountry = getItem(getAdapterPosition());

                    if (listener != null) {
                        listener.onClickNational(isoCountry);
                    }
                }
            });
        }

        @Override
        public void onBind(IsoCountry data) {
            if (data == null) {
                return;
            }

            GraphicUtil.setDefaultCircleImage(context, flagImage, data.getFlag());
            nameText.setText(data.getName());

            // Both branches set the background and the typeface because holders are recycled: a
            // row that showed the highlighted country must be reset when it is bound to another
            // one.
            if (isoCountry != null) {
                if (ObjectUtil.equals(isoCountry.getCode(), data.getCode())) {
                    itemView.setBackgroundResource(R.color.color_t_primary);
                    nameText.setTypeface(null, Typeface.BOLD);

                } else {
                    itemView.setBackgroundColor(Color.WHITE);
                    nameText.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }
}
