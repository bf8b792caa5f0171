/*
 * Keeps an in-memory map from media URI to its ExoPlayer download, so callers can look up an
 * offline request for a URI. The constructor first registers a listener on the download manager,
 * then fills the map once from the manager's download index. Afterwards the listener puts each
 * changed download and removes each removed one, keyed by its request URI. getDownloadRequest
 * reads that map and hides failed downloads.
 */
package com.dradelix.nike.service.core.exoplayer;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.dradelix.nike.debug.DException;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;
import java.util.HashMap;

/** Tracks media that has been downloaded.
 * */
public class ExoPlayerDownloadTracker {
    public static final String TAG = ExoPlayerDownloadTracker.class.getSimpleName();

    private final DownloadIndex downloadIndex;
    /**
     * Keyed by download.request.uri, so a later download for the same URI replaces the earlier
     * entry.
     */
    private final HashMap<Uri, Download> downloads = new HashMap<>();

    public ExoPlayerDownloadTracker(DownloadManager downloadManager) {
        downloadIndex = downloadManager.getDownloadIndex();

        downloadManager.addListener(new DownloadManagerListener());

        loadDownloads();
    }

    /** @return The download request associated with the given URI, or null if no download exists or it failed. */
    @Nullable
    public DownloadRequest getDownloadRequest(Uri uri) {
        Download download = downloads.get(uri);
        // A download in any state other than failed, including queued or still in progress, yields
        // its request.
        return download != null && download.state != Download.STATE_FAILED ? download.request : null;
    }

    private void loadDownloads() {
        // Try-with-resources closes the cursor. If reading throws IOException, entries read before
        // the error stay in the map, and the exception goes to DException.onTracking.
        try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            DException.onTracking(TAG, "loadDownloads", e);
        }
    }

    private class DownloadManagerListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            downloads.put(download.request.uri, download);
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            downloads.remove(download.request.uri);
        }
    }
}
