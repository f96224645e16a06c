/*
 * Sets up process-wide shared state when the application starts and keeps it in public static
 * fields that screens read directly. onCreate first initializes the ActiveAndroid database. init
 * then builds the Gson, the Volley queue, the image options, the display metrics, the version
 * code, the cookie store and the storage path. After that the global ImageLoader is configured
 * with the options init just built, and FileDownService is bound; the connection stores its binder
 * in filedownibinder. updataApp only starts AppUpdataService.
 */
package com.selvolio.ifiretreasure;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.receiver.NetWorkReceiver;
import com.selvolio.ifiretreasure.service.AppUpdataService;
import com.selvolio.ifiretreasure.service.FileDownService;
import com.selvolio.ifiretreasure.util.ServerUrl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * v1 程序的 Application：保存各界面共用的请求队列、Gson、图片配置、用户和登录令牌
 */
public class IFireApplication extends IFireTreasureApplication {

	/** 服务器选择：true 为测试服务器，BaseUrl 加载时读取 **/
	public static final boolean packdebug = false;

	/**
	 * Assigned in init, so it stays null until onCreate has run.
	 */
	public static IFireApplication instance;
	public static RequestQueue rq;
	public static Network network;
	public static Gson gson;
	public static DisplayImageOptions options;
	public static User user;
	public static String Access_Token;
	public static CookieStore cookieStore;
	public static DisplayMetrics dm;
	public static int versionCode;
	public static boolean newnews;
	public static boolean newapp;
	public static String storagestate;
	public static boolean openimage;
	public static NetWorkReceiver.NetWork_Type network_type;
	/**
	 * Null until onServiceConnected delivers the binder, and null again after
	 * onServiceDisconnected, so callers must check it before use.
	 */
	public static FileDownService.FileDownBinder filedownibinder;
	public static int progress_state;

	private ServiceConnection downconnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			filedownibinder = (FileDownService.FileDownBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			filedownibinder = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		ActiveAndroid.initialize(this);
		// init must come before the ImageLoader setup, because defaultDisplayImageOptions reads
		// the static options field that init assigns; in a fresh process that field would still be
		// null.
		init();
		// 网络图片也按服务器设置改写地址
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// BaseImageDownloader sends only http/https URIs here, so every network
						// image passes through ServerUrl.rewrite while local sources are left
						// unchanged.
						return super.getStreamFromNetwork(ServerUrl.rewrite(imageUri), extra);
					}
				}).build());
		// BIND_AUTO_CREATE starts FileDownService if it is not running; the binder arrives later,
		// asynchronously, through downconnection.
		bindService(new Intent(this, FileDownService.class), downconnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 初始化共用对象，进程被回收后恢复时也会调用
	 */
	public void init() {
		instance = this;
		gson = new Gson();
		network = new BasicNetwork(ServerUrl.stack());
		// Each init call replaces rq with a newly started queue whose disk cache lives in the app
		// cache directory under "volley"; requests go through the network built one line above.
		rq = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), network);
		rq.start();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		dm = getResources().getDisplayMetrics();
		try {
			// Flags 0 asks only for basic package info; if the lookup fails, versionCode falls
			// back to 0.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
		// The existing store is kept across repeated init calls, so cookies already collected
		// survive a re-initialization.
		if (cookieStore == null) {
			cookieStore = new BasicCookieStore();
		}
		// An absolute directory path that already ends in "/", so callers can append file names
		// directly.
		storagestate = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yjkj/";
	}

	/**
	 * 检查新版本，结果由 AppUpdataService 广播
	 */
	public void updataApp() {
		// If AppUpdataService is already running, startService delivers another start command to
		// it instead of creating a second instance.
		startService(new Intent(this, AppUpdataService.class));
	}
}
