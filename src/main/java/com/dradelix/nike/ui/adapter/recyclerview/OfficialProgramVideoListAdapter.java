/*
 * Binds a list of OfficialProgramVideo items into RecyclerView rows, each row holding one
 * OfficialProgramVideoFrontView. The adapter keeps the context and click listener that every inner
 * ViewHolder reads. A holder's constructor attaches the listener and sizes the thumbnail once per
 * created row. Each bind then fills the view from the item and sets the row's vertical margins
 * from its current position.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.ui.view.OfficialProgramVideoFrontView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class OfficialProgramVideoListAdapter extends
        BaseRecyclerViewAdapter<OfficialProgramVideo, BaseViewHolder<OfficialProgramVideo>> {

    public static final String TAG = "OfficialProgramVideoListAdapter";

    /**
     * Kept here because the non-static ViewHolder reads it for the screen width and for dimension
     * lookups.
     */
    private Context context;
    private OfficialProgramVideoFrontView.OnClickOfficialProgramVideoFrontListener listener;

    public OfficialProgramVideoListAdapter(
            Context context,
            OfficialProgramVideoFrontView.OnClickOfficialProgramVideoFrontListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<OfficialProgramVideo> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is inflated from the same layout.
        return new ViewHolder(inflateView(R.layout.adapter_official_program_video_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<OfficialProgramVideo> {

        private OfficialProgramVideoFrontView officialProgramVideoFrontView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            officialProgramVideoFrontView = itemView.findViewById(R.id.view_official_program_video_list__front);
            officialProgramVideoFrontView.setListener(listener);
            // The thumbnail height is computed once per holder, not on each bind. It uses the
            // screen width minus both horizontal margins, with 16 and 9 as the ratio arguments;
            // for example, a 1080 px screen with a 24 px margin passes 1080 - 48 = 1032.
            officialProgramVideoFrontView.setThumbHeight(GraphicUtil.getFrameHeightRatio(
                    DeviceUtil.getScreenWidth(context) - GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_video_list__margin_horizontal) * 2, 16, 9));
        }

        /**
         * Each branch sets both margins, so a recycled holder never keeps an outer margin from its
         * old position. Position 0 gets the outer top margin, the last position gets the outer
         * bottom margin, and other rows get marginVertical on both sides. With a single item the
         * first branch wins, so that row has only marginVertical below it.
         */
        private void setMarginTopBottom() {
            // The cast throws ClassCastException if the row's params are not
            // RecyclerView.LayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int marginVertical = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_video_list__margin_vertical);
            int marginTopBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_video_list__margin_top_bottom);

            if (getAdapterPosition() == 0) {
                layoutParams.topMargin = marginTopBottom;
                layoutParams.bottomMargin = marginVertical;
            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginTopBottom;
            } else {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginVertical;
            }

            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(OfficialProgramVideo data) {
            officialProgramVideoFrontView.initInfo(data);
            // Runs after initInfo on every bind because a reused holder may now sit at a different
            // position.
            setMarginTopBottom();
        }
    }

}
