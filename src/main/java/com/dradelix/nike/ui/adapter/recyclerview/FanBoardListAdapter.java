/*
 * Shows FanBoard items, each in a FanBoardView. The adapter's click listener is attached once when
 * a holder is created. Every bind passes the current item to the view, which does the rendering.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
import com.dradelix.nike.ui.view.FanBoardView;

/**
 *  팬보드
 *
 */
public class FanBoardListAdapter extends BaseRecyclerViewAdapter<FanBoard, BaseViewHolder<FanBoard>> {
    public static final String TAG = "FanBoardListAdapter";

    private FanBoardView.OnClickFanBoardListener listener;

    public FanBoardListAdapter(Context context, FanBoardView.OnClickFanBoardListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<FanBoard> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_fan_board_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<FanBoard> {
        private FanBoardView fanBoardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fanBoardView = (FanBoardView) itemView.findViewById(R.id.view_fan_board_list_adapter__fan_board);
            // Attached once per holder; recycled holders keep this listener and only get new data.
            fanBoardView.setClickListener(listener);
        }

        @Override
        public void onBind(FanBoard item) {
            // The item is passed as is, with no null check at this level.
            fanBoardView.initInfo(item);
        }
    }
}
