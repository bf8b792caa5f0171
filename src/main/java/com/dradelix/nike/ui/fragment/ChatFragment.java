/*
 * Runs a live-stream chat screen: a message list laid out in reverse, an edit box for posting, and
 * a button that jumps to the newest message. The chat socket is connected in onResume and dropped
 * in onPause, using the streamId set beforehand; banChat clears that id so later resumes stay
 * offline. Socket events arrive through the ChatLiveService listener methods. Most of them move to
 * the UI thread with runOnUiThread and then forward to the host's listeners or update the list. A
 * local gift megaphone count is used up one per posted message.
 */
package com.dradelix.nike.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.ChatFormat;
import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.data.model.chat.MessageGift;
import com.dradelix.nike.data.model.live.livestream.LiveStreamDisplay;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamBan;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamGuest;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamMegaphone;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamQuizResult;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamRestrictOfRegion;
import com.dradelix.nike.data.model.socket.live.common.emitcallback.SocketCallbackJoin;
import com.dradelix.nike.data.model.socket.live.common.emitcallback.SocketCallbackLiveStreamMegaphone;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.ChatLiveService;
import com.dradelix.nike.service.core.QuizService;
import com.dradelix.nike.service.singleton.ChatSocketService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.MessageListAdapter;
import com.dradelix.nike.ui.view.ChatEditView;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;

import java.util.List;

