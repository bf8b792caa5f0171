/*
 * Builds share text and opens the Android share chooser for live streams, posts, showrooms, web
 * pages and the landing page, plus a support email. Most public entry points show a loading
 * indicator and ask ContentApiService for a short link. On success with a non-empty link, a make*
 * method formats subject and text, logs analytics by content type and calls
 * shareActionSendTextActivity. An empty link, an API failure or a network error instead shares
 * MAIN_TITLE with the fixed landing URL, after a toast for the two error cases. onFinished hides
 * the loading indicator in every case. shareWebView, shareLandingPage and shareSupport skip the
 * network and open the chooser directly.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.link.ShortLink;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.preference.LiveStreamTooltipPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.ContentApiService;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class ShareSnsService extends BaseService {
    public static final String TAG = "ShareSnsService";

    /**
     * Set to the same context and activity passed to the base class, and used by the methods
     * below.
     */
    private Context context;
    private Activity activity;
    private ContentApiService contentApiService;

    /**
     * Used as the subject for posts, showrooms and fallback shares, and as the live stream name
     * when the stream has none.
     */
    private static final String MAIN_TITLE = "Sming";

    /**
     * The first three types choose which analytics event makeSharePosts logs; any other type is
     * shared without an event there.
     */
    public static final String TYPE_SHARE_URL_FEED = "posts";
    public static final String TYPE_SHARE_URL_VIDEO = "video";
    public static final String TYPE_SHARE_URL_CHALLENGE_EVENT = "event";
    public static final String TYPE_SHARE_URL_PROGRAM_VOD = "program_vod";
    public static final String TYPE_SHARE_URL_SHOWROOM = "showroom";
    public static final String TYPE_SHARE_URL_LIVE_STREAM = "live";

    /**
     * Passed to the share link API as a type value only; makeSharePosts has no case for it.
     */
    public static final String TYPE_SHARE_URL_SHOW_ROOM = "show_room";

    public ShareSnsService(Context context, Activity activity) {
        super(context, activity);
        this.context = context;
        this.activity = activity;
        contentApiService = new ContentApiService(context, activity);
    }

    private void makeShareLiveStream(LiveStream liveStream, String shortUrl) {
        if (isActivityInvalid()) {
            return;
        }

        // Falls back to MAIN_TITLE when the stream name fails ObjectUtil.checkNotNull.
        String tvName = MAIN_TITLE;
        if (ObjectUtil.checkNotNull(liveStream.name)) {
            tvName = liveStream.name;
        }

        // If no short link is given, the fixed landing URL is used so the formatted text never
        // carries an empty link.
        String shareUrl = shortUrl;
        if (!ObjectUtil.checkNotNull(shareUrl)) shareUrl = "https://share.example/#/";

        String subject = context.getString(R.string.str_shared_sns_title);
        // The three format arguments fill the localized template in order: the channel name, the
        // stream title and the link.
        String text = context.getString(R.string.str_shared_sns_content, tvName, liveStream.title, shareUrl);
        // Counts the share in LiveStreamTooltipPreference and logs analytics before the chooser
        // opens; both run even if no app can handle the intent.
        LiveStreamTooltipPreference.addShareLiveStream(context);
        analyticsService.logShareLive();
        shareActionSendTextActivity(subject, text);
    }

    private void makeSharePosts(String title, String subTitle, String type, String shortUrl) {
        // Example: title "A", subTitle "B" and link "L" give the text "A\nB\nL"; without a
        // subtitle the text is "A\nL".
        if (ObjectUtil.checkNotNull(subTitle)) title = title + "\n" + subTitle;

        if (ObjectUtil.checkNotNull(type)) {
            switch (type) {
                default: break;
                case TYPE_SHARE_URL_FEED: {
                    analyticsService.logShareFeed();
                    break;
                }
                case TYPE_SHARE_URL_VIDEO: {
                    analyticsService.logShareVideo();
                    break;
                }
                case TYPE_SHARE_URL_CHALLENGE_EVENT: {
                    analyticsService.logShareChallenge();
                    break;
                }
            }
        }

                // The subject is always MAIN_TITLE; the post title goes into the text body.
                String subject = MAIN_TITLE;
                String text = title + "\n" + shortUrl;
                shareActionSendTextActivity(subject, text);
    }

    /**
     * Logs a showroom share on every call, then shares "title\nshortUrl" under MAIN_TITLE.
     */
    private void makeShareShowroom(String title, String shortUrl) {
        analyticsService.logShareShowRoom();
        String subject = MAIN_TITLE;
        String text = title + "\n" + shortUrl;
        shareActionSendTextActivity(subject, text);
    }

    /**
     * The page title becomes the subject and the URL alone becomes the text, with no short link
     * request and no analytics.
     */
    private void makeShareWebView(String title, String shortUrl) {
        String subject = title;
        String text = shortUrl;
        shareActionSendTextActivity(subject, text);
    }

    private void requestPostShareLiveStream(final LiveStream liveStream) {
        if (liveStream == null) {
            shareActionSendTextActivity(MAIN_TITLE, "https://share.example/#/");
            return;
        }
        // The loading indicator is hidden only in onFinished, so every path through the callback
        // relies on onFinished being called.
        showLoading();
        // The stream is sent as its toString() value with the live type; a non-empty returned link
        // goes to makeShareLiveStream.
        contentApiService.getShareUrlToLiveStream(DConfig.getAppName(),
                TYPE_SHARE_URL_LIVE_STREAM, liveStream.toString(),
                new ContentApiService.OnContentServiceEvent<ShortLink>() {
                    @Override
                    public void onSuccess(ShortLink data) {
                        if (ObjectUtil.checkNotNull(data.shortLink)) {
                            makeShareLiveStream(liveStream, data.shortLink);
                        } else {
                            shareActionSendTextActivity(MAIN_TITLE, "https://share.example/#/");
                        }
                    }

                    // On failure the user still gets a share sheet: a toast with the mapped error
                    // message, then the landing URL fallback.
                    @Override
                    public void onFailed(String failCode) {
                        showToast(NikeApiErrorMessage.getErrorMessage(context, failCode));
                        shareActionSendTextActivity(MAIN_TITLE, "https://share.example/#/");
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
                        shareActionSendTextActivity(MAIN_TITLE, "https://share.example/#/");
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }
                });
    }

    /**
     * Asks for a short link by content key; the type also picks the analytics event later, in
     * makeSharePosts.
     */
    private void requestPostSharePosts(String type, String key, String title, String subTitle) {
        showLoading();
        contentApiService.getShareUrl(DConfig.getAppName(), type, key,
                new ContentApiService.OnContentServiceEvent<ShortLink>() {
                    @Override
                    public void onSuccess(ShortLink data) {
                        if (ObjectUtil.checkNotNull(data.shortLink)) {
                            makeSharePosts(title, subTitle, type, data.shortLink);
                        } else {
                            shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                        }
                    }

                    @Override
                    public void onFailed(String failCode) {
                        showToast(NikeApiErrorMessage.getErrorMessage(context, failCode));
                        shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
                        shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }
                });
    }

    /**
     * Like requestPostSharePosts, but sends an extras string instead of a key to
     * getShareUrlExtras.
     */
    private void requestPostSharePostsExtras(String type, String extras, String title, String subTitle) {
        showLoading();
        contentApiService.getShareUrlExtras(DConfig.getAppName(), type, extras,
                new ContentApiService.OnContentServiceEvent<ShortLink>() {
                    @Override
                    public void onSuccess(ShortLink data) {
                        if (ObjectUtil.checkNotNull(data.shortLink)) {
                            makeSharePosts(title, subTitle, type, data.shortLink);
                        } else {
                            shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                        }
                    }

                    @Override
                    public void onFailed(String failCode) {
                        showToast(NikeApiErrorMessage.getErrorMessage(context, failCode));
                        shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
                        shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }
                });
    }

    /**
     * Uses the same extras endpoint as posts, but a returned link is formatted by
     * makeShareShowroom instead.
     */
    private void requestPostShareShowroomExtras(String type, String extras, String title) {
        showLoading();
        contentApiService.getShareUrlExtras(DConfig.getAppName(), type, extras,
                new ContentApiService.OnContentServiceEvent<ShortLink>() {
                    @Override
                    public void onSuccess(ShortLink data) {
                        if (ObjectUtil.checkNotNull(data.shortLink)) {
                            makeShareShowroom(title, data.shortLink);
                        } else {
                            shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                        }
                    }

                    @Override
                    public void onFailed(String failCode) {
                        showToast(NikeApiErrorMessage.getErrorMessage(context, failCode));
                        shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMsg), false));
                        shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }
                });
    }

    /**
     * Sends plain text with recipients, subject and body through a chooser; if no activity can
     * take the intent, the exception goes to DException.onTracking instead of crashing.
     */
    private void shareActionSendEmailActivity(String[] address, String subject, String text) {
        if (isActivityInvalid()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, address);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        try {
            activity.startActivity(Intent.createChooser(intent, context.getString(R.string.str_share)));
        } catch (ActivityNotFoundException e) { DException.onTracking(TAG, "shareActionSendEmailActivity", e); }
    }

    /**
     * Single exit point for every text share; it does nothing when isActivityInvalid() reports
     * true, so the chooser never opens for an invalid activity.
     */
    public void shareActionSendTextActivity(String subject, String text) {
        if (isActivityInvalid()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        try {
            activity.startActivity(Intent.createChooser(intent, context.getString(R.string.str_share)));
        } catch (ActivityNotFoundException e) { DException.onTracking(TAG, "shareActionSendTextActivity", e); }
    }

    public void shareLandingPage() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "shareSming");
        analyticsService.logShareLandingPage();
        shareActionSendTextActivity(MAIN_TITLE,"https://share.example/#/");
    }
    /**
     * Ignores a null stream, so no loading indicator or request starts.
     */
    public void shareLiveStream(final LiveStream liveStream) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "shareLiveStream");
        if (liveStream == null) return;
        requestPostShareLiveStream(liveStream);
    }

    /**
     * Passes its arguments on unchecked; type selects the share URL kind and the analytics event.
     */
    public void sharePosts(String type, String key, String title, String subTitle) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "sharePosts");
        requestPostSharePosts(type, key, title, subTitle);
    }

    public void sharePostsExtras(String type, String extras, String title, String subTitle) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "sharePostsExtras");
        requestPostSharePostsExtras(type, extras, title, subTitle);
    }

    public void shareShowroom(String type, String extras, String title) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "shareShowroom");
        requestPostShareShowroomExtras(type, extras, title);
    }

    public void shareWebView(String title, String webUrl) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "shareWebView");
        makeShareWebView(title, webUrl);
    }

    /**
     * Opens an email chooser prefilled with the support address, feedback title and feedback body
     * from string resources.
     */
    public void shareSupport() {
        if (isActivityInvalid()) {
            return;
        }
        shareActionSendEmailActivity(
                new String[]{context.getString(R.string.support_email)},
                context.getString(R.string.feedback_title),
                context.getString(R.string.feedback_content));
    }

}
