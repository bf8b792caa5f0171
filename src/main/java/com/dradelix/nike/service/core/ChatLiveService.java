/*
 * Buffers live-stream chat messages and relays socket events to one of two listener interfaces: a
 * regular live-stream listener or an official quiz-broadcast listener, depending on which
 * constructor built the service. Socket payloads enter through onArrivedData or
 * onArrivedDataOffice. Each is dispatched on its type string, its JSON data is parsed into a model
 * with GsonUtil, and the model is forwarded to the listener. Chat messages and generated join
 * notices are not forwarded one by one; insertMsg puts them at the front of messageList, and a
 * repeating timer calls notifyMessageList, which hands over a snapshot and empties the buffer.
 * Acknowledgements of emitted events arrive through onEmitCallback, keyed by prefix, and onPause
 * and onResume stop and restart the flush timer.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.ChatFormat;
import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.data.model.chat.MessageGift;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.data.model.live.livestream.quiz.official.OfficialQuizRankResult;
import com.dradelix.nike.data.model.official.quiz.OfficialQuiz;
import com.dradelix.nike.data.model.official.quiz.OfficialQuizResult;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStream;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamBan;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamGuest;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamMegaphone;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamQuizResult;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamReqType;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamRestrictOfRegion;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamType;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamUserEnterNoti;
import com.dradelix.nike.data.model.socket.live.common.emitcallback.SocketCallbackJoin;
import com.dradelix.nike.data.model.socket.live.common.emitcallback.SocketCallbackLiveStreamMegaphone;
import com.dradelix.nike.data.model.socket.live.official.SocketOfficialSubscribers;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.AppService;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Exactly one of the two listener fields is set, so each handler checks the one it serves and does
 * nothing in the other mode.
 */
public class ChatLiveService extends BaseService {
    public static final String TAG = ChatLiveService.class.getSimpleName();

    /**
     * Minimum gap, per gid, between two join notices in the chat list: 10000 ms, or 10 seconds.
     */
    private static final long DEFF_JOIN_MS = 10000;
    /**
     * Flush period passed to startTimer in both constructors and in onResume. At 500 ms, buffered
     * messages reach the listener in batches about twice a second.
     */
    private static final long CHAT_REFRESH_MS = 500;

    /**
     * Set only by the regular constructor. When non-null, it takes precedence in notifyMessageList
     * and onEmitCallbackJoin.
     */
    private OnEventChatLiveServiceListener listener;
    /**
     * Set only by the official constructor; it stays null for a regular live stream.
     */
    private OnEventChatLiveOfficialServiceListener officialServiceListener;
    private TimerService chatTimerService;

    /**
     * Messages waiting for the next timer tick. Index 0 is the newest, because insertMsg prepends.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Maps gid to the UTC millisecond time of the last join notice actually inserted for that
     * user; suppressed joins do not update it.
     */
    private HashMap<String, Long> joinHashMap = new HashMap<>();

    /**
     * Period used every time the timer is started.
     */
    private long curChatRefresh = CHAT_REFRESH_MS;

    /**
     * Regular live-stream mode: starts the flush timer at once, installs the tick handler, and
     * seeds the buffer with a greeting line.
     */
    public ChatLiveService(Context context, Activity activity, OnEventChatLiveServiceListener listener) {
        super(context, activity);

        this.chatTimerService = new TimerService(context, activity, TAG);
        this.chatTimerService.startTimer(0, curChatRefresh);

        this.listener = listener;

        initListener();

        // Added directly rather than through insertMsg, so it skips the hasMsg filter; it reaches
        // the listener on the first tick.
        messageList.add(new Message(null, null,
                context.getString(R.string.str_hello_sming)));
    }

    /**
     * Official broadcast mode: same timer setup as the regular constructor, but no greeting is
     * seeded.
     */
    public ChatLiveService(Context context, Activity activity, OnEventChatLiveOfficialServiceListener listener) {
        super(context, activity);

        this.chatTimerService = new TimerService(context, activity, TAG);
        this.chatTimerService.startTimer(0, curChatRefresh);

        this.officialServiceListener = listener;

        initListener();
    }

