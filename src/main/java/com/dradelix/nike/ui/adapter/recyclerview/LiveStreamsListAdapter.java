/*
 * Shows live stream cards in a vertical or horizontal list, with each card sized from the screen
 * width and given a 16:9 thumbnail. One shared ExoPlayerHlsStreamingService serves all rows, and
 * playIdx names the single row allowed to use it. onStartPlayer changes that index and redraws. On
 * binding, the row at playIdx either stops the player for audio-mode streams or attaches the
 * player to its own view and restarts it with the stream's hlsUrl, while every other row hides its
 * player area.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.exoplayer.ExoPlayerHlsStreamingService;
import com.dradelix.nike.ui.view.LiveStreamFrontView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class LiveStreamsListAdapter extends BaseRecyclerViewAdapter<LiveStream, BaseViewHolder<LiveStream>> {

    public static final String TAG = "LiveStreamsListAdapter";

    private Context context;
    private Activity activity;

    /**
     * -1 means no row is playing. isVertical selects both the width calculation and which margin
     * pair changes with position.
     */
    private int playIdx = -1;
    private boolean isVertical = true;

    /**
     * Shared by all rows; when it is null, onBind skips all player handling and never changes
     * player visibility.
     */
    private ExoPlayerHlsStreamingService exoPlayerHlsStreamingService;

    private LiveStreamFrontView.OnClickLiveStreamFrontListener listener;


    public LiveStreamsListAdapter(Context context, Activity activity, ExoPlayerHlsStreamingService exoPlayerHlsStreamingService, LiveStreamFrontView.OnClickLiveStreamFrontListener listener, boolean isVertical) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.isVertical = isVertical;
        this.exoPlayerHlsStreamingService = exoPlayerHlsStreamingService;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_live_stream_list, parent));
    }

    /**
     * The early return keeps a repeated index from triggering a redraw, which would run
     * restartPlayer again on the playing row. Any new index redraws everything, so the old row
     * hides its player and the new row starts.
     */
    public void onStartPlayer(int idx) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onStartPlayer= " + idx);

        if (playIdx == idx) return;

        playIdx = idx;
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder<LiveStream> {

        private LiveStreamFrontView liveStreamFrontView;

        public ViewHolder(View itemView) {
            super(itemView);

            liveStreamFrontView = itemView.findViewById(R.id.view_live_streams_list_adapter__live_stream_front);
            liveStreamFrontView.setClickListener(listener);

            // Width is set once per holder from the screen width minus twice a side margin. For
            // example, a 1080px screen with 40px margins gives 1000px, and the thumbnail height is
            // then derived from that width with a 16:9 ratio.
            int frameWidth = 0;
            if (isVertical) {
                int marginHorizontalPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_streams_list_v__margin_horizontal);
                // In vertical mode the side margins do not depend on position, so they are set
                // here once; per-bind code changes only top and bottom.
                frameWidth = DeviceUtil.getScreenWidth(context) - (marginHorizontalPx * 2);
                ((RecyclerView.LayoutParams) itemView.getLayoutParams()).leftMargin = marginHorizontalPx;
                ((RecyclerView.LayoutParams) itemView.getLayoutParams()).rightMargin = marginHorizontalPx;

            } else {
                // In horizontal mode the width still subtracts the start/end margin twice, while
                // the actual left and right margins are set per position in setMarginStartEnd.
                int startEndMarginHorizontalPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_streams_list_h__start_end_margin_horizontal);
                frameWidth = DeviceUtil.getScreenWidth(context) - (startEndMarginHorizontalPx * 2);
            }

            itemView.getLayoutParams().width = frameWidth;

            liveStreamFrontView.setThumbHeight(GraphicUtil.getFrameHeightRatio(frameWidth, 16f, 9f));
        }

        /**
         * The first row's left edge and the last row's right edge use the start/end dimension, and
         * every gap uses the regular horizontal one; a single row takes only the first branch.
         */
        private void setMarginStartEnd() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int marginHorizontalPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_streams_list_h__margin_horizontal);
            int startEndMarginHorizontalPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_streams_list_h__start_end_margin_horizontal);

            if (getAdapterPosition() == 0) {
                layoutParams.leftMargin = startEndMarginHorizontalPx;
                layoutParams.rightMargin = marginHorizontalPx;

            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.leftMargin = marginHorizontalPx;
                layoutParams.rightMargin = startEndMarginHorizontalPx;

            } else {
                layoutParams.leftMargin = marginHorizontalPx;
                layoutParams.rightMargin = marginHorizontalPx;
            }

            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Same pattern as above, but vertical: the outer top and bottom edges use the one-side
         * dimension and the gaps use the regular one.
         */
        private void setMarginTopBottom() {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            int topBottomMarginPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_streams_list_v__margin_vertical);
            int topBottomOneSideMarginPx = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_streams_list_v__top_bottom_margin_vertical);

            if (getAdapterPosition() == 0) {
                layoutParams.topMargin = topBottomOneSideMarginPx;
                layoutParams.bottomMargin = topBottomMarginPx;

            } else if (getAdapterPosition() == getItemCount() - 1) {
                layoutParams.topMargin = topBottomMarginPx;
                layoutParams.bottomMargin = topBottomOneSideMarginPx;

            } else {
                layoutParams.topMargin = topBottomMarginPx;
                layoutParams.bottomMargin = topBottomMarginPx;
            }

            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBind(LiveStream item) {
            // A null item returns before the margins are set, leaving the recycled row's earlier
            // layout and content.
            if (item == null) return;

            liveStreamFrontView.initInfo(item);

            if (exoPlayerHlsStreamingService != null) {
                // Every bound row updates its player visibility, so a recycled row that played
                // before hides its player area once another index is playing.
                liveStreamFrontView.setExoPlayerHlsRootVisibility(playIdx == getAdapterPosition());

                if (playIdx == getAdapterPosition()) {
                    // An audio-mode stream stops the shared player and shows the audio display
                    // instead of attaching the player to this row.
                    if(item.isAudioMode()) {
                        exoPlayerHlsStreamingService.stopPlayer();

                        liveStreamFrontView.getExoPlayerHlsView().showAudioMode();

                    }else {
                        liveStreamFrontView.getExoPlayerHlsView().hideAudioMode();
                        exoPlayerHlsStreamingService.setPlayerView(liveStreamFrontView.getExoPlayerHlsView());
                        // Any rebind of the playing row, including the full redraws from
                        // notifyDataSetChanged, reaches this call again.
                        exoPlayerHlsStreamingService.restartPlayer(item.hlsUrl, true);
                    }
                }
            }

            if (isVertical) {
                setMarginTopBottom();
            } else {
                setMarginStartEnd();
            }
        }
    }
}
