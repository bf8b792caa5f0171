/*
 * Keeps one Socket.IO connection to a chat server for a single live stream and bridges it to a
 * ChatLiveService. connectServer builds the socket, registers event handlers and connects, and the
 * connect callback then calls emitJoin to join the stream's channel with the user token and device
 * id. Incoming messages, special data and subscriber counts are parsed with Gson and handed to
 * ChatLiveService. A String in an acknowledgment is treated as an error and passed to onError, and
 * a failed join may be retried after a delay through autoEmitJoin. The fields socket, streamId,
 * isRequestingJoin, isJoined and joinHandler are shared by these callbacks and reset by
 * disconnectServer, while AppService.isBackground stops connecting and delivery.
 */
package com.dradelix.nike.service.singleton;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.data.model.firebase.bigquery.BigQueryDev;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStream;
import com.dradelix.nike.data.model.socket.live.official.SocketOfficialSubscribers;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.service.core.ChatLiveService;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.SocketUtil;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is passed to SocketUtil.createSocket as the listener, and the On*Listener methods
 * below react to connection lifecycle events.
 */
public class ChatSocketService extends BaseService implements SocketUtil.OnEventSocketListener {
    public static final String TAG = "ChatSocketService";

    // 채널 조인 재시도 딜레이 (ms)
    private static final int DELAY_ON_JOIN_SECOND = 5000;

    /**
     * These event names are sent to and matched against the server as they are, so a change here
     * must also be made on the server side.
     */
    public static final String CHAT_SOCKET_EVENT_JOIN = "join";
    private static final String CHAT_SOCKET_EVENT_LEAVE = "leave";
    private static final String CHAT_SOCKET_EVENT_POLICY = "policy";
    private static final String CHAT_SOCKET_EVENT_USER_JOIN = "user_join";
    public static final String CHAT_SOCKET_EVENT_MESSAGE = "message"; // 메시지 전송
    private static final String CHAT_SOCKET_EVENT_DATA = "data"; // 특수 데이터 수신
    private static final String CHAT_SOCKET_EVENT_SUBSCRIBER_COUNT = "subscriberCount"; // 현재 접속자

    /**
     * This value is compared with the attempt number in OnReconnectAttemptListener. With 5, the
     * sixth attempt tears the socket down and builds a new one.
     */
    private static final int MAX_RECONNECT_ATTEMPT_CNT = 5; // 소켓 재연결 허용

    private static final String EMIT_KEY_TOKEN = "token";
    private static final String EMIT_KEY_DEVICE_ID = "device_id";
    private static final String EMIT_KEY_PARAMS = "params";
    private static final String EMIT_KEY_PID = "pid"; // 프로그램 아이디
    private static final String EMIT_KEY_SID = "sid"; // 스케줄 아이디

    private AppApiService appApiService; // 토큰 재발급용

    private Socket socket;
    private ChatLiveService chatLiveService;
    /**
     * This is set by the constructor and by the connectServer overloads, and cleared by
     * disconnectServer. Join, leave and publish return early while it is null or empty.
     */
    private String streamId;

    /**
     * The constructor picks the host. isOfficeLive compares it with the official host resource, so
     * it also decides how "data" events are parsed.
     */
    private String socketHost;
    /**
     * programId and scheduleId are only set by the three-argument connectServer. disconnectServer
     * does not clear them, so a later connectServer(streamId) still sends the previous pair.
     */
    private String programId;
    private String scheduleId;

    /**
     * This stops overlapping join emits. It is set just before the join emit, and cleared by the
     * join ack, by OnDisconnectListener and by disconnectServer.
     */
    private boolean isRequestingJoin = false;
    /**
     * This is true only after a join ack that carries no error String. Callers read it through
     * isJoined().
     */
    private boolean isJoined = false;

    /**
     * This is non-null while a delayed join retry is pending, and autoEmitJoin only schedules a
     * retry when it is null.
     */
    private Handler joinHandler; // 조인 채널 딜레이

