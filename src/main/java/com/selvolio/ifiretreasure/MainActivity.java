/*
 * Hosts the main screen: four fragments in a custom view pager, driven by a row of four custom
 * radio tabs, plus left and right drawers that shrink and slide the main layout as they open.
 * onCreate sets the status bar colour, finds the views, creates the handler and then posts
 * fragment, adapter, drawer and receiver setup to that handler, so this setup runs after onCreate
 * returns. Incoming broadcasts either become handler messages that toggle the notification tab's
 * badge, swap the left drawer icon, or finish the activity. The activity also binds the upload
 * service and publishes its binder in a static field.
 */
package com.selvolio.ifiretreasure;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.CellInfo;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiretreasure.adapter.MainpagerAdapter;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.module.actual.fragment.ActualFragment;
import com.selvolio.ifiretreasure.module.function.Function_MenuActivity;
import com.selvolio.ifiretreasure.module.function.fragment.FunctionFragment;
import com.selvolio.ifiretreasure.module.home.fragment.YJHomeFragment;
import com.selvolio.ifiretreasure.module.message.MessageCenterActivity;
import com.selvolio.ifiretreasure.module.msgNotification.Notification_Fragment;
import com.selvolio.ifiretreasure.service.AppUpdataService;
import com.selvolio.ifiretreasure.service.UpFileServer;
import com.selvolio.ifiretreasure.util.BaiduPushUtils;
import com.selvolio.ifiretreasure.util.PermissionUtil;
import com.selvolio.ifiretreasure.util.UserLoader;
import com.selvolio.ifiretreasure.view.DrawableRadioButton;
import com.selvolio.ifiretreasure.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面 每个子页面以fragment形式显示
 */
@SuppressLint("NewApi")
@TargetApi(18)
public class MainActivity extends FragmentActivity {

	// 导航
	private ImageButton functionmore;
	ViewPager.OnPageChangeListener pagechange;
	
	private ExitReceiver exitreceiver;
	/**
	 * Time of the last key press that showed the exit toast; it starts at 0, so the first press is
	 * always outside the 2000 ms window.
	 */
	private long backtime;
	DrawableRadioButton.OnChangeCheckedListenner drbchangecheck;
	/**
	 * Tabs in page order: a tab's index here is its pager index, and the last entry is the
	 * notification tab whose badge the handler toggles.
	 */
	List<DrawableRadioButton> tabgroups = new ArrayList<DrawableRadioButton>();
	/**
	 * The currently checked tab, unchecked when another tab is chosen; it starts as the first tab.
	 */
	private DrawableRadioButton tempbutton;

	// viewpager
	NoScrollViewPager viewpager;
	private YJHomeFragment homefragment;
	private ActualFragment actualfragment;
	private FunctionFragment functionfragment;
	private Notification_Fragment notification_Fragment;
	/**
	 * Pages in adapter order, which must match the order of tabgroups.
	 */
	private List<Base_Fragment> listfragment = new ArrayList<Base_Fragment>();
	
	private Handler handler;
	private IntentFilter filter;
	private NewInfoBroadcast newinfo;
	public static boolean runing=false;

	/**
	 * Value of the "info" extra and handler message that turns the badge on; NO_NEWINFO (0) turns
	 * it off and is the default.
	 */
	public static int HAND_NEWINFO = 1;
	public static int NO_NEWINFO = 0;
	
	private IntentFilter exitfilter=new IntentFilter("com.selvolio.ifiretreasure.exit");

	private Intent requestservice;
	/**
	 * Null until the upload service connects; set in onServiceConnected.
	 */
	public static UpFileServer.UpFileBinder upfilebinder;

	Intent intent, intentmessage;
	private IntentFilter messagefilter=new IntentFilter(MessageCenterActivity.class.getName());
	private IntentFilter appfilter=new IntentFilter(AppUpdataService.class.getName());

