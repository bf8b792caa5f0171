/*
 * Declares the FCM_ string constants, one per message kind: system, dynamic, likes and comments on
 * fanboard, post and video targets, a like on a comment, content creation, follow and live start.
 */
package com.dradelix.nike.data.model.firebase.fcm;

public class FcmConstants {
    /**
     * TAG is just the class's simple name, while the FCM_ values are lower snake case and are
     * compared exactly as written.
     */
    public static final String TAG = "FcmConstants";

    public static final String FCM_SYSTEM = "system";
    public static final String FCM_DYNAMIC = "dynamic";
    public static final String FCM_LIKE_FANBOARD = "like_fanboard";
    public static final String FCM_LIKE_POST = "like_post";
    public static final String FCM_LIKE_VIDEO = "like_video";
    public static final String FCM_LIKE_COMMENT = "like_comment";
    public static final String FCM_COMMENT_FANBOARD = "comment_fanboard";
    public static final String FCM_COMMENT_POST = "comment_post";
    public static final String FCM_COMMENT_VIDEO = "comment_video";
    public static final String FCM_CONTENT_CREATE_FANBOARD = "content_create_fanboard";
    public static final String FCM_CONTENT_CREATE_POST = "content_create_post";
    public static final String FCM_CONTENT_CREATE_VIDEO = "content_create_video";
    public static final String FCM_FOLLOW = "follow";
    public static final String FCM_CONTENT_LIVE_START = "content_live_start";
}
