/*
 * Runs one request that yields a GoogleSignInResult: doExecute hands the stored options and a new
 * zzj callback to the client's service, and that callback later reads b and c from this object to
 * complete it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zzi extends zzo {
    final Context b;
    final GoogleSignInOptions c;
    
    zzi(final GoogleApiClient googleApiClient, final Context context, final GoogleSignInOptions options) {
        super(googleApiClient);
        this.b = context;
        this.c = options;
    }
    
    /**
     * A failed result carries no account, only the given status.
     */
    @Override
    protected final Result createFailedResult(final Status status) {
        return new GoogleSignInResult(null, status);
    }
    
    /**
     * A client that is not a zzg, or a service that is not a zzu, fails here with
     * ClassCastException.
     */
    @Override
    protected final void doExecute(final Api.AnyClient anyClient) throws RemoteException {
        ((zzu)((zzg)anyClient).getService()).zzc(new zzj(this), this.c);
    }
}
