/*
 * Builds the request payloads for the app's API calls as static factory methods that share no
 * state, so each call returns a new object the caller owns. Most methods return a Gson JsonObject
 * with fixed snake_case keys and add their arguments without filtering. The comment, fan board,
 * feed, video and profile builders instead return maps of multipart form-data parts, filled
 * through putRequestBody, which leaves out any field whose value fails ObjectUtil.checkNotNull.
 * getPostImageFile builds the single file part that goes with such a map. Every login body and the
 * email sign-up body carry a fixed client_type of "android".
 */
package com.dradelix.nike.network.util;

import com.dradelix.nike.data.model.login.SnsToken;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NikeApiBody {
    public static final String TAG = "NikeApiBody";

    public static JsonObject getDeleteComment(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        return body;
    }

    public static JsonObject getDeleteFanBoard(String fid) {
        JsonObject body = new JsonObject();
        body.addProperty("fid", fid);
        return body;
    }

    public static JsonObject getDeleteFeed(String pid) {
        JsonObject body = new JsonObject();
        body.addProperty("pid", pid);
        return body;
    }

    public static JsonObject getDeleteVideo(String vid) {
        JsonObject body = new JsonObject();
        body.addProperty("vid", vid);
        return body;
    }

    /**
     * The page size is sent under the key "list", not "limit". For example, page 2 and limit 20
     * give {"page":2,"list":20} beside type and followers.
     */
    public static JsonObject getGetFeedsByFollowing(String type, String followers, int page, int limit) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("followers", followers);
        body.addProperty("page", page);
        body.addProperty("list", limit);
        return body;
    }

    /**
     * Builds the same four keys as getGetFeedsByFollowing, so both bodies have the same shape and
     * only the endpoint differs.
     */
    public static JsonObject getGetVideosByFollowing(String type, String followers, int page, int limit) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("followers", followers);
        body.addProperty("page", page);
        body.addProperty("list", limit);
        return body;
    }

    /**
     * The three fields sit inside a nested "error" object rather than at the top level, for
     * example {"error":{"code":500,"msg":"...","screen":"..."}}.
     */
    public static JsonObject getPostApiErrorReport(int code, String msg, String screen) {
        JsonObject body = new JsonObject();
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", msg);
        error.addProperty("screen", screen);
        body.add("error", error);
        return body;
    }

    /**
     * Language, OS and model go under device_-prefixed keys, while location keeps its plain name.
     */
    public static JsonObject getPostAppInfo(String location, String lang, String os, String device) {
        JsonObject body = new JsonObject();
        body.addProperty("location", location);
        body.addProperty("device_lang", lang);
        body.addProperty("device_os", os);
        body.addProperty("device_model", device);
        return body;
    }

    /**
     * Each part is added only when its value passes the check in putRequestBody, so a null comment
     * yields a map with just name, thumb and cid.
     */
    public static Map<String, RequestBody> getPostComment(
            String name,
            String thumb,
            String cid,
            String comment){

        Map<String, RequestBody> map = new HashMap<>();
        putRequestBody(map, "name", name);
        putRequestBody(map, "thumb", thumb);
        putRequestBody(map, "cid", cid);
        putRequestBody(map, "comment", comment);

        return map;
    }

    public static JsonObject getPostConsumeReceipt(String purchaseToken) {
        JsonObject body = new JsonObject();
        body.addProperty("receipt_data", purchaseToken);
        return body;
    }

    /**
     * The message text goes under the "description" key, the same key the feed builder uses.
     */
    public static Map<String, RequestBody> getPostFanBoard(
            String name,
            String thumb,
            String target,
            String message) {

        Map<String, RequestBody> map = new HashMap<>();
        putRequestBody(map, "name", name);
        putRequestBody(map, "thumb", thumb);
        putRequestBody(map, "target", target);
        putRequestBody(map, "description", message);

        return map;
    }

    /**
     * The message goes under "description" and the caption under "tag". As in every map builder
     * here, missing values leave their key out.
     */
    public static Map<String, RequestBody> getPostFeed(
            String name,
            String thumb,
            String title,
            String message,
            String caption) {

        Map<String, RequestBody> map = new HashMap<>();
        putRequestBody(map, "name", name);
        putRequestBody(map, "thumb", thumb);
        putRequestBody(map, "title", title);
        putRequestBody(map, "description", message);
        putRequestBody(map, "tag", caption);

        return map;
    }

    public static JsonObject getPostFindPw(String account) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        return body;
    }

    /**
     * stream_hid is optional and is written only when it passes the check. target_gid and the
     * follow flag are always present, and the flag is a JSON boolean.
     */
    public static JsonObject getPostFollow(String targetGid, String streamHid, boolean isFollow) {
        JsonObject body = new JsonObject();
        body.addProperty("target_gid", targetGid);
        if (ObjectUtil.checkNotNull(streamHid))
            body.addProperty("stream_hid", streamHid);
        body.addProperty("follow", isFollow);
        return body;
    }

    public static JsonObject getPostGift(String productCode, int quantity) {
        JsonObject body = new JsonObject();
        body.addProperty("item_id", productCode);
        body.addProperty("quantity", quantity);
        return body;
    }

    /**
     * keyName names the part only when a file is given. The file's own name becomes the part's
     * filename.
     */
    public static MultipartBody.Part getPostImageFile(String keyName, File file) {
        // Without a file an empty placeholder part is sent
        if (file == null) {
            return MultipartBody.Part.createFormData("attachment", "", RequestBody.create(MediaType.parse("text/plain"), ""));
        }

        // The file is streamed with the multipart/form-data media type from MultipartBody.FORM,
        // not a type derived from its extension.
        return MultipartBody.Part.createFormData(keyName, file.getName(), RequestBody.create(MultipartBody.FORM, file));
    }

    public static JsonObject getPostLightStick(int quantity) {
        JsonObject body = new JsonObject();
        body.addProperty("quantity", quantity);
        return body;
    }

    /**
     * client_type is fixed to "android" on every login body, so callers cannot override it.
     */
    public static JsonObject getPostLoginEmail(String id, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", id);
        body.addProperty("password", password);
        body.addProperty("client_type", "android");
        return body;
    }

    public static JsonObject getPostLoginFacebook(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("client_type", "android");
        body.addProperty("access_token", token);
        return body;
    }

    public static JsonObject getPostLoginGoogle(String accessToken) {
        JsonObject body = new JsonObject();
        body.addProperty("client_type", "android");
        body.addProperty("access_token", accessToken);
        return body;
    }

    /**
     * session must be non-null because the token and secret are read from its auth token without a
     * check. Twitter sends an OAuth token pair here instead of a single access_token.
     */
    public static JsonObject getPostLoginTwitter(TwitterSession session) {
        JsonObject body = new JsonObject();
        body.addProperty("client_type", "android");
        body.addProperty("oauth_token", session.getAuthToken().token);
        body.addProperty("oauth_token_secret", session.getAuthToken().secret);
        return body;
    }

    /**
     * time is a long and is written as a JSON number. The user's gid goes under the key "gid".
     */
    public static JsonObject getPostOfficialLiveStreamViewReport(String pid, String scheduleId, String userGid, long time) {
        JsonObject body = new JsonObject();
        body.addProperty("pid", pid);
        body.addProperty("schedule_id", scheduleId);
        body.addProperty("gid", userGid);
        body.addProperty("time", time);
        return body;
    }

    /**
     * The chosen answer is sent under the key "RA", and channelKey goes out as "stream_key".
     */
    public static JsonObject getPostOfficialQUizAnswer(String qid, String channelKey, String lang, int answer, long responseTime) {
        JsonObject body = new JsonObject();
        body.addProperty("qid", qid);
        body.addProperty("stream_key", channelKey);
        body.addProperty("lang", lang);
        body.addProperty("RA", answer);
        body.addProperty("response_time", responseTime);
        return body;
    }

    /**
     * Unlike getPostOfficialQUizAnswer, this body uses "quiz_id" and "answer" and also carries the
     * user's thumb and name.
     */
    public static JsonObject getPostQuizAnswer(String festivalId, String qid, int answer, long responseTime, String thumb, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("festival_id", festivalId);
        body.addProperty("quiz_id", qid);
        body.addProperty("answer", answer);
        body.addProperty("response_time", responseTime);
        body.addProperty("thumb", thumb);
        body.addProperty("name", name);
        return body;
    }

    public static JsonObject getPostReportUser(String targetGid, String code, String detail) {
        JsonObject body = new JsonObject();
        body.addProperty("target_gid", targetGid);
        body.addProperty("code", code);
        body.addProperty("detail", detail);
        return body;
    }

    public static JsonObject getPostSignUpEmail(String id, String password, String name, String gender, String birth) {
        JsonObject body = new JsonObject();
        body.addProperty("client_type", "android");
        body.addProperty("account", id);
        body.addProperty("password", password);
        body.addProperty("gender", gender);
        body.addProperty("birth", birth);
        body.addProperty("name", name);
        return body;
    }

    /**
     * Unlike the login bodies, this one carries no client_type. The provider is chosen only by the
     * exact string "twitter" in snsToken.type.
     */
    public static JsonObject getPostSignUpSns(SnsToken snsToken, String name, String gender, String birth) {
        JsonObject body = new JsonObject();
        // Twitter uses an OAuth token pair, other providers a single access token
        if (ObjectUtil.equals(snsToken.type, "twitter")) {
            body.addProperty("oauth_token", snsToken.snsToken);
            body.addProperty("oauth_token_secret", snsToken.snsTokenSecret);
        } else {
            body.addProperty("access_token", snsToken.snsToken);
        }
        body.addProperty("name", name);
        body.addProperty("gender", gender);
        body.addProperty("birth", birth);
        return body;
    }

    /**
     * The free-text message goes under the key "detail".
     */
    public static JsonObject getPostUserDrop(String reason, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("reason", reason);
        body.addProperty("detail", msg);
        return body;
    }

    /**
     * The verification key is sent under the key "code" alongside the request_id.
     */
    public static JsonObject getPostUserEmailVerifyApprovals(String requestId, String verifyKey) {
        JsonObject body = new JsonObject();
        body.addProperty("request_id", requestId);
        body.addProperty("code", verifyKey);
        return body;
    }

    public static JsonObject getPostUserEmailVerifyRequest(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("account", email);
        return body;
    }

    /**
     * When the token fails the check, an empty object is returned rather than null.
     */
    public static JsonObject getPostUserFcm(String fcmToken) {
        JsonObject object = new JsonObject();
        if(ObjectUtil.checkNotNull(fcmToken))
            object.addProperty("fcm_key", fcmToken);
        return object;
    }

    /**
     * isForce is sent as the boolean logout_other_device.
     */
    public static JsonObject getPostUserLogout(boolean isForce) {
        JsonObject object = new JsonObject();
        object.addProperty("logout_other_device", isForce);
        return object;
    }

    public static JsonObject getPostUserRelationBlock(String targetGid, boolean isBlock) {
        JsonObject body = new JsonObject();
        body.addProperty("target_gid", targetGid);
        body.addProperty("block", isBlock);
        return body;
    }

    public static JsonObject getPostUserTokenRefresh(String accessToken, String refreshToken) {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("refresh_token", refreshToken);
        return body;
    }

    /**
     * Category goes under "video_type" and ageGroup under "age". Every null or rejected argument
     * is left out, so with only title set the map holds a single part.
     */
    public static Map<String, RequestBody> getPostVideo(
            String name,
            String thumb,
            String title,
            String description,
            String caption,
            String language,
            String ageGroup,
            String category,
            String vodUrl){

        Map<String, RequestBody> map = new HashMap<>();
        putRequestBody(map, "name", name);
        putRequestBody(map, "thumb", thumb);
        putRequestBody(map, "title", title);
        putRequestBody(map, "description", description);
        putRequestBody(map, "tag", caption);
        putRequestBody(map, "language", language);
        putRequestBody(map, "age", ageGroup);
        putRequestBody(map, "video_type", category);
        putRequestBody(map, "vod_url", vodUrl);

        return map;
    }

    public static JsonObject getPostVipPayBody(String streamHid) {
        JsonObject body = new JsonObject();
        body.addProperty("stream_hid", streamHid);
        return body;
    }

    /**
     * Unlike the multipart builders, null arguments are not filtered out here.
     */
    public static JsonObject getPutFeed(String pid, String title, String description, String tags) {
        JsonObject body = new JsonObject();
        body.addProperty("pid", pid);
        body.addProperty("title", title);
        body.addProperty("description", description);
        body.addProperty("tag", tags);
        return body;
    }

    /**
     * The explicit name check duplicates the one in putRequestBody. introduction is also dropped
     * when it fails that check, so the map can come back empty.
     */
    public static Map<String, RequestBody> getPutUserProfile(
            String name,
            String introduction) {

        Map<String, RequestBody> map = new HashMap<>();
        if(ObjectUtil.checkNotNull(name))
            putRequestBody(map, "name", name);

        putRequestBody(map, "introduction", introduction);

        return map;
    }

    public static JsonObject getPutUserProfileOptions(String gender, int birthYear) {
        JsonObject body = new JsonObject();

        if(ObjectUtil.checkNotNull(gender))
            body.addProperty("gender", gender);

        // Only the year is known, so the date is sent as the first of January
        if(birthYear > 0)
            body.addProperty("birth", birthYear + "-01-01");

        return body;
    }

    /**
     * Every argument is added unfiltered, and age is passed as a String here.
     */
    public static JsonObject getPutVideo(
            String vid,
            String title,
            String description,
            String tags,
            String language,
            String age) {

        JsonObject body = new JsonObject();
        body.addProperty("vid", vid);
        body.addProperty("title", title);
        body.addProperty("description", description);
        body.addProperty("tag", tags);
        body.addProperty("language", language);
        body.addProperty("age", age);
        return body;
    }

    public static JsonObject postLiveBroadcastContentUserBan(String action) {
        JsonObject body = new JsonObject();
        body.addProperty("action", action);
        return body;
    }

    /**
     * status is fixed to "finished". The caller supplies only the stream key.
     */
    public static JsonObject putLiveBroadcastStatusFinish(String channelKey) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "finished");
        body.addProperty("stream_key", channelKey);
        return body;
    }

    /**
     * tags is attached as a JSON array, while the other fields are primitives. status is fixed to
     * "modify".
     */
    public static JsonObject putLiveBroadcastStatusModify(String channelKey, String viewMode, String title, JsonArray tags, String thumbnailUrl, String language, String age) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "modify");
        body.addProperty("stream_key", channelKey);
        body.addProperty("view_mode", viewMode);
        body.addProperty("title", title);
        body.add("tags", tags);
        body.addProperty("thumbnail_url", thumbnailUrl);
        body.addProperty("language", language);
        body.addProperty("age", age);
        return body;
    }

    /**
     * A part is added only when both key and value pass the check, so rejected values are absent
     * rather than sent empty. A repeated key replaces the earlier part, and HashMap keeps no part
     * order.
     */
    private static void putRequestBody(Map<String, RequestBody> map, String key, String value){
        if(ObjectUtil.checkNotNull(key) && ObjectUtil.checkNotNull(value)){
            map.put(key, RequestBody.create(MultipartBody.FORM, value));
        }
    }
}
