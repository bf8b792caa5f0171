/*
 * Sends log reports through a LogReportApiService created for each instance, and for watching
 * reports turns that service's callbacks into the simpler OnApiResultListener.
 */
package com.dradelix.nike.service.singleton;

import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.LogReportApiService;

/**
 * Created with a public constructor, so each instance builds its own LogReportApiService.
 */
public class LogReportService extends BaseService {
    public static final String TAG = "LogReportService";

    private LogReportApiService logReportApiService;

    public LogReportService(Context c) {
        super(c);

        this.logReportApiService = new LogReportApiService(c);
    }

    /**
     * Passes null as the callback, so the result of the error report is not passed back to the
     * caller.
     */
    public void requestApiErrorReport(int code, String errorMsg, String screen) {
        logReportApiService.postApiErrorReport(code, errorMsg, screen, null);
    }

    // ----------
    // Official Live Stream
    // ----------

    /**
     * 공식 라이브 방송 시청 보고 요청
     */
    public void requestOfficialLiveStreamWatchingReport(String programId, String scheduleId, long watchingTime, final OnApiResultListener listener) {
        // The listener may be null, in which case the report is sent without notifying anyone;
        // onFinished takes no action.
        logReportApiService.postOfficialLiveStreamWatchingReport(programId, scheduleId, watchingTime, new LogReportApiService.OnLogReportServiceEvent<NullData>() {
            @Override
            public void onNetworkError(String t) {
                if(listener!=null) listener.onFailed();
            }

            @Override
            public void onFailed(String msg) {
                if(listener!=null) listener.onSuccess();
            }

            @Override
            public void onSuccess(NullData result) {
                if(listener!=null) listener.onSuccess();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // ----------
    // Event
    // ----------

    public interface OnApiResultListener {
        void onSuccess();
        void onFailed();
    }
}
