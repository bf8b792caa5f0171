/*
 * Measures how long a user watches a live stream and reports it in two ways. A watch period is
 * logged to BigQuery analytics between onSubscribeStart and onSubscribeStop. For official streams,
 * watching reports also go through LogReportService on a repeating timer, and both paths identify
 * the stream by mainId and subId. Official streams call onStartOfficialSubscribe and later
 * onStopOfficialSubscribe, and the stop sends one last report covering the time since the last
 * baseline.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.firebase.bigquery.BigQueryLiveStreamingPeriod;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.service.singleton.LogReportService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.TimeUtil;

public class LiveStreamTrackingService extends BaseService{

    public static final String TAG = LiveStreamTrackingService.class.getSimpleName();

    public static final String TYPE_LIVE_COMMON = "common";
    public static final String TYPE_LIVE_OFFICIAL = "official";

    private String mainId;
    private String subId;

    /**
     * Start of the current analytics period in UTC seconds, set by onSubscribeStart; it stays 0 if
     * that was never called.
     */
    private long subscribeStartTime;
    /**
     * Baseline for the next official watching report. It is reset after each successful report, so
     * a report covers only the time since the previous success.
     */
    private long subscribeStartApiTime;

    /**
     * Default of five minutes in milliseconds; initSetting replaces it with the remote config
     * value in the constructor.
     */
    private long officialWatchingUpdateDelay = 300000; //5분

    private LogReportService logReportService;
    private TimerService officialApiTimerService;

    public LiveStreamTrackingService(Context context, Activity activity, String mainId, String subId) {
        super(context, activity);

        this.mainId = mainId;
        this.subId = subId;

        logReportService = new LogReportService(context);
        officialApiTimerService = new TimerService(context, activity, TAG);

        initSetting();
        initListener();
    }

    private void initSetting() {
        // The remote value is a delay in seconds and is scaled to milliseconds here, so the
        // constructor's default only matters until this runs.
        officialWatchingUpdateDelay = FirebaseRemoteConfigService.getInstance(context).getDelay("delay_official_live_stream_watching_s") * TimeUtil.SECOND_TO_MILLISECONDS;
    }

    private void initListener() {
        officialApiTimerService.setOnEventListener(new TimerService.OnEventListener() {
            @Override
            public void OnResultTimerTask() {
                if (DConfig.isDebugMode()) DLog.d(TAG, "OnResultTimerTask");
                // Each tick sends one watching report for the time elapsed since the baseline.
                requestOfficialLiveStreamWatchingReport();
            }
        });
    }

    private void onInitOfficialSubscribeApi() {
        subscribeStartApiTime = TimeUtil.getUtcTimeSec(false);
    }

    private void onStartTimerOfficialSubscribeApi() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onTimerOfficialSubscribeApi");

        // The delay and the period are the same, so the first report comes one full interval after
        // the subscription starts.
        if (officialApiTimerService != null)
            officialApiTimerService.startTimer(officialWatchingUpdateDelay, officialWatchingUpdateDelay);
    }

    private void onStopTimerOfficialSubscribeApi() {
        if (officialApiTimerService != null)
            officialApiTimerService.stopTimer();
    }

    private void requestOfficialLiveStreamWatchingReport() {
        // Example: baseline 1000 and a tick at 1300 send 300 seconds, and success moves the
        // baseline to the time the callback runs. If that report fails, the baseline stays at
        // 1000, so the next tick at 1600 sends 600 seconds and covers the failed interval.
        long viewTime = TimeUtil.getUtcTimeSec(false) - subscribeStartApiTime;

        logReportService.requestOfficialLiveStreamWatchingReport(mainId, subId, viewTime, new LogReportService.OnApiResultListener() {
            @Override
            public void onSuccess() {
                onInitOfficialSubscribeApi();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void onStartOfficialSubscribe() {
        onSubscribeStart();
        onInitOfficialSubscribeApi();
        onStartTimerOfficialSubscribeApi();
    }

    public void onStopOfficialSubscribe() {
        // Official streams are always logged with the TV stream type.
        onSubscribeStop(BigQueryLiveStreamingPeriod.LiveStreamType.TV.getValue());
        onStopTimerOfficialSubscribeApi();
        // The timer is stopped first so no tick can send an overlapping report, then one final
        // report covers the rest of the watch time.
        requestOfficialLiveStreamWatchingReport();
    }

    public void onSubscribeStart() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onSubscribeStart");
        subscribeStartTime = TimeUtil.getUtcTimeSec(false);
    }

    /**
     * Logs one period from subscribeStartTime to now, tagged with the stream ids, the given type
     * and the current user's gid.
     */
    public void onSubscribeStop(int type) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onSubscribeStop");

        BigQueryLiveStreamingPeriod bigQueryLiveStreamingPeriod = new BigQueryLiveStreamingPeriod (
            subscribeStartTime,
            TimeUtil.getUtcTimeSec(false),
            mainId,
            type,
            subId,
            UserService.getInstance(context).getGid());

        analyticsService.logBigQueryLiveStreamingPeriod(bigQueryLiveStreamingPeriod);
    }
}
