/*
 * Collects a text description and up to three pictures, then posts them to BaseUrl.eventfolders as
 * one multipart request. Tapping an image slot records its view id in tag and opens
 * ImageChooseDialog; its listener starts the camera (request 2) or a content picker (request 1),
 * and onActivityResult stores the result in file1, file2 or file3 for the slot held in tag.
 * Filling a slot reveals the next one and its delete icon, and the delete_image methods shift
 * later pictures forward so filled slots stay packed from file1. Submit queues the request on the
 * shared Volley queue; the response listener finishes the activity on code 200.
 */
package com.selvolio.ifiretreasure.module.eventfolder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.dialog.ImageChooseDialog;
import com.selvolio.ifiretreasure.util.Asset;
import com.selvolio.ifiretreasure.util.ContentProvider_FilePath;
import com.selvolio.ifiretreasure.util.StringFilePostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件录入界面
 */
public class EventFolder_Activity extends BaseFragmentActivity {

	/**
	 * The repair views show either the picked picture or the up_image placeholder; a delete view
	 * is made visible only while its slot holds a file.
	 */
	private ImageView repair_image1, repair_image2, repair_image3,
			delete_image1, delete_image2, delete_image3;
	private EditText etdescribe;
	private Button submit;
	/**
	 * Slots two and three become visible only once the slot before them holds a file, so the user
	 * fills slots in order.
	 */
	private RelativeLayout layout_image2, layout_image3;
	/**
	 * Multipart file parts keyed by form field name, filled from file1 to file3 at each submit.
	 */
	Map<String, File> files = new HashMap<String, File>();
	private Map<String, String> mMap = new HashMap<String, String>();
	private StringFilePostRequest submitrequest;
	private Intent intent;
	/**
	 * Chosen pictures per slot; after any delete the non-null ones always occupy the lowest slots.
	 */
	private File file1, file2, file3;
	private File photofile;// target of the camera shot, taken into its slot only on RESULT_OK
	/**
	 * Set by showcooseimage before either chooser starts and read again in onActivityResult, which
	 * is how a result finds its slot.
	 */
	private int tag;// 用来标志点击对象
	private ImageChooseDialog chooseimage;// 选择图片的方式
	/**
	 * Camera shots are written here as current-millis + ".jpg", and gallery picks get a compressed
	 * copy here under their own name.
	 */
	private static String storagestate = Environment.getExternalStorageDirectory().getAbsolutePath()+"/yjkj/temp/";
	BaseResponse baseResponse;
	ImageLoader imageloader = ImageLoader.getInstance();

	@Override
	protected void onCreateActivity(Bundle arg0) {
		setContentView(R.layout.activity_eventfolder);
		etdescribe = (EditText) findViewById(R.id.describe);
		layout_image2 = (RelativeLayout) findViewById(R.id.layout_image2);
		layout_image3 = (RelativeLayout) findViewById(R.id.layout_image3);
		repair_image1 = (ImageView) findViewById(R.id.repair_image1);
		repair_image2 = (ImageView) findViewById(R.id.repair_image2);
		repair_image3 = (ImageView) findViewById(R.id.repair_image3);
		delete_image1 = (ImageView) findViewById(R.id.delete_image1);
		delete_image2 = (ImageView) findViewById(R.id.delete_image2);
		delete_image3 = (ImageView) findViewById(R.id.delete_image3);
		submit = (Button) findViewById(R.id.submit);
		setOnclick(repair_image1, repair_image2, repair_image3,submit);
	}


	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.repair_image1:
			showcooseimage(paramView);
			break;
		case R.id.repair_image2:
			showcooseimage(paramView);
			break;
		case R.id.repair_image3:
			showcooseimage(paramView);
			break;

