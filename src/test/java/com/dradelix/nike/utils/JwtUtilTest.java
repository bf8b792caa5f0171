package com.dradelix.nike.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.dradelix.nike.data.model.jwt.JwtBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JwtUtilTest {

    /**
     * URL-safe base64 without padding or line breaks, the encoding a token's segments use.
     */
    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Test
    public void readsClaimsFromTheTokenBody() {
        // The signature segment is arbitrary text: only the body is decoded.
        String token = part("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "."
                + part("{\"exp\":1900000000,\"gid\":\"g-42\",\"account\":\"a@b.c\",\"hid\":\"key-1\"}") + ".sig";
        JwtBody body = JwtUtil.getDecodedBody(token);
        assertEquals(1900000000L, body.expiredAt);
        assertEquals("g-42", body.gid);
        assertEquals("a@b.c", body.account);
        // The hid claim is read into streamKey.
        assertEquals("key-1", body.streamKey);
    }

    @Test
    public void tokenWithoutBodyGivesNothing() {
        // A token with no dot, and a null token, both give null rather than throwing.
        assertNull(JwtUtil.getDecodedBody("onlyheader"));
        assertNull(JwtUtil.getDecodedBody(null));
    }
}
