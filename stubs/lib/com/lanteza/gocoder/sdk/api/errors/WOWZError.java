// Stand-in for the GoCoder SDK's WOWZError: an error with its description.
package com.lanteza.gocoder.sdk.api.errors;

public class WOWZError {
    private final String errorDescription;

    public WOWZError(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return errorDescription;
    }
}
