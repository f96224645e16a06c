/*
 * Shows the result of scanning an NFC tag and lets the user bind the tag, overwrite its binding or
 * unbind it. The tag arrives as the serializable "nfcDrive" argument, and its status string
 * decides the message and which buttons are visible. The bind button opens NFCBindingFragment
 * directly for an unbound tag, but first asks for confirmation when the tag is already bound. The
 * unbind button always asks through the same dialog, whose confirm button calls submitUnbind. The
 * unbind request goes on the application-wide queue, tagged with this fragment so onDestroy can
 * cancel it, and on success updates nfcDrive and the view in place.
 */
package com.selvolio.ifiretreasure.ui.fragment.nfcbinding;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.nfcbinding.NFCDrive;
import com.selvolio.ifiretreasure.ui.activity.nfcbinding.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *扫描NFC贴贴的结果
 */
public class NFCScanResultFragment extends BaseFragment {
	private TextView nfcresult_tv;
	private Button nfcbinding_btn,nfcunbind_btn;
	private RelativeLayout parent_rl;
	/**
	 * Screen width in pixels, read once in onCreate and used to stretch the confirmation dialog to
	 * full width.
	 */
	private int windowWidth;
	/**
	 * Its status is set to "0" after a successful unbind, so a later bind click skips the
	 * overwrite dialog.
	 */
	private NFCDrive nfcDrive;
	private String nfcId;
	/**
	 * Kept in a field so the dialog's button listeners can dismiss it; each call to
	 * showNFCUnbindDialog replaces it with a new dialog.
	 */
	private Dialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		windowWidth = dm.widthPixels;
		
		// The arguments must hold "nfcDrive"; the same Bundle is later handed unchanged to
		// NFCBindingFragment.
		nfcDrive = (NFCDrive) getArguments().getSerializable("nfcDrive");
		nfcId = getArguments().getString("nfcId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nfcbinding_fragment_nfcscanresult_layout, null);
		parent_rl = (RelativeLayout) rootView.findViewById(R.id.parent_rl);
		nfcbinding_btn = (Button) rootView.findViewById(R.id.nfcbinding_btn);
		nfcunbind_btn = (Button) rootView.findViewById(R.id.nfcunbind_btn);
		// Both buttons route to this fragment's onClick, which tells them apart by view id.
		nfcbinding_btn.setOnClickListener(this);
		nfcunbind_btn.setOnClickListener(this);
		nfcresult_tv = (TextView) rootView.findViewById(R.id.nfcresult_tv);
		
		// Any status other than "0" or "1", including null, falls to the last branch and hides
		// both buttons.
		if("0".equals(nfcDrive.getStatus())){//已识别但未绑定设备组
			nfcresult_tv.setText("该贴贴未绑定设备组");
			nfcunbind_btn.setVisibility(View.INVISIBLE);
		}else if("1".equals(nfcDrive.getStatus())){//已被绑定
			nfcresult_tv.setText("已绑定设备组  "+nfcDrive.getName()+"\n" +nfcDrive.getBuilding_name());
		}else {//无法识别的贴贴
			nfcresult_tv.setText("无法识别的贴贴！");
			nfcbinding_btn.setVisibility(View.INVISIBLE);
			nfcunbind_btn.setVisibility(View.INVISIBLE);
		}
		
		// The hosting activity must be NFCScanResultActivity; a value of 2 picks the blue theme,
		// and every other value picks green.
		if(2 == ((NFCScanResultActivity)getActivity()).maintenanceOrProprietor){
			parent_rl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			nfcbinding_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
			nfcunbind_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
		}else{
			parent_rl.setBackgroundResource(R.drawable.green_circleangle_shape);
			nfcbinding_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
			nfcunbind_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
		}
		
		return rootView;
	}
	/**
	 *解除绑定NFC提示框
	 */
	private void showNFCUnbindDialog(final int tag) {
		dialog = new Dialog(getActivity());
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.nfcbinding_dialog_nfcunbind_layout);
		// An empty BitmapDrawable replaces the default window frame, so only the layout's own
		// rounded background shows.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		LinearLayout dialog_ll = (LinearLayout) dialog.findViewById(R.id.dialog_ll);
		Button off_btn = (Button) dialog.findViewById(R.id.off_btn);
		Button confirm_btn = (Button) dialog.findViewById(R.id.confirm_btn);
		TextView titleTv = (TextView) dialog.findViewById(R.id.titleTv);
		