/**
 * Acts as the click listener for the root container and the scroll button, and as the event sink
 * for the socket service created in initData.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener,
        ChatLiveService.OnEventChatLiveServiceListener {

    public final static String TAG = ChatFragment.class.getSimpleName();

    /**
     * onArrivedGift is called on whatever thread delivered the socket event, because the gift
     * callback below forwards it without posting to the UI thread.
     */
    public interface OnLiveBroadcastListener {
        void onArrivedGift(final MessageGift messageGift);
    }

    /**
     * onArrivedMegaphone, onArrivedBroadcastingFinish and onArrivedBan are invoked on the UI
     * thread. The two streaming callbacks are invoked on the socket callback's thread.
     */
    public interface OnLiveSubscribeListener {
        void onArrivedStreamingAllow(String reasonType, long endMs);
        void onArrivedStreamingBlockOfRegion(String reasonType, long endMs);
        void onArrivedMegaphone(LiveStreamDisplay liveStreamDisplay);
        void onArrivedBroadcastingFinish();
        void onArrivedBan();
    }

    /**
     * Fired when a touch on the message list ends without any scroll having happened in between,
     * i.e. a tap rather than a drag.
     */
    public interface OnClickListener {
        void onClickMsgRecyclerView();
    }

    //region * UI

    //-----------------------------------------------------------------
    // UI
    //-----------------------------------------------------------------
    private View rootView;
    /**
     * Shown reversed, so adapter position 0 sits at the bottom.
     */
    private RecyclerView messageRecyclerView;
    private ChatEditView chatEditView;
    /**
     * Its visibility doubles as state: visible means the user has scrolled away from the newest
     * messages, which suppresses auto-scroll in onArrivedMsg.
     */
    private ImageView scrollBottomBtn;

    @Override
    protected void findViews(View view) {
        this.rootView = view.findViewById(R.id.container_chat_fragment__root);
        this.messageRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_chat_fragment__msg);
        this.chatEditView = (ChatEditView) view.findViewById(R.id.view_chat_fragment__send_chat);
        this.scrollBottomBtn = (ImageView) view.findViewById(R.id.image_chat_fragment__scroll);

        // setOnlyReadMode may run before the views exist, so the flag is applied here once the
        // edit view is found.
        if (isReadMode) {
            chatEditView.setVisibility(View.GONE);
        }

        initWidth();
    }

    /**
     * A width of zero or less means none was requested and the list fills its parent. For example,
     * setMsgListWidth(600) before findViews yields a 600 px list.
     */
    private void initWidth() {
        if (msgListWidth <= 0) {
            messageRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            messageRecyclerView.getLayoutParams().width = msgListWidth;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }
    //endregion

    //region * Data

    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------
    private UserService userService;
    private ChatSocketService chatSocketService;
    private QuizService quizService;

    private String streamId;
    private RecyclerViewService<Message> messageRecyclerViewService;
    /**
     * Set by setOnlyReadMode; hides the edit view so nothing can be posted.
     */
    private boolean isReadMode = false;
    /**
     * Applied as a raw pixel width to the list's layout params.
     */
    private int msgListWidth;
    /**
     * Number of gift megaphones held locally; the posting path spends one per message while this
     * is above zero.
     */
    private int giftMegaPhoneCnt = 0;

    public void addGiftMegaPhone() {
        giftMegaPhoneCnt++;
    }

    /**
     * Never lets the count go below zero; a call at zero, or with a negative value, leaves it at
     * zero.
     */
    private void subGiftMegaPhone() {
        if (giftMegaPhoneCnt > 0) {
            giftMegaPhoneCnt--;
        } else {
            giftMegaPhoneCnt = 0;
        }
    }

    private boolean isGiftMegaPhone() {
        return (giftMegaPhoneCnt > 0);
    }

    private boolean isScrollBtn() {
        return (scrollBottomBtn.getVisibility() == View.VISIBLE);
    }

    /**
     * The socket service receives the streamId current at this moment plus this fragment as its
     * event listener; later ids are passed through connectServer or reconnectServer.
     */
    @Override
    protected void initData() {
        this.userService = UserService.getInstance(getContext());
        this.chatSocketService = new ChatSocketService(getContext(), getActivity(), streamId, this);
        this.quizService = new QuizService(getContext(), getActivity(), showDialogService);
        this.messageRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), messageRecyclerView, new MessageListAdapter(getContext(), getActivity()));
        // With reverse layout, position 0 is drawn at the bottom, so scrollToPosition(0) in
        // onScrollMsgRecently shows the newest end.
        this.messageRecyclerViewService.setReverseLayout(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPause, this keeps the socket open only while the fragment is resumed.
        onConnectServer();
    }

    @Override
    public void onPause() {
        super.onPause();
        onDisconnectServer();
    }

    /**
     * Set by every onScrolled callback and cleared at each ACTION_UP; it lets the touch handler
     * tell a drag from a tap.
     */
    private boolean isScrolling = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindListeners() {
        chatEditView.setClickListener(new ChatEditView.OnClickChatEditListener() {
            @Override
            public void onClickPostChat(String msg) {
                // Posting is refused, with a toast, first for an empty message and then when the
                // socket has not joined the room; nothing is emitted in either case.
                if (!(ObjectUtil.checkNotNull(msg))) {
                    showToastFromResource(R.string.str_empty_message, false);
                    return;
                }

                if (!(chatSocketService.isJoined())) {
                    showToastFromResource(R.string.str_chat_messenger_not_connected, false);
                    return;
                }

                final String gid = userService.getGid();
                final String name = userService.getName();
                final Message message = new Message(gid, name, msg);

                // Gift MegaPhone
                if (isGiftMegaPhone()) {
                    // A held gift megaphone wins over the edit view's own megaphone toggle and is
                    // spent even if the toggle is off. For example, with a count of 2 the message
                    // goes out as megaphone and the count becomes 1.
                    subGiftMegaPhone();
                    message.setMegaPhone(true);
                } else if (chatEditView.isMegaPhone()) {
                    message.setMegaPhone(true);
                }

                chatSocketService.emitPublishMsg(message);
                // initDefault resets the edit view, so gift mode is re-applied from the remaining
                // count; after the last gift is spent the count is 0 and gift mode turns off.
                chatEditView.initDefault();
                chatEditView.setGiftMegaPhoneMode(isGiftMegaPhone());
            }
        });
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isScrolling = true;
            }
        });
        messageRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (DConfig.isDebugMode()) {
                            DLog.d(TAG, "isScrolling= " + isScrolling);
                        }

                        if (isScrolling) {
                            // Direction 1 checks downward scrolling; if the list can still move
                            // down, the newest messages are off screen and the jump button is
                            // shown, otherwise it is hidden.
                            if (messageRecyclerView.canScrollVertically(1)) {
                                // 스크롤 할 수 있는 여지가 있음
                                if (!(isScrollBtn())) {
                                    scrollBottomBtn.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // 스크롤 할 수 있는 여지가 없음
                                if (isScrollBtn()) {
                                    scrollBottomBtn.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // No scroll happened since the last ACTION_UP, so the touch counts as
                            // a tap on the list and is reported to the host.
                            if (onClickListener != null) {
                                onClickListener.onClickMsgRecyclerView();
                            }
                        }
                        isScrolling = false;
                        break;
                    }
                }

                // Returning false leaves the event to the RecyclerView, so its own scrolling and
                // item handling keep working.
                return false;
            }
        });

        // Root clicks only arrive while showChatEdit has made the root clickable; they close the
        // edit view.
        rootView.setOnClickListener(this);
        scrollBottomBtn.setOnClickListener(this);
    }

    /**
     * Skips connecting when streamId is null or empty, as after banChat, or when the service was
     * released in onDestroy.
     */
    private final void onConnectServer() {
        if (!(ObjectUtil.checkNotNull(streamId))) {
            return;
        }

        if (chatSocketService != null) {
            chatSocketService.connectServer(streamId);
        }
    }

    private final void onDisconnectServer() {
        if (chatSocketService != null) {
            chatSocketService.disconnectServer();
        }
    }

    /**
     * Empty hook reached through loadData; subclasses can override it for first-visibility work.
     */
    protected void onFirstVisible() {

    }

    @Override
    protected void loadData() {
        onFirstVisible();
    }

    @Override
    protected void onDestroyed() {

    }
    //endregion

    //region * Etc

    //-----------------------------------------------------------------
    // Etc
    //-----------------------------------------------------------------
    private OnLiveSubscribeListener liveSubscribeListener;
    private OnLiveBroadcastListener liveBroadcastListener;
    private OnClickListener onClickListener;
    
    /**
     * Works before or after the views exist: the flag covers findViews, and the null check covers
     * the case where the edit view is not yet bound.
     */
    public void setOnlyReadMode() {
        this.isReadMode = true;

        if (chatEditView != null) {
            chatEditView.setVisibility(View.GONE);
        }
    }

    public void setClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setStreamId(String streamId) {
        // Null or empty ids are ignored, so a valid id can only be cleared by banChat.
        if (!(ObjectUtil.checkNotNull(streamId))) {
            return;
        }

        this.streamId = streamId;
    }

    public void banChat() {
        // With streamId null, every later onResume returns early from onConnectServer until
        // setStreamId or onReconnectServer supplies a new id.
        streamId = null;
        onDisconnectServer();
    }

    public void setLiveBroadcastListener(OnLiveBroadcastListener listener) {
        this.liveBroadcastListener = listener;
    }

    public void setLiveSubscribeListener(OnLiveSubscribeListener listener) {
        this.liveSubscribeListener = listener;
    }

    public boolean isChatEdit() {
        // False both after hideChatEdit, which uses INVISIBLE, and in read mode, which uses GONE.
        return (chatEditView.getVisibility() == View.VISIBLE);
    }

    /**
     * Dims the root and makes it clickable, so a tap outside the edit view reaches onClick and
     * calls hideChatEdit.
     */
    public void showChatEdit() {
        int color = ResourceUtil.getResColor(getContext(), R.color.color_primary_dark_60);
        rootView.setBackgroundColor(color);
        rootView.setClickable(true);

        chatEditView.setVisibility(View.VISIBLE);
        chatEditView.focusEdit();
        chatEditView.setGiftMegaPhoneMode(isGiftMegaPhone());

        onChatEditShown();
    }

    public void hideChatEdit() {
        rootView.setBackgroundColor(Color.TRANSPARENT);
        rootView.setClickable(false);

        // INVISIBLE keeps the edit view's layout space, unlike read mode's GONE.
        chatEditView.setVisibility(View.INVISIBLE);
        chatEditView.initDefault();

        onChatEditHidden();
    }

    private void onChatEditShown() {
        showSoftKeyboard();
    }

    private void onChatEditHidden() {
        hideSoftKeyboard();
    }

    public void setMsgListWidth(int width) {
        // The value is written as given here, while initWidth maps values of zero or less to
        // MATCH_PARENT. The stored value is also used by a later findViews.
        this.msgListWidth = width;

        if (messageRecyclerView != null) {
            messageRecyclerView.getLayoutParams().width = msgListWidth;
        }
    }

    public void setMessageListViewVisible(boolean isVisible) {
        messageRecyclerView.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
    }
    
    public void onReconnectServer(String streamId) {
        if (!(ObjectUtil.checkNotNull(streamId))) {
            return;
        }
        
        // 이미 동일한 채널일 경우는 예외 처리
        if (ObjectUtil.equals(this.streamId, streamId)) {
            return;
        }
        
        this.streamId = streamId;
        
        if (chatSocketService != null) {
            chatSocketService.reconnectServer(streamId);
        }
    }
    
    /**
     * Shows the count reported by the server in the join and megaphone acks. It is separate from
     * the local giftMegaPhoneCnt.
     */
    public void setMegaphoneCount(int count) {
        chatEditView.setMegaphoneCount(count);
    }
    //endregion

    //region * Callback

    //-----------------------------------------------------------------
    // Callback
    //-----------------------------------------------------------------
    @Override
    public void onArrivedStreamingAllow() {
        // Runs on the socket callback's thread without posting to the UI thread. The host always
        // receives a null reason and 0 as endMs.
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedStreamingAllow");
        }

        if (liveSubscribeListener != null) {
            liveSubscribeListener.onArrivedStreamingAllow(null, 0);
        }
    }

    @Override
    public void onArrivedStreamingBlockOfRegion(SocketDataLiveStreamRestrictOfRegion data) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedStreamingBlockOfRegion= " + data);
        }

        if (data == null) {
            return;
        }

        final String type = data.reasonType;
        final long endMs = data.getEndMs();

        // Only geo restrictions are forwarded to the host; any other restriction data is dropped
        // after logging.
        if (data.isRestrictGeo()) {
            if (liveSubscribeListener != null) {
                liveSubscribeListener.onArrivedStreamingBlockOfRegion(type, endMs);
            }
        }
    }

    @Override
    public void onArrivedBroadcastingFinish() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedBroadcastingFinish");
        }

        // Posted to the UI thread only when a listener is set and the activity is available;
        // otherwise the event is dropped.
        if (liveSubscribeListener != null && !isActivityUnavailable()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    liveSubscribeListener.onArrivedBroadcastingFinish();
                }
            });
        }
    }

    @Override
    public void onArrivedGuestReq(SocketDataLiveStreamGuest data) {
    }

    @Override
    public void onArrivedGuestAccept(SocketDataLiveStreamGuest data) {
    }

    @Override
    public void onArrivedGuestTerminate(SocketDataLiveStreamGuest data) {
    }

    @Override
    public void onArrivedGuestReject(SocketDataLiveStreamGuest data) {
    }

    @Override
    public void onArrivedLiveQuizIssue(final LiveQuiz quiz) {
        if (isActivityUnavailable()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // QuizService, built with the shared dialog service, handles the quiz on the UI
                // thread.
                quizService.onReceivedLiveQuiz(quiz);
            }
        });
    }

    @Override
    public void onArrivedLiveQuizResult(final SocketDataLiveStreamQuizResult data) {
        if (data == null || isActivityUnavailable()) {
            return;
        }

        // The result dialog appears only when the result list passes ObjectUtil.checkNotNull.
        if (ObjectUtil.checkNotNull(data.liveQuizResultItemList)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogService.liveQuizResultDialog(data.liveQuizResultItemList);
                }
            });
        }
    }

    @Override
    public void onArrivedMegaphone(SocketDataLiveStreamMegaphone megaphoneEvent) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedMegaphone " + megaphoneEvent);
        }
        
        if (megaphoneEvent == null) {
            return;
        }
        
        if (isActivityUnavailable()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String badge = megaphoneEvent.badge;
                final String senderName = megaphoneEvent.senderName;
                final String message = megaphoneEvent.message;
                final ChatFormat chatFormat = megaphoneEvent.chatFormat;

                // The listener is read inside run(), so a listener set or cleared between posting
                // and running is respected.
                if (liveSubscribeListener != null) {
                    liveSubscribeListener.onArrivedMegaphone(new LiveStreamDisplay(badge, senderName, message, chatFormat));
                }
            }
        });
    }

    @Override
    public void onArrivedGift(MessageGift gift) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedGift " + gift);
        }

        // Forwarded on the calling thread with no activity check, unlike most other callbacks
        // here.
        if (liveBroadcastListener != null) {
            liveBroadcastListener.onArrivedGift(gift);
        }
    }

    @Override
    public void onArrivedBan(SocketDataLiveStreamBan data) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedBan " + data);
        }

        if (isActivityUnavailable()) {
            return;
        }

        // Validate data.
        final String targetGid = UserService.getInstance(getContext()).getGid();
        if (!(ObjectUtil.equals(data.gid, targetGid))) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (liveSubscribeListener != null) {
                    liveSubscribeListener.onArrivedBan();
                }
            }
        });
    }

    @Override
    @WorkerThread
    public void onArrivedMsg(final List<Message> messages) {
        // 최근 채팅을 받은 경우
        if (isActivityUnavailable()) {
            return;
        }

        if (ObjectUtil.checkNotNull(messages) && messageRecyclerViewService != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Recent messages are placed at the front of the list, which the reverse
                    // layout shows at the bottom. Auto-scroll happens only while the jump button
                    // is hidden, so a user reading older messages stays where they are.
                    messageRecyclerViewService.addListToFirst(messages);

                    // [1] 최근 채팅으로 이동 버튼이 보이지 않는 경우: 항상 최근 채팅으로 스크롤.
                    // [2] 최근 채팅으로 이동 버튼이 보이는 경우: 스크롤 동작 없음.
                    if (!(isScrollBtn())) {
                        onScrollMsgRecently();
                    }
                }
            });
        }
    }

    @Override
    public void onEmitCallbackJoin(final SocketCallbackJoin data) {
        if (isActivityUnavailable()) {
            return;
        }
        
        if (data == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The join ack carries the user's current megaphone count.
                setMegaphoneCount(data.megaphone);
            }
        });
    }

    @Override
    public void onEmitCallbackMegaphone(final SocketCallbackLiveStreamMegaphone data) {
        if (isActivityUnavailable()) {
            return;
        }
        
        if (data == null) {
            return;
        }
        
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The megaphone ack carries the updated count after a send.
                setMegaphoneCount(data.cnt);
            }
        });
    }

    private void onScrollMsgRecently() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onScrollMsgRecently");
        }

        // Position 0 is the newest message because of the reverse layout set in initData.
        messageRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onClick(View view) {
        // Only the root container and the scroll button are registered here; any other id falls
        // through the switch.
        if (view == null) {
            return;
        }

        final int id = view.getId();
        switch (id) {
            case R.id.container_chat_fragment__root: {
                hideChatEdit();
                break;
            }
            case R.id.image_chat_fragment__scroll: {
                clickedScrollBtn();
                break;
            }
        }
    }

    private void clickedScrollBtn() {
        // Hiding the button first makes isScrollBtn false, so later message batches auto-scroll
        // again.
        scrollBottomBtn.setVisibility(View.GONE);
        onScrollMsgRecently();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With the service nulled, the null checks in onConnectServer, onDisconnectServer and
        // onReconnectServer make later calls do nothing.
        chatSocketService = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig == null || getContext() == null) {
            return;
        }

        // Orientation overrides any width from setMsgListWidth: portrait fills the parent and
        // landscape uses the fixed horizontal chat width dimension.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            messageRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            messageRecyclerView.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.fragment_chat__chat_width_horizontal);
        }
    }
    //endregion
}
