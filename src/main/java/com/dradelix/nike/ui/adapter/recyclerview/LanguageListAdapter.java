/*
 * Shows IsoLanguage items in a RecyclerView, each row with the language's name and a select button
 * whose state mirrors the item's isSelect flag. A row tap changes isSelect on the list's own items
 * and then redraws every row. In single-choice mode one code ends up selected; in multi-choice
 * mode the tapped item flips. Each bind also recomputes the row's vertical margins from its
 * position, so the list's first and last rows are spaced differently from the rows between them.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.view.NationalCodeListAdapter;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class LanguageListAdapter extends BaseRecyclerViewAdapter<IsoLanguage, BaseViewHolder<IsoLanguage>> {
    public final static String TAG = NationalCodeListAdapter.class.getSimpleName();

    private Context context;
    /**
     * False means single choice, where a tap selects one code and clears the rest. True lets each
     * row toggle on its own.
     */
    private boolean isSelectAll = false;

    public LanguageListAdapter(Context context, boolean isSelectAll) {
        super(context);
        this.context = context;
        this.isSelectAll = isSelectAll;
    }

    @Override
    public BaseViewHolder<IsoLanguage> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_language_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<IsoLanguage> {

        private ImageButton selectBtn;
        private TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            selectBtn = itemView.findViewById(R.id.button_language_list_adapter__select);
            nameText = itemView.findViewById(R.id.text_language_list_adapter__name);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The item is looked up by the holder's current adapter position rather than
                    // kept from onBind, so the tap acts on whatever item the recycled row now
                    // shows.
                    IsoLanguage item = getItem(getAdapterPosition());
                    if (!isSelectAll) {
                        for (IsoLanguage language : getItemList()) {
                            // Matching is by code, not by reference, so every item sharing the
                            // tapped code is marked selected and every other item is cleared.
                            if (ObjectUtil.equals(language.getCode(), item.getCode())) {
                                language.isSelect = true;
                            } else {
                                language.isSelect = false;
                            }
                        }
                    } else {
                        item.isSelect = !item.isSelect;
                    }
                    // Redraws all rows because in single-choice mode the previously selected row,
                    // wherever it is, must also lose its highlight.
                    notifyDataSetChanged();
                }
            });
        }

        private void setMarginTopBottom() {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_languages_list__margin_vertical);
            int bottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_languages_list__margin_bottom);

            // With 3 items: row 0 gets top 0 and bottom margin, row 2 gets top margin and the
            // separate bottom dimen, and row 1 gets margin on both sides. A one-item list takes
            // only the first branch.
            if (getAdapterPosition() == 0) {
                params.topMargin = 0;
                params.bottomMargin = margin;
            } else if (getAdapterPosition() == getItemCount() - 1) {
                params.topMargin = margin;
                params.bottomMargin = bottom;
            } else {
                params.topMargin = margin;
                params.bottomMargin = margin;
            }

            // Reassigning the params is what makes the changed margins take effect on the recycled
            // view.
            itemView.setLayoutParams(params);
        }

        @Override
        public void onBind(IsoLanguage item) {
            if (item == null) return;

            nameText.setText(item.getIsoName(context));
            selectBtn.setSelected(item.isSelect);

            // Runs on every bind because a recycled holder can move between first, middle and last
            // positions.
            setMarginTopBottom();
        }
    }
}
