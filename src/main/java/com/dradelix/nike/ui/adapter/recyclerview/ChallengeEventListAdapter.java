/*
 * Binds ChallengeEvent items to rows that each hold one ChallengeEventFrontView. The click
 * listener is attached once when a holder is created, and each bind only passes the item to
 * initInfo. The view draws the row, while list storage and position checks come from
 * BaseRecyclerViewAdapter.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.ui.view.ChallengeEventFrontView;

public class ChallengeEventListAdapter extends BaseRecyclerViewAdapter<ChallengeEvent, BaseViewHolder<ChallengeEvent>> {
    public static final String TAG = ChallengeEventListAdapter.class.getSimpleName();

    private Context context;
    private ChallengeEventFrontView.OnClickChallengeEventListener listener;

    public ChallengeEventListAdapter(Context context, ChallengeEventFrontView.OnClickChallengeEventListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<ChallengeEvent> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_challenge_event_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<ChallengeEvent> {
        private ChallengeEventFrontView challengeEventFrontView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            challengeEventFrontView = itemView.findViewById(R.id.view_challenge_event_list_adapter__challenge_event_front);
            // Set once per holder, so it stays in place when the holder is reused for other items.
            challengeEventFrontView.setClickListener(listener);
        }

        @Override
        public void onBind(ChallengeEvent item) {
            // The item is passed without a null check; how the view handles null is up to
            // initInfo.
            challengeEventFrontView.initInfo(item);
        }
    }
}
