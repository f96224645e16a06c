/*
 * Bound service whose binder queues a file with the system DownloadManager, saves it under the
 * public Downloads directory, and returns the download id.
 */
package com.selvolio.ifiretreasure.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.selvolio.ifiretreasure.util.ServerUrl;

/**
 * 文件下载服务：网页中的文件和图片交给系统下载管理器下载到下载目录
 */
public class FileDownService extends Service {

	private FileDownBinder binder = new FileDownBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class FileDownBinder extends Binder {

		/**
		 * @param title 通知栏标题
		 * @param hide 是否隐藏下载通知
		 * @param url 文件地址
		 */
		public long binderStartDown(String title, boolean hide, String url) {
			// The address passes through ServerUrl.rewrite before parsing, so the saved file name
			// comes from the rewritten form.
			Uri uri = Uri.parse(ServerUrl.rewrite(url));
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle(title);
			request.setNotificationVisibility(hide ? DownloadManager.Request.VISIBILITY_HIDDEN
					: DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The file name is the URI's last path segment; for example, a path ending in
			// /files/a.pdf is saved as a.pdf.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
			return ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		}
	}
}
