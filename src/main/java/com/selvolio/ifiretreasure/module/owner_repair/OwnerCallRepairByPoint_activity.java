/*
 * Drives a repair request raised by scanning a point code. The code passed in the bundle fetches
 * the point's project, building, floor and equipment, then the person list for the point's
 * p_corp_id, and the form finally posts the equipment, chosen people, remark and up to three
 * photos. Requests are chained through the shared queue IFireApplication.rq, so the equipment and
 * person dialogs exist only after their replies arrive. Submit does nothing until
 * reponserepairnfcinfo and an equipment choice are set. The single mMap is cleared and refilled
 * before each request, and tag ties an image slot to the picker result that fills it.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.Person;
import com.selvolio.ifiretreasure.bean.owner_repair.OwerEquip;
import com.selvolio.ifiretreasure.bean.owner_repair.OwnerReponseRepairNfcinfo;
import com.selvolio.ifiretreasure.bean.person.PersonlistResponse;
import com.selvolio.ifiretreasure.dialog.ImageChooseDialog;
import com.selvolio.ifiretreasure.dialog.OwnerEquipByFloor_Dialog;
import com.selvolio.ifiretreasure.dialog.Personlist_dialog;
import com.selvolio.ifiretreasure.util.Asset;
import com.selvolio.ifiretreasure.util.ContentProvider_FilePath;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.StringFilePostRequest;
import com.selvolio.ifiretreasure.util.UrlImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码报修
 */
public class OwnerCallRepairByPoint_activity extends BaseFragmentActivity {
	private RelativeLayout layout_image1, layout_image2, layout_image3;
	private LinearLayout personlist, layout_project, layout_equip;
	private ParamStringResquest getpiontrequest;
	private ParamStringResquest personlistrequest;
	private StringFilePostRequest submitrequest;
	private Button submit;
	/**
	 * A value of 0 sends the scanned code as nfc_code; any other value sends it as qr_code, both
	 * for the point lookup and on submit.
	 */
	private int datetype;
	private String code;
	OwnerReponseRepairNfcinfo reponserepairnfcinfo;
	private TextView project_name, building_name, floor_name, equip_name;
	private OwnerEquipByFloor_Dialog equiploor_dialog;

	private EditText repair_remark;
	private ImageView repair_image1, delete_image1, repair_image2,
			delete_image2, repair_image3, delete_image3;

	/**
	 * Photos of the three slots in display order; a non-null fileN becomes images[N-1] on submit,
	 * and the delete methods shift later files down so filled slots stay contiguous.
	 */
	private File file1, file2, file3;
	/**
	 * Camera target of the latest getPhoto call; onActivityResult reads it back only if the camera
	 * actually wrote the file.
	 */
	private File photofile;

