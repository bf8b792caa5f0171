// Stand-in for the GoCoder SDK's WOWZStatus: the current broadcast state and the last error.
package com.lanteza.gocoder.sdk.api.status;

import com.lanteza.gocoder.sdk.api.errors.WOWZError;

public class WOWZStatus {
    private volatile int state = WOWZState.IDLE;
    private volatile WOWZError lastError;

    public WOWZStatus() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public WOWZError getLastError() {
        return lastError;
    }

    public void setError(WOWZError error) {
        this.lastError = error;
    }

    public boolean isIdle() {
        return state == WOWZState.IDLE;
    }

    public boolean isRunning() {
        return state == WOWZState.RUNNING;
    }

    @Override
    public String toString() {
        WOWZError error = lastError;
        return WOWZState.toLabel(state) + (error != null ? " (last error: " + error + ")" : "");
    }
}
