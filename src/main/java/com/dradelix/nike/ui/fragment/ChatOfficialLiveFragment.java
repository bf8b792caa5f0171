/*
 * Runs the chat panel of an official live stream: it lists incoming socket messages, posts the
 * user's own messages, and passes quiz and subscriber-count events to QuizService and the hosting
 * activity. The socket connects in onResume and disconnects in onPause, using the stream, program
 * and schedule ids set through setStreamId and onConstruct. Socket callbacks switch to the UI
 * thread before they touch views or services. A touch listener and a scroll listener share the
 * isScrolling flag, which tells a tap on the list apart from a scroll. The flag also decides
 * whether to show the jump-to-latest button.
 */
package com.dradelix.nike.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.data.model.live.livestream.quiz.official.OfficialQuizRankResult;
import com.dradelix.nike.data.model.official.quiz.OfficialQuiz;
import com.dradelix.nike.data.model.official.quiz.OfficialQuizResult;
import com.dradelix.nike.data.model.socket.live.official.SocketOfficialSubscribers;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.ChatLiveService;
import com.dradelix.nike.service.core.QuizService;
import com.dradelix.nike.service.singleton.ChatSocketService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.activity.OfficialLiveStreamActivity;
import com.dradelix.nike.ui.adapter.recyclerview.MessageListAdapter;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.view.ChatEditView;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.List;

public class ChatOfficialLiveFragment extends BaseFragment implements View.OnClickListener, ChatLiveService.OnEventChatLiveOfficialServiceListener{
    public static final String TAG = ChatOfficialLiveFragment.class.getSimpleName();

    private View rootView;
    private RecyclerView messageRecyclerView;
    private ChatEditView chatEditView;
    private ImageView scrollBottomBtn;
    private ImageButton chatInputBtn;

    private ChatSocketService chatSocketService;
    private UserService userService;
    private QuizService quizService;
    private RecyclerViewService<Message> messageRecyclerViewService;

    private OnClickListener onClickListener;
    /**
     * isScrolling is set by any scroll of the list and cleared on each finger-up. isHeightFix
     * picks a full-height list in portrait instead of the fixed dimension.
     */
    private boolean isScrolling = false, isHeightFix = false;
    private String streamId, programId, scheduleId, language;

    /**
     * Lets the host react to a plain tap on the message list, meaning a touch that ended without
     * the list scrolling.
     */
    public interface OnClickListener {
        void onClickMsgRecyclerView();
    }

    private void clickedScrollBtn() {
        scrollBottomBtn.setVisibility(View.GONE);
        onScrollMsgRecently();
    }