		case R.id.submit:
			String describe = etdescribe.getText().toString();
			// An empty description ends the submit without a request, a message or a progress
			// dialog.
			if (describe == null || describe.length() == 0) {
				break;
			}
			mMap.put("describe", describe);
			// Only filled slots are sent, under the keys "images[0]" to "images[2]": the map is
			// rebuilt on each submit, and a slot whose shot was cancelled has no file yet.
			files.clear();
			if (file1 != null && file1.exists())
				files.put("images[0]", file1);
			if (file2 != null && file2.exists())
				files.put("images[1]", file2);
			if (file3 != null && file3.exists())
				files.put("images[2]", file3);
			// The progress dialog shown below stays up until one of the two listeners dismisses
			// it.
			submitrequest = new StringFilePostRequest(
					BaseUrl.eventfolders, mMap, files, submitistener,
					errorListener);
			IFireApplication.rq.add(submitrequest);
			MobclickAgent.onEvent(getApplicationContext(), "EventFolder");
			showProgressDialog(null, null);
			break;
		}
	}

	// 显示选取图片的方式的对话框
	public void showcooseimage(View view) {
		tag = view.getId();
		chooseimage = new ImageChooseDialog(this, view.getId(),
				chooseimagelistenner);
		chooseimage.show();
	}

	Response.Listener<String> submitistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String s) {
			// A message from the server is toasted whatever the code; only code 200 closes the
			// screen, so any other code leaves the form filled for another try.
			baseResponse = IFireApplication.gson.fromJson(s,
					BaseResponse.class);
			if (baseResponse.msg != null)
				toast(baseResponse.msg);
			if (baseResponse.code == 200)
				finish();
			dismissProgressDialog();
		}
	};

	/**
	 * A network or server failure only closes the progress dialog and shows nothing to the user.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError paramVolleyError) {
			dismissProgressDialog();
		}
	};

	/**
	 * 获取图片的方式监听
	 */
	ImageChooseDialog.ChooseImageListenner chooseimagelistenner = new ImageChooseDialog.ChooseImageListenner() {
		@Override
		public void getPhoto(int tag) {
			// Each shot gets a fresh timestamped file passed as EXTRA_OUTPUT, so the camera writes
			// the full picture there; photofile enters a slot only when the result is RESULT_OK.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			switch (tag) {
			case R.id.repair_image1:
				photofile = new File(storagestate + System.currentTimeMillis()+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			case R.id.repair_image2:
				photofile = new File(storagestate + System.currentTimeMillis()+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			case R.id.repair_image3:
				photofile = new File(storagestate + System.currentTimeMillis()+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			default:
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
			}
			// Request code 2 marks a camera result and 1 a gallery result in onActivityResult.
			startActivityForResult(intent, 2);
		}

		@Override
		public void getImageFile(int tag) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 1);
		}

	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled chooser is ignored, so the slot keeps whatever file it had.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The content Uri is resolved to a file path and recompressed at quality 80 into
				// storagestate; when bitmap2file returns null the original file is kept.
				File file = ContentProvider_FilePath.getFilePath(this, data.getData());
				String newfilepath = Asset.bitmap2file(file.getAbsolutePath(), 80,storagestate+file.getName(),false);
				if(newfilepath!=null)
				  file = new File(newfilepath);
				// Filling slot one or two also shows the next slot with its placeholder; slot
				// three has no next slot.
				switch (tag) {
				case R.id.repair_image1:
					file1 = file;
					layout_image2.setVisibility(View.VISIBLE);
					repair_image2.setImageResource(R.drawable.up_image);
					 imageloader.displayImage("file:///" + file.getAbsolutePath(),
							repair_image1, IFireApplication.options);
					 delete_image1.setVisibility(View.VISIBLE);
					break;
				case R.id.repair_image2:
					file2 = file;
					layout_image3.setVisibility(View.VISIBLE);
					repair_image3.setImageResource(R.drawable.up_image);
					imageloader.displayImage("file:///" + file.getAbsolutePath(),
							repair_image2, IFireApplication.options);
					delete_image2.setVisibility(View.VISIBLE);
					break;

				case R.id.repair_image3:
					file3 = file;
					imageloader.displayImage("file:///" + file.getAbsolutePath(),
							repair_image3, IFireApplication.options);
					delete_image3.setVisibility(View.VISIBLE);
					break;
				}
				break;
			
			case 2:
				// The same tag-to-slot mapping as the gallery case, but the file is photofile from
				// getPhoto.
				switch (tag) {
				case R.id.repair_image1:
					file1 = photofile;
					if(file1!=null){
						layout_image2.setVisibility(View.VISIBLE);
						repair_image2.setImageResource(R.drawable.up_image);
						// The output path given here equals the shot's own path, since photofile
						// already lives in storagestate, so file1 keeps naming the compressed
						// picture.
						Asset.bitmap2file(file1.getAbsolutePath(), 80,storagestate+file1.getName(),false);
						 imageloader.displayImage("file:///" + file1.getAbsolutePath(),
								repair_image1, IFireApplication.options);
						 delete_image1.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.repair_image2:
					file2 = photofile;
					if(file2!=null){
						layout_image3.setVisibility(View.VISIBLE);
						repair_image3.setImageResource(R.drawable.up_image);
						Asset.bitmap2file(file2.getAbsolutePath(), 80,storagestate+file2.getName(),false);
						imageloader.displayImage("file:///" + file2.getAbsolutePath(),
								repair_image2, IFireApplication.options);
						delete_image2.setVisibility(View.VISIBLE);
					}
					break;

				case R.id.repair_image3:
					file3 = photofile;
					if(file3!=null){
						Asset.bitmap2file(file3.getAbsolutePath(), 80,storagestate+file3.getName(),false);
						imageloader.displayImage("file:///" + file3.getAbsolutePath(),
								repair_image3, IFireApplication.options);
						delete_image3.setVisibility(View.VISIBLE);
					}
					break;
				}
			
			// The camera case falls through to here, which only breaks.
			default:
				break;
			}
		}
	}
	

	//image1的删除按钮，后面的图片依次前移
	public void delete_image1(View view) {
		file1=null;
        // The delete icon of slot two is hidden first and shown again below only if file3 moves
        // into it.
        if(file2!=null){
        	file1=file2;
        	file2=null;
       	 imageloader.displayImage("file:///" + file1.getAbsolutePath(),
					repair_image1, IFireApplication.options);
			 delete_image1.setVisibility(View.VISIBLE);
			 layout_image2.setVisibility(View.VISIBLE);
			 repair_image2.setImageResource(R.drawable.up_image);
			 delete_image2.setVisibility(View.GONE);
			if(file3!=null){
				file2=file3;
				file3=null;
				imageloader.displayImage("file:///" + file2.getAbsolutePath(),
						repair_image2, IFireApplication.options);
				delete_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.VISIBLE);
				repair_image3.setImageResource(R.drawable.up_image);
				delete_image3.setVisibility(View.GONE);
			}else{
				layout_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.INVISIBLE);
				delete_image2.setVisibility(View.GONE);
				repair_image2.setImageResource(R.drawable.up_image);
			}
        }else{
        	delete_image1.setVisibility(View.GONE);
        	repair_image1.setImageResource(R.drawable.up_image);
        	layout_image2.setVisibility(View.INVISIBLE);
        }
	}
	
	//image2的删除按钮  
	public void delete_image2(View view){
		// Pulls file3 forward into slot two when present; example: A, B, C becomes A, C and an
		// empty third slot.
		file2=null;
		if(file3!=null){
			file2=file3;
			file3=null;
			imageloader.displayImage("file:///" + file2.getAbsolutePath(),
					repair_image2, IFireApplication.options);
			layout_image3.setVisibility(View.VISIBLE);
			repair_image3.setImageResource(R.drawable.up_image);
			delete_image3.setVisibility(View.GONE);
		}else{
			layout_image2.setVisibility(View.VISIBLE);
			repair_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);
			layout_image3.setVisibility(View.INVISIBLE);
		}
	}
	//image3的删除按钮 
	public void delete_image3(View view){
		 // Slot three has nothing after it to shift; its layout stays visible because slot two is
		 // still filled.
		 file3=null;
		 repair_image3.setImageResource(R.drawable.up_image);//设置默认图片
		 layout_image3.setVisibility(View.VISIBLE);
		 delete_image3.setVisibility(View.GONE);
		 
	}
}
