/*
 * Lets an owner file a repair request by hand. The user picks a building, a floor, a point and a
 * piece of equipment, chooses the people to assign, writes a description and attaches up to three
 * photos, and everything is posted as one multipart request. Each choice builds the dialog for the
 * next one, and the point list is fetched by building and floor. Choosing an earlier level wipes
 * the later choices through clearpoint. Photos come from the camera (request 2) or a content
 * picker (request 1), and tag tells onActivityResult which slot was tapped.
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
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.bean.Floor;
import com.selvolio.ifiretreasure.bean.Person;
import com.selvolio.ifiretreasure.bean.owner_repair.OwerEquip;
import com.selvolio.ifiretreasure.bean.owner_repair.OwerPoint;
import com.selvolio.ifiretreasure.bean.owner_repair.OwerPointResponse;
import com.selvolio.ifiretreasure.bean.person.PersonlistResponse;
import com.selvolio.ifiretreasure.dialog.Building_Choose;
import com.selvolio.ifiretreasure.dialog.Floor_dialog;
import com.selvolio.ifiretreasure.dialog.ImageChooseDialog;
import com.selvolio.ifiretreasure.dialog.OwerPoint_ChooseDialog;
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
 * 业主手动添加报修信息
 */
public class OwnerCallRepairByHand_activity extends BaseFragmentActivity {

	private LinearLayout layout_point, layout_building, layout_floor, layout_equip, personlist;

	private TextView point_name, building_name, equip_name, floor_name;

	private EditText repair_remark;

	private RelativeLayout layout_image2, layout_image3;

	private ImageView delete_image1, delete_image2, delete_image3;

	private Button submit;

	private ImageView repair_image1, repair_image2, repair_image3;

	/**
	 * Directory under external storage where camera captures are written and where
	 * Asset.bitmap2file writes copies of picked images; the trailing slash lets a file name be
	 * appended directly.
	 */
	private static String storagestate = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjkj" + "/temp/";

	/**
	 * Photo files for the three slots, in slot order; submit uploads each non-null one, and the
	 * delete methods shift later files down so the filled slots stay at the front.
	 */
	private File file1, file2, file3;

	/**
	 * Copy of the three file fields taken just before a camera capture replaces one of them, so a
	 * cancelled capture can put the previous files back.
	 */
	private File[] oldfiles;

	/**
	 * View id of the image slot last tapped; onActivityResult switches on it because the result
	 * carries only the request code, not the slot.
	 */
	private int tag;

	private Intent intent;

	/**
	 * Screen density, used to size head image requests to 40dp; e.g. density 2.0 gives 80 by 80
	 * pixels.
	 */
	private float density;

	/**
	 * Must run after setContentView and before any of these fields is used.
	 */
	private void assignViews() {
		layout_point = (LinearLayout) findViewById(R.id.layout_point);
		point_name = (TextView) findViewById(R.id.point_name);
		layout_building = (LinearLayout) findViewById(R.id.layout_building);
		building_name = (TextView) findViewById(R.id.building_name);
		layout_floor = (LinearLayout) findViewById(R.id.layout_floor);
		floor_name = (TextView) findViewById(R.id.floor_name);
		layout_equip = (LinearLayout) findViewById(R.id.layout_equip);
		equip_name = (TextView) findViewById(R.id.equip_name);
		repair_remark = (EditText) findViewById(R.id.repair_remark);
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
	}

	/**
	 * Parameters shared by the point-list request and the submit: getFloor clears it and puts
	 * building_id and floor_id, and submit adds or overwrites its own keys on top before posting.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	/**
	 * Multipart file parts for the submit, keyed images[0] to images[2] by slot and rebuilt on
	 * each submit.
	 */
	Map<String, File> files = new HashMap<String, File>();

