/*
 * Lets the user type a handling result for the record whose "id" came in the launch bundle, attach
 * up to three photos, and post everything as one multipart request. Tapping a photo slot stores
 * that slot's view id in tag and opens ImageChooseDialog. The dialog calls back into getPhoto
 * (camera, request code 2) or getImageFile (picker, request code 1). onActivityResult then uses
 * tag to decide which of file1..file3 to fill. Filling a slot reveals the next one, and the delete
 * handlers shift later files down a slot.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.dialog.ImageChooseDialog;
import com.selvolio.ifiretreasure.dialog.ImageChooseDialog.ChooseImageListenner;
import com.selvolio.ifiretreasure.util.Asset;
import com.selvolio.ifiretreasure.util.ContentProvider_FilePath;
import com.selvolio.ifiretreasure.util.StringFilePostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DanagerExecute_activity extends BaseFragmentActivity {
	private EditText et_danager;
	private RelativeLayout layout_image2, layout_image3;
	private ImageView danager_image1, danager_image2, danager_image3,
			delete_image1, delete_image2, delete_image3;
	private File file1, file2, file3;
	/**
	 * Target file of the camera capture in progress. It is copied into the slot named by tag only
	 * when the camera reports RESULT_OK, so a cancelled capture leaves every slot unchanged.
	 */
	private File pendingPhoto;
	/**
	 * id comes from the launching bundle and is sent with the submission; tag holds the view id of
	 * the slot last tapped and routes the result in onActivityResult.
	 */
	private int id, tag;
	private Intent intent;
	private StringFilePostRequest submitResquest;
	private ImageChooseDialog chooseimage;
	/**
	 * Directory that holds camera captures and the compressed copies written by Asset.bitmap2file.
	 */
	private static String storagestate = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";
	private ImageLoader loader = ImageLoader.getInstance();
	/**
	 * mMap holds the text form fields and filepath holds files keyed by "images[n]". Both are
	 * cleared and rebuilt on every submit.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private Map<String, File> filepath = new HashMap<String, File>();
	BaseResponse baseResponse;
	Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			baseResponse = IFireApplication.gson.fromJson(response,
					BaseResponse.class);
			toast(baseResponse.msg);
			// Only code 200 closes the screen; any other code shows the server message and keeps
			// the input for another try.
			if (baseResponse.code == 200) {
				finish();
			}
		}

	};
	ErrorListener errorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Network failure shows a toast and keeps the screen open with the input intact.
			toast("网络异常");
			dismissProgressDialog();
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_danager_execute);
		id = getbundle().getInt("id");
		layout_image2 = (RelativeLayout) findViewById(R.id.layout_image2);
		layout_image3 = (RelativeLayout) findViewById(R.id.layout_image3);
		danager_image1 = (ImageView) findViewById(R.id.danager_image1);
		danager_image2 = (ImageView) findViewById(R.id.danager_image2);
		danager_image3 = (ImageView) findViewById(R.id.danager_image3);
		delete_image1 = (ImageView) findViewById(R.id.delete_image1);
		delete_image2 = (ImageView) findViewById(R.id.delete_image2);
		delete_image3 = (ImageView) findViewById(R.id.delete_image3);
		et_danager = (EditText) findViewById(R.id.et_danager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:// 提交
			String handle_result = et_danager.getText().toString();
			// An empty result stops submission before any request is built.
			if (handle_result == null || handle_result.length() == 0) {
				toast("处理结果不能为空");
				return;
			}
			mMap.clear();
			mMap.put("id", id + "");
			mMap.put("handle_result", handle_result);
			// The server gets whole seconds: 1700000000123 ms becomes "1700000000".
			mMap.put("handle_time",
					System.currentTimeMillis() / 1000 + "");
			filepath.clear();
			// putfile skips empty slots, so a single photo is sent only as images[0].
			putfile("images[0]", file1);
			putfile("images[1]", file2);
			putfile("images[2]", file3);
			submitResquest = new StringFilePostRequest(BaseUrl.danagerexecute,
					mMap, filepath, mListener, errorListener);
			IFireApplication.rq.add(submitResquest);
			// The progress dialog is dismissed by whichever listener fires, success or error.
			showProgressDialog(null, null);
			break;
		default:
			// Any other clickable view is treated as a photo slot, and its view id is passed on as
			// the dialog's tag.
			showcooseimage(v);
		}
	}

	private void putfile(String kay, File file) {
		if (file != null) {
			filepath.put(kay, file);
		}
	}

	public void showcooseimage(View v) {
		// Stored before the dialog opens, because onActivityResult only learns the slot from this
		// field.
		tag = v.getId();
		chooseimage = new ImageChooseDialog(this, v.getId(),
				chooseimagelistenner);
		chooseimage.show();
	}

	ChooseImageListenner chooseimagelistenner = new ChooseImageListenner() {

		@Override
		public void getPhoto(int tag) {
			// The camera writes straight into a file named by the current millis under
			// storagestate. The slot's file is assigned only once the camera returns a result.
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// Each slot case builds a fresh file name, so repeated captures never share a path.
			switch (tag) {
			case R.id.danager_image1:
				pendingPhoto = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingPhoto));
				break;
			case R.id.danager_image2:
				pendingPhoto = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingPhoto));
				break;
			case R.id.danager_image3:
				pendingPhoto = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingPhoto));
				break;
			default:
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
				break;
			}
			// Request code 2 routes the result to the camera branch of onActivityResult.
			startActivityForResult(intent, 2);
		}

		@Override
		public void getImageFile(int tag) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// Request code 1 routes the result to the picker branch, which resolves the returned
			// content URI.
			startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 1);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		File file;
		// Cancelled or failed results are ignored, leaving every slot as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				switch (tag) {
				case R.id.danager_image1:
					file1 = pendingPhoto;
					if (file1 != null) {
						// Filling slot one reveals slot two with the add image.
						layout_image2.setVisibility(View.VISIBLE);
						danager_image2.setImageResource(R.drawable.up_image);
						// Compresses the capture at quality 80 to storagestate plus its own name,
						// which is the capture's own path, so file1 keeps pointing at the same
						// file and the return value is not needed.
						Asset.bitmap2file(file1.getAbsolutePath(), 80,storagestate+
								 file1.getName(), false);
						loader.displayImage("file:///" + file1.getAbsolutePath(),
								danager_image1, IFireApplication.options);
						delete_image1.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.danager_image2:
					file2 = pendingPhoto;
					if (file2 != null) {
						layout_image3.setVisibility(View.VISIBLE);
						danager_image3.setImageResource(R.drawable.up_image);
						Asset.bitmap2file(file2.getAbsolutePath(), 80,storagestate+
								 file2.getName(), false);
						loader.displayImage("file:///" + file2.getAbsolutePath(),
								danager_image2, IFireApplication.options);
						delete_image2.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.danager_image3:
					file3 = pendingPhoto;
					if (file3 != null) {
						// Slot three is the last, so no further slot is revealed.
						Asset.bitmap2file(file3.getAbsolutePath(), 80,storagestate+
								 file3.getName(), false);
						loader.displayImage("file:///" + file3.getAbsolutePath(),
								danager_image3, IFireApplication.options);
						delete_image3.setVisibility(View.VISIBLE);
					}
					break;
				}
				break;
			case 1:
				// The picked image is resolved to a file and compressed into storagestate; when
				// bitmap2file returns null, the original file is used instead.
				file = ContentProvider_FilePath.getFilePath(this, data.getData());
				String newfilepath= Asset.bitmap2file(file.getAbsolutePath(), 80,storagestate+
						 file.getName(), false);
				if(newfilepath!=null){
					file = new File(newfilepath);
				}
				switch (tag) {
				case R.id.danager_image1:
					file1 = file;
					layout_image2.setVisibility(View.VISIBLE);
					danager_image2.setImageResource(R.drawable.up_image);
					loader.displayImage("file:///" + file.getAbsolutePath(),
							danager_image1, IFireApplication.options);
					delete_image1.setVisibility(View.VISIBLE);
					break;
				case R.id.danager_image2:
					file2 = file;
					layout_image3.setVisibility(View.VISIBLE);
					danager_image3.setImageResource(R.drawable.up_image);
					loader.displayImage("file:///" + file.getAbsolutePath(),
							danager_image2, IFireApplication.options);
					delete_image2.setVisibility(View.VISIBLE);
					break;
				case R.id.danager_image3:
					file3 = file;
					loader.displayImage("file:///" + file.getAbsolutePath(),
							danager_image3, IFireApplication.options);
					delete_image3.setVisibility(View.VISIBLE);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Removes the first photo and shifts the rest up. With photos A, B and C it ends as file1=B,
	 * file2=C, file3 empty, and slot three shows the add image. With only A, slot one resets and
	 * slot two is hidden.
	 */
	public void delete_image1(View v) {
		file1 = null;
		if (file2 != null) {
			file1 = file2;
			file2 = null;
			loader.displayImage("file:///" + file1.getAbsolutePath(),
					danager_image1, IFireApplication.options);
			delete_image1.setVisibility(View.VISIBLE);
			layout_image2.setVisibility(View.VISIBLE);
			danager_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);
			if (file3 != null) {
				file2 = file3;
				file3 = null;
				loader.displayImage("file:///" + file2.getAbsolutePath(),
						danager_image2, IFireApplication.options);
				delete_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.VISIBLE);
				danager_image3.setImageResource(R.drawable.up_image);
				delete_image3.setVisibility(View.GONE);
			} else {
				layout_image2.setVisibility(View.VISIBLE);
				// Only two photos existed, so after the shift slot three is hidden again.
				layout_image3.setVisibility(View.INVISIBLE);
				delete_image2.setVisibility(View.GONE);
				danager_image2.setImageResource(R.drawable.up_image);
			}
		} else {
			delete_image1.setVisibility(View.GONE);
			danager_image1.setImageResource(R.drawable.up_image);
			layout_image2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Removes the second photo. If a third exists it moves into slot two and slot three becomes an
	 * empty add slot; otherwise slot two resets and slot three is hidden.
	 */
	public void delete_image2(View v) {
		file2 = null;
		if (file3 != null) {
			file2 = file3;
			file3 = null;
			loader.displayImage("file:///" + file2.getAbsolutePath(),
					danager_image2, IFireApplication.options);
			layout_image3.setVisibility(View.VISIBLE);
			danager_image3.setImageResource(R.drawable.up_image);
			delete_image3.setVisibility(View.GONE);
		} else {
			layout_image2.setVisibility(View.VISIBLE);
			danager_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);
			layout_image3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Slot three is last, so nothing shifts; it stays visible as an empty add slot.
	 */
	public void delete_image3(View v) {
		file3 = null;
		danager_image3.setImageResource(R.drawable.up_image);
		layout_image3.setVisibility(View.VISIBLE);
		delete_image3.setVisibility(View.GONE);
	}
}