    /**
     * Portrait gives a full-width list whose height is MATCH_PARENT when isHeightFix is set, or
     * else a fixed dimension. Landscape gives a fixed width with full height. It runs from
     * findViews and again on every configuration change, so setHeightFix must be called before the
     * views are found to affect the first layout.
     */
    private void initHeightMsgRecyclerView() {
        if(getContext() == null) {
            return;
        }
        if(ContextResUtil.isOrientationPortrait(getContext())) { //portrait
            messageRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            if(isHeightFix) {
                messageRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                messageRecyclerView.getLayoutParams().height =
                        getContext().getResources().getDimensionPixelSize(R.dimen.fragment_chat_official_live__chat_height_vertical);
            }
        } else {//landscape
            messageRecyclerView.getLayoutParams().width =
                    getContext().getResources().getDimensionPixelSize(R.dimen.fragment_chat_official_live__chat_width_horizontal);
            messageRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private boolean isScrollBtn() {
        return scrollBottomBtn.getVisibility() == View.VISIBLE;
    }

    /**
     * Position 0 is where addListToFirst places new messages, so this jumps to the latest one.
     */
    private void onScrollMsgRecently() {
        messageRecyclerView.scrollToPosition(0);
    }

    @Override
    protected void findViews(View view) {
        rootView = view.findViewById(R.id.container_chat_official_live_fragment__root);
        messageRecyclerView = view.findViewById(R.id.recycler_view_chat_official_live_fragment__msg);
        chatEditView = view.findViewById(R.id.view_chat_official_live_fragment__send_chat);
        scrollBottomBtn = view.findViewById(R.id.image_chat_official_live_fragment__scroll);
        chatInputBtn = view.findViewById(R.id.button_chat_official_live_fragment__input_btn);
        // The editor starts hidden and only the input button shows; showChatEdit swaps them.
        chatEditView.setVisibility(View.GONE);
        chatEditView.setMegaPhoneView(false);//default
        initHeightMsgRecyclerView();
    }

    @Override
    protected void initServices() {
        userService = UserService.getInstance(getContext());
    	quizService = new QuizService(getContext(), getActivity(), showDialogService);
        // streamId is read at construction time, so it must already be set. onResume also passes
        // the current id again to connectServer.
        chatSocketService = new ChatSocketService(getContext(), getActivity(), streamId, this);
        messageRecyclerViewService = new RecyclerViewService<Message>(
                getContext(), getActivity(), messageRecyclerView, new MessageListAdapter(getContext(), null));
        // Reverse layout keeps position 0, the newest message, next to the editor end of the list.
        messageRecyclerViewService.setReverseLayout(true);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void bindListeners() {
        chatEditView.setClickListener(new ChatEditView.OnClickChatEditListener() {
            @Override
            public void onClickPostChat(String msg) {
                // Empty input only shows a toast and is never sent.
                if(! ObjectUtil.checkNotNull(msg)) {
                    showToast(new ToastMsg(getString(R.string.str_empty_message), false));
                    return;
                }

                // The sender id and name come from the logged-in user held by UserService.
                String gid = userService.getGid();
                String name = userService.getName();
                Message message = new Message(gid, name, msg);
                if(chatEditView.isMegaPhone()) { //megaphone
                    message.setMegaPhone(true);
                }
                chatSocketService.emitPublishMsgToOffice(message);
                // Resets the editor after the emit, so the next message starts fresh.
                chatEditView.initDefault();
            }
        });

        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This only sets the flag; the touch listener below reads it and clears it on each
                // finger-up.
                isScrolling = true;
            }
        });

        // Returns false, so the RecyclerView still gets every event and scrolls as usual.
        messageRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (DConfig.isDebugMode()) {
                            DLog.d(TAG, "isScrolling= " + isScrolling);
                        }
                        // If the gesture scrolled the list, the jump button is shown only when
                        // content is still left below the view, and hidden once the list reaches
                        // its end.
                        if (isScrolling) {
                            if (messageRecyclerView.canScrollVertically(1)) {
                                if (!isScrollBtn()) {
                                    scrollBottomBtn.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (isScrollBtn()) {
                                    scrollBottomBtn.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A touch with no scroll counts as a tap on the list and is passed to
                            // the host listener, if one is set.
                            if (onClickListener != null) {
                                onClickListener.onClickMsgRecyclerView();
                            }
                        }
                        // Cleared after each finger-up, so the next gesture starts as a tap unless
                        // a scroll happens during it.
                        isScrolling = false;
                        break;
                }
                return false;
            }
        });

