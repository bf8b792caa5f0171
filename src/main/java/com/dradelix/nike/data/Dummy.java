/*
 * Builds fixed sample model objects for the data layer: public sample media and image URLs, fixed
 * timestamps, and factory methods that each return a newly built instance of one model type. Most
 * factories assign public fields directly, while a few use setters or constructor arguments.
 * Several factories call others, such as getBaseUser, getVipInfo and getLiveQuizItem, so each
 * nested object is a separate instance rather than a shared one. Only the static final strings are
 * shared, so the methods can be called in any order, but those that read the clock through
 * TimeUtil return different times on each call.
 */
package com.dradelix.nike.data;

import android.text.format.DateUtils;

import com.dradelix.nike.data.model.billing.IabItem;
import com.dradelix.nike.data.model.contents.alarm.Alarm;
import com.dradelix.nike.data.model.contents.challenge.ChallengeBanner;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.live.livestream.LiveStreamGift;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizItem;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizItemContent;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizQuestion;
import com.dradelix.nike.data.model.live.livestream.quiz.official.OfficialQuizRankResult;
import com.dradelix.nike.data.model.official.OfficialLiveStream;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.data.model.official.OfficialProgramRankUser;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.data.model.official.quiz.OfficialQuiz;
import com.dradelix.nike.data.model.socket.live.common.data.SocketDataLiveStreamRestrictOfRegion;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.data.model.user.UserBlocked;
import com.dradelix.nike.data.model.user.UserLiveStream;
import com.dradelix.nike.data.model.user.UserWallet;
import com.dradelix.nike.data.model.vip.Vip;
import com.dradelix.nike.data.model.vip.VipInfo;
import com.dradelix.nike.data.model.vip.VipPayment;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Dummy {
    public static final String TAG = "Dummy";

    /**
     * Public sample media URLs, one constant per file or streaming format; getLiveStream uses the
     * m3u8 constant as its HLS source.
     */
    public static final String mp4 = "https://storage.googleapis.com/exoplayer-test-media-1/gen-3/screens/dash-vod-single-segment/video-avc-baseline-480.mp4";
    public static final String mkv = "https://storage.googleapis.com/exoplayer-test-media-1/mkv/android-screens-lavf-56.36.100-aac-avc-main-1280x720.mkv";
    public static final String ts = "https://devstreaming-cdn.apple.com/videos/streaming/examples/bipbop_4x3/gear1/fileSequence0.ts";
    public static final String webm = "https://storage.googleapis.com/exoplayer-test-media-1/gen-3/screens/dash-vod-single-segment/video-vp9-360.webm";
    public static final String m3u8 = "https://bitmovin-a.akamaihd.net/content/playhouse-vr/m3u8s/105560.m3u8";
    public static final String mp3 = "https://storage.googleapis.com/exoplayer-test-media-0/play.mp3";
    public static final String acc = "https://devstreaming-cdn.apple.com/videos/streaming/examples/bipbop_4x3/gear0/fileSequence0.aac";
    public static final String ogg = "https://storage.googleapis.com/exoplayer-test-media-1/ogg/play.ogg";
    public static final String mpd = "https://storage.googleapis.com/wvmedia/clear/h264/tears/tears.mpd";
    public static final String web = "https://resource.example/production/static/event/259/index.html";

    /**
     * Builds a region restriction whose endDate lies ten seconds after the current UTC time, read
     * again on every call. For example, if the UTC clock reads 12:00:00.000, endDate becomes that
     * day's 12:00:10.000 with a literal Z suffix.
     */
    public static SocketDataLiveStreamRestrictOfRegion getSocketDataLiveStreamBlockStreamingOfRegion(){
        SocketDataLiveStreamRestrictOfRegion data = new SocketDataLiveStreamRestrictOfRegion();
        // DateUtils.SECOND_IN_MILLIS is 1000, so 10000 ms is added before formatting with
        // millisecond precision.
        data.endDate = TimeUtil.convertTimestampToIso(TimeUtil.getUtcTimeMillis(false)+ (10 * DateUtils.SECOND_IN_MILLIS), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        data.reasonType = "by_vod";
        return data;
    }



    /**
     * Image URLs reused as thumbnails; thumb is used by most factories below.
     */
    public static final String thumb = "https://resource.example/production/item/origin/MDFjZTRmNjEtMDhlNy00NzI1LWJjM2EtZjFhYTRkNTJjOGI4Qkp5cHh2N1dt.png";
    public static final String thumb2 = "https://resource.example/development/user/bc_cover_image/NmU4MDc3MjUtZDBhNC00OGRlLTgzMDMtZGVjNmJhODdkOTlkOXJBZUxUWmo1ZlA.png";

    public static ChallengeBanner getChallengeBanner() {
        ChallengeBanner data = new ChallengeBanner();
        data.mainImageUrl = thumb;
        data.title = "Title";
        data.deepLink = "";
        return data;
    }

    /**
     * Values go through IabItem setters; the price is a float literal, separate from the integer
     * point amount.
     */
    public static IabItem getIabItem() {
        IabItem item = new IabItem();
        item.setId("123");
        item.setPoint(100);
        item.setPrice(2500F);
        return item;
    }

    /**
     * Fixed ISO-8601 UTC timestamps ordered updatedAtPast, then updatedAt, then updatedAtWill, so
     * they can stand for a past, middle and later moment relative to each other.
     */
    public static final String updatedAt = "2019-06-17T05:43:46.000Z";
    public static final String updatedAtPast = "2019-01-17T05:43:46.000Z";
    public static final String updatedAtWill = "2019-08-17T05:43:46.000Z";

    /**
     * The start is always updatedAt; isActivate only picks the end. True gives updatedAtWill,
     * after the start, and false gives updatedAtPast, so an inactive VIP ends before it starts.
     */
    public static Vip getVip(boolean isActivate) {
        Vip vip = new Vip();
        vip.user = getBaseUser();
        vip.start = updatedAt;

        if (isActivate) {
            vip.end = updatedAtWill;
        } else {
            vip.end = updatedAtPast;
        }
        return vip;
    }

    /**
     * The range runs from updatedAtPast to updatedAtWill, so it encloses updatedAt used as the VIP
     * start.
     */
    public static VipInfo getVipInfo() {
        VipInfo data = new VipInfo();
        data.startedAt = updatedAtPast;
        data.endedAt = updatedAtWill;
        return data;
    }

    /**
     * The period argument is stored in day unchanged, while price stays 3400 for any period, and
     * vipInfo is a separate getVipInfo instance.
     */
    public static VipPayment getVipPayment(int period) {
        VipPayment data = new VipPayment();
        data.user = getBaseUser();
        data.day = period;
        data.price = 3400;
        data.vipInfo = getVipInfo();

        // Three identical benefit strings fill the list.
        List<String> list = new ArrayList<>();
        list.add("Vip content");
        list.add("Vip content");
        list.add("Vip content");
        data.benefitList = list;
        return data;
    }

    /**
     * The winner id list and the winner user list are filled independently. The id list holds five
     * copies of "6", while the user list holds four separate getBaseUser objects, each with gid
     * "1".
     */
    public static OfficialQuizRankResult getMingQuizRankResult() {
        OfficialQuizRankResult data = new OfficialQuizRankResult();
        List<String> winnerList = new ArrayList<>();
        winnerList.add("6");
        winnerList.add("6");
        winnerList.add("6");
        winnerList.add("6");
        winnerList.add("6");
        data.winnerList = winnerList;

        data.winnerDataList = new ArrayList<>();
        data.winnerDataList.add(getBaseUser());
        data.winnerDataList.add(getBaseUser());
        data.winnerDataList.add(getBaseUser());
        data.winnerDataList.add(getBaseUser());

        // price is a string holding a number, with "coin" as its unit type.
        data.priceType = "coin";
        data.price = "10001234";
        return data;
    }

    // 0. Feed / Video
    public static Feed getFeed() {
        // Three identical "kpop" tags, with like and comment counts of 100. The author gid "1"
        // matches getBaseUser.
        Feed data = new Feed();
        data.pid = "1";
        data.title = "Feed Good";

        data.hashTagList = new ArrayList<>();
        data.hashTagList.add("kpop");
        data.hashTagList.add("kpop");
        data.hashTagList.add("kpop");
        data.desc = "kpop";
        data.thumb = thumb2;
        data.gid = "1";
        data.name = "Tester";
        data.thumb = thumb;
        data.likeCnt = 100;
        data.commentCnt = 100;
        return data;
    }

    // 1. LiveStream
    public static LiveStream getLiveStream() {
        // streamId and the stream thumbnail go through setters, while the other values are
        // assigned to fields directly.
        LiveStream data = new LiveStream();
        data.setStreamId("1");
        data.hlsUrl = m3u8;
        data.setStreamThumb(thumb);
        data.title = "Live Stream";

        data.hashTagList = new ArrayList<>();
        data.hashTagList.add("kpop");
        data.hashTagList.add("kpop");
        data.hashTagList.add("kpop");

        data.language = "Ko";
        data.gid = "1";
        data.name = "Tester";
        return data;
    }

    // 2. User
    public static BaseUser getBaseUser() {
        // gid "1" is also used as the author id by the feed, video, live stream and other user
        // samples.
        BaseUser data = new BaseUser();
        data.gid = "1";
        data.name = "tester";
        data.thumb = thumb;
        return data;
    }

    /**
     * A rank-one streamer built on the same gid, name and thumbnail as getBaseUser.
     */
    public static RankStreamer getRankStreamer() {
        RankStreamer data = new RankStreamer();

        data.gid = "1";
        data.name = "tester";
        data.thumb = thumb;
        data.rank = 1;
        data.intro = "lovely k pop";
        return data;
    }

    /**
     * Marked as blocked so that views showing blocked users have a positive case.
     */
    public static UserBlocked getUserBlocked() {
        UserBlocked data = new UserBlocked();

        data.gid = "1";
        data.name = "tester";
        data.thumb = thumb;
        data.intro = "123123123123123";
        data.isBlocked = true;
        return data;
    }

    /**
     * Carries only the basic user fields.
     */
    public static UserLiveStream getUserLiveStream() {
        UserLiveStream data = new UserLiveStream();

        data.gid = "1";
        data.name = "tester";
        data.thumb = thumb;
        return data;
    }

    public static UserWallet getUserWallet() {
        // The balance of 1000 is passed through the constructor rather than a field.
        return new UserWallet(1000);
    }

    // Official
    public final static String official_stream_id = "4R6Hf4XstujhIMOC0GKOGD";
    /**
     * The playlist URL has official_stream_id as a path segment, so the two constants must be
     * changed together.
     */
    public final static String official_m3u8 = "https://live-test.hls.example/OB-Live//4R6Hf4XstujhIMOC0GKOGD/playlist.m3u8";

    /**
     * streamKey and hlsUrl come from the paired constants above, and viewMode is the string
     * "horizontal".
     */
    public static OfficialLiveStream getOfficialLiveStream() {
        OfficialLiveStream data = new OfficialLiveStream();
        data.title = "title";
        data.streamKey = official_stream_id;
        data.hlsUrl = official_m3u8;
        data.language = "ko";
        data.subscribers = 10000;
        data.viewMode = "horizontal";
        return data;
    }

    /**
     * Question 1 of 10, worth 100 as the reward, with expireTime 20 and isResult already true.
     */
    public static OfficialQuiz getOfficialQuiz() {
        OfficialQuiz data = new OfficialQuiz();
        data.idx = 1;
        data.idxTotal = 10;
        data.quizId = "10";
        data.rewardMing = 100;


        // The question is a JsonObject keyed by language code, with only an "en" string property.
        JsonObject jsonForQuestion = new JsonObject();

        jsonForQuestion.addProperty("en", "question!!!!!");
        data.officialQuizQuestion  = jsonForQuestion;


        // The answers are one JsonArray of six strings stored under the same "en" key as the
        // question.
        JsonObject jsonForAnswsers = new JsonObject();
        JsonArray array = new JsonArray();
        array.add("question1 question1 question1 question1");
        array.add("question2 question2 question2 question2 ");
        array.add("question3 question3 question3 question3 ");
        array.add("question4 question4 question4 question4 ");


        array.add("question5 question4 question4 question4 ");
        array.add("question6 question4 question4 question4 ");

        jsonForAnswsers.add("en", array);

        data.officialQuizAnswers = jsonForAnswsers;

        data.expireTime = 20;

        data.isResult = true;
        return data;
    }

    public static OfficialQuizRankResult getOfficialQuizRankResult() {
        OfficialQuizRankResult data = new OfficialQuizRankResult();

        data.quizShowId = "1";
        // Double-brace initialization: an anonymous ArrayList subclass whose instance initializer
        // adds the ids. In this static method it holds no outer instance.
        data.winnerList = new ArrayList<String>() {
            {
                add("6");
                add("7");
                add("8");
            }
        };

        // The ids "6", "7" and "8" appear in both lists in the same order, so id and user entries
        // line up by index.
        data.winnerDataList = new ArrayList<BaseUser>() {
            {
                add(new BaseUser("6", "tester", thumb));
                add(new BaseUser("7", "tester2", thumb));
                add(new BaseUser("8", "tester3", thumb));
            }
        };

        data.price = "1000";
        data.priceType = "coin";
        return data;
    }


    // Official program detail UI
    public static OfficialProgramLive getOfficialProgramLive() {
        // startTime and endTime come from two separate reads of the current time, so the window is
        // zero length or only a few milliseconds.
        OfficialProgramLive data = new OfficialProgramLive();
        data.programId = "123";
        data.programTitle = "program title";
        data.startTime = TimeUtil.getCurrentIsoTime(false);
        data.endTime = TimeUtil.getCurrentIsoTime(false);
        return data;
    }

    /**
     * Same sample values as getFeed, with vid instead of pid.
     */
    public static OfficialProgramVideo getOfficialProgramVideo() {
        OfficialProgramVideo data = new OfficialProgramVideo();

        data.vid = "1";
        data.title = "Feed Good";

        data.hashTagList = new ArrayList<>();
        data.hashTagList.add("kpop");
        data.hashTagList.add("kpop");
        data.hashTagList.add("kpop");
        data.desc = "kpop";
        data.thumb = thumb2;
        data.gid = "1";
        data.name = "Tester";
        data.thumb = thumb;
        data.likeCnt = 100;
        data.commentCnt = 100;
        // createAt passes true to getCurrentIsoTime, where the program-live times above pass
        // false.
        data.createAt = TimeUtil.getCurrentIsoTime(true);
        return data;
    }

    /**
     * Rank one with 10000 as its smingPoint.
     */
    public static OfficialProgramRankUser getOfficialProgramRankUser() {
        OfficialProgramRankUser data = new OfficialProgramRankUser();
        data.rank = 1;
        data.name = "tester";
        data.thumb = thumb;
        data.smingPoint = 10000;
        return data;
    }

    public static OfficialProgram getOfficialProgram(){
        OfficialProgram data = new OfficialProgram();
        data.id = "123";
        data.horizontalThumb = thumb;
        data.verticalThumb = thumb;
        data.title = "title";
        data.detail = "detail";
        data.rank = 1;
        return data;
    }


    /**
     * extrasObject holds an outer object with one "extras" key wrapping the inner properties, so
     * readers must go one level down. Every extras value, including total, is a string.
     */
    public static Alarm getAlarm() {
        Alarm data = new Alarm();
        data.type = "ScnSbUserProfile";
        JsonObject jsonObject = new JsonObject();
        JsonObject extras = new JsonObject();
        extras.addProperty("name", "nike15");
        extras.addProperty("thumb", "https://resource.example/resource/image/default_thumb.png");
        extras.addProperty("total", "10");
        extras.addProperty("image1", "https://resource.example/production/item/origin/MDFjZTRmNjEtMDhlNy00NzI1LWJjM2EtZjFhYTRkNTJjOGI4Qkp5cHh2N1dt.png");
        jsonObject.add("extras", extras);
        data.extrasObject = jsonObject;
        return data;
    }

    /**
     * Four answer items, each a separate getLiveQuizItem instance, with expireTime 10 and
     * waitingTime 3.
     */
    public static LiveQuiz getLiveQuiz() {
        LiveQuiz data = new LiveQuiz();
        data.expireTime = 10;
        data.liveQuizQuestion = new LiveQuizQuestion();
        data.liveQuizQuestion.text = "tester tester tester tester tester tester tester tester ";
        data.waitingTime = 3;

        List<LiveQuizItem> list = new ArrayList<>();
        list.add(getLiveQuizItem());
        list.add(getLiveQuizItem());
        list.add(getLiveQuizItem());
        list.add(getLiveQuizItem());
        data.liveQuizValueList = list;
        return data;
    }

    /**
     * The text lives on the nested LiveQuizItemContent, which must be created before its text is
     * set.
     */
    public static LiveQuizItem getLiveQuizItem() {
        LiveQuizItem data = new LiveQuizItem();
        data.example = new LiveQuizItemContent();
        data.example.text = "123123 123123 123123 123123 123123 ";
        return data;
    }

    /**
     * A gift costing 100 coin with the shared thumbnail.
     */
    public static LiveStreamGift getLiveStreamGift() {
        LiveStreamGift data = new LiveStreamGift();
        data.id = "1";
        data.name = "Gem";
        data.thumb = thumb;
        data.coin = 100;
        return data;
    }

    /**
     * Same values as getFeed and getOfficialProgramVideo, keyed by vid and without a creation
     * time.
     */
    public static Video getVideo() {
        Video data = new Video();
        data.vid = "1";
        data.title = "Feed Good";

        data.hashTagList = new ArrayList<>();
        data.hashTagList.add("kpop");
        data.hashTagList.add("kpop");
        data.hashTagList.add("kpop");
        data.desc = "kpop";
        data.thumb = thumb2;
        data.gid = "1";
        data.name = "Tester";
        data.thumb = thumb;
        data.likeCnt = 100;
        data.commentCnt = 100;
        return data;
    }
}