    /**
     * The main chat variant uses the host_chatting resource. It does not connect; connectServer
     * must be called before anything is sent.
     */
    public ChatSocketService(Context context, Activity activity, String streamId,
                             ChatLiveService.OnEventChatLiveServiceListener listener) {
        super(context, activity);
        this.appApiService = new AppApiService(context, activity);
        this.chatLiveService = new ChatLiveService(context, activity, listener);
        this.socketHost = context.getString(R.string.host_chatting);
        this.streamId = streamId;
    }

    /**
     * The official variant uses host_chatting_official, which makes isOfficeLive true, so "data"
     * events take the quiz path.
     */
    public ChatSocketService(Context context, Activity activity, String streamId,
                             ChatLiveService.OnEventChatLiveOfficialServiceListener listener) {
        super(context, activity);
        this.appApiService = new AppApiService(context, activity);
        this.chatLiveService = new ChatLiveService(context, activity, listener);
        this.socketHost = context.getString(R.string.host_chatting_official);
        this.streamId = streamId;
    }

    // 메시지 도착
    private void arrivedMsg(final String msg) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "arrivedMsg "+ msg);
        // Messages that arrive while the app is in the background are dropped, not queued for
        // later.
        if (AppService.isBackground) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "arrivedMsg isRunningBackground");
            return;
        }

        final Message response = GsonUtil.jsonStringToObject(msg, Message.class);
        this.chatLiveService.onArrivedMsg(response); // 메인, 오피셜 모두 쓸 수 있는 공용 chatService 로
    }

    // 특수 데이터 도착
    private void arrivedMsgData(final String msg) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "arrivedMsgData "+ msg);
        // The host chosen at construction decides between the quiz parser and the default parser.
        if (isOfficeLive()) {
            arrivedMsgDataMingQuiz(msg);
        } else {
            arrivedMsgDataDefault(msg);
        }
    }

    private void arrivedMsgDataDefault(final String msg) {
        final SocketDataLiveStream response = GsonUtil.jsonStringToObject(msg, SocketDataLiveStream.class);
        // Default data without a type is ignored. Otherwise the attached message is appended to
        // the chat first, and then the data is processed.
        if (response == null || !ObjectUtil.checkNotNull(response.type)) {
            return;
        }

        this.chatLiveService.onArrivedMsg(response.message); // 기존 메시지 영역에 덧붙여주기위해
        this.chatLiveService.onArrivedData(response); // 데이터 처리
    }

    private void arrivedMsgDataMingQuiz(final String msg) {
        final SocketDataLiveStream response = GsonUtil.jsonStringToObject(msg, SocketDataLiveStream.class);
        // On the official path only a null parse result is dropped. The message is appended when
        // present, and onArrivedDataOffice runs for every parsed payload.
        if (response == null) {
            return;
        }

        // 퀴즈 텍스트 붙이기
        if (response.message != null) {
            this.chatLiveService.onArrivedMsg(response.message);
        }

        // 퀴즈 파싱
        this.chatLiveService.onArrivedDataOffice(response);
    }

    // 현재 접속자 갱신
    private void arrivedMsgSubscriberCount(final String subscribers) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "arrivedMsgSubscriberCount "+ subscribers);
        // The parse result goes straight to ChatLiveService with no null check here.
        this.chatLiveService.onArrivedSubscribers(GsonUtil.jsonStringToObject(subscribers, SocketOfficialSubscribers.class));
    }

    // 정책 응답
    private void arrivedPolicy(final String policy) {
        // Policy payloads are only logged, and only in debug mode.
        if (DConfig.isDebugMode()) DLog.d(TAG, "arrivedPolicy"+ policy);

    }

    /**
     *
     * 채널 조인 자동 반복 요청 (인터넷 연결 없는 경우 무한 루프 조심)
     *
     */
    private void autoEmitJoin() {
        // Schedules a single emitJoin DELAY_ON_JOIN_SECOND (5000 ms) later, and does nothing once
        // the activity is invalid.
        if (isActivityInvalid()) {
            return;
        }

        if (this.joinHandler == null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 조인 요청
                    joinHandler = new Handler();
                    joinHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The field is cleared before emitJoin so that a join that fails again
                            // can schedule the next retry. Repeated errors therefore retry every 5
                            // seconds.
                            joinHandler = null;
                            // If the app has gone to the background, the retry is dropped and no
                            // new one is scheduled.
                            if (AppService.isBackground) {
                                return;
                            }
                            emitJoin();
                        }
                    }, DELAY_ON_JOIN_SECOND);
                }
            });
        }
    }

    /**
     *
     * 채널 조인 요청
     *
     */
    private synchronized void emitJoin() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "emitJoin streamId= "+ streamId);

        if (!ObjectUtil.checkNotNull(streamId)) {
            return;
        }

        // With no socket this connects instead. After the connection, OnConnectListener calls
        // emitJoin again, so the join is not lost.
        if (this.socket == null) {
            connectServer();
            return;
        }

        // If a join is still waiting for its ack, this call is skipped rather than queued.
        if (isRequestingJoin) {
            return;
        }

        final JSONObject dataObj = new JSONObject();
        try {
            // The token and device id are read on every call, so a retry after a token refresh
            // sends whatever UserPreference holds at that moment.
            dataObj.put(EMIT_KEY_TOKEN, UserPreference.getUserToken(context));
            dataObj.put(EMIT_KEY_DEVICE_ID, DeviceUtil.getDeviceUniqueId(context));

            // 프로그램, 스케줄 아이디가 모두 있으면 함께 전송
            if (ObjectUtil.checkNotNull(programId) && ObjectUtil.checkNotNull(scheduleId)) {
                JSONObject param = new JSONObject();
                param.put(EMIT_KEY_PID, programId);
                param.put(EMIT_KEY_SID, scheduleId);
                dataObj.put(EMIT_KEY_PARAMS, param);
            }
        } catch (JSONException e) {
            DException.onTracking(TAG, "emitJoin", e);
        }

        if (DConfig.isDebugMode()) DLog.d(TAG, "emitJoin dataObj= "+ dataObj.toString());
        if (this.socket == null) {
            connectServer();
            return;
        }

        isRequestingJoin = true;
        this.socket.emit(CHAT_SOCKET_EVENT_JOIN, streamId, dataObj, new Ack() {
            @Override
            public void call(final Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_JOIN callBack args= "+ GsonUtil.objectToJsonString(args));
                isRequestingJoin = false;

                // ChatLiveService gets every join ack, success or failure, before it is
                // interpreted here.
                chatLiveService.onEmitCallback(CHAT_SOCKET_EVENT_JOIN, args);

                // 응답이 없으면 성공, 있으면 실패
                if (!ObjectUtil.checkNotNull(args)
                        || !(args[0] instanceof String)) {
                    isJoined = true;
                    return;
                }

                final String err = (String) args[0];
                if (!ObjectUtil.checkNotNull(err)) {
                    isJoined = true;
                    return;
                }

                // 빅쿼리
                final BigQueryDev bigQueryDev = new BigQueryDev("chat_web_socket", CHAT_SOCKET_EVENT_JOIN, err);
                getFirebaseAnalyticsService().logBigDev(bigQueryDev);

                if (!onError(CHAT_SOCKET_EVENT_JOIN, err)) {
                    autoEmitJoin();
                }
                // This is cleared even when onError has already re-emitted the join. The new
                // join's ack sets it again on success.
                isJoined = false;
            }
        });
    }

    /**
     *
     * 채널 조인 중단
     *
     */
    private void emitLeave() {
        // Only the token goes with the leave, and isRequestingJoin is not checked.
        // disconnectServer calls this while the socket still exists.
        if (DConfig.isDebugMode()) DLog.d(TAG, "emitLeave streamId= "+ streamId);

        if (!ObjectUtil.checkNotNull(streamId)) {
            return;
        }

        if (this.socket == null) {
            return;
        }

        final JSONObject dataObj = new JSONObject();
        try {
            dataObj.put(EMIT_KEY_TOKEN, UserPreference.getUserToken(context));
        } catch (JSONException e) {
            DException.onTracking(TAG, "emitLeave", e);
        }
        this.socket.emit(CHAT_SOCKET_EVENT_LEAVE, streamId, dataObj, new Ack() {
            @Override
            public void call(final Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_LEAVE callBack args= "+ GsonUtil.objectToJsonString(args));

                // 응답이 있으면 leave 실패..
                if (!ObjectUtil.checkNotNull(args)
                        || !(args[0] instanceof String)) {
                    return;
                }
                // Any String ack is logged to BigQuery and passed to onError. onError ignores an
                // empty one.
                final String err = (String) args[0];

                // 빅 쿼리
                final BigQueryDev bigQueryDev = new BigQueryDev("chat_web_socket", CHAT_SOCKET_EVENT_LEAVE, err);
                getFirebaseAnalyticsService().logBigDev(bigQueryDev);

                onError(CHAT_SOCKET_EVENT_LEAVE, err);
            }
        });
    }

    // 오피셜 방송 여부
    private boolean isOfficeLive() {
        // The host is compared with the resource at call time, and the result is false when
        // context is null.
        return context != null && ObjectUtil.equals(this.socketHost, context.getString(R.string.host_chatting_official));
    }

    // 메시지 보내기를 위한 JSONObject 반환
    private JSONObject makePublishMsgJsonObj(Message message) {
        if (message == null) {
            return null;
        }

        // The caller's Message object is changed: it gets the current streamId before it is
        // serialized.
        message.setStreamId(streamId);

        if (message.isMegaPhone()) {
            return message.getObjPublishByMyMegaphone(); // 메가폰은 별도 형식 사용
        }

        return message.getObjPublishByMy();
    }

    // 에러 처리
    private boolean onError(final String methodName, final String err) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onError "+ methodName +" err= "+ err);

        if (!ObjectUtil.checkNotNull(err)) {
            return false;
        }

        // A token error only starts a refresh and does not wait for its result. The next join
        // reads the token again from UserPreference.
        if (NikeApiErrorMessage.isTokenIssue(err)) {
            requestPostUserTokenRefresh();
            return false;

        } else if (NikeApiErrorMessage.compareErrorCode("1910:user_not_found", err)) {
            // isRequestingJoin is already false here because the join ack clears it before calling
            // onError, so this emit is not skipped.
            emitJoin();
            return true;

        } else {
            // Any other error is shown as a toast. This includes the JSON form of connection error
            // args passed in by the listeners below.
            showToast(new ToastMsg(err, true));
        }

        return false;
    }

    // Token 재발급 (응답 처리 필요 없음)
    private void requestPostUserTokenRefresh() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "requestPostUserTokenRefresh");
        // A null callback means the refresh response is ignored here.
        this.appApiService.postUserTokenRefresh(null);
    }

    /* 소켓 이벤트 리스너 */
    @Override
    public void OnConnectErrorListener(final Object... args) {
        // 빅쿼리
        final BigQueryDev bigQueryDev = new BigQueryDev("chat_web_socket", "OnConnectErrorListener", GsonUtil.objectToJsonString(args));
        getFirebaseAnalyticsService().logBigDev(bigQueryDev);

        // The args are serialized to JSON and handled as an error String. Unless they match the
        // token or user_not_found codes, they end up as a toast.
        onError("OnConnectErrorListener", GsonUtil.objectToJsonString(args));
    }

    @Override
    public void OnConnectListener(final Object... args) {
        // Every connect event sends a join, so the channel is joined again after the client
        // reconnects.
        emitJoin();
    }

    @Override
    public void OnErrorListener(final Object... args) {
        // 빅쿼리
        final BigQueryDev bigQueryDev = new BigQueryDev("chat_web_socket", "OnErrorListener", GsonUtil.objectToJsonString(args));
        getFirebaseAnalyticsService().logBigDev(bigQueryDev);

        onError("OnErrorListener", GsonUtil.objectToJsonString(args));
    }

    @Override
    public void OnConnectingListener(final Object... args) {

    }

    @Override
    public void OnConnectTimeoutListener(final Object... args) {

    }

    @Override
    public void OnDisconnectListener(final Object... args) {
        // Clearing this lets the join sent on the next connect go ahead even if the previous
        // join's ack never arrived.
        isRequestingJoin = false;
    }

    @Override
    public void OnReconnectingListener(final Object... args) {

    }

    @Override
    public void OnReconnectAttemptListener(final Object... args) {
        // 재시도 제한
        if (ObjectUtil.checkNotNull(args) && (args[0] instanceof Integer)) {
            final int attemptCount = (Integer) args[0];
            if (MAX_RECONNECT_ATTEMPT_CNT < attemptCount) {
                reconnectServer();
            }
        }
    }

    @Override
    public void OnReconnectListener(final Object... args) {

    }

    @Override
    public void OnReconnectFailedListener(final Object... args) {

    }

    @Override
    public void OnReconnectErrorListener(final Object... args) {
        // 빅쿼리
        final BigQueryDev bigQueryDev = new BigQueryDev("chat_web_socket", "OnReconnectErrorListener", GsonUtil.objectToJsonString(args));
        // Reconnect errors are only logged to BigQuery, unlike connect errors, which also go
        // through onError.
        getFirebaseAnalyticsService().logBigDev(bigQueryDev);

    }

    /* 공통 client */
    /**
     *
     * 소켓 서버 연결
     *
     */
    public synchronized void connectServer(final String streamId) {
        // A null or empty id is ignored, and the current streamId and socket stay as they are.
        if (!ObjectUtil.checkNotNull(streamId)) {
            return;
        }

        this.streamId = streamId;
        connectServer();
    }

    /**
     *
     * 소켓 서버 연결 (프로그램, 스케줄 정보 포함)
     *
     */
    public synchronized void connectServer(final String streamId, final String programId, final String scheduleId) {
        // The program and schedule ids are stored without checks; emitJoin only sends them when
        // both are non-empty.
        if (!ObjectUtil.checkNotNull(streamId)) {
            return;
        }

        this.streamId = streamId;
        this.programId = programId;
        this.scheduleId = scheduleId;
        connectServer();
    }

    // 소켓 연결 해제
    public void disconnectServer() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "disconnectServer");

        if (this.joinHandler != null) {
            // Cancels a pending join retry so that no join fires after the teardown.
            this.joinHandler.removeCallbacksAndMessages(null);
        }

        // This pairs with chatLiveService.onResume in the private connectServer.
        this.chatLiveService.onPause();

        // 채널 리브
        emitLeave();

        SocketUtil.disconnect(this.socket);
        this.socket = null;

        // Once this is cleared, publish and join return early until a connectServer overload sets
        // a stream again.
        this.streamId = null;

        this.isJoined = false;
        this.isRequestingJoin = false;
    }

    /**
     *
     * 메시지 서버로 전송
     *
     */
    public void emitPublishMsg(Message message) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "emitPublishMsg msg= "+ message);

        if (message == null) {
            return;
        }

        if (!ObjectUtil.checkNotNull(streamId)) {
            return;
        }

        // With no socket, a connection is started and this message is dropped, not queued.
        if (this.socket == null) {
            connectServer();
            return;
        }

        final JSONObject dataObj = new JSONObject();
        try {
            dataObj.put(EMIT_KEY_TOKEN, UserPreference.getUserToken(context));
        } catch (JSONException e) {
            DException.onTracking(TAG, "emitPublishMsg", e);
        }

        if (DConfig.isDebugMode()) DLog.d(TAG, "emitPublishMsg makeMsg= "+ message);
        // The event carries four arguments: the stream id, the token object, the message payload
        // and the ack.
        this.socket.emit(CHAT_SOCKET_EVENT_MESSAGE, streamId, dataObj, makePublishMsgJsonObj(message), new Ack() {
            @Override
            public void call(Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_MESSAGE callBack args= "+ GsonUtil.objectToJsonString(args));
                chatLiveService.onEmitCallback(CHAT_SOCKET_EVENT_MESSAGE, args);

                // 응답이 있으면 실패
                if (!ObjectUtil.checkNotNull(args)
                        || !(args[0] instanceof String)) {
                    return;
                }
                final String err = (String) args[0];

                // 빅 쿼리
                final BigQueryDev bigQueryDev = new BigQueryDev("chat_web_socket", CHAT_SOCKET_EVENT_MESSAGE, err);
                getFirebaseAnalyticsService().logBigDev(bigQueryDev);

                onError(CHAT_SOCKET_EVENT_MESSAGE, err);
            }
        });
    }

    /**
     * 메시지 서버로 전송 후 채팅 목록에도 직접 추가
     */
    public void emitPublishMsgToOffice(Message message) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "emitPublishMsgToOffice msg= "+ message);
        emitPublishMsg(message);

        // The message goes into the local list right after emitPublishMsg, whatever the ack says
        // and even when emitPublishMsg returned early.
        this.chatLiveService.insertMsg(message);
    }

    /**
     *
     * 소켓 서버 재연결
     *
     */
    public void reconnectServer(final String streamId) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "reconnectServer "+ streamId);

        if (!ObjectUtil.checkNotNull(streamId)) {
            return;
        }

        // The parameter survives the teardown, even though disconnectServer clears the streamId
        // field.
        disconnectServer();
        connectServer(streamId);
    }

    private void reconnectServer() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "reconnectServer");

        // The current field is passed on. After disconnectServer has cleared it, this call does
        // nothing.
        reconnectServer(this.streamId);
    }

    /**
     *
     * 채팅 채널 조인 여부
     *
     */
    public boolean isJoined() {
        return isJoined;
    }

    /**
     *
     * 채팅 서버 접속
     *
     */
    private synchronized void connectServer() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "connectServer host= "+ this.socketHost);
        // In the background this tears everything down instead of connecting.
        if (AppService.isBackground) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "connectServer background");
            disconnectServer();
            return;
        }

        // Only one socket exists at a time. An existing socket is kept as it is, whether or not it
        // is connected.
        if (this.socket != null) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "connectServer socket not null");
            return;
        }

        chatLiveService.onResume();

        final IO.Options opt = new IO.Options();
        // WebSocket is tried first with polling as the fallback. forceNew gives a fresh connection
        // manager instead of reusing a cached one for the same host.
        opt.transports = new String[]{"websocket", "polling", "polling"};
        opt.forceNew = true;

        // HTTPS 처리
        SocketUtil.socketSsl(opt);

        // 소켓 생성
        final Socket socket = SocketUtil.createSocket(socketHost, opt, this);
        // If socket creation fails, the field stays null, so the next emit or connect call tries
        // again.
        if (socket == null) {
            return;
        }
        this.socket = socket;

        // 소켓 이벤트 리스너
        this.socket.on(CHAT_SOCKET_EVENT_JOIN, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_JOIN from server msg= "+ GsonUtil.objectToJsonString(args));
            }
        }).on(CHAT_SOCKET_EVENT_USER_JOIN, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_USER_JOIN from server msg= "+ GsonUtil.objectToJsonString(args));
            }
        }).on(CHAT_SOCKET_EVENT_POLICY, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_POLICY from server msg= "+ GsonUtil.objectToJsonString(args));
                if (ObjectUtil.checkNotNull(args) && args[0] != null) {
                    arrivedPolicy(args[0].toString());
                }
            }
        }).on(CHAT_SOCKET_EVENT_MESSAGE, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_MESSAGE from server msg= "+ GsonUtil.objectToJsonString(args));
                if (ObjectUtil.checkNotNull(args) && args[0] != null) {
                    arrivedMsg(args[0].toString());
                }
            }
        }).on(CHAT_SOCKET_EVENT_DATA, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_DATA from server msg= "+ GsonUtil.objectToJsonString(args));
                // Data events are skipped in the background here, before any parsing.
                if (AppService.isBackground) {
                    return;
                }

                // 데이터는 두 번째 인자에 있음
                if (args != null && 1 < args.length && args[1] != null) {
                    arrivedMsgData(args[1].toString());
                }
            }
        }).on(CHAT_SOCKET_EVENT_SUBSCRIBER_COUNT, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (DConfig.isDebugMode()) DLog.d(TAG, "CHAT_SOCKET_EVENT_SUBSCRIBER_COUNT from server msg= "+ GsonUtil.objectToJsonString(args));
                if (AppService.isBackground) {
                    return;
                }
                if (ObjectUtil.checkNotNull(args) && args[0] != null) {
                    arrivedMsgSubscriberCount(args[0].toString());
                }
            }
        });
        // Connecting last means OnConnectListener, and so emitJoin, runs only after every handler
        // is in place.
        this.socket.connect();
    }
}
