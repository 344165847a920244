/*
 * Downloads and installs an updated APK through the system DownloadManager. GoUpdatePackage first
 * looks for an earlier download of the same file in the public Download folder and, if it finds
 * one, opens the installer on it. Otherwise it enqueues a new download, records the name and id in
 * preferences, and registers a DownloadProgressObserver on the downloads URI. That observer drives
 * updateProgressDialog, which creates the dialog on first call and dismisses it when the byte
 * counts match.
 */
package com.syvador.download;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.silanggame.sdk.SLSDK;
import com.syvador.utils.ResourceHelper;

import java.io.File;

public class MLUpdatePackage
{
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    ProgressDialog progressDialog;
    Context context;
    /**
     * Id returned by enqueue, also stored under "refernece" so that a later call can reopen the
     * finished file.
     */
    long downloadId;
    Handler handler;   
    private SharedPreferences prefs;

    public MLUpdatePackage(final Context a_Context, final Handler a_Handler)
    {        
        this.context = a_Context;
        this.handler = a_Handler;
    }

    // Shows the download progress in megabytes and closes the dialog when done
    void updateProgressDialog(final int current, final int total)
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIcon(ResourceHelper.getIdentifier(SLSDK.getInstance().getContext(), "R.drawable.icon"));
            progressDialog.setTitle("更新。。。");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressNumberFormat("%dM/%dM");
            progressDialog.show();
        }
        // Byte counts are shown as whole megabytes by integer division, so 5,500,000 of 10,000,000
        // bytes reads 5M/9M.
        progressDialog.setMax(total / 1024 / 1024);
        progressDialog.setProgress(current / 1024 / 1024);
        // Compares raw bytes rather than the rounded megabytes, so the dialog closes only when
        // current equals total exactly.
        if (current == total)
        {
            progressDialog.dismiss();
        }
    }
        
    public void GoUpdatePackage(final String a_strUrl)
    {
    	prefs = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
    	
        String str = prefs.getString("apkname", "");
        // Takes everything after the last slash; with no slash, lastIndexOf returns -1 and the
        // whole URL is used.
        String apkName = a_strUrl.substring(a_strUrl.lastIndexOf("/") + 1);
        
        File apkFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Download", str);
        Log.e("down", " :" + apkFile.exists() + "    apkFile:" + str);
        // Reuses the earlier file only if the stored name matches this URL's file name and the
        // file still exists; in every other case a fresh download starts below.
        if (str != null && str != "" && apkFile.exists() && str.equals(apkName))
        {	
        	DownloadManager downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);        	
        	
        	Intent intent = new Intent(Intent.ACTION_VIEW); 
            intent.setDataAndType(downloadManager.getUriForDownloadedFile(prefs.getLong("refernece", 0)), "application/vnd.android.package-archive"); 
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
                
        DownloadManager downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(a_strUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 存储下载的文件名    		
        prefs.edit().putString("apkname", apkName).commit();
        // 设置下载文件的位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        // 设置通知信息
        request.setDescription("新版本下载");
        // 设置在下载中与下载后的通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);

        downloadId = downloadManager.enqueue(request);
        prefs.edit().putLong("refernece", downloadId).commit();
        
        DownloadProgressObserver observer = new DownloadProgressObserver(this, this.handler);
        this.context.getContentResolver().registerContentObserver(CONTENT_URI, true, observer);
    }
}
