/*
 * Shortens a long URL or expands a short one through the Google URL shortener REST endpoint and
 * hands the resulting string to a caller-supplied listener. getUrl stores the listener and starts
 * an AsyncTask whose background step POSTs to the address built by makeApiUrl and reads back the
 * response body. On the main thread, onResponse picks the JSON field named by getKey and passes
 * its value to the listener. All requests share one listener field, so a later getUrl call
 * replaces the listener that a pending request will report to. Network and JSON failures go to
 * DException, and the listener is not called.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dradelix.nike.R;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.ObjectUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleShortUrlService extends BaseService{
    public static final String TAG = GoogleShortUrlService.class.getSimpleName();
    private static final String GOOGLE_URL_SHORT_API = "https://www.googleapis.com/urlshortener/v1/url";

    /**
     * TYPE_SHORT sends the long URL in a JSON body and reads back "id". TYPE_LONG passes the short
     * URL as a query parameter, sends an empty body and reads back "longUrl".
     */
    public static final int TYPE_SHORT = 1;
    public static final int TYPE_LONG = 2;

    private Context context;
    private OnGoogleUrlShortenerEventListener onGoogleUrlShortenerEventListener;

    public GoogleShortUrlService(Context context, Activity activity) {
        super(context, activity);
        this.context = context;
    }

    public interface OnGoogleUrlShortenerEventListener{
        void getResult(String url);
    }

    /**
     * Runs one request of either type. Its result is the raw response body, or null when the
     * connection fails or there is no stream to read.
     */
    private class newShortUrlAsync extends AsyncTask<Void, Void, String> {
        private int type;
        private String urlStr;

        public newShortUrlAsync(int type, String urlStr){
            this.type = type;
            this.urlStr = urlStr;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "Json res= " + result);
            }

            onResponse(type, result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "doInBackground");
            }

            URL endPoint;

            BufferedWriter writer;
            BufferedReader reader;

            HttpURLConnection urlConnection;

            InputStream inputStream;
            OutputStream outputStream;
            InputStreamReader inputStreamReader;
            OutputStreamWriter outputStreamWriter;

            StringBuffer stringBuffer;

            // JSONObject.quote escapes quotes and backslashes in the URL, so the body stays valid
            // JSON. The body is built for both types but written only for TYPE_SHORT.
            String json = "{\"longUrl\": " + JSONObject.quote(urlStr) + "}";
            String jsonResult = null;

            try {
                endPoint = new URL(makeApiUrl(type, urlStr));
                urlConnection = (HttpURLConnection) endPoint.openConnection();
                urlConnection.setReadTimeout(40000);
                urlConnection.setConnectTimeout(40000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                urlConnection.setRequestProperty("Content-Type", "application/json");

                outputStream = urlConnection.getOutputStream();
                outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
                writer = new BufferedWriter(outputStreamWriter);

                // For TYPE_LONG nothing is written, but the output stream is still opened and
                // closed because the request is a POST with output enabled.
                if (type == TYPE_SHORT) {
                    writer.write(json);
                }

                writer.flush();
                writer.close();
                outputStream.close();

                int statusCode = urlConnection.getResponseCode();

                // A non-200 reply returns its error body as the result, and onResponse parses it
                // the same way as a success.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                } else {
                    inputStream = urlConnection.getErrorStream();
                }

                // getErrorStream can return null when the server sent no body, so the task returns
                // null.
                if (inputStream == null) {
                    return jsonResult;
                }

                inputStreamReader = new InputStreamReader(inputStream);
                reader = new BufferedReader(inputStreamReader);

                String line;
                stringBuffer = new StringBuffer();

                // readLine drops line breaks, so the body is joined into one line, which does not
                // change how the JSON parses.
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }

                jsonResult = stringBuffer.toString();

            } catch (MalformedURLException e) {
                DException.onTracking(TAG, "newShortUrlAsync", e);
            } catch (ProtocolException e) {
                DException.onTracking(TAG, "newShortUrlAsync", e);
            } catch (IOException e) {
                DException.onTracking(TAG, "newShortUrlAsync", e);
            }

            return jsonResult;
        }
    }

    /**
     * Appends the API key from resources. For TYPE_LONG with a short URL s, the result is
     * "...v1/url?key=<key>&shortUrl=" + s, and s is not URL-encoded. Any other type gives null.
     */
    private String makeApiUrl(int type, String urlStr) {
        String url = GOOGLE_URL_SHORT_API + "?key=" + context.getString(R.string.google_android_key);

        switch (type) {
            case TYPE_LONG:
                return url + "&shortUrl=" + urlStr;
            case TYPE_SHORT:
                return url;
        }

        return null;
    }

    /**
     * Returns null for an unknown type, which makes onResponse return before parsing.
     */
    private String getKey(int type) {
        switch(type) {
            case TYPE_LONG: return "longUrl";
            case TYPE_SHORT: return "id";
        }

        return null;
    }

    /**
     * Called from onPostExecute, so the listener runs on the main thread.
     */
    private void onResponse(int type, String jsonResult) {
        String key = getKey(type);

        // a failed request leaves no response body to parse
        if (!ObjectUtil.checkNotNull(key) || jsonResult == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // getString throws JSONException when the key is absent, so the listener is skipped
            // and only the exception is tracked.
            String result = jsonObject.getString(key);

            if (onGoogleUrlShortenerEventListener != null) {
                onGoogleUrlShortenerEventListener.getResult(result);
            }

            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "res result= " + result);
            }
        } catch (JSONException e) {
            DException.onTracking(TAG, "onResponse", e);
        }
    }

    /**
     * When ObjectUtil.checkNotNull rejects urlStr, no task starts and the stored listener stays
     * unchanged. A null listener still lets the request run, and its result is only logged.
     */
    public void getUrl(int type, String urlStr,
                                         OnGoogleUrlShortenerEventListener listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getUrl= " + urlStr);
        }

        if (ObjectUtil.checkNotNull(urlStr)) {
            onGoogleUrlShortenerEventListener = listener;
            new newShortUrlAsync(type, urlStr).execute();
        }
    }
}
