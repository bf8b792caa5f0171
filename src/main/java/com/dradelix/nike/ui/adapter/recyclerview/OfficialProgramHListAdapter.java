/*
 * Shows official programs as a horizontal list. Each item is bound into an
 * OfficialProgramFrontSView, and taps are reported to the OnClickOfficialProgramHListListener
 * given at construction. Row margins are reset on every bind from the row's position, with
 * separate start/end dimensions for the first and last rows.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.view.OfficialProgramFrontSView;
import com.dradelix.nike.utils.GraphicUtil;

public class OfficialProgramHListAdapter extends BaseRecyclerViewAdapter<OfficialProgram, BaseViewHolder<OfficialProgram>> {
    public static final String TAG = OfficialProgramVListAdapter.class.getSimpleName();

    private Context context;
    /**
     * May be null, in which case taps on a row do nothing.
     */
    private OnClickOfficialProgramHListListener listener;

    public OfficialProgramHListAdapter(Context context, OnClickOfficialProgramHListListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<OfficialProgram> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfficialProgramHListAdapter.ViewHolder(inflateView(R.layout.adapter_official_program_h_list, parent));
    }

    /**
     * Receives the program whose front view was tapped.
     */
    public interface OnClickOfficialProgramHListListener {
        void clickedRoot(OfficialProgram officialProgram);
    }

    private class ViewHolder extends BaseViewHolder<OfficialProgram> {
        private OfficialProgramFrontSView officialProgramFrontSView;

        public ViewHolder(View view) {
            super(view);
            officialProgramFrontSView = itemView.findViewById(R.id.view_official_program_h_list_adapter__official_program_front);
            // The listener is attached once per holder. The program is looked up at click time
            // from the current adapter position, so a recycled holder reports the program it is
            // bound to now rather than the one it was created for.
            officialProgramFrontSView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    OfficialProgram officialProgram = getItem(getAdapterPosition());
                    if (listener != null) {
                        listener.clickedRoot(officialProgram);
                    }
                }
            });
        }

        /**
         * The first row gets the start/end margin on the left and the inner margin on the right,
         * the last row gets the reverse, and all other rows get the inner margin on both sides.
         * With one item only the first-row case applies.
         */
        private void setMarginStartEnd() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_programs_list_h__margin_horizontal);
            int startEndMargin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_programs_list_h__start_end_margin_horizontal);
            if (getAdapterPosition() == 0) {
                layoutParams.leftMargin = startEndMargin;
                layoutParams.rightMargin = margin;
            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = startEndMargin;
            } else {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            }
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(OfficialProgram officialProgram) {
            officialProgramFrontSView.initInfo(officialProgram);
            // Margins are set after initInfo on each bind because recycled holders move between
            // positions and would otherwise keep the margins of their earlier position.
            setMarginStartEnd();
        }
    }
}
