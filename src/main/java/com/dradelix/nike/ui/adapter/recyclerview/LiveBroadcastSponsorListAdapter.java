/*
 * Lists the sponsors of a live broadcast. Each row shows a thumbnail, a badge emblem frame and
 * image, a name, a coin count formatted by thousands and a follow label. On every bind, follow
 * state is read from UserRelationService, written into the item's isFollowing and shown through
 * the follow label's selected state. Taps on the follow label are only forwarded to the listener
 * with the item, so the listener side must change the follow state and trigger a rebind for the
 * label to update.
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
import com.dradelix.nike.data.model.chat.ChatBadgeValue;
import com.dradelix.nike.data.model.user.UserLiveSponsor;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class LiveBroadcastSponsorListAdapter extends BaseRecyclerViewAdapter<UserLiveSponsor, BaseViewHolder<UserLiveSponsor>> {
    public final static String TAG = "LiveBroadcastSponsorListAdapter";

    private Context context;
    /**
     * May be null, in which case follow taps are ignored.
     */
    private OnClickListener listener;

    public LiveBroadcastSponsorListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<UserLiveSponsor> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_live_broadcast_sponsor_list, parent));
    }

    public interface OnClickListener {
        void onClickFollow(UserLiveSponsor item);
    }

    private class ViewHolder extends BaseViewHolder<UserLiveSponsor> {
        private ImageView thumbImage;
        private ImageView emblemFrameImage;
        private ImageView emblemImage;
        private TextView nameText;
        private TextView coinText;
        private TextView followText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image_live_broadcast_sponsor_list_adapter__thumb);
            emblemFrameImage = itemView.findViewById(R.id.image_live_broadcast_sponsor_list_adapter__emblem_frame);
            emblemImage = itemView.findViewById(R.id.image_live_broadcast_sponsor_list_adapter__emblem);
            nameText = itemView.findViewById(R.id.text_live_broadcast_sponsor_list_adapter__name);
            coinText = itemView.findViewById(R.id.text_live_broadcast_sponsor_list_adapter__coin);
            followText = itemView.findViewById(R.id.text_live_broadcast_sponsor_list_adapter__follow);

            // Only the follow label is clickable; taps elsewhere on the row do nothing.
            followText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reads the item at the holder's current position, so the listener gets the
                    // sponsor the row shows at tap time.
                    UserLiveSponsor item = getItem(getAdapterPosition());
                    if (listener != null) {
                        listener.onClickFollow(item);
                    }
                }
            });
        }

        private void setMarginTopBottom() {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            int margin = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_broadcast_sponsor_list__item_frame_margin_vertical);
            // The outer value pads the list's top and bottom edges, while margin spaces
            // neighbouring rows.
            int topBottom = GraphicUtil.getDimenPx(context, R.dimen.adapter_live_broadcast_sponsor_list__item_frame_margin_top_bottom);

            // With 4 rows: row 0 gets topBottom above and margin below, row 3 gets margin above
            // and topBottom below, and rows 1 and 2 get margin on both sides. A single row gets
            // topBottom above but only margin below.
            if (getAdapterPosition() == 0) {
                params.topMargin = topBottom;
                params.bottomMargin = margin;
            } else if (getAdapterPosition() == getItemCount() - 1) {
                params.topMargin = margin;
                params.bottomMargin = topBottom;
            } else {
                params.topMargin = margin;
                params.bottomMargin = margin;
            }

            // Required for the changed margins to apply to the recycled view.
            itemView.setLayoutParams(params);
        }

        @Override
        public void onBind(UserLiveSponsor item) {
            // Fields are read without a null check, so every item in the list must be non-null.
            GraphicUtil.setUserThumbImage(context, thumbImage, item.thumb);
            // Both emblem layers come from the same badge value, one as the frame background and
            // one as the image.
            emblemFrameImage.setBackgroundResource(ChatBadgeValue.getEmblemBgRes(item.badge));
            emblemImage.setBackgroundResource(ChatBadgeValue.getEmblemImageRes(item.badge));
            nameText.setText(item.name);
            coinText.setText(StringUtils.convertNumToStringOfThousand(item.coin));
            // Overwrites any isFollowing value the item already carried, so the relation service
            // decides what the follow label shows on each bind.
            item.isFollowing = UserRelationService.getInstance(context).findUserFollowing(item.gid);
            followText.setSelected(item.isFollowing);

            // Recomputed on every bind because a recycled holder may now sit first, last or in
            // between.
            setMarginTopBottom();
        }
    }
}
