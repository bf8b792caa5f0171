// Stand-in for Twitter Kit's Result: the data a successful Twitter call hands to its Callback.
package com.twitter.sdk.android.core;

public class Result<T> {
    /**
     * Carries no HTTP response, unlike Twitter Kit's Result.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Result{data=" + data + "}";
    }
}
