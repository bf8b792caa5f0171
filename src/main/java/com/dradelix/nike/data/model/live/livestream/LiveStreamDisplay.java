/*
 * Bundles a badge, title, message and chat format into one value for the stream view, all set
 * through the constructor, with toString rendering it as JSON via GsonUtil.
 */
package com.dradelix.nike.data.model.live.livestream;

import com.dradelix.nike.data.model.chat.ChatFormat;
import com.dradelix.nike.utils.GsonUtil;

/**
 * 방송 뷰단에서 사용할 데이터 모델
 */
public class LiveStreamDisplay {
    public static final String TAG = "LiveStreamDisplay";

    public String badge;        // 뱃지
    public String title;        // 타이틀
    public String msg;          // 메시지
    public ChatFormat chatFormat; // 채팅 포맷

    public LiveStreamDisplay(String badge, String title, String msg, ChatFormat chatColor) {
        this.badge = badge;
        this.title = title;
        this.msg = msg;
        this.chatFormat = chatColor;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