	/**
	 * View id of the image slot last tapped; onActivityResult uses it to decide which slot the
	 * returned picture fills.
	 */
	private int tag;
	private ImageChooseDialog chooseimage;
	private Intent intent;
	/**
	 * Folder under external storage for camera shots and re-encoded copies; each file is named by
	 * a time stamp or after its source file.
	 */
	private static String storagestate = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/temp/";
	BaseResponse sunresponse;
	private float density;
	/**
	 * Parameter map shared by all three requests and cleared before each one is built.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	Map<String, File> files = new HashMap<String, File>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_callpointrepair);
		layout_project = (LinearLayout) findViewById(R.id.layout_project);
		project_name = (TextView) findViewById(R.id.project_name);
		building_name = (TextView) findViewById(R.id.building_name);
		floor_name = (TextView) findViewById(R.id.floor_name);
		equip_name = (TextView) findViewById(R.id.equip_name);
		repair_remark = (EditText) findViewById(R.id.repair_remark);
		layout_equip = (LinearLayout) findViewById(R.id.layout_equip);
		layout_image1 = (RelativeLayout) findViewById(R.id.layout_image1);
		layout_image2 = (RelativeLayout) findViewById(R.id.layout_image2);
		layout_image3 = (RelativeLayout) findViewById(R.id.layout_image3);
		repair_image1 = (ImageView) findViewById(R.id.repair_image1);
		repair_image2 = (ImageView) findViewById(R.id.repair_image2);
		repair_image3 = (ImageView) findViewById(R.id.repair_image3);
		delete_image1 = (ImageView) findViewById(R.id.delete_image1);
		delete_image2 = (ImageView) findViewById(R.id.delete_image2);
		delete_image3 = (ImageView) findViewById(R.id.delete_image3);
		personlist = (LinearLayout) findViewById(R.id.personlist);
		submit = (Button) findViewById(R.id.submit);
		setOnclick(submit, layout_equip);
		setOnclick(repair_image1, repair_image2, repair_image3);
		// A missing code falls back to the empty default, and the screen then closes at once
		// without sending anything.
		datetype = getbundle().getInt("type", 0);
		code = getbundle().getString("code", "");
		if ("".equals(code)) {
			this.finish();
			return;
		}
		mMap.clear();
		if (datetype == 0) {
			mMap.put("nfc_code", code);
		} else {
			mMap.put("qr_code", code);
		}
		// First link of the chain: nfcinfolistener handles the reply and queues the person-list
		// request, and the progress dialog shown below stays up until a later listener or a
		// failure hides it.
		getpiontrequest = new ParamStringResquest(BaseUrl.owerNfc_repairinfo,
				mMap, nfcinfolistener, errorListener);
		IFireApplication.rq.add(getpiontrequest);
		showProgressDialog(null, null);
		// Used to size avatar requests at 40dp, e.g. an 80 px square on a density of 2.0.
		density = getResources().getDisplayMetrics().density;
		MobclickAgent.onEvent(getApplicationContext(), "Scan_Repair");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			mMap.clear();
			// Submitting is silently ignored until the point info has loaded and an equipment item
			// has been picked in the dialog; no message is shown.
			if(reponserepairnfcinfo==null || choose_equip==null){
				return;
			}
			// choosepersonlist is filled only by the person dialog's confirm callback, so it stays
			// empty until that dialog has been confirmed once.
			if(choosepersonlist==null || choosepersonlist.size()<=0){
				return;
			}
			mMap.put("building_id", reponserepairnfcinfo.point_hash.building_id+"");
			mMap.put("floor_id", reponserepairnfcinfo.point_hash.floor_id+"");
			if (datetype == 0) {
				mMap.put("nfc_code", code);
			} else {
				mMap.put("qr_code", code);
			}
			// A non-zero equip_id selects the point-bound branch, sending position, equip_id and
			// point_id; otherwise the item's own id goes as equip_id together with p_corp_id,
			// project_user_id and project_id.
			if (choose_equip.equip_id != 0) {
				mMap.put("position", reponserepairnfcinfo.point_hash.position
						+ "");
				mMap.put("equip_id", choose_equip.equip_id + "");
				mMap.put("point_id", reponserepairnfcinfo.point_hash.point_id
						+ "");
			} else {
				mMap.put("equip_id", choose_equip.id + "");
				mMap.put("p_corp_id", reponserepairnfcinfo.point_hash.p_corp_id
						+ "");
				mMap.put("project_user_id",
						reponserepairnfcinfo.point_hash.project_user_id + "");
				mMap.put("project_id", reponserepairnfcinfo.point_hash.project_id+"");
			}
			StringBuffer user_ids = new StringBuffer();
			// Entries with id 0 (the add tile) are skipped, so chosen ids 5, 0 and 9 build "5,9,"
			// before the last comma is removed.
			for (Person person : choosepersonlist) {
				if (person.id != 0) {
					user_ids.append(person.id);
					user_ids.append(",");
				}
			}
			
			// drop the trailing comma, if any person was chosen
			if (user_ids.length() > 0) {
				user_ids.deleteCharAt(user_ids.length()-1);
			}
			
			mMap.put("user_ids", user_ids.toString());
			mMap.put("describe", repair_remark.getText().toString());
			// files is rebuilt on each submit, so a photo deleted since an earlier attempt is not
			// sent; only non-null slots become images[0] to images[2].
			files.clear();
			if (file1 != null) {
				files.put("images[0]", file1);
			}
			if (file2 != null) {
				files.put("images[1]", file2);
			}
			if (file3 != null) {
				files.put("images[2]", file3);
			}
			submitrequest = new StringFilePostRequest(
					BaseUrl.owerRepairsubmit, mMap, files, submitistener,
					errorListener);
			IFireApplication.rq.add(submitrequest);
			showProgressDialog(null, null);
			break;
		case R.id.layout_equip:
			// The dialog exists only after nfcinfolistener has built it, so taps made before the
			// point info arrives do nothing.
			if (equiploor_dialog != null)
				equiploor_dialog.show();
			break;
		case R.id.repair_image1:
			showcooseimage(v);
			break;
		case R.id.repair_image2:
			showcooseimage(v);
			break;
		case R.id.repair_image3:
			showcooseimage(v);
			break;
		default:
			break;
		}
	}

	public void showcooseimage(View v) {
		// tag is stored here because the picker result comes back to onActivityResult with only
		// the request code.
		tag = v.getId();
		chooseimage = new ImageChooseDialog(this, v.getId(),
				chooseimagelistenner);
		chooseimage.show();
	}

	Response.Listener<String> submitistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			sunresponse = IFireApplication.gson.fromJson(response,
					BaseResponse.class);
			// On success the activity finishes; in every case the server message is toasted and
			// the progress dialog hidden.
			if (sunresponse.code == 200) {
				// The remark is cleared only once the server has accepted the repair.
				repair_remark.setText("");
				finish();
			}
			toast(sunresponse.msg);
			dismissProgressDialog();
		}
	};
	Response.Listener<String> nfcinfolistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			reponserepairnfcinfo = IFireApplication.gson.fromJson(response,
					OwnerReponseRepairNfcinfo.class);
			// Both a 200 code and a point_hash are needed; anything else closes the screen, since
			// every later step reads point_hash.
			if (reponserepairnfcinfo.code == 200
					&& reponserepairnfcinfo.point_hash != null) {
				if (reponserepairnfcinfo.point_hash.project_name != null) {
					layout_project.setVisibility(View.VISIBLE);
					project_name.setText(reponserepairnfcinfo.point_hash.project_name);
				}
				building_name
						.setText(reponserepairnfcinfo.point_hash.building_name);
				floor_name.setText(reponserepairnfcinfo.point_hash.floor_name);
				// The equipment dialog is built from maintain_hash when present, otherwise from
				// equip_hash.
				if (reponserepairnfcinfo.point_hash.maintain_hash != null) {
					equiploor_dialog = new OwnerEquipByFloor_Dialog(
							OwnerCallRepairByPoint_activity.this,
							onequipchooselistenner,
							reponserepairnfcinfo.point_hash.maintain_hash);
				} else {
					equiploor_dialog = new OwnerEquipByFloor_Dialog(
							OwnerCallRepairByPoint_activity.this,
							onequipchooselistenner,
							reponserepairnfcinfo.point_hash.equip_hash);
				}
				// The person list is requested for this point's p_corp_id only after the point
				// info is in, so the progress dialog stays up across both calls.
				mMap.clear();
				mMap.put("p_corp_id",
						reponserepairnfcinfo.point_hash.p_corp_id + "");
				personlistrequest = new ParamStringResquest(
						BaseUrl.keeppersonlist, mMap, personlistener,
						errorListener);
				IFireApplication.rq.add(personlistrequest);
			} else {
				finish();
				dismissProgressDialog();
			}
		}
	};
	private OwerEquip choose_equip;
	OwnerEquipByFloor_Dialog.OnEquipChooseListenner onequipchooselistenner = new OwnerEquipByFloor_Dialog.OnEquipChooseListenner() {

		@Override
		public void getOwerEquip(OwerEquip equip) {
			// choose_equip is what submit reads; the label prefers maintain_name and falls back to
			// equip_name.
			choose_equip = equip;
			if (equip.maintain_name != null) {
				equip_name.setText(equip.maintain_name);
			} else
				equip_name.setText(equip.equip_name);
		}
	};
	ImageChooseDialog.ChooseImageListenner chooseimagelistenner = new ImageChooseDialog.ChooseImageListenner() {

		@Override
		public void getPhoto(int tag) {
			// Each known slot writes to a fresh time-stamped file in storagestate, and the result
			// returns with request code 2; an unknown tag targets file1 instead and leaves
			// photofile unchanged.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			switch (tag) {
			case R.id.repair_image1:
				photofile = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			case R.id.repair_image2:
				photofile = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			case R.id.repair_image3:
				photofile = new File(storagestate + System.currentTimeMillis()
						+ ".jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				break;
			default:
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
				break;
			}
			startActivityForResult(intent, 2);
		}

		@Override
		public void getImageFile(int tag) {
			// Gallery picks return with request code 1 and are turned into a file path in
			// onActivityResult.
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(
					Intent.createChooser(intent, "选择文件上传"), 1);
		}
	};
	ImageLoader loader = ImageLoader.getInstance();

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results change nothing, so the slot keeps its previous picture.
		if (resultCode == RESULT_OK) {
			File file;
			switch (requestCode) {
			case 1:
				// The picked content Uri is turned into a file, then a copy is written via
				// Asset.bitmap2file with 80 and a path in storagestate; when that call returns a
				// path, the copy is used in place of the source.
				file = ContentProvider_FilePath.getFilePath(this,
						data.getData());
				String newfilepath = Asset.bitmap2file(file.getAbsolutePath(),
						80, storagestate + file.getName(), false);
				if (newfilepath != null) {
					file = new File(newfilepath);
				}
				// Filling a slot reveals the next slot with the placeholder, so slots are filled
				// in order; the third slot has no successor.
				switch (tag) {
				case R.id.repair_image1:
					file1 = file;
					layout_image2.setVisibility(View.VISIBLE);
					repair_image2.setImageResource(R.drawable.up_image);
					loader.displayImage("file:///" + file.getAbsolutePath(),
							repair_image1, IFireApplication.options);
					delete_image1.setVisibility(View.VISIBLE);
					break;
				case R.id.repair_image2:
					file2 = file;
					layout_image3.setVisibility(View.VISIBLE);
					repair_image3.setImageResource(R.drawable.up_image);
					loader.displayImage("file:///" + file.getAbsolutePath(),
							repair_image2, IFireApplication.options);
					delete_image2.setVisibility(View.VISIBLE);
					break;
				case R.id.repair_image3:
					file3 = file;
					loader.displayImage("file:///" + file.getAbsolutePath(),
							repair_image3, IFireApplication.options);
					delete_image3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;
			case 2:
				// photofile is used only if the camera wrote it; the bitmap2file target equals
				// photofile's own path because photofile already lives in storagestate, and the
				// returned path is ignored.
				switch (tag) {
				case R.id.repair_image1:
					if (photofile != null && photofile.exists()) {
						file1 = photofile;
						layout_image2.setVisibility(View.VISIBLE);
						repair_image2.setImageResource(R.drawable.up_image);
						Asset.bitmap2file(file1.getAbsolutePath(), 80, storagestate
								+ file1.getName(), false);
						loader.displayImage("file:///" + file1.getAbsolutePath(),
								repair_image1, IFireApplication.options);
						delete_image1.setVisibility(View.VISIBLE);
					}

					break;
				case R.id.repair_image2:
					if (photofile != null && photofile.exists()) {
						file2 = photofile;
						layout_image3.setVisibility(View.VISIBLE);
						repair_image3.setImageResource(R.drawable.up_image);
						Asset.bitmap2file(file2.getAbsolutePath(), 80, storagestate
								+ file2.getName(), false);
						loader.displayImage("file:///" + file2.getAbsolutePath(),
								repair_image2, IFireApplication.options);
						delete_image2.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.repair_image3:
					if (photofile != null && photofile.exists()) {
						file3 = photofile;
						Asset.bitmap2file(file3.getAbsolutePath(), 80, storagestate
								+ file3.getName(), false);
						loader.displayImage("file:///" + file3.getAbsolutePath(),
								repair_image3, IFireApplication.options);
						delete_image3.setVisibility(View.VISIBLE);
					}

					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	public void delete_image1(View v) {
		// Removing the first photo shifts the rest down: with all three filled, file2 moves to
		// slot 1 and file3 to slot 2, and the third slot shows the placeholder.
		file1 = null;
		if (file2 != null) {
			file1 = file2;
			file2 = null;
			loader.displayImage("file:///" + file1.getAbsolutePath(),
					repair_image1, IFireApplication.options);
			delete_image1.setVisibility(View.VISIBLE);
			layout_image2.setVisibility(View.VISIBLE);
			repair_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);
			if (file3 != null) {
				file2 = file3;
				file3 = null;
				loader.displayImage("file:///" + file2.getAbsolutePath(),
						repair_image2, IFireApplication.options);
				delete_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.VISIBLE);
				repair_image3.setImageResource(R.drawable.up_image);
				delete_image3.setVisibility(View.GONE);
			} else {
				// Only one photo remained, so slot 2 becomes the empty placeholder and slot 3 is
				// hidden.
				layout_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.INVISIBLE);
				delete_image2.setVisibility(View.GONE);
				repair_image2.setImageResource(R.drawable.up_image);
			}
		} else {
			// No photo remains: slot 1 returns to the placeholder and slot 2 is hidden.
			delete_image1.setVisibility(View.GONE);
			repair_image1.setImageResource(R.drawable.up_image);
			layout_image2.setVisibility(View.INVISIBLE);
		}
	}

	public void delete_image2(View v) {
		// Same shifting as delete_image1, starting at slot 2: file3 moves into slot 2 and slot 3
		// is left as the placeholder.
		file2 = null;
		if (file3 != null) {
			file2 = file3;
			file3 = null;
			loader.displayImage("file:///" + file2.getAbsolutePath(),
					repair_image2, IFireApplication.options);
			layout_image3.setVisibility(View.VISIBLE);
			repair_image3.setImageResource(R.drawable.up_image);
			delete_image3.setVisibility(View.GONE);
		} else {
			layout_image2.setVisibility(View.VISIBLE);
			repair_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);
			layout_image3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The last slot has nothing after it, so it is just reset to the placeholder.
	 */
	public void delete_image3(View v) {
		file3 = null;
		repair_image3.setImageResource(R.drawable.up_image);
		layout_image3.setVisibility(View.VISIBLE);
		delete_image3.setVisibility(View.GONE);
	}

