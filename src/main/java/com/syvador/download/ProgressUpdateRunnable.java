/*
 * Reads the current and total byte columns from the cursor given by DownloadProgressObserver, logs
 * them, and forwards them to the owning MLUpdatePackage's progress dialog. The values are read
 * when run() executes, not when the runnable is built.
 */
package com.syvador.download;

import android.database.Cursor;
import android.util.Log;

final class ProgressUpdateRunnable implements Runnable
{
    private final Cursor cursor;
    private final int totalColumn;
    private final int currentColumn;

    final DownloadProgressObserver observer;
    
    ProgressUpdateRunnable(final DownloadProgressObserver observer, final Cursor cursor, final int currentColumn, final int totalColumn)
    {
    	this.observer = observer;
    	
        this.cursor = cursor;
        this.currentColumn = currentColumn;
        this.totalColumn = totalColumn;
    }

    @Override
    public final void run()
    {
        Log.i("text", cursor.getInt(currentColumn) + "/" + cursor.getInt(totalColumn));
        observer.updatePackage.updateProgressDialog(cursor.getInt(currentColumn), cursor.getInt(totalColumn));
    }
}
