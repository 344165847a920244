/*
 * Mirrors the update package's download progress on screen. Each change notice queries
 * DownloadManager for the row with updatePackage.downloadId. It then posts a
 * ProgressUpdateRunnable carrying that cursor and the indexes of the bytes-so-far and total-size
 * columns to the handler.
 */
package com.syvador.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

final class DownloadProgressObserver extends ContentObserver
{
    final MLUpdatePackage updatePackage;
    private final Handler handler;

    DownloadProgressObserver(final MLUpdatePackage updatePackage, final Handler handler)
    {
        // Giving the handler to ContentObserver delivers onChange on that handler's thread.
        super(handler);
        this.updatePackage = updatePackage;
        this.handler = handler;
    }

    // Reads the download's bytes so far and total size, and shows them on the handler's thread
    @Override
    public void onChange(final boolean selfChange)
    {
        DownloadManager downloadManager = (DownloadManager) updatePackage.context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(updatePackage.downloadId));
        // No row, as when the download is gone, posts nothing. Otherwise the cursor is left open
        // and handed on with the two column indexes.
        if (cursor != null && cursor.moveToFirst())
        {
            handler.post(new ProgressUpdateRunnable(this, cursor,
                    cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
                    cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
        }
    }
}