	DrawerLayout mindrawer;
	public static ImageView openleft, webback;
	private TextView main_title;
	private ImageButton messagestate;
	RelativeLayout mainlayout;
	private float scale;
	/**
	 * Layout scale when a drawer is fully open; scale holds the value computed on each slide step.
	 */
	private float basescale = 0.9f;
	/**
	 * Last selected page, saved in onSaveInstanceState and reapplied on restore.
	 */
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate and setContentView, so the window flags are set before any
		// content is installed.
		setStatusBarColor(this.getResources().getColor(R.color.titlebarbg));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		runing=true;
		BaiduPushUtils.initpull(getApplicationContext());
		
		// Order matters: initview fills tabgroups and the view fields, and inithandler must run
		// before initfragment, which posts its setup to handler.
		initview();
		inithandler();
		initfragment();
		
		requestservice = new Intent(this, UpFileServer.class);
		// The connection callback stores the binder in upfilebinder; onDestroy unbinds it.
		bindService(requestservice, scon, Context.BIND_AUTO_CREATE);
		
		//计数事件
		MobclickAgent.onEvent(this.getApplicationContext(),"Mainactivity");
		MobclickAgent.onEvent(this.getApplicationContext(), "ifiretreasure_open");
		getDeviceID(MainActivity.this);
		
	}
	
	//初始化前端fragment
	public void initfragment(){


		// Example: with tab 0 checked, tapping tab 2 unchecks tab 0, checks tab 2 and moves the
		// pager to index 2.
		drbchangecheck = new DrawableRadioButton.OnChangeCheckedListenner() {

			@Override
			public void onChecked(DrawableRadioButton view) {
				if (tempbutton != null) {
					tempbutton.setIschecked(false);
				}

				if (view != null) {
					view.setIschecked(true);
					tempbutton = view;
					viewpager.setCurrentItem(tabgroups.indexOf(view));
				}

			}
		};
		
		pagechange = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab row in step when the page changes in code, such as from
				// onNewIntent, and this also moves the pager to the same index.
				drbchangecheck.onChecked(tabgroups.get(position));
				setwebtab(position);
				MainActivity.this.position = position;
				// Each page sets the title and starts that page's refresh or animation; the
				// extra-function button is hidden on all four pages.
				switch (position) {
				case 0:
					main_title.setText("主页");
					homefragment.startRequest();
					functionmore.setVisibility(View.GONE);
					break;
				case 1:
					main_title.setText("物联网");
					actualfragment.startanimation();
					functionmore.setVisibility(View.GONE);
					break;
				case 2:
					main_title.setText("功能");
					functionfragment.startanimation();
					functionmore.setVisibility(View.GONE);
					break;
				case 3:
					main_title.setText("通知");
					notification_Fragment.startanimation();
					notification_Fragment.sendRequest();
					functionmore.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		};
		
		// Posted rather than run inline, so the fragment fields stay null and no page listener is
		// attached until this runnable runs after onCreate.
		handler.post(new Runnable() {

			@Override
			public void run() {
				
				//创建4个fragment
				homefragment = new YJHomeFragment();
				listfragment.add(homefragment);

				actualfragment = new ActualFragment();
				listfragment.add(actualfragment);

				functionfragment = new FunctionFragment();
				listfragment.add(functionfragment);

				notification_Fragment = new Notification_Fragment();
				listfragment.add(notification_Fragment);
				
				//设置适配器及页面切换监听器
				viewpager.setAdapter(new MainpagerAdapter(
						getSupportFragmentManager(), listfragment));
				viewpager.setOnPageChangeListener(pagechange);

				// Requires openleft to hold a BitmapDrawable, or the cast in convertBitmap throws.
				convertBitmap(openleft);
				initDrawerListenner();
				initbroadcast();

				//循环给前端按钮Checkbox添加点击事件监听器
				for (DrawableRadioButton dbr : tabgroups) {
					dbr.setOnChangeCheckedListenner(drbchangecheck);
				}
				
				PermissionUtil.initPermission(MainActivity.this);
				
			}
		});
		
		
	}
	
	
	//初始化前端控件
	public void initview(){
		main_title = (TextView) findViewById(R.id.main_title);

		viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);

		messagestate = (ImageButton) findViewById(R.id.message);
		functionmore = (ImageButton) findViewById(R.id.function);
		// 设置预加载
		viewpager.setOffscreenPageLimit(3);
		
		// Four tabs for four pages; with the offscreen limit of 3, all four fragments are kept
		// loaded.
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio0));
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio1));
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio2));
		tabgroups.add((DrawableRadioButton) findViewById(R.id.radio3));

		tempbutton = tabgroups.get(0);

		openleft = (ImageView) findViewById(R.id.openleft);
		webback = (ImageView) findViewById(R.id.webback);

		mainlayout = (RelativeLayout) findViewById(R.id.mainlayou);
		mindrawer = (DrawerLayout) findViewById(R.id.maindrawer);
	}
	
	
	//计数事件
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The page name joins the short and full class names.
		MobclickAgent.onPageEnd(getLocalClassName()+":"+getClass().getName());
	}
	
	//计数事件
	@Override
	protected void onResume() {
		((IFireApplication)getApplicationContext()).updataApp();
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getLocalClassName()+":"+getClass().getName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
		System.out.println("数据暂存");
		// Stores the page index and the application's current user; only position is read back in
		// onRestoreInstanceState.
		outState.putInt("position", position);
		outState.putSerializable("user", IFireApplication.user);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		
		((IFireApplication)getApplicationContext()).init();
		// Builds a new request queue that reuses the old queue's cache, with 5 network threads.
		IFireApplication.rq=new RequestQueue(IFireApplication.rq.getCache(), IFireApplication.network,5);
		// Rebuilds views, user, handler and fragments in the same order that onCreate uses.
		initview();
		UserLoader.initUser(MainActivity.this);
		inithandler();
		initfragment();
		
		System.out.println("数据恢复");
		position = savedInstanceState.getInt("position");
		// Moves to the saved page.
		viewpager.setCurrentItem(position);
		requestservice = new Intent(this, UpFileServer.class);
		bindService(requestservice, scon, Context.BIND_AUTO_CREATE);
		
		super.onRestoreInstanceState(savedInstanceState, persistentState);
	}
	
	//推送消息处理
	private void inithandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// A message of 1 shows the badge on the last tab, 0 clears it, and any other value
				// is ignored.
				switch (msg.what) {
				case 0:
					tabgroups.get(tabgroups.size() - 1).setNews(false);
					break;
				case 1:

					tabgroups.get(tabgroups.size() - 1).setNews(true);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	// 注册广播
	private void initbroadcast() {
		newinfo = new NewInfoBroadcast();
		filter = new IntentFilter(MainActivity.class.getName());
		// Receivers are registered inside the posted runnable, so broadcasts sent before it runs
		// are not received.
		registerReceiver(newinfo, filter);
		
		exitreceiver=new ExitReceiver();
		registerReceiver(exitreceiver, exitfilter);
		
		registerReceiver(messagereceiver, messagefilter);
		registerReceiver(appreceiver, appfilter);
	}
	
	BroadcastReceiver messagereceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refush_state();
		}
	};
	
	BroadcastReceiver appreceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refush_state();
		}
	};	
	
	
	//接受退出广播
	class ExitReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The list names activities to keep: if it is null or lacks this class name, the
			// activity finishes. Example: a list that contains only MainActivity's name leaves it
			// open.
			ArrayList<String> activities =intent.getStringArrayListExtra("activities");
			boolean retain = true;
			if(activities!=null){
				for(String activity:activities){
					if(activity.equals(MainActivity.class.getName())){
						retain=false;
					}
				}
			}
			if(retain){
				System.out.println("close:"+MainActivity.class.getName());
				System.gc();
				MainActivity.this.finish();
			}
			
		}
		
	}

	//切换效果处理
	private void setwebtab(int position) {
		// Pages 0 to 2 hide the back image and show the drawer icon; page 3 leaves both as they
		// are.
		if (position != 3) {
			webback.setVisibility(View.GONE);
			openleft.setVisibility(View.VISIBLE);
		}
	}

	//通知中心按钮控制
	class NewInfoBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "info" extra gives 0, which clears the badge.
			handler.sendEmptyMessage(intent.getIntExtra("info", NO_NEWINFO));
			System.out.println("获取到广播");
		}
	}

	//抽屉滑动效果函数
	private void initDrawerListenner() {
		mindrawer.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
				System.out.println("change:" + newState);
			}

			@SuppressLint("NewApi")
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// The drawer fades in as it opens.
				drawerView.setAlpha(slideOffset);
				// The drawer view's tag must be "Left" or "Right"; a null tag throws here.
				if (drawerView.getTag().equals("Left")) {
					mainlayout.setPivotX(mainlayout.getMeasuredWidth());
					// Example: a 300 px left drawer at offset 0.5 scrolls the content to -150,
					// shifting it 150 px to the right, with the pivot on the right edge.
					mainlayout.scrollTo((int) (drawerView.getMeasuredWidth() * (-slideOffset)),
							0);
				} else if (drawerView.getTag().equals("Right")) {
					mainlayout.setPivotX(0);
					mainlayout.scrollTo((int) (drawerView.getMeasuredWidth() * (slideOffset)),
							0);
				}

				mainlayout.setPivotY(mainlayout.getMeasuredHeight() / 2);
				// Scale runs linearly from 1.0 when closed to basescale when open; at offset 0.5
				// it is 0.1 * 0.5 + 0.9 = 0.95.
				scale=(1-basescale)*(1-slideOffset)+basescale;

				mainlayout.setScaleX(scale);
				mainlayout.setScaleY(scale);

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				System.out.println("onDrawerOpened:" + drawerView.getTag());
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				System.out.println("onDrawerClosed:" + drawerView.getTag());
			}
		});

		// The right drawer cannot be opened by swiping; only openright opens it.
		mindrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.RIGHT);
	}

	public void openright(View v) {
		mindrawer.openDrawer(Gravity.RIGHT);
	}

	//打开消息中心
	public void openmessage(View v) {
		// The message center opens only when a user is logged in.
		if(IFireApplication.user!=null){
			intentmessage = new Intent(this, MessageCenterActivity.class);
			startActivity(intentmessage);
		}else{
			// 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(this, "用户未登录，请登录", 0).show();
		}
	}
	
	public void openleft(View v) {
		mindrawer.openDrawer(Gravity.LEFT);
	}

	//更多功能开放
	public void more(View v) {
		// Closes the left drawer before the menu activity starts.
		mindrawer.closeDrawer(Gravity.LEFT);
		startActivity(new Intent(this, Function_MenuActivity.class));
	}

	//裁剪为圆形图标
	private void convertBitmap(ImageView imageview) {
		BitmapDrawable bd = (BitmapDrawable) imageview.getDrawable();
		Bitmap bitmap = bd.getBitmap();

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap tem = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(tem);
		int wh = 0;
		// wh is the shorter side, so the circle fits inside the bitmap.
		if (canvas.getHeight() > canvas.getWidth()) {
			wh = canvas.getWidth();
		} else {
			wh = canvas.getHeight();
		}
		// Example: a 100x80 bitmap gives wh = 80, so the circle has radius 40 and is centred at
		// (40,40).
		canvas.drawCircle(wh / 2, wh / 2, wh / 2, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, making everything
		// outside it transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);

		imageview.setImageBitmap(tem);

	}

	//获取设备唯一ID
	@SuppressLint("NewApi")
	private String getDeviceID(Context context) {
		// Prints brand, model, telephony and cell details to standard output, then returns the
		// device id from TelephonyManager.
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		System.out.println("BRAND:" + Build.BRAND);
		System.out.println("MODEL:" + Build.MODEL);
		System.out.println("device:" + tm.getDeviceId());
		System.out.println("DeviceSoftwareVersion:"
				+ tm.getDeviceSoftwareVersion());
		System.out.println("GroupIdLevel1:" + tm.getGroupIdLevel1());
		System.out.println("Line1Number():" + tm.getLine1Number());
		System.out.println("NetworkCountryIso:" + tm.getNetworkCountryIso());
		System.out.println("NetworkOperator():" + tm.getNetworkOperator());
		System.out.println("NetworkOperatorName" + tm.getNetworkOperatorName());
		System.out.println("SimCountryIso:" + tm.getSimCountryIso());
		System.out.println("SimOperator():" + tm.getSimOperator());
		System.out.println("SimOperatorName():" + tm.getSimOperatorName());
		System.out.println("SimSerialNumber:" + tm.getSimSerialNumber());
		System.out.println("SubscriberId:" + tm.getSubscriberId());
		System.out.println("VoiceMailAlphaTag:" + tm.getVoiceMailAlphaTag());

		List<CellInfo> allCellInfo = tm.getAllCellInfo();
		// getAllCellInfo and getNeighboringCellInfo can return null, hence the checks.
		if (null != allCellInfo) {
			for (CellInfo ci : allCellInfo) {
				System.out.println("allCellInfo:describeContents:"
						+ ci.describeContents());
				System.out.println("allCellInfo:getTimeStamp:"
						+ ci.getTimeStamp());
			}
		}

		List<NeighboringCellInfo> neighboringCellInfo = tm
				.getNeighboringCellInfo();
		if (null != neighboringCellInfo) {
			for (NeighboringCellInfo nc : neighboringCellInfo) {
				System.out.println("neighboringCellInfo:Cid:" + nc.getCid());
				System.out.println("neighboringCellInfo:lac:" + nc.getLac());
				System.out.println("neighboringCellInfo:NetworkType:"
						+ nc.getNetworkType());
				System.out.println("neighboringCellInfo:Psc:" + nc.getPsc());
				System.out.println("neighboringCellInfo:Rssi" + nc.getRssi());
			}
		}

		return tm.getDeviceId();
	}

	//双击退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handles every key code the same way. The first press shows a toast and records the time;
		// a second press within 2000 ms sends the user to the home screen instead of finishing. It
		// returns false in both cases.
		if (System.currentTimeMillis() - backtime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT)
					.show();

			backtime = System.currentTimeMillis();
			
		} else {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
		return false;
	}

	@Override
	public void finish() {
		// Unregisters the two receivers that initbroadcast created as objects before the activity
		// finishes.
		unregisterReceiver(exitreceiver);
		unregisterReceiver(newinfo);
		super.finish();
	
	}
	
	//从主页打开推送消息
	@Override
	protected void onNewIntent(Intent intent) {
		// An intent with extra "tag" equal to 1 opens the notification page (index 3).
		if(intent.getIntExtra("tag", 0)==1){
			viewpager.setCurrentItem(3);
		}
		super.onNewIntent(intent);
	}

	@SuppressLint("NewApi")  
	protected void setStatusBarColor(int statusColor) {  
	    //判断系统版本是否为5.0及以上  
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  
	        //获取Window  
	        Window window = getWindow();  
	        //取消状态栏半透明  
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	        // This flag is needed for setStatusBarColor and setNavigationBarColor to take effect.
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
	        //布局延伸到状态栏下  
	        window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

	        window.setStatusBarColor(statusColor); 
	        //设置状态栏导航栏颜色
	        window.setNavigationBarColor(statusColor);
	        // Because the layout extends under the status bar, fitsSystemWindows on the content
	        // view pads the content back below it.
	        View root = window.findViewById(android.R.id.content);  
	        root.setFitsSystemWindows(true);  
	        root.setClickable(false);  
	    }  
	}  
	
	ServiceConnection scon=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// The binder is stored statically for use outside this activity.
			upfilebinder=(UpFileServer.UpFileBinder) arg1;
		}
	};
	
	@Override
	protected void onDestroy() {
		// Pairs with the bindService call in onCreate.
		unbindService(scon);
		super.onDestroy();
	}
	
	private void refush_state(){
		// Shows the drawer icon with an indicator when either application flag for new news or a
		// new app is set, and the plain icon otherwise.
		if(IFireApplication.newnews||IFireApplication.newapp){
			openleft.setImageResource(R.drawable.main_infouser);
		}else{
			openleft.setImageResource(R.drawable.main_user);
		}
	}
}