    // 타이머가 돌 때마다 모아 둔 메세지를 전달한다.
    private void initListener() {
        // Both constructors create the timer before calling this, so the guard only matters if the
        // field is cleared elsewhere.
        if (chatTimerService == null) return;

        // Every tick runs notifyMessageList, which is what delivers messages added by insertMsg.
        chatTimerService.setOnEventListener(new TimerService.OnEventListener() {
            @Override
            public void OnResultTimerTask() {
                notifyMessageList();
            }
        });
    }

    /**
     * Stops flushing; messages inserted while paused stay in messageList and are delivered in one
     * batch after onResume.
     */
    public void onPause() {
        if (chatTimerService != null) {
            chatTimerService.stopTimer();
        }
    }

    /**
     * Restarts with an initial delay of 0, so anything buffered during the pause is flushed right
     * away.
     */
    public void onResume() {
        if (chatTimerService != null) {
            chatTimerService.startTimer(0, curChatRefresh);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    // 선물이거나 본문이 있는 메세지만 리스트에 넣는다.
    private boolean hasMsg(final Message message) {
        // Gifts are kept even without text, because their content lives in the gift fields.
        if (message instanceof MessageGift) return true;
        // message must be non-null here; onArrivedMsg checks for null before calling, and the
        // other callers pass objects they built or null-checked.
        if (ObjectUtil.checkNotNull(message.getMsg())) return true;
        return false;
    }

    /**
     * Single entry point into the chat buffer, used for socket chat messages, gifts and join
     * notices.
     */
    public void insertMsg(final Message message) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "insertMsg= " + message);
        }
        if (!hasMsg(message)) return;

