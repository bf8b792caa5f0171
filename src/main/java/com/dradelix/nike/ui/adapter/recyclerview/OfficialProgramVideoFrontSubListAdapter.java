/*
 * Lists official program videos vertically as rows with a thumbnail, title and date. A tap on a
 * whole row is reported to the OnClickOfficialProgramVideoFrontSubListener given at construction.
 * The thumbnail container height is set once per holder from a fixed width dimension. The image,
 * texts and vertical margins are refreshed on each bind.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.GraphicUtil;

public class OfficialProgramVideoFrontSubListAdapter extends BaseRecyclerViewAdapter<OfficialProgramVideo, BaseViewHolder<OfficialProgramVideo>> {
    public static final String TAG = DiscoveryVideoListAdapter.class.getSimpleName();

    private Context context;
    /**
     * May be null, in which case taps on a row do nothing.
     */
    private OnClickOfficialProgramVideoFrontSubListener listener;

    public OfficialProgramVideoFrontSubListAdapter(Context context, OnClickOfficialProgramVideoFrontSubListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_official_program_video_front_sub_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<OfficialProgramVideo> {
        private View thumbView;
        private ImageView thumbImage;
        private TextView titleText;
        private TextView dateText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.container_official_program_video_front_sub_list_adapter__thumb);
            thumbImage = itemView.findViewById(R.id.image_official_program_video_front_sub_list_adapter__thumb);
            titleText = itemView.findViewById(R.id.text_official_program_video_front_sub_list_adapter__title);
            dateText = itemView.findViewById(R.id.text_official_program_video_front_sub_list_adapter__date);

            // GraphicUtil.getFrameHeightRatio derives the container height from the thumb width
            // dimension and the 16 and 9 pair. The height depends only on resources, so computing
            // it once in the constructor is enough.
            int thumbFrameWidth = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_video_front_sub_list__frame_thumb);
            thumbView.getLayoutParams().height = GraphicUtil.getFrameHeightRatio(thumbFrameWidth, 16.f, 9.f);

            // The whole row is the tap target. The video is looked up from the adapter position at
            // click time, so recycled holders report the item they currently show.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    OfficialProgramVideo officialProgramVideo = getItem(getAdapterPosition());
                    if (listener != null) {
                        listener.onClickRoot(officialProgramVideo);
                    }
                }
            });

        }

        /**
         * Row 0 gets the outer margin on top and the inner margin below, and the last row gets the
         * inner margin above and the outer margin below. All other rows get the inner margin on
         * both sides. A one-item list takes only the first case.
         */
        private void setMarginTopBottom() {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_video_front_sub_list__margin_vertical);
            int topBottomMargin = GraphicUtil.getDimenPx(context, R.dimen.adapter_official_program_video_front_sub_list__margin_top_bottom);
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
        public void onBind(OfficialProgramVideo item) {
            // Loads the thumbnail square and center-cropped, with corners rounded by the corner
            // dimension. The date text comes from the item's getDate rather than a raw field.
            GraphicUtil.setSquareCenterCropImage(context, thumbImage, item.thumb, R.dimen.adapter_official_program_video_front_sub_list__thumb_corner);
            titleText.setText(item.title);
            dateText.setText(item.getDate());

            // Margins are recomputed on every bind because a recycled holder may be reused at a
            // different position.
            setMarginTopBottom();
        }
    }

    /**
     * Callback for a tapped row. It receives the video at that row's adapter position at the
     * moment of the tap.
     */
    public interface OnClickOfficialProgramVideoFrontSubListener {
        void onClickRoot(OfficialProgramVideo video);
    }
}
