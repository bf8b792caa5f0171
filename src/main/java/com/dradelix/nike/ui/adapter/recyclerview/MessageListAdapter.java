/*
 * Shows chat messages, where each row holds three views (default, gift and system) and binding
 * makes exactly one of them visible, chosen by the kind of message. One ChatFormatService is built
 * per adapter and handed to the default message view of every holder. Gift detection comes first,
 * then the sender id decides between a user message and a system message.
 */
package com.dradelix.nike.ui.adapter.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.data.model.chat.MessageGift;
import com.dradelix.nike.service.core.ChatFormatService;
import com.dradelix.nike.ui.view.MessageGiftView;
import com.dradelix.nike.ui.view.MessageSystemView;
import com.dradelix.nike.ui.view.MessageView;
import com.dradelix.nike.utils.ObjectUtil;

public class MessageListAdapter extends BaseRecyclerViewAdapter<Message, BaseViewHolder<Message>> {

    public static final String TAG = "MessageListAdapter";

    private ChatFormatService chatFormatService;


    public MessageListAdapter(Context context, Activity activity) {
        super(context);
        // Built once here and shared by every holder's MessageView, rather than created per row.
        this.chatFormatService = new ChatFormatService(context, activity);
    }

    @Override
    public BaseViewHolder<Message> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(R.layout.adapter_message_list, parent));
    }

    private class ViewHolder extends BaseViewHolder<Message> {

        private MessageView messageView;
        private MessageGiftView messageGiftView;
        private MessageSystemView messageSystemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            messageView = itemView.findViewById(R.id.view_message_list_adapter__default);
            messageGiftView = itemView.findViewById(R.id.view_message_list_adapter__gift);
            messageSystemView = itemView.findViewById(R.id.view_message_list_adapter__system);

            messageView.setChatFormatService(chatFormatService);
        }

        @Override
        public void onBind(Message item) {
            // All three views are hidden first so a recycled holder keeps nothing from its
            // previous message; a null item then leaves the row empty.
            messageView.setVisibility(View.GONE);
            messageGiftView.setVisibility(View.GONE);
            messageSystemView.setVisibility(View.GONE);

            if (item == null) return;

            // Gift messages are checked before the sender id, so a MessageGift always uses the
            // gift view. For any other message, a sender id accepted by ObjectUtil.checkNotNull
            // that is not "0" gives the default view, and "0" or a rejected id gives the system
            // view.
            if (item instanceof MessageGift) {
                messageGiftView.setVisibility(View.VISIBLE);
                messageGiftView.initInfo((MessageGift)item);

            } else if (ObjectUtil.checkNotNull(item.getSenderId()) && !ObjectUtil.equals("0", item.getSenderId())){
                messageView.setVisibility(View.VISIBLE);
                messageView.initInfo(item);

            }else {
                messageSystemView.setVisibility(View.VISIBLE);
                messageSystemView.initInfo(item);
            }
        }
    }
}
