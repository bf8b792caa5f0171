// Stand-in for Fabric: starts the given kits with the application context. There is no Fabric service here.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        synchronized (Fabric.class) {
            if (singleton == null) {
                Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                List<Kit> list = kits == null ? Collections.<Kit>emptyList() : Arrays.asList(kits);
                singleton = new Fabric(Collections.unmodifiableList(list));
                // Kits start synchronously here; Fabric starts them on background threads.
                for (Kit kit : singleton.kits) {
                    kit.start(app);
                }
            }
            return singleton;
        }
    }
}
