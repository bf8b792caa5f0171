// Stand-in for Fabric's Kit: a component that Fabric.with() starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    void start(Context context) {
        onStart();
    }

    protected abstract void onStart();
}
