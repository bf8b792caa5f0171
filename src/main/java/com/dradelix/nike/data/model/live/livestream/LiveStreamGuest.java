/*
 * Collects the string constants of the guest signalling exchange over the socket: event names,
 * message keys, offer and answer type values, the not-target marker and the failed peer connection
 * state. The keys sdp, sdpMid, sdpMLineIndex and candidate match the fields of WebRTC session
 * descriptions and ICE candidates. The class holds no state or behaviour of its own.
 */
package com.dradelix.nike.data.model.live.livestream;

public class LiveStreamGuest {

    public static final String TYPE_GUEST_SOCKET_NOT_TARGET = "not_target";

    /**
     * The offer and answer event names equal the offer and answer type values below, so the string
     * alone does not tell whether it is an event name or a type value.
     */
    public static final String TYPE_GUEST_SOCKET_EVENT_ENTER = "enter";
    public static final String TYPE_GUEST_SOCKET_EVENT_EXIT = "exit";
    public static final String TYPE_GUEST_SOCKET_EVENT_OFFER = "offer";
    public static final String TYPE_GUEST_SOCKET_EVENT_NEW_CANDIDATE = "new-candidate";
    public static final String TYPE_GUEST_SOCKET_EVENT_LEAVE = "leave";
    public static final String TYPE_GUEST_SOCKET_EVENT_ANSWER = "answer";
    public static final String TYPE_GUEST_SOCKET_EVENT_DISCONNECT = "disconnect";
    public static final String TYPE_GUEST_SOCKET_EVENT_ERROR = "error";

    public static final String TYPE_GUEST_SOCKET_KEY_ROOM = "room";
    public static final String TYPE_GUEST_SOCKET_KEY_SDP_MID = "sdpMid";
    public static final String TYPE_GUEST_SOCKET_KEY_SDP_M_LINE_INDEX = "sdpMLineIndex";
    public static final String TYPE_GUEST_SOCKET_KEY_CANDIDATE = "candidate";
    public static final String TYPE_GUEST_SOCKET_KEY_SDP = "sdp";
    public static final String TYPE_GUEST_SOCKET_KEY_TOKEN = "token";
    public static final String TYPE_GUEST_SOCKET_KEY_TYPE = "type";
    public static final String TYPE_GUEST_SOCKET_KEY_FROM = "from";
    public static final String TYPE_GUEST_SOCKET_KEY_VALUES = "values";
    public static final String TYPE_GUEST_SOCKET_KEY_VER = "ver";
    public static final String TYPE_GUEST_SOCKET_KEY_TO = "to";
    public static final String TYPE_GUEST_SOCKET_KEY_SOCKET_ID = "socketId";
    public static final String TYPE_GUEST_SOCKET_KEY_NAME_VALUE_PAIRS = "nameValuePairs";

    public static final String TYPE_GUEST_SOCKET_VALUE_OFFER = "offer";
    public static final String TYPE_GUEST_SOCKET_VALUE_ANSWER = "answer";

    public static final String TYPE_GUEST_PEER_CONNECTION_EVENT_FAILED = "failed";
}