        rootView.setOnClickListener(this);
        scrollBottomBtn.setOnClickListener(this);
        chatInputBtn.setOnClickListener(this);
    }

    public void showChatEdit() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "showChatEdit");
        }
        // Making the root clickable lets a tap outside the editor reach onClick, which closes the
        // editor.
        rootView.setClickable(true);
        chatEditView.setVisibility(View.VISIBLE);
        chatEditView.focusEdit();
        chatInputBtn.setVisibility(View.GONE);
        showSoftKeyboard();
    }

    public void hideChatEdit() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "hideChatEdit");
        }
        // Turns root clicks off again, so the root ignores taps while the editor is closed.
        rootView.setClickable(false);
        chatInputBtn.setVisibility(View.VISIBLE);
        chatEditView.setVisibility(View.GONE);
        hideSoftKeyboard();
    }

    public boolean isChatEdit() {
        return chatEditView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViewData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        if(view == null) {
            return;
        }
        // A root tap closes the editor, the input button opens it, and the scroll button hides
        // itself and jumps to the newest message.
        switch (view.getId()) {
            case R.id.container_chat_official_live_fragment__root: {
                hideChatEdit();
                break;
            }
            case R.id.button_chat_official_live_fragment__input_btn: {
                showChatEdit();
                break;
            }
            case R.id.image_chat_official_live_fragment__scroll: {
                clickedScrollBtn();
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the list size, because portrait and landscape use different widths and
        // heights.
        initHeightMsgRecyclerView();
    }

    @Override
    public void onArrivedMsg(List<Message> messages) {
        if(isActivityUnavailable()) {
            return;
        }
        // Null or empty batches are dropped before any UI work.
        if(ObjectUtil.checkNotNull(messages)) {
            if(messageRecyclerViewService != null) {
                // Adapter and view changes must run on the main thread, so the batch is posted
                // there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageRecyclerViewService.addListToFirst(messages);
                        // It auto-scrolls only while the jump button is hidden. A reader who
                        // scrolled back and left the button showing keeps their place.
                        if(! isScrollBtn()) {
                            onScrollMsgRecently();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onArrivedOfficialLiveSubscriberCount(final SocketOfficialSubscribers subscribers) {
        if(isActivityUnavailable()) {
            return;
        }
        if(subscribers == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count only shows when the host is OfficialLiveStreamActivity; with any other
                // host the event is ignored.
                if (getActivity() instanceof OfficialLiveStreamActivity) {
                    ((OfficialLiveStreamActivity) getActivity()).setSubscriberText(subscribers.viewer);
                }
            }
        });
    }

    @Override
    public void onArrivedOfficialQuizLiveQuizStart(OfficialQuiz quiz) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedOfficialQuizLiveQuizStart " + quiz);
        }
        if(isActivityUnavailable()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // streamId and language are read when the quiz arrives, so setLanguage must come
                // before a quiz starts.
                quizService.onReceivedOfficialQuiz(quiz, streamId, language);
            }
        });
    }

    @Override
    public void onArrivedOfficialQuizLiveQuizResult(OfficialQuizResult result) {
        if(isActivityUnavailable()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                quizService.onReceivedOfficialQuizResult(result);
            }
        });
    }

    @Override
    public void onArrivedOfficialQuizLiveQuizFinish(OfficialQuizRankResult quizRankResult) {
        if(isActivityUnavailable()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                quizService.onReceivedOfficialQuizFinish(quizRankResult);
            }
        });
    }

    @Override
    public void onArrivedOfficialQuizLiveFinish() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedOfficialQuizLiveFinish");
        }
        if(! isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // When the room ends, a confirm dialog appears, and confirming it closes the activity.
        showDialogService.confirmDialog(getString(R.string.str_err_msg_not_exist_room),
                false, new ConfirmDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm() {
                        // The click may come long after the dialog opened, so the activity is
                        // checked again before finish.
                        if(isActivityUnavailable()) {
                            return;
                        }
                        getActivity().finish();
                    }
                });
            }
        });
    }

    @Override
    public void onEmitCallbackJoin(final SocketOfficialSubscribers subscribers) {
        if(isActivityUnavailable()) {
            return;
        }
        if(subscribers == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A join acknowledgement carries the same viewer count as the subscriber event and
                // updates the same text.
                if (getActivity() instanceof OfficialLiveStreamActivity) {
                    ((OfficialLiveStreamActivity) getActivity()).setSubscriberText(subscribers.viewer);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(chatSocketService != null) {
            // The socket is only connected while the fragment is resumed. It uses whatever ids
            // onConstruct and setStreamId have stored by then.
            chatSocketService.connectServer(streamId, programId, scheduleId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(chatSocketService != null) {
            chatSocketService.disconnectServer();
        }
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_official_live;
    }

    /**
     * Stores the program and schedule ids that onResume passes to connectServer.
     */
    public void onConstruct(String programId, String scheduleId) {
        this.programId = programId;
        this.scheduleId = scheduleId;
    }

    public void setStreamId(String streamId) {
        // Values rejected by ObjectUtil.checkNotNull are ignored, so any earlier stream id is
        // kept.
        if(! ObjectUtil.checkNotNull(streamId)) {
            return;
        }
        this.streamId = streamId;
    }

    public void setClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Only takes effect at the next initHeightMsgRecyclerView call, which happens in findViews or
     * on a configuration change.
     */
    public void setHeightFix(boolean isHeightFix) {
        this.isHeightFix = isHeightFix;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
