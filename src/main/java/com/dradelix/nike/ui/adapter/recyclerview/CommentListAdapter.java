/*
 * Shows a list of Reply items, each in a ReplyView. The adapter's click listener is attached once
 * per holder when it is created. Every bind then only passes the current reply to the view, which
 * does all the rendering.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.reply.Reply;
import com.dradelix.nike.ui.view.ReplyView;

/**
 *  Comment List
 *
 */
public class CommentListAdapter extends BaseRecyclerViewAdapter<Reply, BaseViewHolder<Reply>> {
    public static final String TAG = "CommentListAdapter";

    private ReplyView.OnClickReplyListener listener;

    public CommentListAdapter(Context context, ReplyView.OnClickReplyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Reply> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_comment_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Reply> {
        private ReplyView commentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            commentView = (ReplyView) itemView.findViewById(R.id.view_comment_list_adapter__comment);
            // The listener is attached once here rather than in onBind, because a recycled holder
            // keeps it and only its data changes.
            commentView.setClickListener(listener);
        }

        @Override
        public void onBind(Reply item) {
            // The item is passed through unchanged; any handling of its content happens inside
            // ReplyView.
            commentView.initInfo(item);
        }
    }
}
