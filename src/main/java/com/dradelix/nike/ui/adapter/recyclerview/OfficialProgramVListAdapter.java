/*
 * Lists official programs vertically, binding each program into an OfficialProgramFrontView. The
 * click listener passed to the adapter is set on that view once per holder. Every bind recomputes
 * the row's top and bottom margins from its position.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.ui.view.OfficialProgramFrontView;
import com.dradelix.nike.utils.GraphicUtil;

public class OfficialProgramVListAdapter extends BaseRecyclerViewAdapter<OfficialProgram, BaseViewHolder<OfficialProgram>> {
    public static final String TAG = "OfficialProgramVListAdapter";

    private Context context;
    /**
     * Forwarded as is to each holder's front view, which handles the taps.
     */
    private OfficialProgramFrontView.OnClickOfficialProgramFrontListener listener;

    public OfficialProgramVListAdapter(Context context, OfficialProgramFrontView.OnClickOfficialProgramFrontListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<OfficialProgram> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_official_program_v_list, parent));
    }

   private class ViewHolder extends BaseViewHolder<OfficialProgram> {
        private OfficialProgramFrontView officialProgramFrontView;
        public ViewHolder(View view) {
            super(view);
            officialProgramFrontView = itemView.findViewById(R.id.view_official_program_v_list_adapter__official_program_front);
            officialProgramFrontView.setListener(listener);
        }

        /**
         * With four rows, row 0 has the outer margin on top and the inner margin below, and rows 1
         * and 2 have the inner margin on both sides. Row 3 has the inner margin above and the
         * outer margin below. A one-row list takes only the first case.
         */
        private void setMarginTopBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_programs_list__margin_vertical);
            int topBottomMargin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_programs_list__margin_top_bottom);
            if (getAdapterPosition() == 0)
            {
                layoutParams.topMargin = topBottomMargin;
                layoutParams.bottomMargin = margin;
            }
            else if (getAdapterPosition() == getItemCount() - 1)
            {
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = topBottomMargin;
            }
            else
            {
                layoutParams.topMargin = margin;
                layoutParams.bottomMargin = margin;
            }
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(OfficialProgram officialProgram) {
            officialProgramFrontView.initInfo(officialProgram);
            // Runs on every bind because a recycled holder may come back at a different position.
            setMarginTopBottom();
        }
    }
}
