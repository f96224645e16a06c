/*
 * Collects building, floor and position for a scanned code and posts them with the inspection
 * table id to the add-point endpoint. On success it reports the saved values to the caller's
 * listener. The constructor inflates the layout and wires both buttons to one click handler. The
 * ok branch validates the fields, fills mMap and queues the request, and the two Volley callbacks
 * re-enable ok and decide whether to close. mMap is shared between the send and the success
 * callback, so the listener receives exactly the trimmed values that were submitted.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

/**
 * 把一枚未绑定的贴它（NFC 或二维码）绑定为巡检表 table_id 的新点位：填写楼宇、楼层与位置后提交 BaseUrl.addpoint。
 * 绑定成功后把三项交给监听并关闭。
 */
public class Table_Bind_NFCDialog extends Dialog {
	private EditText building_name, floor_name, position;
	private Button ok, cancel;
	private Table_bind_Listenner table_bind_listenner;
	private String code;
	private int table_id;
	/** 0 为 NFC，其余为二维码 */
	private int scanornfc;
	/**
	 * Reused for each submit. The success callback reads building_name, floor_name and position
	 * back from it, so it must not be cleared or refilled between sending and the reply.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest addpointrequest;
	private BaseResponse addpointresponse;

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				// All three fields must be non-blank after trimming; a field holding only spaces
				// counts as empty, and nothing is sent.
				if (building_name.getText().toString().trim().length() == 0
						|| floor_name.getText().toString().trim().length() == 0
						|| position.getText().toString().trim().length() == 0) {
					toast("请填写楼宇、楼层和位置");
					break;
				}
				mMap.clear();
				mMap.put("table_id", table_id + "");
				// scanornfc only picks the parameter name for the same code: 0 sends nfc_code, and
				// any other value, such as 1, sends qr_code.
				if (scanornfc == 0) {
					mMap.put("nfc_code", code);
				} else {
					mMap.put("qr_code", code);
				}
				mMap.put("building_name", building_name.getText().toString().trim());
				mMap.put("floor_name", floor_name.getText().toString().trim());
				mMap.put("position", position.getText().toString().trim());
				addpointrequest = new ParamStringResquest(BaseUrl.addpoint, mMap, listener, errorListener);
				IFireApplication.rq.add(addpointrequest);
				// Disabled while the request is in flight, so repeated taps do not queue duplicate
				// add-point requests; both callbacks turn it back on.
				ok.setEnabled(false);
				break;
			case R.id.cancel:
				dismiss();
				break;
			}
		}
	};

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			ok.setEnabled(true);
			// A null parse result returns silently, and ok is already re-enabled, so the user can
			// retry.
			addpointresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			if (addpointresponse == null)
				return;
			if (addpointresponse.msg != null)
				toast(addpointresponse.msg);
			// Only code 200 closes the dialog and notifies the listener; any other code leaves it
			// open after showing the server message.
			if (addpointresponse.code == 200) {
				dismiss();
				if (table_bind_listenner != null)
					table_bind_listenner.getFloor(mMap.get("building_name"), mMap.get("floor_name"), mMap.get("position"));
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A network failure keeps the dialog open with the entered text intact.
			ok.setEnabled(true);
			toast("请检查网络");
		}
	};

	public Table_Bind_NFCDialog(Context context, Table_bind_Listenner table_bind_listenner, String code, int table_id,
			int scanornfc) {
		super(context, R.style.Univer_dialog);
		this.table_bind_listenner = table_bind_listenner;
		this.code = code;
		this.table_id = table_id;
		this.scanornfc = scanornfc;
		setContentView(R.layout.dialog_table_bind_nfc);
		building_name = (EditText) findViewById(R.id.building_name);
		floor_name = (EditText) findViewById(R.id.floor_name);
		position = (EditText) findViewById(R.id.position);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		ok.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);
	}

	private void toast(String msg) {
		Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the trimmed building, floor and position that were bound, after the dialog has
	 * already been dismissed.
	 */
	public interface Table_bind_Listenner {
		void getFloor(String building_name, String floor_name, String position);
	}
}