	OwerPointResponse owerpointresponse;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		// The layout must be set before assignViews, otherwise each findViewById returns null.
		setContentView(R.layout.activity_callhandrepair);
		assignViews();
		setOnclick(layout_point, layout_building, layout_floor, layout_equip, submit);
		setOnclick(repair_image1, repair_image2, repair_image3);
		// Only the building dialog is created up front; the floor, point and equipment dialogs are
		// built later from the previous choice, so their rows ignore taps until then.
		building_choose = new Building_Choose(this, onbuildingchoose);
		// Fetches the assignable people; personlistener builds the person dialog and hides the
		// progress dialog shown just below.
		personlistrequest = new ParamStringResquest(BaseUrl.keeppersonlist, mMap, personlistener, errorListener);
		IFireApplication.rq.add(personlistrequest);
		showProgressDialog(null, null);
		density = getResources().getDisplayMetrics().density;
		// 统计
		MobclickAgent.onEvent(getApplicationContext(), "Scan_Repair");
	}

	Response.Listener<String> submitistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// On code 200 the screen closes; the server's msg is toasted whether it succeeded or
			// not.
			sunresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			if (sunresponse.code == 200) {
				finish();
			}
			toast(sunresponse.msg);
			dismissProgressDialog();

		}
	};

	BaseResponse sunresponse;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit:

				// 不能有空值
				if (choose_building == null) {
					toast("楼宇不能为空");
					break;
				} else if (choose_floor == null) {
					toast("楼层不能为空");
					break;
				} else if (tempowerpoint == null) {
					toast("项目不能为空");
					break;
				} else if (choose_equip == null) {
					toast("设备不能为空");
					break;
				} else if (choosepersonlist == null || choosepersonlist.size() == 0) {
					toast("人员不能为空");
					break;
				}

				mMap.put("point_id", tempowerpoint.point_id + "");
				mMap.put("position", tempowerpoint.position + "");
				mMap.put("building_id", choose_building.building_id + "");
				mMap.put("floor_id", choose_floor.floor_id + "");
				mMap.put("equip_id", choose_equip.equip_id + "");

				// Joins the ids of real people with commas, skipping id 0; e.g. ids 5, 0 and 9
				// give "5,9," and dropping the last character leaves "5,9".
				StringBuffer sb = new StringBuffer();

				for (Person p : choosepersonlist) {
					if (p.id != 0) {
						sb.append(p.id);
						sb.append(",");
					}
				}
				// 只剩"添加人员"项时没有选中的人员
				if (sb.length() == 0) {
					toast("人员不能为空");
					break;
				}
				// sb is non-empty here, so there is always a trailing comma to remove.
				sb.deleteCharAt(sb.length() - 1);
				mMap.put("user_ids", sb.toString());

				mMap.put("describe", repair_remark.getText().toString());

				// Cleared first so a photo deleted since an earlier failed submit is not sent
				// again.
				files.clear();

				// Keys follow the slot, so with only the first slot filled just images[0] is sent.
				if (file1 != null) {
					files.put("images[0]", file1);
				}
				if (file2 != null) {
					files.put("images[1]", file2);
				}
				if (file3 != null) {
					files.put("images[2]", file3);
				}

				// submitistener closes the screen on success and errorListener toasts on network
				// failure; both hide the progress dialog.
				submitrequest = new StringFilePostRequest(BaseUrl.owerRepairsubmit, mMap, files, submitistener, errorListener);
				IFireApplication.rq.add(submitrequest);
				showProgressDialog(null, null);

				break;

			case R.id.layout_building:
				if (building_choose != null) {
					building_choose.show();
				}
				break;

			case R.id.layout_floor:
				if (floor_dialog != null) {
					floor_dialog.show();
				}
				break;
			case R.id.layout_point:
				if (owerpoint_choosedialog != null) {
					owerpoint_choosedialog.show();
				}
				break;
			case R.id.layout_equip:
				if (equiploor_dialog != null) {
					equiploor_dialog.show();
				}
				break;
			// All three slots go through showcooseimage, which records the tapped id in tag.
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

	private ImageChooseDialog chooseimage;

	/**
	 * The chooser dialog receives the slot id and passes it back to getPhoto or getImageFile.
	 */
	public void showcooseimage(View v) {
		tag = v.getId();
		chooseimage = new ImageChooseDialog(this, v.getId(), chooseimagelistenner);
		chooseimage.show();
	}

	ImageChooseDialog.ChooseImageListenner chooseimagelistenner = new ImageChooseDialog.ChooseImageListenner() {

		@Override
		public void getPhoto(int tag) {
			// The slot's file field is replaced before the camera result is known, so the current
			// files are snapshotted first; e.g. retaking slot 2 and cancelling restores the
			// earlier file2.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			oldfiles = new File[] { file1, file2, file3 };
			switch (tag) {
				case R.id.repair_image1:
					// Each capture gets a new millisecond-stamped name, so a retake does not write
					// over a file another slot points to.
					file1 = new File(storagestate + System.currentTimeMillis() + ".jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
					break;
				case R.id.repair_image2:
					file2 = new File(storagestate + System.currentTimeMillis() + ".jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));
					break;
				case R.id.repair_image3:
					file3 = new File(storagestate + System.currentTimeMillis() + ".jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file3));
					break;
				default:
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
					break;
			}

			// Request code 2 routes the result to the camera branch of onActivityResult.
			startActivityForResult(intent, 2); // 采用ForResult打开
		}

		@Override
		public void getImageFile(int tag) {
			// The result comes back under request code 1, where the picked content uri is resolved
			// to a file.
			intent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(intent, "选择文件上传"), 1);
		}
	};

	ImageLoader loader = ImageLoader.getInstance();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result changes the slots; a failed or cancelled camera result restores
		// the snapshot from getPhoto, while a cancelled pick leaves everything as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2: // 调用照相机返回图像文件
					// The camera already wrote to the slot's file, so this branch only processes
					// and shows it, reveals the next slot as an empty placeholder and shows this
					// slot's delete button; slot 3 has no next slot.
					switch (tag) {
						case R.id.repair_image1:
							if (file1 != null) {
								layout_image2.setVisibility(View.VISIBLE);
								repair_image2.setImageResource(R.drawable.up_image);
								// The target path is the file's own path, since camera files are
								// created in storagestate.
								Asset.bitmap2file(file1.getAbsolutePath(), 80, storagestate + file1.getName(), false);
								loader.displayImage("file:///" + file1.getAbsolutePath(), repair_image1,
										IFireApplication.options);
								delete_image1.setVisibility(View.VISIBLE);
							}
							break;
						case R.id.repair_image2:
							if (file2 != null) {
								layout_image3.setVisibility(View.VISIBLE);
								repair_image3.setImageResource(R.drawable.up_image);
								Asset.bitmap2file(file2.getAbsolutePath(), 80, storagestate + file2.getName(), false);
								loader.displayImage("file:///" + file2.getAbsolutePath(), repair_image2,
										IFireApplication.options);
								delete_image2.setVisibility(View.VISIBLE);
							}

							break;
						case R.id.repair_image3:
							if (file3 != null) {
								Asset.bitmap2file(file3.getAbsolutePath(), 80, storagestate + file3.getName(), false);
								loader.displayImage("file:///" + file3.getAbsolutePath(), repair_image3,
										IFireApplication.options);
								delete_image3.setVisibility(View.VISIBLE);
							}
							break;
						default:
							break;
					}
					break;
				case 1: // 调用文件管理器返回的文件对象
					// When bitmap2file returns a path, the copy in storagestate is the file used;
					// otherwise the picked file itself is kept.
					File file = ContentProvider_FilePath.getFilePath(this, data.getData());
					String newfilepath = Asset.bitmap2file(file.getAbsolutePath(), 80, storagestate + file.getName(),
							false);
					if (newfilepath != null) {
						file = new File(newfilepath);
					}
					// Unlike the camera branch, the slot's field is assigned here, since nothing
					// was set before the picker opened.
					switch (tag) {
						case R.id.repair_image1:
							file1 = file;
							layout_image2.setVisibility(View.VISIBLE);
							repair_image2.setImageResource(R.drawable.up_image);
							loader.displayImage("file:///" + file.getAbsolutePath(), repair_image1,
									IFireApplication.options);
							delete_image1.setVisibility(View.VISIBLE);
							break;
						case R.id.repair_image2:
							file2 = file;
							layout_image3.setVisibility(View.VISIBLE);
							repair_image3.setImageResource(R.drawable.up_image);
							loader.displayImage("file:///" + file.getAbsolutePath(), repair_image2,
									IFireApplication.options);
							delete_image2.setVisibility(View.VISIBLE);
							break;
						case R.id.repair_image3:
							file3 = file;
							loader.displayImage("file:///" + file.getAbsolutePath(), repair_image3,
									IFireApplication.options);
							delete_image3.setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		} else if (requestCode == 2 && oldfiles != null) {
			file1 = oldfiles[0];
			file2 = oldfiles[1];
			file3 = oldfiles[2];
		}
	}

	/**
	 * Shifts the remaining photos left. With A, B and C, file1 becomes B, file2 becomes C and slot
	 * 3 turns into an empty placeholder. With A and B, B moves to slot 1 and slot 3 is hidden.
	 * With only A, slot 1 resets and slot 2 is hidden.
	 */
	public void delete_image1(View v) {
		file1 = null;
		if (file2 != null) {
			file1 = file2;
			file2 = null;
			loader.displayImage("file:///" + file1.getAbsolutePath(), repair_image1, IFireApplication.options);
			delete_image1.setVisibility(View.VISIBLE);
			// Slot 2 is first set to an empty placeholder and is refilled just below if a third
			// photo exists.
			layout_image2.setVisibility(View.VISIBLE);
			repair_image2.setImageResource(R.drawable.up_image);
			delete_image2.setVisibility(View.GONE);
			if (file3 != null) {
				file2 = file3;
				file3 = null;
				loader.displayImage("file:///" + file2.getAbsolutePath(), repair_image2, IFireApplication.options);
				delete_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.VISIBLE);
				repair_image3.setImageResource(R.drawable.up_image);
				delete_image3.setVisibility(View.GONE);
			} else {
				layout_image2.setVisibility(View.VISIBLE);
				layout_image3.setVisibility(View.INVISIBLE);
				delete_image2.setVisibility(View.GONE);
				repair_image2.setImageResource(R.drawable.up_image);
			}

		} else {
			delete_image1.setVisibility(View.GONE);
			repair_image1.setImageResource(R.drawable.up_image);
			layout_image2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A third photo moves into slot 2 and slot 3 becomes an empty placeholder; otherwise slot 2
	 * resets and slot 3 is hidden. file1 is untouched.
	 */
	public void delete_image2(View v) {
		file2 = null;
		if (file3 != null) {
			file2 = file3;
			file3 = null;
			loader.displayImage("file:///" + file2.getAbsolutePath(), repair_image2, IFireApplication.options);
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
	 * The last slot needs no shifting; slot 3 stays visible as an empty placeholder for a new
	 * photo.
	 */
	public void delete_image3(View v) {
		file3 = null;
		repair_image3.setImageResource(R.drawable.up_image);
		layout_image3.setVisibility(View.VISIBLE);
		delete_image3.setVisibility(View.GONE);
	}

	private ParamStringResquest personlistrequest, pointlistrequest;
	/**
	 * Its user_hash objects are the same ones handed to the person dialog and collected into
	 * choosepersonlist, so their check flags are shared.
	 */
	private PersonlistResponse personlistresponse;

	Response.Listener<String> personlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			personlistresponse = IFireApplication.gson.fromJson(response, PersonlistResponse.class);
			// Before any selection the row shows only the "add" entry, which is added to the view
			// here but not to choosepersonlist, and only when user_hash is non-null.
			if (personlistresponse.user_hash != null) {
				// 添加一个添加人员
				Person person = new Person();
				person.id = 0;
				person.nickname = "添加人员";
				person.head_portrait = "drawable://2130837804";
				add_layoutperson(person);
			}
			personlistdialog = new Personlist_dialog(OwnerCallRepairByHand_activity.this,
					personlistresponse.user_hash, listenner);
			dismissProgressDialog();
		}
	};

	/**
	 * People picked for the repair, plus a trailing id 0 "add" entry once the dialog has been
	 * confirmed.
	 */
	private List<Person> choosepersonlist = new ArrayList<Person>();

	Personlist_dialog.OnPersonListenner listenner = new Personlist_dialog.OnPersonListenner() {

		@Override
		public void onsuccess() {
			// Rebuilds the row and the selection from each checked person in user_hash, then
			// appends the "add" entry last so it stays at the end of the row.
			choosepersonlist.clear();
			personlist.removeAllViews();
			if (personlistresponse != null && personlistresponse.user_hash != null) {
				for (Person p : personlistresponse.user_hash) {
					if (p.check) {
						choosepersonlist.add(p);
						add_layoutperson(p);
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

	UrlImageRequest.UrlBitmapListenner<ImageView> urlbitmaplistenner = new UrlImageRequest.UrlBitmapListenner<ImageView>() {

		@Override
		public void Onsuccess(ImageView t, Bitmap bitmap) {
			// Shows a loaded head image, or the default head when loading fails.
			if (t != null && bitmap != null) {
				t.setImageBitmap(bitmap);
			}
		}

		@Override
		public void OnError(ImageView t) {
			if (t != null) {
				t.setImageResource(R.drawable.person_head);
			}
		}
	};
	View.OnClickListener personlistonclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each row view carries its person's id. A tap on id 0 reopens the dialog. Any other
			// tap unchecks that person, drops them from the selection and removes the view, and
			// the loop breaks right after remove so iteration does not continue over the changed
			// list.
			if (v.getId() != 0) {
				for (Person p : choosepersonlist) {
					if (p.id == v.getId()) {
						p.check = false;
						choosepersonlist.remove(p);
						break;
					}
				}
				personlist.removeView(v);
			} else {
				personlistdialog.show();
			}
		}
	};

	/**
	 * A failed request hides the progress dialog and toasts a message.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("网络请求失败");
		}
	};

	public void add_layoutperson(Person person) {
		// Gives the view the person's id so personlistonclick can match it, and appends it to the
		// row; a head_portrait starting with "drawable" marks the local "add" entry, and anything
		// else is fetched as a 40dp square image.
		View layout_person = LayoutInflater.from(this).inflate(R.layout.item_repperson, null);
		layout_person.setId(person.id);
		layout_person.setOnClickListener(personlistonclick);
		ImageView image = (ImageView) layout_person.findViewById(R.id.head);
		TextView username = (TextView) layout_person.findViewById(R.id.username);
		personlist.addView(layout_person);
		username.setText(person.nickname);

		if (person.head_portrait != null && person.head_portrait.startsWith("drawable")) {
			image.setImageBitmap(getBitmapById(R.drawable.person_add));

		} else {
			UrlImageRequest<ImageView> urlrequest = new UrlImageRequest<ImageView>(urlbitmaplistenner,
					(int) (40 * density), (int) (40 * density), person.head_portrait, image);
			urlrequest.start();
		}

	}

	private OwerPoint_ChooseDialog owerpoint_choosedialog;
	private OwnerEquipByFloor_Dialog equiploor_dialog;

	OwnerEquipByFloor_Dialog.OnEquipChooseListenner onequipchooselistenner = new OwnerEquipByFloor_Dialog.OnEquipChooseListenner() {

		@Override
		public void getOwerEquip(OwerEquip owerequip) {
			// submit later sends this equipment's equip_id.
			choose_equip = owerequip;
			equip_name.setText(owerequip.maintain_name);
		}
	};

	/**
	 * Point picked from the point dialog; submit sends both its point_id and its position.
	 */
	OwerPoint tempowerpoint;

	Response.Listener<String> equipBypiontlistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			owerpointresponse = IFireApplication.gson.fromJson(response, OwerPointResponse.class);
			// When the code is not 200 or point_hash is null, the point dialog stays null after
			// clearpoint, so the point row does nothing until another floor is picked.
			if (owerpointresponse.code == 200 && owerpointresponse.point_hash != null) {
				owerpoint_choosedialog = new OwerPoint_ChooseDialog(context, owerpointresponse.point_hash,
						onpointequiplistenner);
			}
			dismissProgressDialog();
		}
	};

	OwerPoint_ChooseDialog.OnPointEquipListenner onpointequiplistenner = new OwerPoint_ChooseDialog.OnPointEquipListenner() {

		@Override
		public void getpoint(OwerPoint point) {
			tempowerpoint = point;
			point_name.setText(tempowerpoint.position);
			// The equipment dialog is built from the chosen point's maintain_hash, so it exists
			// only once a point is picked.
			equiploor_dialog = new OwnerEquipByFloor_Dialog(OwnerCallRepairByHand_activity.this, onequipchooselistenner,
					tempowerpoint.maintain_hash);
		}
	};

	private Building choose_building;
	Building_Choose.OnBuildingChooseListenner onbuildingchoose = new com.selvolio.ifiretreasure.dialog.Building_Choose.OnBuildingChooseListenner() {

		@Override
		public void getBuilding(Building choosebuilding) {
			choose_building = choosebuilding;
			building_name.setText(choosebuilding.building_name);
			// 换了楼宇，之前选的楼层、设备点和设备都不再属于它
			choose_floor = null;
			floor_name.setText("");
			clearpoint();
			// Rebuilt for each building because the floor dialog is constructed with the building
			// id.
			floor_dialog = new Floor_dialog(OwnerCallRepairByHand_activity.this, choosebuilding.building_id,
					onfloorlistenner);
		}
	};

	private Building_Choose building_choose;
	private Floor_dialog floor_dialog;
	private Floor choose_floor;
	private OwerEquip choose_equip;

	private StringFilePostRequest submitrequest;

	Floor_dialog.Floor_DialogListenner onfloorlistenner = new Floor_dialog.Floor_DialogListenner() {

		@Override
		public void getFloor(Floor choosefloor) {
			// Only the id and name are copied into a new Floor instead of keeping the dialog's
			// object.
			choose_floor = new Floor();
			choose_floor.floor_id = choosefloor.floor_id;
			choose_floor.floor_name = choosefloor.floor_name;
			floor_name.setText(choosefloor.floor_name);
			clearpoint();
			// The shared map is cleared so only building_id and floor_id go with the point-list
			// request; submit fills in the rest later.
			mMap.clear();
			// choose_building is set here because the floor dialog is only built in getBuilding.
			mMap.put("building_id", choose_building.building_id + "");
			mMap.put("floor_id", choosefloor.floor_id+"");
			pointlistrequest = new ParamStringResquest(BaseUrl.owerpointlist, mMap, equipBypiontlistenner,
					errorListener);
			IFireApplication.rq.add(pointlistrequest);
			showProgressDialog(null, null);

		}
	};

	Personlist_dialog personlistdialog;

	/** 楼宇或楼层变了：丢掉旧楼层下的设备点和设备 */
	private void clearpoint() {
		// Nulling the dialogs as well as the choices keeps the point and equipment rows from
		// opening lists that belong to the previous floor.
		tempowerpoint = null;
		choose_equip = null;
		owerpoint_choosedialog = null;
		equiploor_dialog = null;
		point_name.setText("");
		equip_name.setText("");
	}

}
