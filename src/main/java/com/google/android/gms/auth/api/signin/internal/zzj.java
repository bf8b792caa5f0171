/*
 * Callback for a zzi request that turns the service's reply into that request's
 * GoogleSignInResult.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

final class zzj extends zzc
{
    private final zzi zzbk;
    
    zzj(final zzi operation) {
        this.zzbk = operation;
    }
    
    /**
     * A non-null account is first passed with the request's options to zzp.zzd(context).zzc; the
     * result is set in every case, so a null account still completes the request.
     */
    @Override
    public final void zzc(final GoogleSignInAccount googleSignInAccount, final Status result) throws RemoteException {
        if (googleSignInAccount != null) {
            zzp.zzd(this.zzbk.b).zzc(this.zzbk.c, googleSignInAccount);
        }
        this.zzbk.setResult(new GoogleSignInResult(googleSignInAccount, result));
    }
}
