// Stand-in for the GoCoder SDK's WOWZState: the broadcast states and their labels.
package com.lanteza.gocoder.sdk.api.status;

public class WOWZState {
    public static final int IDLE = 0;
    public static final int STARTING = 1;
    public static final int RUNNING = 2;
    public static final int STOPPING = 4;
    public static final int ERROR = 10;

    private WOWZState() {
    }

    public static String toLabel(int state) {
        switch (state) {
            case IDLE:
                return "Idle";
            case STARTING:
                return "Starting";
            case RUNNING:
                return "Running";
            case STOPPING:
                return "Stopping";
            case ERROR:
                return "Error";
            default:
                return "Unknown";
        }
    }
}
