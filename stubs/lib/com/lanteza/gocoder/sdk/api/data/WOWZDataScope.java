// Stand-in for the GoCoder SDK's WOWZDataScope: where a data event is sent (to the stream).
package com.lanteza.gocoder.sdk.api.data;

public enum WOWZDataScope {
    STREAM
}
