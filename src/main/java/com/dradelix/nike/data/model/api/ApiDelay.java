/*
 * Throttles repeated calls: isPossible refuses a key that matches the last accepted key (by
 * ObjectUtil.equalsByWords) within DELAY_MS of it, and otherwise records that key and time.
 */
package com.dradelix.nike.data.model.api;

import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

// 같은 키의 API가 짧은 시간(DELAY_MS) 안에 다시 호출되는 것을 막습니다.
public class ApiDelay {
    public static final String  TAG = ApiDelay.class.getSimpleName();

    private static final int DELAY_MS = 3000;

    private String lastKey;
    private long lastTime;

    public boolean isPossible(String key){
        boolean isPossible = true;
        long currentTime = TimeUtil.getUtcTimeMillis(false);

        // Refused calls leave lastTime alone, so the window counts from the last accepted call.
        // Example: "a" accepted at 10000 ms is refused at 12000 and accepted at 13000.
        if(ObjectUtil.equalsByWords(key, lastKey) && lastTime + DELAY_MS > currentTime){
            isPossible = false;
        }else{
            setLastCallData(key, currentTime);
        }

        return isPossible;
    }

    private void setLastCallData(String key, long currentTime){
        this.lastKey = key;
        this.lastTime = currentTime;
    }

}
