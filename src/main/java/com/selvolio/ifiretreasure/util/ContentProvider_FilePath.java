/*
 * Tries three sources in order: a file: Uri's own path; the MediaStore DATA column from the
 * content resolver, used only if that path is readable; and finally a byte copy of the stream into
 * the app cache.
 */
package com.selvolio.ifiretreasure.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把图库/相机返回的Uri转成文件：file:// 直接取路径；content:// 先查媒体库的路径，
 * 查不到或不可读时把内容复制到缓存目录。失败时为 null。
 */
public class ContentProvider_FilePath {

	public static File getFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			// Only the first row's DATA value is used.
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).canRead()) {
					return new File(path);
				}
			}
		} catch (Exception e) {
			// 没有 DATA 列的提供者，改为复制
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the query throws, returns no row, or yields a null or unreadable path.
		return copy(context, uri);
	}

	private static File copy(Context context, Uri uri) {
		// Named after the current time in milliseconds with a .jpg suffix whatever the content is,
		// and left in the cache directory for the caller.
		File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which stops the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return file;
		} catch (Exception e) {
			AppLog.e("ContentProvider_FilePath", "读取图片失败: " + uri, e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// 忽略
			}
		}
	}
}