	private PersonlistResponse personlistresponse;
	Personlist_dialog personlistdialog;
	Personlist_dialog.OnPersonListenner listenner = new Personlist_dialog.OnPersonListenner() {

		@Override
		public void onsuccess() {
			// Confirming the dialog rebuilds the chosen list and its tiles from scratch using each
			// person's check flag, then appends the id-0 add tile so it always comes last.
			choosepersonlist.clear();
			personlist.removeAllViews();
			if (personlistresponse != null
					&& personlistresponse.user_hash != null) {
				for (Person person : personlistresponse.user_hash) {
					if (person.check) {
						choosepersonlist.add(person);
						add_layoutperson(person);
					}
				}
			}
			Person person = new Person();
			person.id = 0;
			person.nickname = "添加人员";
			person.head_portrait = "drawable://2130837804";
			choosepersonlist.add(person);
			add_layoutperson(person);
		}
	};

	Response.Listener<String> personlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			personlistresponse = IFireApplication.gson.fromJson(response,
					PersonlistResponse.class);
			// Before any confirmation only the add tile is shown; the dialog is created here from
			// user_hash and is opened from that tile.
			if (personlistresponse.user_hash != null) {
				Person person = new Person();
				person.id = 0;
				person.nickname = "添加人员";
				person.head_portrait = "drawable://2130837804";
				add_layoutperson(person);
			}
			personlistdialog = new Personlist_dialog(
					OwnerCallRepairByPoint_activity.this,
					personlistresponse.user_hash, listenner);
			dismissProgressDialog();
		}
	};

	public void add_layoutperson(Person person) {
		View layout_person = LayoutInflater.from(this).inflate(
				R.layout.item_repperson, null);
		// The tile's view id is the person's id, which personlistonclick uses to find the person;
		// the add tile gets id 0.
		layout_person.setId(person.id);
		layout_person.setOnClickListener(personlistonclick);
		ImageView image = (ImageView) layout_person.findViewById(R.id.head);
		TextView username = (TextView) layout_person
				.findViewById(R.id.username);
		personlist.addView(layout_person);
		username.setText(person.nickname);
		// A head_portrait starting with "drawable" marks the add tile and shows the local
		// person_add image; any other value is fetched as a 40dp square.
		if (person.head_portrait != null
				&& person.head_portrait.startsWith("drawable")) {
			image.setImageBitmap(getBitmapById(R.drawable.person_add));
		} else {
			UrlImageRequest<ImageView> urlrequest = new UrlImageRequest<ImageView>(
					urlbitmaplistenner, (int) (40 * density),
					(int) (40 * density), person.head_portrait, image);
			urlrequest.start();
		}
	}

	UrlImageRequest.UrlBitmapListenner<ImageView> urlbitmaplistenner = new UrlImageRequest.UrlBitmapListenner<ImageView>() {

		@Override
		public void Onsuccess(ImageView t, Bitmap bitmap) {
			if (t != null && bitmap != null) {
				t.setImageBitmap(bitmap);
			}
		}

		@Override
		public void OnError(ImageView t) {
			// A failed avatar load falls back to the person_head drawable.
			if (t != null) {
				t.setImageResource(R.drawable.person_head);
			}
		}
	};
	private List<Person> choosepersonlist = new ArrayList<Person>();

	View.OnClickListener personlistonclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping a person tile unchecks that person, drops them from choosepersonlist and
			// removes the tile; the loop breaks right after remove, so the for-each never
			// continues over the changed list.
			if (v.getId() != 0) {
				for (Person person : choosepersonlist) {
					if (person.id == v.getId()) {
						person.check = false;
						choosepersonlist.remove(person);
						break;
					}
				}
				personlist.removeView(v);
			} else {
				// The id-0 tile opens the person dialog, which exists only once personlistener has
				// run.
				personlistdialog.show();
			}
		}
	};

	/**
	 * Failures hide the progress dialog and toast a message; the form is left as it is.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("网络请求失败");
		}
	};

}
