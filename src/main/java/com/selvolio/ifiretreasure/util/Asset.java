/*
 * Re-encodes an image file as a JPEG at the given quality into a new path, creating parent
 * directories first, and can delete the source afterwards.
 */
package com.selvolio.ifiretreasure.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件处理
 */
public class Asset {

	/**
	 * 把图片以 JPEG 质量 quality 压缩保存到 newpath。
	 * deletesrc 为 true 时保存后删除原文件。
	 * 
	 * @return 新文件路径；原文件不是图片或保存失败时返回null
	 */
	public static String bitmap2file(String path, int quality, String newpath, boolean deletesrc) {
		// decodeFile returns null for unreadable or non-image files, so the method returns null
		// before anything is written.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		File file = new File(newpath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		} finally {
			// The bitmap is recycled on every way out of the try, including failures.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// The source is deleted only when it differs from the target, so re-encoding in place with
		// deletesrc keeps the new file.
		if (deletesrc && !new File(path).getAbsolutePath().equals(file.getAbsolutePath())) {
			new File(path).delete();
		}
		return file.getAbsolutePath();
	}
}
