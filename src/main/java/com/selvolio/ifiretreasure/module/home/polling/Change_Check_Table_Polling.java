/*
 * Edits the inspection record of one device held in the shared Polling_Doing.date table. The
 * device is picked by the "position" bundle value, and "time" keys its pending log. The list shows
 * the device's inspection items; tapping one opens Polling_Work_Dialog, whose onWorkValue callback
 * writes the value back into indexs. The three image slots open ImageChooseDialog, whose callbacks
 * start the camera or a gallery picker with request codes 1–6, and onActivityResult compresses the
 * result into filepaths. On submit, indexs and filepaths are packed into a Request_OffLine on the
 * device entry, which getmutivalue reads back to restore photos when the screen reopens.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Polling_Doing_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.Parameter;
import com.selvolio.ifiretreasure.bean.Polling_List_info_bean;
import com.selvolio.ifiretreasure.bean.Polling_Table_Pointinfo;
import com.selvolio.ifiretreasure.bean.Request_OffLine;
import com.selvolio.ifiretreasure.bean.polling.DoPoling_log;
import com.selvolio.ifiretreasure.bean.polling.Polling_index;
import com.selvolio.ifiretreasure.dialog.ImageChooseDialog;
import com.selvolio.ifiretreasure.dialog.Polling_Adddevices_Dialog;
import com.selvolio.ifiretreasure.dialog.Polling_Work_Dialog;
import com.selvolio.ifiretreasure.util.Asset;
import com.selvolio.ifiretreasure.util.ContentProvider_FilePath;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;
import com.selvolio.ifiretreasure.view.AllListView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Change_Check_Table_Polling extends BaseFragmentActivity {

	private AllListView change_lv_pollingdevices;
	private TextView change_check_table_name;// 设备名称
	/**
	 * Directory for the compressed copies made in onActivityResult; onCreateActivity creates it if
	 * absent.
	 */
	private File storagestate;
	private ImageView exception_image1, exception_image2, exception_image3;
	Button sumbit_devices_index;
	private ScrollView scl_view;
	/**
	 * Directory the camera writes full-size shots into; compressed copies go to storagestate
	 * instead.
	 */
	private static String storagestates = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/yjkj/temp/";
	private String parameter_values;
	/** 图片索引 **/
	private int number = 1;
	LinearLayout ll3;
	Polling_List_info_bean repair_respone; // 访问后的响应体

	Polling_Doing_Adapter polling_doing_adapter;
	Polling_Table_Pointinfo polling_table_pointinfo;
	private Polling_Work_Dialog polling_Work_Dialog;
	/** 设备在列表中的位置 **/
	int position;
	/**
	 * Offline request attached to the device by an earlier submit, read in getmutivalue to restore
	 * its photos.
	 */
	private Request_OffLine requet;

	/**
	 * Slot i holds the photo for exception_image(i+1); null means that slot has no photo. Submit
	 * turns each non-null entry into a file parameter.
	 */
	private File[] filepaths = new File[3];
	ImageLoader loader = ImageLoader.getInstance();
	Intent intent;
	/**
	 * Camera output target. It is kept in onSaveInstanceState and restored in onCreateActivity, so
	 * onActivityResult still knows the path if the activity is recreated while the camera runs.
	 */
	File Photofile;
	ImageChooseDialog imagechoosedialog;
	/**
	 * Inspection time from the bundle; it becomes the inspection_time parameter and also keys the
	 * DoPoling_log lookup on submit.
	 */
	private long time;

	ParamStringResquest repairrequest;
	/**
	 * When the adapter finishes loading, the scroll view is moved back to the top. The 10 ms delay
	 * lets the list's new height be laid out first.
	 */
	Polling_Doing_Adapter.OnLoadOverListenner overlistenner = new Polling_Doing_Adapter.OnLoadOverListenner() {

		@Override
		public void loadover() {
			scl_view.postDelayed(new Runnable() {

				@Override
				public void run() {
					scl_view.fullScroll(ScrollView.FOCUS_UP);
				}
			}, 10);

		}
	};
	Polling_Adddevices_Dialog polling_adddevices_dialog;
	/**
	 * 图片选择 的回调 需要做 的处理
	 */
	ImageChooseDialog.ChooseImageListenner listenner = new ImageChooseDialog.ChooseImageListenner() {
		// Maps slot index 1..3 to camera request code 1..3. Each call replaces Photofile with a
		// new millisecond-timestamped name, so only the latest capture's path is remembered. Any
		// other index does nothing.
		public void getPhoto(int index) {
			switch (index) {
			case 1:// 调用相机

				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Photofile = new File(storagestates + System.currentTimeMillis() + ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Photofile));
				startActivityForResult(intent, 1);
				break;
			case 2:// 调用相机

				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Photofile = new File(storagestates + System.currentTimeMillis() + ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Photofile));
				startActivityForResult(intent, 2);
				break;
			case 3:// 调用相机

				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Photofile = new File(storagestates + System.currentTimeMillis() + ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Photofile));
				startActivityForResult(intent, 3);
				break;
			}

		}

		/**
		 * 打开文件夹
		 */
		public void getImageFile(int index) {

			// Maps slot index 1..3 to gallery request codes 4..6 (index + 3); onActivityResult
			// uses the code to pick the slot.
			switch (index) {
			case 1:
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 4);
				break;
			case 2:
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 5);
				break;
			case 3:
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 6);
				break;
			}
		}
	};

	/**
	 * Parses the body into repair_respone. For a code other than 200, it shows the server message
	 * and passes the code to UserLoader.TurnToLogin; the progress dialog is dismissed in every
	 * case.
	 */
	Response.Listener<String> mListener = new Response.Listener<String>() {// 请求成功时的监听
		@Override
		public void onResponse(String response) {

			repair_respone = IFireApplication.gson.fromJson(response, Polling_List_info_bean.class);

			// 如果服务器返回的状态码不是200
			if (repair_respone.code != 200) { // 有返回确认提示的.

				toast(repair_respone.msg);
				UserLoader.TurnToLogin(repair_respone.code, Change_Check_Table_Polling.this);
			}
			dismissProgressDialog();
		}
	};

	/**
	 * A network failure only closes the progress dialog and shows a generic toast; no state
	 * changes.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {// 请求失败时的监听

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();

			toast("请检查网络");

		}
	};

	@Override
	public void onClick(View v) {
		// The image taps open the chooser for their slot; submit validates, builds the offline
		// request and closes the screen.
		switch (v.getId()) {
		case R.id.exception_image1:

			imagechoosedialog = new ImageChooseDialog(Change_Check_Table_Polling.this, 1, listenner);
			imagechoosedialog.show();
			break;
		case R.id.exception_image2:

			imagechoosedialog = new ImageChooseDialog(Change_Check_Table_Polling.this, 2, listenner);
			imagechoosedialog.show();
			// The first tap on slot 2 swaps its placeholder and moves number to 2. That is the
			// precondition for slot 3's swap below, so the slots advance in order.
			if (number == 1) {
				exception_image2.setImageDrawable(getResources().getDrawable(R.drawable.up_image));
				number = 2;
			}
			// Tapping slot 2 reveals the third slot's row; until then ll3 and exception_image3
			// stay hidden from onCreateActivity.
			ll3.setVisibility(View.VISIBLE);
			exception_image3.setVisibility(View.VISIBLE);
			break;
		case R.id.exception_image3:

			imagechoosedialog = new ImageChooseDialog(Change_Check_Table_Polling.this, 3, listenner);
			imagechoosedialog.show();
			if (number == 2) {
				exception_image3.setImageDrawable(getResources().getDrawable(R.drawable.up_image));
				number = 3;
			}
			break;
		case R.id.sumbit_devices_index:
			/** 检测用户是否输入检查情况 **/
			for (Polling_index index : Polling_Doing.date.table.devices.get(position).indexs) {

				// Only text-input items (select_type 1) must be filled; radio items pass
				// unchecked. One empty input aborts the submit before anything is changed.
				if (index.select_type == 1) {
					if (index.input_value == null || index.input_value.equals("")) {

						toast("请填写巡检情况");
						return;
					}
				}

			}
			/** 当点击完成时，删除未完成的数据 **/
			DoPoling_log logs = DoPoling_log.getpolling_log(time,Polling_Doing.date.table.devices.get(position).id);
		     if(logs != null)logs.	deleteone();

			// A fresh Request_OffLine replaces any earlier one. Earlier photos survive only
			// because getmutivalue copied them into filepaths.
			Polling_Doing.date.table.devices.get(position).offilen = new Request_OffLine();
			Polling_Doing.date.table.devices.get(position).offilen.request_url = BaseUrl.addrecord;
			Polling_Doing.date.table.devices.get(position).offilen.request_type = "巡检";
			Polling_Doing.date.table.devices.get(position).offilen.building_name = "";// 楼栋
			Polling_Doing.date.table.devices.get(position).offilen.date = System.currentTimeMillis();// 时间
			Polling_Doing.date.table.devices.get(position).offilen.Parameters = new ArrayList<Parameter>();// 参数集合
			// Becomes true if any radio item has radio_value 1, and then decides the status
			// parameter.
			boolean isexption = false;// 异常记录
			JSONArray jsonwork = new JSONArray();
			for (Polling_index index : Polling_Doing.date.table.devices.get(position).indexs) {
				JSONObject jsonobject = new JSONObject();
				// Example: item id 5, select_type 2, radio_value 1 gives
				// {"work_id":5,"select_type":2,"maintain_unit":…,"remark":…,"radio_value":1} and
				// marks the device abnormal. A JSONException skips jsonwork.put, so that item is
				// left out of the array.
				try {
					jsonobject.put("work_id", index.id);
					jsonobject.put("select_type", index.select_type);
					jsonobject.put("maintain_unit", index.maintain_unit);
					jsonobject.put("remark", index.selection);
					if (index.select_type == 1) {
						jsonobject.put("standard_1", index.input_value);
					} else if (index.select_type == 2) {

						jsonobject.put("radio_value", index.radio_value);
						if (index.radio_value == 1) {

							isexption = true;
						}
					}
					jsonwork.put(jsonobject);
				} catch (JSONException e) {
				}
			}
			// The whole item array is sent as one JSON string under maintain_work; parameter type
			// 0 marks a plain value.
			Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "maintain_work",
					jsonwork.toString()));
			Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "inspection_time",
					time + ""));
			Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "maintain_id",
					Polling_Doing.date.table.devices.get(position).id + ""));

			// A scanornfc of 0 sends the NFC code; any other value sends the QR code.
			if (DoPolling_SacnNFC.scanornfc == 0) {
				Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "nfc_code",
						Polling_Doing.date.nfc_code));
			} else {
				Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(0, "qr_code",
						Polling_Doing.date.qr_code));
			}

			// For example, two radio items with values 0 and 1 give status "1"; all zeros, or no
			// radio items, give "0".
			if (isexption) {
				Polling_Doing.date.table.devices.get(position).offilen.Parameters
						.add(new Parameter(0, "status", "1"));
			} else {

				Polling_Doing.date.table.devices.get(position).offilen.Parameters
						.add(new Parameter(0, "status", "0"));
			}
			// Type 1 marks a file parameter, and the name keeps the slot index. If only slot 2 has
			// a photo, the single entry is "file[1]" with that file's absolute path.
			for (int i = 0; i < filepaths.length; i++) {
				if (filepaths[i] != null) {
					Polling_Doing.date.table.devices.get(position).offilen.Parameters.add(new Parameter(1, "file[" + i + "]",
							filepaths[i].getAbsolutePath()));
				}
			}

			// finish() does not end this method, so the overs flag is still set on the device
			// entry after it.
			finish();
			Polling_Doing.date.table.devices.get(position).overs = true;
			break;
		default:
			break;
		}

	}

	/**
	 * The position parameter here is the item's row in the list. The device index is reached
	 * through Change_Check_Table_Polling.this.position.
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			polling_Work_Dialog = new Polling_Work_Dialog(view.getContext(), onWorkValue, position,
					Polling_Doing.date.table.devices.get(Change_Check_Table_Polling.this.position).indexs.get(position));
			polling_Work_Dialog.show();

		}
	};

	/**
	 * Both callbacks store the dialog's answer on the item at the given row of the current device,
	 * then refresh the adapter to show it.
	 */
	Polling_Work_Dialog.OnWorkValue onWorkValue = new Polling_Work_Dialog.OnWorkValue() {

		@Override
		public void getWorkVlueByRb(int position, int value, String describe) {
			// A radio answer sets radio_value, which submit checks for 1, and selection, which is
			// sent as remark.
			Polling_Doing.date.table.devices.get(
					Change_Check_Table_Polling.this.position).indexs.get(position).radio_value = value;
			Polling_Doing.date.table.devices.get(
					Change_Check_Table_Polling.this.position).indexs.get(position).selection = describe;
			polling_doing_adapter.notifyDataSetChanged();

		}

		@Override
		public void getWorkVlueByInput(int position, String value) {
			// A text answer fills input_value, the field submit requires for select_type 1 items.
			Polling_Doing.date.table.devices.get(
					Change_Check_Table_Polling.this.position).indexs.get(position).input_value = value;
			polling_doing_adapter.notifyDataSetChanged();

		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {

		setContentView(R.layout.activity_change_check_table);
		// Restores the camera target before anything else, so a result arriving after recreation
		// still has its path.
		if (savedInstanceState != null && savedInstanceState.getString("Photofile") != null)
			Photofile = new File(savedInstanceState.getString("Photofile"));
		/** 初始化文件 **/
		storagestate = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjkjpic");
		if (!storagestate.exists() && !storagestate.isDirectory())
			storagestate.mkdirs();

		change_lv_pollingdevices = (AllListView) findViewById(R.id.doing_list);
		change_check_table_name = (TextView) findViewById(R.id.change_check_table_name);
		exception_image1 = (ImageView) findViewById(R.id.exception_image1);
		exception_image2 = (ImageView) findViewById(R.id.exception_image2);
		exception_image3 = (ImageView) findViewById(R.id.exception_image3);
		sumbit_devices_index = (Button) findViewById(R.id.sumbit_devices_index);
		scl_view = (ScrollView) findViewById(R.id.scl_view);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		// position must be read before the adapter is built and the device name is set, because
		// both index the shared table with it.
		position = getbundle().getInt("position");
		time = getbundle().getLong("time");
		polling_doing_adapter = new Polling_Doing_Adapter(position);
		polling_doing_adapter.setOverlistenner(overlistenner);
		change_lv_pollingdevices.setAdapter(polling_doing_adapter);
		change_lv_pollingdevices.setOnItemClickListener(onitem);
		change_check_table_name.setText(Polling_Doing.date.table.devices.get(position).maintain_name);// 设置设备名称
		setOnclick(exception_image1, exception_image2, exception_image3, sumbit_devices_index);
		// The third slot starts hidden; getmutivalue runs after this and may reveal it again if a
		// saved third photo exists.
		ll3.setVisibility(View.INVISIBLE);
		exception_image3.setVisibility(View.INVISIBLE);
		getmutivalue();

	}

	private void getmutivalue() {
		// Count of file parameters found so far; it is also the next free slot in filepaths.
		int filrdsor = 0;
		requet = Polling_Doing.date.table.devices.get(position).offilen;
		if (requet != null && requet.Parameters != null) {

			// File parameters are copied into filepaths in the order they appear, skipping null
			// values. Example: parameters [maintain_work, …, file a, file b] give filepaths[0]=a
			// and filepaths[1]=b, with filrdsor = 2.
			for (int i = 0; i < requet.Parameters.size(); i++) {
				// 参数类型 1 为文件
				if (requet.Parameters.get(i).parameter_type == 1) {
					File file;
					parameter_values = requet.Parameters.get(i).parameter_values;
					// 如果参数值中存在图片
					if (parameter_values != null) {
						file = new File(parameter_values);
						filepaths[filrdsor] = file;
						filrdsor++;
					}
				}
			}
			// Each restored photo is shown in the slot matching its index. A second photo also
			// reveals ll3, and a third reveals exception_image3.
			for (int i = 0; i < filrdsor; i++) {
				switch (i) {
				case 0:
					loader.displayImage("file:///" + filepaths[i].getAbsolutePath(), exception_image1,
							IFireApplication.options);
					break;
				case 1:
					loader.displayImage("file:///" + filepaths[i].getAbsolutePath(), exception_image2,
							IFireApplication.options);
					ll3.setVisibility(View.VISIBLE);

					break;
				case 2:
					exception_image3.setVisibility(View.VISIBLE);
					loader.displayImage("file:///" + filepaths[i].getAbsolutePath(), exception_image3,
							IFireApplication.options);

					break;
				}
			}

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the camera target needs saving, because it is the one value a returning camera
		// result depends on.
		if (Photofile != null)
			outState.putString("Photofile", Photofile.getAbsolutePath());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed result leaves the slots unchanged.
		if (resultCode == RESULT_OK) {
			String newfilepath;
			switch (requestCode) {

			case 1:// 拍照返回，压缩后保存

				exception_image1.setVisibility(View.VISIBLE);
				// The original shot is displayed; a copy compressed with quality 80 is then
				// written to storagestate under the same file name.
				loader.displayImage("file:///" + Photofile.getAbsolutePath(), exception_image1,
						IFireApplication.options);
				newfilepath = Asset.bitmap2file(Photofile.getAbsolutePath(), 80,
						storagestate + "/" + Photofile.getName(), false);
				// If compression returns null, the uncompressed camera file is kept as the slot's
				// photo.
				if (newfilepath != null)
					Photofile = new File(newfilepath);
				filepaths[0] = Photofile;
				break;
			case 2:// 拍照返回，压缩后保存

				exception_image2.setVisibility(View.VISIBLE);
				loader.displayImage("file:///" + Photofile.getAbsolutePath(), exception_image2,
						IFireApplication.options);
				newfilepath = Asset.bitmap2file(Photofile.getAbsolutePath(), 80,
						storagestate + "/" + Photofile.getName(), false);
				if (newfilepath != null)
					Photofile = new File(newfilepath);
				filepaths[1] = Photofile;
				break;
			case 3:// 拍照返回，压缩后保存

				exception_image3.setVisibility(View.VISIBLE);
				loader.displayImage("file:///" + Photofile.getAbsolutePath(), exception_image3,
						IFireApplication.options);
				newfilepath = Asset.bitmap2file(Photofile.getAbsolutePath(), 80,
						storagestate + "/" + Photofile.getName(), false);
				if (newfilepath != null)
					Photofile = new File(newfilepath);
				filepaths[2] = Photofile;
				break;
			case 4:// 选择照片

				// The gallery Uri is turned into a local file. If that returns null, the slot is
				// left untouched.
				File file = ContentProvider_FilePath.getFilePath(this, data.getData());
				if (file != null) {
					exception_image1.setVisibility(View.VISIBLE);
					loader.displayImage("file:///" + file.getAbsolutePath(), exception_image1,
							IFireApplication.options);
					// Same compression as the camera cases; the compressed copy replaces the
					// picked file only when bitmap2file returns a path.
					newfilepath = Asset.bitmap2file(file.getAbsolutePath(), 80,
							storagestate + "/" + file.getName(), false);
					if (newfilepath != null)
						file = new File(newfilepath);
					filepaths[0] = file;
				}

				break;
			case 5:// 选择照片

				File file1 = ContentProvider_FilePath.getFilePath(this, data.getData());
				if (file1 != null) {
					exception_image2.setVisibility(View.VISIBLE);
					loader.displayImage("file:///" + file1.getAbsolutePath(), exception_image2,
							IFireApplication.options);
					newfilepath = Asset.bitmap2file(file1.getAbsolutePath(), 80,
							storagestate + "/" + file1.getName(), false);
					if (newfilepath != null)
						file1 = new File(newfilepath);
					filepaths[1] = file1;
				}
				break;
			case 6:// 选择照片

				File file2 = ContentProvider_FilePath.getFilePath(this, data.getData());
				if (file2 != null) {
					exception_image3.setVisibility(View.VISIBLE);
					loader.displayImage("file:///" + file2.getAbsolutePath(), exception_image3,
							IFireApplication.options);
					newfilepath = Asset.bitmap2file(file2.getAbsolutePath(), 80,
							storagestate + "/" + file2.getName(), false);
					if (newfilepath != null)
						file2 = new File(newfilepath);
					filepaths[2] = file2;
				}

				break;
			default:
				break;
			}

		}
		// Called for every result, including unhandled codes and cancellations, after this
		// activity's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
