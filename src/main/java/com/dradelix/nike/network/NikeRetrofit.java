/*
 * Builds Retrofit service proxies for several backend servers, each on a fresh OkHttpClient with
 * fixed timeouts, debug-only logging and caller-supplied headers. init must run first: it reads
 * all nine base URLs from string resources into static fields, and each create method hands one of
 * those fields to Retrofit.Builder.baseUrl. Every create method returns null for a null context
 * and otherwise builds a new client and Retrofit instance per call, so nothing is cached or shared
 * between services. The dynamic variant takes its base URL from the NikeApiPath landing page
 * constant instead of an init field.
 */
package com.dradelix.nike.network;

import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NikeRetrofit {
    /**
     * Log tag for the network interceptor's debug output.
     */
    public static final String TAG = NikeRetrofit.class.getSimpleName();

    private static Context context;

    /**
     * Timeouts in seconds, applied to each new client in createClientHeader: 30 s to read, 20 s to
     * connect and to write.
     */
    private static final int READ_TIMEOUT = 30;
    private static final int CONNECT_TIMEOUT = 20;
    private static final int WRITE_TIMEOUT = 20;

    /**
     * Filled by init from string resources; a create method called before init passes the initial
     * value to baseUrl instead of a server address. Retrofit.Builder.baseUrl rejects a URL whose
     * path does not end in a slash, so each resource value must end with one.
     */
    public static String pathCommonApi = "";
    public static String pathContentApi = "";
    public static String pathMainApi = "";
    public static String pathOfficeBroadcastApi = "";
    public static String pathReportApi = "";
    public static String pathReportOfficialApi = "";
    public static String pathSearchApi = "";
    public static String pathStreamApi = "";
    public static String pathUserApi = "";

    /**
     * 공통 헤더 생성
     */
    private static OkHttpClient.Builder createClientHeader(final HashMap<String, String> headers) {
        // Returns the builder rather than a client so callers finish it with build(); each call
        // starts a new builder, so clients never share interceptors.
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);

        // In release mode the header interceptor below is the only one added.
        if (DConfig.isDebugMode()) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Added before the header interceptor, this logger sits outside it in the chain, so
            // its request log shows the request before the custom headers are attached.
            httpClient.addInterceptor(httpLoggingInterceptor);
            // Network interceptors run after all application interceptors, so the request seen
            // here already carries the custom headers.
            httpClient.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);

                    if (DConfig.isDebugMode()) {
                        // getResponseLog returns null if either side is missing, which this
                        // concatenation prints as the text null.
                        DLog.d(TAG, "networkInterceptor= " + getResponseLog(request, response));
                    }

                    return response;
                }
            });
        }

        // The captured map is read on every request, not copied when the client is built, so later
        // changes by the caller show up in later requests.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();

                if(headers != null) {
                    Set<String> keys = headers.keySet();
                    for (String key : keys) {
                        // A key is added only if both ObjectUtil checks pass; other entries are
                        // skipped without error. addHeader appends, so a name already on the
                        // request ends up with two values.
                        if (ObjectUtil.isHashMap(headers, key) && ObjectUtil.checkNotNull(headers.get(key))) {
                            requestBuilder.addHeader(key, headers.get(key));
                        }
                    }
                    return chain.proceed(requestBuilder.build());
                } else {
                    // With no map the original request passes through unchanged.
                    return chain.proceed(chain.request());
                }
            }
        });

        return httpClient;
    }

    /**
     * 공용 서버 API 생성
     */
    public static <T> T createCommonApiService(Context context, HashMap<String, String> headers, Class<T> service) {
        // The context is only null-checked here; callers must expect a null service.
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathCommonApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        // retrofit.create returns a proxy implementing the given interface; Retrofit rejects a
        // class that is not an interface.
        return retrofit.create(service);
    }

    /**
     * 컨텐츠 서버 API 생성
     */
    public static <T> T createContentService(Context context, HashMap<String, String> headers, Class<T> service) {
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathContentApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }

    /**
     * 동적 호스트 API 생성 (dynamicPath는 유효성 검사에만 쓰이고, 호스트는 랜딩 페이지 주소)
     */
    public static <T> T createDynamicService(String dynamicPath, Context context, HashMap<String, String> headers, Class<T> service) {
        // A null context or a dynamicPath that fails ObjectUtil.checkNotNull returns null before
        // any client is built.
        if (context == null || !ObjectUtil.checkNotNull(dynamicPath)) {
            return null;
        }

        // The base URL comes from a constant, so unlike the other create methods this one does not
        // depend on init having run.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NikeApiPath.URI_LANDING_PAGE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }

    /**
     * 메인 서버 API 생성
     */
    public static <T> T createMainApiService(Context context, HashMap<String, String> headers, Class<T> service) {
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathMainApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }

    /**
     * 공식방송 서버 API 생성
     */
    public static <T> T createOfficialBroadcastApiService(Context context, HashMap<String, String> headers, Class<T> service) {
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathOfficeBroadcastApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }

    /**
     * 공식방송 리포트용 서버 API 생성
     */
    public static <T> T createReportOfficialService(Context context, HashMap<String, String> headers, Class<T> service) {
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathReportOfficialApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }

    /**
     * 리포트용 서버 API 생성
     */
    public static <T> T createReportService(Context context, HashMap<String, String> headers, Class<T> service) {
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathReportApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }

    /**
     * 검색 서버 API 생성
     */
    public static <T> T createSearchApiService(Context context, HashMap<String, String> headers, Class<T> service) {
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathSearchApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }
    /**
     * 스트림 서버 API 생성
     */
    public static <T> T createStreamApiService(Context context, HashMap<String, String> headers, Class<T> service) {
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathStreamApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }

    /**
     * 사용자 서버 API 생성
     */
    public static <T> T createUserApiService(Context context, HashMap<String, String> headers, Class<T> service) {
        if (context == null) {
            return null;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(pathUserApi)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClientHeader(headers).build())
                .build();

        return retrofit.create(service);
    }

    /**
     * request 로그 문자열 생성 (request, response 중 하나라도 없으면 null)
     */
    private static String getResponseLog(Request request, Response response) {
        // The response is only null-checked; the string holds the request line, then its headers
        // and body serialized through GsonUtil, each followed by a newline.
        if(request == null || response == null) {
            return null;
        }

        String log = request.toString() + "\n";
        log += GsonUtil.objectToJsonString(request.headers()) + "\n";
        log += GsonUtil.objectToJsonString(request.body()) + "\n";

        return log;
    }

    /**
     * Stores the application context, which outlives any activity passed in, then loads each base
     * URL from string resources; a null ctx fails on the first call. Call it before any create
     * method, since those read these fields on every call.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();

        pathMainApi = ctx.getString(R.string.api_main);
        pathCommonApi = ctx.getString(R.string.api_common);
        pathSearchApi = ctx.getString(R.string.api_search);
        pathStreamApi = ctx.getString(R.string.api_stream);
        pathOfficeBroadcastApi = ctx.getString(R.string.api_office_broadcast);
        pathUserApi = ctx.getString(R.string.api_user);
        pathContentApi = ctx.getString(R.string.api_content);
        pathReportOfficialApi = ctx.getString(R.string.api_report_official);
        pathReportApi = ctx.getString(R.string.api_report);
    }
}