        // Prepending keeps the buffer newest-first, so each delivered batch has the latest message
        // at index 0.
        messageList.add(0, message);
    }

    /**
     * Synchronized so that overlapping flushes cannot hand out the same messages twice.
     */
    public synchronized void notifyMessageList() {
        // Copying and then clearing gives the listener its own list, while new inserts go to the
        // now-empty buffer.
        List<Message> list = new ArrayList<>(messageList);
        messageList.clear();

        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "notifyMessageList " + list);
        }
        if (!ObjectUtil.checkNotNull(list)) return;

        // Only one listener is ever set; the regular one is tried first.
        if (listener != null) {
            listener.onArrivedMsg(list);
        } else if (officialServiceListener != null) {
            officialServiceListener.onArrivedMsg(list);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    private void arrivedDataMegaphone(final SocketDataLiveStream socketDataLiveStream) {
        // A megaphone needs the chat Message that came with it, because sender name and format
        // come from it rather than from the data JSON.
        if (socketDataLiveStream == null) return;
        if (socketDataLiveStream.message == null) return;

        SocketDataLiveStreamMegaphone socketDataMegaphone =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamMegaphone.class);
        if (socketDataMegaphone == null) return;

        Message message = socketDataLiveStream.message;

        // 별도로 셋팅해야한다.
        ChatFormat chatFormat = message.getChatFormat();

        // The same ChatFormat supplies both the badge and the format argument, and the sender name
        // comes from the Message.
        socketDataMegaphone.setDisplayInfo(chatFormat.getBadge(), message.getSenderName() , chatFormat);

        // Only the regular listener receives megaphones; onArrivedDataOffice never routes them
        // here.
        if (listener != null) {
            listener.onArrivedMegaphone(socketDataMegaphone);
        }
    }

    /**
     * Callers have already rejected a null event, so the event is not rechecked here.
     */
    private void arrivedDataGift(final SocketDataLiveStream socketDataLiveStream) {
        MessageGift messageGift =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        MessageGift.class);

        if (messageGift == null) return;

        // 리스트에 들어가야하는 정보이다.
        insertMsg(messageGift);

        if (listener != null) {
            // The listener is told about the gift immediately, while the chat-list copy waits for
            // the next timer tick.
            listener.onArrivedGift(messageGift);
        }
    }


    // 라이브 스트림 - 유저 입장
    private void arrivedDataUserEnterNoti(final SocketDataLiveStream socketDataLiveStream) {
        // The data JSON carries the entering user's gid and display name.
        SocketDataLiveStreamUserEnterNoti socketDataLiveStreamUserEnterNoti =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamUserEnterNoti.class);

        if (socketDataLiveStreamUserEnterNoti == null) return;

        String gid = socketDataLiveStreamUserEnterNoti.getGid();
        String userName = socketDataLiveStreamUserEnterNoti.getUserName();

        // join 문구 정책, 1인
        if (ObjectUtil.isMap(joinHashMap, gid)) {
            // Example: gid "a" is shown at time 1000. A re-entry at 8000 gives 7000, which is
            // under 10000, so it is dropped and the map keeps 1000. A re-entry at 12000 gives
            // 11000, so it is shown and the map becomes 12000.
            long lastTime = joinHashMap.get(gid);
            long curTime = TimeUtil.getUtcTimeMillis(false);

            if (curTime - lastTime < DEFF_JOIN_MS) {
                return;
            }
        }

        // join 문구 리스트에 삽입 하자
        Message messge = new Message(null, null,
                context.getString(R.string.str_live_system_msg_join, userName));

        // Goes through the same buffer as chat, so the notice appears with the next batch, not
        // instantly.
        insertMsg(messge);

        // 캐시
        joinHashMap.put(gid, TimeUtil.getUtcTimeMillis(false));
    }


    // 라이브 스트림 - 스트리밍 허용
    private void arrivedDataStreamAllow() {
        // This event carries no payload, so nothing is parsed.
        if (listener != null) {
            listener.onArrivedStreamingAllow();
        }
    }

    // 라이브 스트림 - 지역 제한
    private void arrivedDataStreamRestrict(final SocketDataLiveStream socketDataLiveStream) {
        // A payload that fails to parse is dropped silently and the listener is not called.
        SocketDataLiveStreamRestrictOfRegion dataLiveStreamRestrictOfRegion =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamRestrictOfRegion.class);
        if (dataLiveStreamRestrictOfRegion == null) return;


        if (listener != null) {
            listener.onArrivedStreamingBlockOfRegion(dataLiveStreamRestrictOfRegion);
        }
    }

    // 라이브 스트림 - 밴 처리
    private void arrivedDataBan(final SocketDataLiveStream socketDataLiveStream) {
        // Parsed into the ban model and passed on unchanged; what a ban does is left to the
        // listener.
        SocketDataLiveStreamBan socketDataLiveStreamBan =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamBan.class);

        if (socketDataLiveStreamBan == null) return;

        // 밴 처리를 하는 놈이다.
        if (listener != null) {
            listener.onArrivedBan(socketDataLiveStreamBan);
        }
    }

    // 방송 종료의 경우
    private void arrivedDataBroadcastingFinish() {
        // No payload. The call is skipped in official mode, which uses arrivedDataFinish instead.
        if (listener != null) {
            listener.onArrivedBroadcastingFinish();
        }
    }

    // 라이브 스트림 게스트 - broadcast
    private void arrivedDataGuest(final SocketDataLiveStream socketDataLiveStream) {
        // Two-stage parse: this pass reads only reqType, and each branch below parses the same
        // JSON again as SocketDataLiveStreamGuest.
        SocketDataLiveStreamReqType socketDataLiveStreamReqType =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamReqType.class);
        if (socketDataLiveStreamReqType == null) return;

        // A missing reqType, or a value other than the four below, ends handling with no callback.
        if (!ObjectUtil.checkNotNull(socketDataLiveStreamReqType.reqType)) return;
        switch (socketDataLiveStreamReqType.reqType) {
            case "request":
                arrivedGuestReq(socketDataLiveStream);
                break;

            case "accept":
                arrivedGuestAccept(socketDataLiveStream);
                break;

            case "reject":
                arrivedGuestReject(socketDataLiveStream);
                break;

            case "terminate":
                arrivedGuestTerminate(socketDataLiveStream);
                break;
        }
    }

    // 라이브 스트림 게스트 - 게스트 요청 알림
    private void arrivedGuestReq(final SocketDataLiveStream socketDataLiveStream) {
        // Guest request: parsed as SocketDataLiveStreamGuest and forwarded. The accept, reject and
        // terminate handlers below have the same shape.
        SocketDataLiveStreamGuest socketDataLiveStreamGuest =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamGuest.class);
        if (socketDataLiveStreamGuest == null) return;

        if (listener != null) {
            listener.onArrivedGuestReq(socketDataLiveStreamGuest);
        }
    }

    // 라이브 스트림 게스트 - accept
    private void arrivedGuestAccept(final SocketDataLiveStream socketDataLiveStream) {
        // Same parse as a request; only the listener method differs.
        SocketDataLiveStreamGuest socketDataLiveStreamGuest =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamGuest.class);
        if (socketDataLiveStreamGuest == null) return;

        if (listener != null) {
            listener.onArrivedGuestAccept(socketDataLiveStreamGuest);
        }
    }

    // 라이브 스트림 게스트 - 거절
    private void arrivedGuestReject(final SocketDataLiveStream socketDataLiveStream) {
        // Forwarded only when parsing succeeds.
        SocketDataLiveStreamGuest socketDataLiveStreamGuest =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamGuest.class);
        if (socketDataLiveStreamGuest == null) return;

        if (listener != null) {
            listener.onArrivedGuestReject(socketDataLiveStreamGuest);
        }
    }

    // 라이브 스트림 게스트 - 종료
    private void arrivedGuestTerminate(final SocketDataLiveStream socketDataLiveStream) {
        // Forwarded only when parsing succeeds, like the other guest events.
        SocketDataLiveStreamGuest socketDataLiveStreamGuest =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamGuest.class);
        if (socketDataLiveStreamGuest == null) return;

        if (listener != null) {
            listener.onArrivedGuestTerminate(socketDataLiveStreamGuest);
        }
    }


    // 라이브 퀴즈 - 퀴즈 출제
    private void arrivedLiveQuizIssue(final SocketDataLiveStream socketDataLiveStream) {
        // Regular live-stream quiz, parsed as LiveQuiz. Official broadcasts use the OfficialQuiz
        // path instead.
        LiveQuiz liveQuiz =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        LiveQuiz.class);
        if (liveQuiz == null) return;

        if (listener != null) {
            listener.onArrivedLiveQuizIssue(liveQuiz);
        }
    }

    // 라이브 퀴즈 - 퀴즈 결과
    private void arrivedLiveQuizResult(final SocketDataLiveStream socketDataLiveStream) {
        // Parsed into the result model, and a null parse result is dropped.
        SocketDataLiveStreamQuizResult socketDataLiveStreamQuizResult =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamQuizResult.class);
        if (socketDataLiveStreamQuizResult == null) return;

        if (listener != null) {
            listener.onArrivedLiveQuizResult(socketDataLiveStreamQuizResult);
        }
    }



    /**
     * Reached for outer type "quiz". The subtype sits inside the data JSON, and its values are
     * hyphenated, unlike the underscored official types.
     */
    private void arrivedDataLiveQuiz(final SocketDataLiveStream socketDataLiveStream) {
        // quiz를 어떤거 인지 판단한다.
        SocketDataLiveStreamType socketDataLiveStreamType =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        SocketDataLiveStreamType.class);
        if (socketDataLiveStreamType == null) return;

        if (!ObjectUtil.checkNotNull(socketDataLiveStreamType.type)) return;
        // Values other than "quiz-issue" and "quiz-result" are ignored.
        switch (socketDataLiveStreamType.type) {
            case "quiz-issue":
                arrivedLiveQuizIssue(socketDataLiveStream);
                break;

            case "quiz-result":
                arrivedLiveQuizResult(socketDataLiveStream);
                break;
        }
    }

    // 퀴즈 시작.
    private void arrivedDataLiveQuizIssue(final SocketDataLiveStream socketDataLiveStream) {
        // Logged before parsing, so even events that fail to parse show up in debug output.
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "arrivedDataLiveQuizIssue "+ socketDataLiveStream);
        }
        // Official quiz start; only officialServiceListener is notified.
        OfficialQuiz liveQuiz =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        OfficialQuiz.class);
        if (liveQuiz == null) return;



        if (officialServiceListener != null) {
            officialServiceListener.onArrivedOfficialQuizLiveQuizStart(liveQuiz);
        }
    }

    // 퀴즈 정답.
    private void arrivedDataLiveQuizResult(final SocketDataLiveStream socketDataLiveStream) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "socketDataLiveStream "+ socketDataLiveStream);
        }

        // Unlike the other handlers, no typed model is parsed. The raw JSON object is stored in
        // jsonObj, and there is no null check, so the listener is called for every quiz_result
        // event.
        OfficialQuizResult officialQuizResult = new OfficialQuizResult();
        officialQuizResult.jsonObj = GsonUtil.jsonStringToJSONObject(socketDataLiveStream.getDataJsonStr());

        if (officialServiceListener != null) {
            officialServiceListener.onArrivedOfficialQuizLiveQuizResult(officialQuizResult);
        }
    }

    // 퀴즈 진행 완료.
    private void arrivedDataLiveQuizShowEnd(final SocketDataLiveStream socketDataLiveStream) {
        // End-of-show ranking; a payload that fails to parse produces no callback.
        OfficialQuizRankResult rankResult =
                GsonUtil.jsonStringToObject(socketDataLiveStream.getDataJsonStr(),
                        OfficialQuizRankResult.class);
        if (rankResult == null) return;


        // 결과이다
        if (officialServiceListener != null) {
            officialServiceListener.onArrivedOfficialQuizLiveQuizFinish(rankResult);
        }
    }



    // 공식 방송 종료
    private void arrivedDataFinish() {
        // No payload; this is the official counterpart of arrivedDataBroadcastingFinish.
        if (officialServiceListener != null) {
            officialServiceListener.onArrivedOfficialQuizLiveFinish();
        }
    }


    ////////////////////////////////////////////////////////////////////////////

    private void onEmitCallbackJoin(final Object... args) {
        // Needs at least two arguments, with the payload at index 1, whose toString is parsed as
        // JSON.
        if (!ObjectUtil.checkNotNull(args)) return;
        if (args.length < 2) return;
        if (args[1] == null) return;

        if (listener != null) {
            // The payload type depends on the mode: a join acknowledgement for regular streams and
            // a subscriber count for official ones. The parsed object is passed on without a null
            // check.
            SocketCallbackJoin socketCallbackJoin =
                    GsonUtil.jsonStringToObject(args[1].toString(), SocketCallbackJoin.class);
            listener.onEmitCallbackJoin(socketCallbackJoin);

        } else if (officialServiceListener != null) {
            SocketOfficialSubscribers socketOfficialSubscribers =
                    GsonUtil.jsonStringToObject(args[1].toString(), SocketOfficialSubscribers.class);
            officialServiceListener.onEmitCallbackJoin(socketOfficialSubscribers);
        }
    }


    /**
     * Reached through the "message" prefix; it uses the same argument layout as
     * onEmitCallbackJoin.
     */
    private void onEmitCallbackMegaphone(final Object... args) {
        if (!ObjectUtil.checkNotNull(args)) return;
        if (args.length < 2) return;
        if (args[1] == null) return;


        SocketCallbackLiveStreamMegaphone socketCallbackLiveStreamMegaphone =
                GsonUtil.jsonStringToObject(args[1].toString(), SocketCallbackLiveStreamMegaphone.class);
        // Unlike the join callback, a failed parse stops here before the listener is called.
        if (socketCallbackLiveStreamMegaphone == null) return;


        if (listener != null) {
            listener.onEmitCallbackMegaphone(socketCallbackLiveStreamMegaphone);
        }
    }

    private void arriveMsgJoin(Message message) {
    }

    ////////////////////////////////////////////////////////////////////////////

    public void onEmitCallback(final String prefix, final Object... args) {
        if (!ObjectUtil.checkNotNull(prefix)) return;
        if (!ObjectUtil.checkNotNull(args)) return;

        switch (prefix) {
            case "join":
                onEmitCallbackJoin(args);
                break;

            // The "message" prefix is handled as a megaphone acknowledgement.
            case "message":
                onEmitCallbackMegaphone(args);
                break;

        }
    }


    /**
     * Only the official listener receives subscriber counts; in regular mode the call does
     * nothing.
     */
    public void onArrivedSubscribers(SocketOfficialSubscribers socketOfficialSubscribers) {
        if (socketOfficialSubscribers == null) return;

        if (officialServiceListener != null) {
            officialServiceListener.onArrivedOfficialLiveSubscriberCount(socketOfficialSubscribers);
        }
    }


    public void onArrivedJoinToOffice(SocketOfficialSubscribers socketOfficialSubscribers) {
    }


    /**
     * Entry point for regular live-stream socket events.
     */
    public void onArrivedData(final SocketDataLiveStream socketDataLiveStream) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedData= " + socketDataLiveStream);
        }
        if (context == null) return;
        if (socketDataLiveStream == null) return;
        if (!ObjectUtil.checkNotNull(socketDataLiveStream.type)) return;

        // While the app is in the background, events are dropped rather than queued, so a ban or
        // finish event arriving then never reaches the listener.
        if (AppService.isBackground) return;

        // Type strings must match the server exactly, mixing underscores and a hyphen; unknown
        // types are ignored.
        switch (socketDataLiveStream.type) {
            // 라이브 스트림 - 유저 입장
            case "user_enter_noti":
                arrivedDataUserEnterNoti(socketDataLiveStream);
                break;

            // 라이브 스트림 - 스트리밍 허용
            case "stream_allow":
                arrivedDataStreamAllow();
                break;

            // 라이브 스트림 - 지역 제한
            case "stream_restrict":
                arrivedDataStreamRestrict(socketDataLiveStream);
                break;

            // 라이브 스트림 - 밴 처리
            case "ban":
                arrivedDataBan(socketDataLiveStream);
                break;

            // 라이브 스트림 - 방송 종료
            case "broadcast-finish":
                arrivedDataBroadcastingFinish();
                break;

            // 라이브 스트림 - 퀴즈 알림
            case "quiz":
                arrivedDataLiveQuiz(socketDataLiveStream);
                break;

            // 라이브 스트림 - 메가폰 출력
            case "megaphone":
                arrivedDataMegaphone(socketDataLiveStream);
                break;

            // 라이브 스트림 - 기프티콘 출력
            case "gift":
                arrivedDataGift(socketDataLiveStream);
                break;
        }
    }

    /**
     * Entry point for official broadcast events. It uses the same guards as onArrivedData but a
     * separate set of types, and has no megaphone or gift handling.
     */
    public void onArrivedDataOffice(final SocketDataLiveStream socketDataLiveStream) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedDataOffice= " + socketDataLiveStream);
        }

        if (context == null) return;
        if (socketDataLiveStream == null) return;
        if (!ObjectUtil.checkNotNull(socketDataLiveStream.type)) return;

        // Official events received while in the background are also discarded.
        if (AppService.isBackground) return;

        switch (socketDataLiveStream.type) {
            case "quiz_issue": // quiz issue
                arrivedDataLiveQuizIssue(socketDataLiveStream);
                break;

            case "quiz_result": // quiz result
                arrivedDataLiveQuizResult(socketDataLiveStream);
                break;

            case "quiz_show_end": // quiz show end
                arrivedDataLiveQuizShowEnd(socketDataLiveStream);
                break;

            case "official_br_finish": // 방송 종료
                arrivedDataFinish();
                break;
        }
    }


    ////////////////////////////////////////////////////////////////////////////

    public void onArrivedMsg(final Message message) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onArrivedMsg message= " + message);
        }

        if (context == null) return;
        if (message == null) return;

        // 채팅 리스트에 추가한다.
        insertMsg(message);
    }


    ////////////////////////////////////////////////////////////////////////////


    /**
     * Live 관련 이벤트를 전달 받기 위한 listener
     */
    public interface OnEventChatLiveServiceListener {

        /**
         * 메세지들이 들어 왔을 때
         *
         * @param messageList
         */
        void onArrivedMsg(final List<Message> messageList);

        // 보낸 내가 이 채팅을 다시 받았을때 들어오는 녀석
        void onEmitCallbackMegaphone(final SocketCallbackLiveStreamMegaphone socketCallbackLiveStreamMegaphone);

        /**
         * Receives the result of parsing args[1], which may be null when that parse fails.
         */
        void onEmitCallbackJoin(final SocketCallbackJoin socketCallbackJoin);

        /**
         * 기프티 콘이 전달 되었을 때
         *
         * @param messageGift
         */
        void onArrivedGift(final MessageGift messageGift);

        /**
         * 메가폰 이(가) 전달 되었을 때
         *
         * @param socketDataLiveStreamMegaphone
         */
        void onArrivedMegaphone(final SocketDataLiveStreamMegaphone socketDataLiveStreamMegaphone);

        /**
         * 방송 요청 리스트가 들어 왔을때
         *
         * @param socketDataLiveStreamGuest
         */
        void onArrivedGuestReq(final SocketDataLiveStreamGuest socketDataLiveStreamGuest);

        /**
         * 요청한 방송 리스트 처리 결과가 들어 왔을때
         *
         * @param socketDataLiveStreamGuest
         */
        void onArrivedGuestAccept(final SocketDataLiveStreamGuest socketDataLiveStreamGuest);
        /**
         * Called for guest events whose reqType is "reject".
         */
        void onArrivedGuestReject(final SocketDataLiveStreamGuest socketDataLiveStreamGuest);
        /**
         * Called for guest events whose reqType is "terminate".
         */
        void onArrivedGuestTerminate(final SocketDataLiveStreamGuest socketDataLiveStreamGuest);

        // 라이브 스트림 - 퀴즈 알림
        void onArrivedLiveQuizIssue(final LiveQuiz liveQuiz);

        // 라이브 스트림 - 퀴즈 정답 알림
        void onArrivedLiveQuizResult(final SocketDataLiveStreamQuizResult socketDataLiveStreamQuizResult);

        // 라이브 스트림 - 방송 종료 처리
        void onArrivedBroadcastingFinish();

        // 라이브 스트림 - 동영상 allow
        void onArrivedStreamingAllow();

        // 라이브 스트림 - 지역 제한
        void onArrivedStreamingBlockOfRegion(final SocketDataLiveStreamRestrictOfRegion socketDataLiveStreamRestrictOfRegion);

        // 라이브 스트림 - 밴 처리
        void onArrivedBan(final SocketDataLiveStreamBan socketDataLiveStreamBan);
    }




    /**
     * Listener for official broadcast mode. Its onArrivedMsg receives the same batched chat
     * snapshots as the regular listener.
     */
    public interface OnEventChatLiveOfficialServiceListener {

        /**
         * 메세지들이 들어 왔을 때
         *
         * @param messageList
         */
        void onArrivedMsg(final List<Message> messageList);

        /**
         * Receives the parsed payload from the join emit callback, which may be null when parsing
         * fails.
         */
        void onEmitCallbackJoin(final SocketOfficialSubscribers socketOfficialSubscribers);



        // 공식 채널 - 퀴즈 시작
        void onArrivedOfficialQuizLiveQuizStart(final OfficialQuiz liveQuiz);

        // 공식 채널 - 퀴즈 결과
        void onArrivedOfficialQuizLiveQuizResult(final OfficialQuizResult officialQuizResult);

        // 공식 채널 - 퀴즈 완료
        void onArrivedOfficialQuizLiveQuizFinish(final OfficialQuizRankResult officialQuizRankResult);

        // 공식 채널 - 라이브 완료
        void onArrivedOfficialQuizLiveFinish();

        // 공식 채널 - 구독자
        void onArrivedOfficialLiveSubscriberCount(final SocketOfficialSubscribers socketOfficialSubscribers);
    }
}
