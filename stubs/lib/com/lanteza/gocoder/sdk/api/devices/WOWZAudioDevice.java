// Stand-in for the GoCoder SDK's WOWZAudioDevice: the microphone source of a broadcast, which can be paused
// (muted).
package com.lanteza.gocoder.sdk.api.devices;

public class WOWZAudioDevice {
    private volatile boolean audioPaused;

    public WOWZAudioDevice() {
    }

    public boolean isAudioPaused() {
        return audioPaused;
    }

    public void setAudioPaused(boolean audioPaused) {
        this.audioPaused = audioPaused;
    }
}
