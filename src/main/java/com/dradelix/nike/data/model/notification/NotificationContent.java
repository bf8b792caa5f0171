/*
 * Turns an FCM payload into notification text and decides whether it may be shown. makeMsg
 * switches on data.type and hands the payload to one builder. Each builder parses
 * data.getMsgExtras() as JSON into FcmDefaultExtras, or FcmLiveStartExtra for a live start,
 * returns null when that parse yields null, and otherwise fills a string resource from the parsed
 * fields. isNotifyBackground and isNotifyForeground switch on the same type strings and consult
 * NotificationPreference, and getTitle chooses the heading. No fields are kept, so the methods can
 * be called in any order.
 */
package com.dradelix.nike.data.model.notification;

import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.firebase.fcm.FcmData;
import com.dradelix.nike.data.model.firebase.fcm.FcmDefaultExtras;
import com.dradelix.nike.data.model.firebase.fcm.FcmLiveStartExtra;
import com.dradelix.nike.data.preference.NotificationPreference;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

/**
 * Fcm Notification message content maker.
 */
public class NotificationContent {
    public static final String TAG = "NotificationContent";

    /**
     * dynamic
     */
    private String makeDynamic(FcmData data){
        // Returns the text that FcmDefaultExtras builds from its own fields; this is the only
        // builder that takes no Context.
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras == null){
            return null;
        }
        return extras.makeContent();
    }

    /**
     * {fanboard_name´s} like
     */
    private String makeMsgLike(Context context, FcmData data){
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras == null){
            return null;
        }

        int total = extras.total;
        // A total above one uses the plural string with the name and the count, so a total of 3
        // yields str_noti_likes filled with the name and "3". A total of 1, 0 or below uses the
        // singular string with only the count.
        if(total > 1){
            return context.getString(R.string.str_noti_likes, extras.name, StringUtils.convertToString(total));
        }else{
            return context.getString(R.string.str_noti_like, StringUtils.convertToString(total));
        }
    }

    /**
     * {fanboard_name´s} comment
     */
    private String makeMsgOpinion(Context context, FcmData data){
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras == null){
            return null;
        }

        int total = extras.total;
        // Same split as the like builder, except that the singular comment string takes no
        // arguments at all.
        if(total > 1){
            return context.getString(R.string.str_noti_comments, extras.name, StringUtils.convertToString(total));
        }else{
            return context.getString(R.string.str_noti_comment);
        }
    }

    /**
     * {num} follower
     */
    private String makeMsgFollow(Context context, FcmData data){
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras == null){
            return null;
        }

        int total = extras.total;
        // Same split again, except that the singular follower string takes the name instead of the
        // count.
        if(total > 1){
            return context.getString(R.string.str_noti_followers, extras.name, StringUtils.convertToString(total));
        }else{
            return context.getString(R.string.str_noti_follower, extras.name);
        }
    }

    /**
     * {name} has uploaded a new video
     */
    private String makeMsgCreateVideo(Context context, FcmData data){
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras == null){
            return null;
        }

        // The three content-create builders each fill one fixed string with the uploader's name.
        return context.getString(R.string.str_noti_new_video, extras.name);
    }

    /**
     * {name} has uploaded a new post
     */
    private String makeMsgCreatePost(Context context, FcmData data){
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras == null){
            return null;
        }

        return context.getString(R.string.str_noti_new_post, extras.name);
    }

    /**
     * {name} has uploaded a new fanboard
     */
    private String makeMsgCreateFanBoard(Context context, FcmData data){
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras == null){
            return null;
        }

        return context.getString(R.string.str_noti_new_fanboard, extras.name);
    }

    /**
     * {name} has started a live
     */
    private String makeMsgLiveStart(Context context, FcmData data, boolean showArgument){
        FcmLiveStartExtra extra = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmLiveStartExtra.class);
        if(extra == null){
            return null;
        }

        // The name comes from getName() on the live-start extras. When showArgument is true, the
        // live title is added on a second line after a newline.
        if(showArgument){
            return context.getString(R.string.str_noti_new_live, extra.getName()) + "\n" + extra.title;
        }else{
            return context.getString(R.string.str_noti_new_live, extra.getName());
        }
    }

    /**
     * Admin message (ads, update)
     */
    private String makeMsgSystem(Context context, FcmData data){
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras == null){
            return null;
        }

        // Also serves payloads with no type or an unknown type, through makeMsg. Uses the extras'
        // own content when isContent() is true, else the fixed update text.
        if(extras.isContent()){
            return extras.makeContent();
        }else{
            return context.getString(R.string.str_app_update_content);
        }
    }

    /**
     * make title
     * */
    public String getTitle(Context context, FcmData data){
        // data must not be null, since it is read at once. The extras title wins when it passes
        // ObjectUtil.checkNotNull; otherwise the app name is used, including when the extras fail
        // to parse.
        FcmDefaultExtras extras = GsonUtil.jsonStringToObject(data.getMsgExtras(), FcmDefaultExtras.class);
        if(extras != null && ObjectUtil.checkNotNull(extras.title)){
            return extras.title;
        }
        return context.getString(R.string.app_name);
    }

    /**
     * 수신 가능한지 체크
     * */
    public boolean isNotifyBackground(Context context, FcmData data){
        // Background rule: like, reply, follow and live types follow their NotificationPreference
        // switch. System, dynamic and a missing type always pass, and any other type is refused.
        if(data == null){
            return false;
        }

        if(!ObjectUtil.checkNotNull(data.type)){
            // type 이 없는 경우는 Admin 에서 푸시 보내는 경우(system)
            return true;
        }

        // Labels listed together share one preference check.
        switch (data.type){
            case "like_video":
            case "like_post":
            case "like_fanboard":
            case "like_comment":
                return NotificationPreference.isLikeEnabled(context);

            case "comment_video":
            case "comment_post":
            case "comment_fanboard":
                return NotificationPreference.isReplyEnabled(context);

            case "follow":
                return NotificationPreference.isFollowEnabled(context);

            case "content_create_video":
            case "content_create_post":
            case "content_create_fanboard":
                return true;                            // 업로드 알림은 셋팅값을 무시

            case "content_live_start":
                return NotificationPreference.isLiveStreamEnabled(context);

            case "system":
                return true;

            case "dynamic":
                return true;

            default:
                return false;
        }
    }

    /**
     * 수신 가능한지 체크 (앱 포그라운드 상태에서)
     * */
    public boolean isNotifyForeground(Context context, FcmData data){
        // Stricter than the background check: only dynamic always passes, and a live start follows
        // its preference. Every other type, including a missing one, returns false.
        if(data == null){
            return false;
        }
        if(!ObjectUtil.checkNotNull(data.type)){
            return false;
        }

        switch (data.type){
            case "content_create_video":
            case "content_create_post":
            case "content_create_fanboard":
                return false;        // 업로드 알림은 제외

            case "content_live_start":
                return NotificationPreference.isLiveStreamEnabled(context);

            // The blank lines do not end the case group, so likes, comments, follow and system all
            // fall through to the false below.
            case "like_video":
            case "like_post":
            case "like_fanboard":
            case "like_comment":

            case "comment_video":
            case "comment_post":
            case "comment_fanboard":

            case "follow":
            case "system":
                return false;

            case "dynamic":
                return true;

            default:
                return false;
        }
    }

    /**
     * 푸쉬 메시지 만들기
     * @param showLiveArgument  라이브 알림의 경우 제목이 추가 되는지
     * */
    public String makeMsg(Context context, FcmData data, boolean showLiveArgument){
        // Null data gives null. A missing type and an unrecognized type are both rendered as a
        // system message, while the two notify checks refuse unknown types.
        if(data == null){
            return null;
        }

        if(!ObjectUtil.checkNotNull(data.type)){
            return this.makeMsgSystem(context, data);
        }

        switch (data.type){
            case "like_video":
            case "like_post":
            case "like_fanboard":
            case "like_comment":
                return this.makeMsgLike(context, data);

            case "comment_video":
            case "comment_post":
            case "comment_fanboard":
                return this.makeMsgOpinion(context, data);

            case "follow":
                return this.makeMsgFollow(context, data);

            case "content_create_video":
                return this.makeMsgCreateVideo(context, data);
            case "content_create_post":
                return this.makeMsgCreatePost(context, data);
            case "content_create_fanboard":
                return this.makeMsgCreateFanBoard(context, data);

            case "content_live_start":
                return this.makeMsgLiveStart(context, data, showLiveArgument);

            case "system":
                return this.makeMsgSystem(context, data);

            // The only branch that passes no context.
            case "dynamic":
                return this.makeDynamic(data);

            default:
                return this.makeMsgSystem(context, data);
        }
    }

}