		// Tag 1 means overwrite an existing binding and any other value means unbind; the same tag
		// later chooses what the confirm button does.
		if(1 == tag){
			titleTv.setText("该贴贴已绑定设备组，确定要覆盖绑定吗？");
		}else{
			titleTv.setText("确认要解除该贴贴所绑定的设备组吗？");
		}
		
		if(2 == ((NFCScanResultActivity)getActivity()).maintenanceOrProprietor){
			dialog_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
			off_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
			confirm_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
		}else{
			dialog_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
			off_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
			confirm_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
		}
		WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
		params.width=windowWidth;//设置对话框的宽度为屏幕宽度
		dialog.show();
		// The width is applied after show(), using the params read from the window above, so the
		// dialog spans windowWidth.
		dialog.getWindow().setAttributes(params);
		
		off_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Confirming an overwrite opens NFCBindingFragment with this fragment's arguments,
				// the same path onClick takes for an unbound tag.
				if(1 == tag){
					NFCBindingFragment nfcBF = new NFCBindingFragment();
					nfcBF.setArguments(getArguments());
					((NFCScanResultActivity)getActivity()).startFragment(nfcBF);
				}else{
					submitUnbind();
				}
			}
		});
	}
	/**
	 *解除NFC贴贴的绑定
	 */
	private void submitUnbind() {
		// The query carries the logged-in user's uid and the tag's id, so getUser_2() must not
		// return null here.
		String url = "http://service.example/sys/connect/wap/nfc.php?action=unbind_nfc&uid="
				+((IFireTreasureApplication)getActivity().getApplication()).getUser_2().getUid()+"&id="
				+nfcDrive.getId();
		
		((NFCScanResultActivity)getActivity()).showProgressDialog("正在解除绑定...", new DialogInterface.OnCancelListener() {
    		@Override
    		public void onCancel(DialogInterface arg0) {
    			// Cancelling the progress dialog pops the fragment back stack instead of staying
    			// on this screen.
    			getFragmentManager().popBackStack();
    		}
    	});
		RequestQueue rq = IFireTreasureApplication.getRequestQueue();
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response==null||"".equals(response.toString())) {
					((NFCScanResultActivity)getActivity()).toast("服务器响应失败，请联系管理员解决！");
				}else {
					try {
						// A missing "success" key makes getString throw, which the catch below
						// turns into the internal-error toast. Success ("1") resets the model and
						// the view to the unbound state and shows the server's msg or a default
						// text.
						if("1".equals(response.getString("success"))){
							nfcDrive.setStatus("0");
							nfcresult_tv.setText("该贴贴未绑定设备组");
							nfcunbind_btn.setVisibility(View.INVISIBLE);
							((NFCScanResultActivity)getActivity()).toast(response.optString("msg", "解除绑定成功！"));
						}else if("0".equals(response.getString("success"))){
							((NFCScanResultActivity)getActivity()).toast(response.optString("msg",""));
						}else {
							((NFCScanResultActivity)getActivity()).toast("非常抱歉！程序内部错误！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						((NFCScanResultActivity)getActivity()).toast("非常抱歉！程序内部错误！");
					}
				}
				((NFCScanResultActivity)getActivity()).dismissProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
    		public void onErrorResponse(VolleyError error) {
    			((NFCScanResultActivity)getActivity()).dismissProgressDialog();
    			((NFCScanResultActivity)getActivity()).toast("网络连接错误，请检查您的网络是否打开！");
    		}
		});
		// Tagging with this fragment lets onDestroy drop the request, so no response reaches a
		// destroyed fragment.
		jr.setTag(this);
		rq.add(jr);
		rq.start();
	}
	@Override
	public void onDestroy() {
		// Pending requests tagged with this fragment are cancelled before the fragment is torn
		// down.
		IFireTreasureApplication.getRequestQueue().cancelAll(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nfcbinding_btn://开始绑定或覆盖绑定NFC
			// Only an already bound tag needs the overwrite confirmation; any other status goes
			// straight to binding.
			if("1".equals(nfcDrive.getStatus())){//已被绑定
				showNFCUnbindDialog(1);
			}else{
				NFCBindingFragment nfcBF = new NFCBindingFragment();
				nfcBF.setArguments(getArguments());
				((NFCScanResultActivity)getActivity()).startFragment(nfcBF);
				
			}
			break;
		case R.id.nfcunbind_btn://解除绑定（断开与设备的联系）
			// Unbinding always asks first, using the non-overwrite dialog text and the
			// submitUnbind action.
			showNFCUnbindDialog(2);
			break;
			
		}
	}

	
	
}
