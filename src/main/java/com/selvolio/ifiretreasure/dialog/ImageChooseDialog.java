/*
 * Dialog whose three buttons share one click handler. Take photo and choose file each report the
 * constructor's tag to the listener, and cancel only closes the dialog. The dialog opens no camera
 * or gallery itself; the listener must act on the tag.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.selvolio.ifiretreasure.R;

/**
 * 选择图片来源：拍照或从相册选取。选中后把构造时的 tag（通常是图片位的 id）交给监听并关闭。
 */
public class ImageChooseDialog extends Dialog {
	/**
	 * Returned unchanged in both callbacks so the listener knows which image slot asked.
	 */
	private int tag;
	private Button take_photo, choose_file, cancel;
	private ChooseImageListenner chooseimagelistenner;

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every button dismisses first; cancel has no case below, so it only closes the
			// dialog.
			dismiss();
			switch (v.getId()) {
			case R.id.take_photo:
				if (chooseimagelistenner != null)
					chooseimagelistenner.getPhoto(tag);
				break;
			case R.id.choose_file:
				if (chooseimagelistenner != null)
					chooseimagelistenner.getImageFile(tag);
				break;
			}
		}
	};

	public ImageChooseDialog(Context context, int tag, ChooseImageListenner chooseimagelistenner) {
		super(context, R.style.imagechoose);
		this.tag = tag;
		this.chooseimagelistenner = chooseimagelistenner;
		setContentView(R.layout.dialog_imagechoose);
		take_photo = (Button) findViewById(R.id.take_photo);
		choose_file = (Button) findViewById(R.id.choose_file);
		cancel = (Button) findViewById(R.id.cancel);
		take_photo.setOnClickListener(onclick);
		choose_file.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);
	}

	public interface ChooseImageListenner {
		/** 拍照 */
		void getPhoto(int tag);

		/** 从相册选取 */
		void getImageFile(int tag);
	}
}
