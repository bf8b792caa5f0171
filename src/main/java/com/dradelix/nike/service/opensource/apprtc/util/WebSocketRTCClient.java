/*
 * Signaling client that joins a room without contacting any server. It builds SignalingParameters
 * locally from a fixed ICE server list and reports them through SignalingEvents. On a private
 * HandlerThread, connectToRoom (as initiator) or makeAnswer (as receiver, carrying the remote
 * offer) posts a setup step, which in turn posts signalingParametersReady. Local offer and answer
 * SDP go straight back as the remote description on the caller's thread, and disconnectFromRoom
 * ends the handler thread.
 */
package com.dradelix.nike.service.opensource.apprtc.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class WebSocketRTCClient implements AppRTCClient, WebSocketChannelClient.WebSocketChannelEvents {
    public static final String TAG = WebSocketRTCClient.class.getSimpleName();
    /**
     * Bound to this client's own HandlerThread; roomState and initiator are written only from
     * runnables on it, so room steps run one at a time in posting order.
     */
    private final Handler handler;
    private SignalingEvents events;
    private ConnectionState roomState;
    private RoomConnectionParameters connectionParameters;

    private boolean initiator;

    public WebSocketRTCClient(SignalingEvents events) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "construct");
        }

        this.events = events;
        roomState = ConnectionState.NEW;

        final HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Asynchronously connect to an AppRTC room URL using supplied connection parameters.
     * Once connection is established onConnectedToRoom()
     * callback with room parameters is invoked.
     */
    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "connectToRoom connectionParameters= " + connectionParameters);
        }

        // Stored on the calling thread before posting, because signalingParametersReady later
        // reads its loopback flag on the handler thread; a null value would fail there.
        this.connectionParameters = connectionParameters;

        handler.post(new Runnable() {
            @Override
            public void run() {
                connectToRoomInternal();
            }
        });
    }

    @Override
    public void disconnectFromRoom() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "disconnectFromRoom");
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (roomState == ConnectionState.CONNECTED) {
                    if (DConfig.isDebugMode()) {
                        Log.d(TAG, "Closing room.");
                    }
                }

                roomState = ConnectionState.CLOSED;

                // Quitting the looper ends the handler thread, so runnables posted afterwards by
                // any method here are not run and the client cannot be reused.
                handler.getLooper().quit();
            }
        });
    }

    @Override
    public void makeAnswer(RoomConnectionParameters connectionParameters, SessionDescription sessionDescription) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "makeAnswer= " + connectionParameters);
        }

        this.connectionParameters = connectionParameters;
        // Join the room as the receiver, carrying the received offer.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same setup as connectToRoomInternal but as receiver: initiator is false and the
                // received offer becomes offerSdp.
                roomState = ConnectionState.NEW;

                // Create connection parameters.
                LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
                initTurnServer(iceServers);

                final SignalingParameters params = new SignalingParameters(iceServers, false,
                        "33496737", sessionDescription, null);
                // Posted rather than called, so signalingParametersReady runs on a later looper
                // turn, behind any work queued meanwhile.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        signalingParametersReady(params);
                    }
                });
            }
        });
    }

    @Override
    public void sendAnswerSdp(SessionDescription sdp) {
        if (DConfig.isDebugMode()) {
            Log.d(TAG, "sendAnswerSdp sdp= " + sdp);
        }

        // Runs on the caller's thread, not the handler: the local answer is rewrapped as ANSWER
        // and delivered straight back as the remote description.
        final SessionDescription answer = new SessionDescription(
                SessionDescription.Type.ANSWER,
                sdp.description);
        events.onRemoteDescription(answer);
    }

    @Override
    public void sendLocalIceCandidate(IceCandidate candidate) {
        if (DConfig.isDebugMode()) {
            Log.d(TAG, "sendLocalIceCandidate candidate= " + candidate);
        }
    }

    @Override
    public void sendLocalIceCandidateRemovals(final IceCandidate[] candidates) {
        if (DConfig.isDebugMode()) {
            Log.d(TAG, "sendLocalIceCandidateRemovals candidates= " + candidates);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                jsonPut(json, "type", "remove-candidates");
                JSONArray jsonArray = new JSONArray();
                // candidates must be non-null; each is converted by toJsonCandidate, so an empty
                // array gives an empty candidates list.
                for (final IceCandidate candidate : candidates) {
                    jsonArray.put(toJsonCandidate(candidate));
                }
                jsonPut(json, "candidates", jsonArray);
                // Only an initiator acts further: outside CONNECTED it stops, and in loopback it
                // reports the removals back as remote ones.
                if (initiator) {
                    if (roomState != ConnectionState.CONNECTED) {
                        if (DConfig.isDebugMode()) {
                            DLog.d(TAG, "Sending ICE candidate removals in non connected state.");
                        }
                        return;
                    }

                    if (connectionParameters.loopback) {
                        events.onRemoteIceCandidatesRemoved(candidates);
                    }
                }
            }
        });
    }

    @Override
    public void sendOfferSdp(SessionDescription sdp) {
        if (DConfig.isDebugMode()) {
            Log.d(TAG, "sendOfferSdp sdp= " + sdp);
        }

        // The type is looked up again from its lowercased canonical form, and the rebuilt
        // description is delivered as the remote one on the caller's thread.
        SessionDescription offer = new SessionDescription(
                SessionDescription.Type.fromCanonicalForm(sdp.type.canonicalForm().toLowerCase()),
                sdp.description);
        events.onRemoteDescription(offer);
    }

    /**
     * Appends three servers in order: one STUN entry without credentials, then two TURN entries
     * with a username and password. Callers pass a fresh list each time.
     */
    private void initTurnServer(LinkedList<PeerConnection.IceServer> iceServers) {
        final String stun = "stun:stun.l.google.com:19302";
        iceServers.add(new PeerConnection.IceServer(stun));
        final String turn = "turn:turn.relay.example:3478";
        iceServers.add(new PeerConnection.IceServer(turn, "TURN_USERNAME", "TURN_PASSWORD"));
        final String turn2 = "turn:turn2.relay.example:3478";
        iceServers.add(new PeerConnection.IceServer(turn2, "TURN_USERNAME", "TURN_PASSWORD"));
    }

    @WorkerThread
    private void connectToRoomInternal() {
        roomState = ConnectionState.NEW;

        // Create connection parameters.
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
        initTurnServer(iceServers);

        final SignalingParameters params = new SignalingParameters(iceServers, true,
                "33496737", null, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                signalingParametersReady(params);
            }
        });
    }

    /**
     * Turns the checked JSONException, which put throws for example on a null key or a NaN number,
     * into a RuntimeException on whichever thread called it.
     */
    private static void jsonPut(JSONObject json, String key, Object value) {
        if (DConfig.isDebugMode()) Log.e(TAG, "jsonPut key= " + key);

        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void signalingParametersReady(final SignalingParameters params) {
        if (DConfig.isDebugMode()) {
            Log.d(TAG, "signalingParametersReady connection completed. signalingParameters= " + params);
        }

        // A loopback room is only usable as initiator without a pending offer.
        if (connectionParameters.loopback && (!params.initiator || params.offerSdp != null)) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "Loopback room is busy.");
            }

            return;
        }
        // initiator and CONNECTED are set before the callback, so the callback and later handler
        // work see them.
        initiator = params.initiator;

        roomState = ConnectionState.CONNECTED;

        events.onConnectedToRoom(params);
    }

    /**
     * Inverse of toJsonCandidate, reading the same id, label and candidate keys; a missing key or
     * a non-integer label throws JSONException to the caller.
     */
    private IceCandidate toJavaCandidate(JSONObject json) throws JSONException {
        if (DConfig.isDebugMode()) {
            Log.e(TAG, "toJavaCandidate= " + json.toString());
        }

        return new IceCandidate(
                json.getString("id"),
                json.getInt("label"),
                json.getString("candidate"));
    }

    private JSONObject toJsonCandidate(final IceCandidate candidate) {
        if (DConfig.isDebugMode()) {
            Log.e(TAG, "toJsonCandidate candidate= " + candidate);
        }

        JSONObject json = new JSONObject();
        jsonPut(json, "label", candidate.sdpMLineIndex);
        jsonPut(json, "id", candidate.sdpMid);
        jsonPut(json, "candidate", candidate.sdp);
        return json;
    }

    /**
     * NEW at construction and at the start of each join, CONNECTED once signalingParametersReady
     * accepts the parameters, and CLOSED only after disconnectFromRoom.
     */
    private enum ConnectionState {NEW, CONNECTED, CLOSED, ERROR}
}
