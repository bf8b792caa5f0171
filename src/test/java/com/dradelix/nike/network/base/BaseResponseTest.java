package com.dradelix.nike.network.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseResponseTest {

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson reads data as a String.
     */
    private static final Type TYPE = new TypeToken<BaseResponse<String>>() { }.getType();

    private static BaseResponse<String> parse(String json) {
        return new Gson().fromJson(json, TYPE);
    }

    @Test
    public void errorAsCodeNameString() {
        BaseResponse<String> response = parse("{\"msg\":\"\",\"error\":\"0907:expired_token\",\"data\":null}");
        assertTrue(response.isError());
        assertEquals("0907:expired_token", response.getError());
        // The code is the numeric part before the colon: "0907" gives 907, with the leading zero
        // lost.
        assertEquals(907, response.getErrorCode());
    }

    @Test
    public void errorAsCodeMsgObject() {
        BaseResponse<String> response = parse("{\"error\":{\"code\":1102,\"msg\":\"in_maintenance\"},\"data\":\"x\"}");
        assertTrue(response.isError());
        // The object form is joined into the same "code:msg" text as the string form.
        assertEquals("1102:in_maintenance", response.getError());
        assertEquals(1102, response.getErrorCode());
    }

    @Test
    public void noErrorCarriesData() {
        BaseResponse<String> response = parse("{\"msg\":\"ok\",\"error\":null,\"data\":\"payload\"}");
        assertFalse(response.isError());
        // Without an error the code is -1.
        assertEquals(-1, response.getErrorCode());
        assertEquals("payload", response.getResponseData());
    }
}
