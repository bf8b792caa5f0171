/*
 * Handles completion of the Task<Void> for stopping a CastRemoteDisplayLocalService's remote
 * display.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void>
{
    private final CastRemoteDisplayLocalService zzci;
    
    zzaa(final CastRemoteDisplayLocalService service) {
        this.zzci = service;
    }
    
    @Override
    public final void onComplete(@NonNull final Task<Void> task) {
        // On failure the service gets an error message and, when zzbs holds a callback, that
        // callback receives a session error with status code 2202; on success only a stopped
        // message is passed.
        if (!task.isSuccessful()) {
            CastRemoteDisplayLocalService.access$2400(this.zzci, "Unable to stop the remote display, result unsuccessful");
            if (this.zzci.zzbs.get() != null) {
                this.zzci.zzbs.get().onRemoteDisplaySessionError(new Status(2202));
            }
        }
        else {
            CastRemoteDisplayLocalService.access$2400(this.zzci, "remote display stopped");
        }
        // Called on both outcomes, with null.
        CastRemoteDisplayLocalService.access$3700(this.zzci, null);
    }
}
