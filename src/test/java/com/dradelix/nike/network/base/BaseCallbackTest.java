package com.dradelix.nike.network.base;

import static org.junit.Assert.assertEquals;

import com.dradelix.nike.AppTestBase;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.feed.Feed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** What a call's callback hears for each kind of answer: success, failure with the error text, network error. */
public class BaseCallbackTest extends AppTestBase {

    /**
     * The paths only pick the response type. MockWebServer answers queued responses in order,
     * whatever the path.
     */
    interface Api {
        @GET("v1/get/post")
        Call<BaseResponse<Feed>> feed();

        @GET("v1/delete/post")
        Call<BaseResponse<NullData>> nothing();
    }

    /**
     * JUnit makes a new test instance per method, so each test gets its own server and queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Api api;

    @Before
    public void startServer() throws Exception {
        server.start();
        api = new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void dataIsRequiredUnlessTheCallExpectsNullData() {
        answer(200, "{\"msg\":\"success\",\"error\":null,\"data\":{\"pid\":\"p1\"}}");
        assertEquals("success p1", outcome(api.feed(), null));
        answer(200, "{\"msg\":\"success\",\"error\":null,\"data\":null}");
        // A success status with null data fails unless the callback was built for NullData.
        assertEquals("failed null_data", outcome(api.feed(), null));
        answer(200, "{\"msg\":\"success\",\"error\":null,\"data\":null}");
        assertEquals("success null", outcome(api.nothing(), NullData.class));
        // no body at all with a success status
        server.enqueue(new MockResponse().setResponseCode(204));
        // Retrofit gives a null body for 204, which is heard as null data.
        assertEquals("failed null_data", outcome(api.feed(), null));
    }

    @Test
    public void theErrorComesAsCodeAndNameWhetherTextOrObject() {
        answer(200, "{\"msg\":\"not_exist\",\"error\":\"5200:not_exist_post\",\"data\":null}");
        assertEquals("failed 5200:not_exist_post", outcome(api.feed(), null));
        // The object form of the error wins even when data is present.
        answer(200, "{\"msg\":\"not_exist\",\"error\":{\"code\":5200,\"msg\":\"not_exist_post\"},\"data\":{\"pid\":\"p1\"}}");
        assertEquals("failed 5200:not_exist_post", outcome(api.feed(), null));
        // an error even for a call that accepts no data
        answer(200, "{\"msg\":\"x\",\"error\":\"0907:expired_token\",\"data\":null}");
        assertEquals("failed 0907:expired_token", outcome(api.nothing(), NullData.class));
    }

    @Test
    public void aServerOrTransportFailureIsANetworkError() throws Exception {
        // A 500 status is a network error, not a failed call, even with a body. Only the first
        // word is compared because the message text is not fixed.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        assertEquals("network", outcome(api.feed(), null).split(" ")[0]);
        // With the server shut down the connection fails, which is also a network error.
        server.shutdown();
        assertEquals("network", outcome(api.feed(), null).split(" ")[0]);
    }

    private void answer(int status, String body) {
        server.enqueue(new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body));
    }

    /**
     * A null nullData builds the two-argument callback, which requires data. enqueue answers on
     * another thread, so the method waits and returns the first event heard.
     */
    private static <T> String outcome(Call<BaseResponse<T>> call, Class<T> nullData) {
        List<String> heard = new ArrayList<>();
        BaseCallback.OnResponseEvent<T> events = new BaseCallback.OnResponseEvent<T>() {
            @Override
            public void onSuccess(T data) {
                heard.add("success " + (data instanceof Feed ? ((Feed) data).pid : data));
            }

            @Override
            public void onFailed(String msg) {
                heard.add("failed " + msg);
            }

            @Override
            public void onNetworkError(String msg) {
                heard.add("network " + msg);
            }
        };
        call.enqueue(nullData == null ? new BaseCallback<>(null, events) : new BaseCallback<>(nullData, null, events));
        waitUntil("an answer", () -> !heard.isEmpty());
        return heard.get(0);
    }
}
