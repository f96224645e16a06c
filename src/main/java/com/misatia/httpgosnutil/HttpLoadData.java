/*
 * Runs GET or POST requests on a new background thread and reports each outcome to an Android
 * Handler as a what code from InternetUtil. Each method first checks connectivity on the calling
 * thread and sends INTERNET_ERROR at once when offline. Otherwise the thread calls MyHttpClient,
 * parses the body as a JSON object and branches on its success field: "1" means data, "0" sends
 * PARAM_ERROR with the server's msg text, and any other value sends no message at all. The two
 * instance methods decode data into T with Gson, while the static ones only pass a string back.
 */
package com.misatia.httpgosnutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于http加载数据的工具类
 *
 * @param <T>
 */
public class HttpLoadData<T> {

	
	/**
	 * 加载数据到list列表里面
	 * @param url	请求地址
	 * @param jarrKey	服务器返回json中的list项目名称
	 * @param handler
	 * @param t class文件
	 * @param list	数据list
	 */
	public void loadDataToList(final String url,final String jarrKey,
			final Handler handler,final Class<T> t,final List<T> list,Context context){
		//判断网络状态。
		if (!isConnect(context)) {//网络不可用
			// Sent on the caller's thread before any request is made, so the handler can receive
			// it before this method returns.
			handler.sendEmptyMessage(InternetUtil.INTERNET_ERROR);
		}else {//网络可用
			// Each call starts its own new thread; results reach the handler as messages, so the
			// handler's Looper thread processes them.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// get方式就不需要携带什么参数。
					String res = MyHttpClient.get(url);
					res = res.trim();
					// MyHttpClient.get returns an empty string on a non-200 status or on any
					// exception, so both cases reach this branch as INTERNET_ERROR.
					if (res == null||"".equals(res)) {
						//什么也没有返回
						handler.sendEmptyMessage(InternetUtil.INTERNET_ERROR);
					}else {
						try {
							JSONObject jobj = new JSONObject(res);
							// getString coerces the value to text, so a JSON number 1 and the
							// string "1" both match. A missing success key throws JSONException
							// and ends as CLIENT_EXCEPTION.
							if ("1".equals(jobj.getString("success"))) {
								//数据正常返回.把响应的数组遍历一下，
								JSONArray rows = jobj.getJSONArray(jarrKey);
								Gson gson = new Gson();
								// Each array element is turned back into a string and decoded by
								// Gson into class t. For example, rows [{...},{...}] add two T
								// objects in array order.
								for (int i = 0; i < rows.length(); i++) {
									T myt = gson.fromJson(rows.getJSONObject(i).toString(), t);
									// Appends to the caller's list, which is not cleared first.
									// Earlier contents stay, and items decoded before a failure
									// remain in the list.
									list.add(myt);
								}
								//控制层实现的数据填充功能，并且刷新数据
								handler.sendEmptyMessage(InternetUtil.SUCCRESS_OK);
							}else if ("0".equals(jobj.getString("success"))) {
								//参数异常，可以在message中携带参数错误提示信息
								//服务器在有异常的情况下，会携带异常信息的。
								Message msg = new Message();
								msg.what = InternetUtil.PARAM_ERROR;
								// The server's msg text travels in msg.obj so the handler can show
								// it.
								msg.obj = jobj.getString("msg");
								handler.sendMessage(msg);
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
							// Gson decode failures, thrown as JsonParseException or a subclass,
							// are reported as CLIENT_EXCEPTION.
							handler.sendEmptyMessage(InternetUtil.CLIENT_EXCEPTION);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(InternetUtil.CLIENT_EXCEPTION);
						}
					}
					
				}
			}).start();
		}
		
		
	}
	
	/**
	 * get方式加载数据，并且在handle中处理数据
	 * @param url	请求地址
	 * @param jobjKey	服务器返回json中的对象项目名称
	 * @param handler
	 * @param t class文件
	 */
	public void loadDataToObj(final String url,final String jobjKey,
			final Handler handler,final Class<T> t,Context context){
		//判断网络状态。
		if (!isConnect(context)) {//网络不可用
			handler.sendEmptyMessage(InternetUtil.INTERNET_ERROR);
		}else {//网络可用
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// get方式就不需要携带什么参数。
					String res = MyHttpClient.get(url);
					res = res.trim();
					if (res == null||"".equals(res)) {
						//什么也没有返回
						handler.sendEmptyMessage(InternetUtil.INTERNET_ERROR);
					}else {
						try {
							JSONObject jobj = new JSONObject(res);
							if ("1".equals(jobj.getString("success"))) {
								//数据正常返回.把响应的对象解析出来
								
								Gson gson = new Gson();
								// jobjKey must name a JSON object rather than an array or a
								// primitive; otherwise getJSONObject throws JSONException, which
								// ends as CLIENT_EXCEPTION.
								T myt = gson.fromJson(jobj.getJSONObject(jobjKey).toString(), t);
								Message msg = new Message();
								msg.what = InternetUtil.SUCCRESS_OK;
								// The decoded T reaches the handler in msg.obj. By contrast,
								// loadDataToList fills a list and sends an empty message.
								msg.obj = myt;
								handler.sendMessage(msg);
							}else if ("0".equals(jobj.getString("success"))) {
								//参数异常，可以在message中携带参数错误提示信息
								//服务器在有异常的情况下，会携带异常信息的。
								Message msg = new Message();
								msg.what = InternetUtil.PARAM_ERROR;
								msg.obj = jobj.getString("msg");
								handler.sendMessage(msg);
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(InternetUtil.CLIENT_EXCEPTION);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(InternetUtil.CLIENT_EXCEPTION);
						}
					}
					
				}
			}).start();
		}
		
		
	}
	
	/**
	 * get方式提交数据，并且返回提示信息给handler
	 * @param url	请求地址
	 * @param handler
	 * @param context
	 */
	public static void submitData(final String url,
			final Handler handler,Context context){
		//判断网络状态。
		if (!isConnect(context)) {//网络不可用
			handler.sendEmptyMessage(InternetUtil.INTERNET_ERROR);
		}else {//网络可用
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// get方式就不需要携带什么参数。
					String res = MyHttpClient.get(url);
					res = res.trim();
					if (res == null||"".equals(res)) {
						//什么也没有返回
						handler.sendEmptyMessage(InternetUtil.INTERNET_ERROR);
					}else {
						try {
							JSONObject jobj = new JSONObject(res);
							if ("1".equals(jobj.getString("success"))) {
								Message msg = new Message();
								msg.what = InternetUtil.SUCCRESS_OK;
								// On success the handler gets the server's msg text in msg.obj as
								// a confirmation string, not decoded data.
								msg.obj = jobj.getString("msg");
								handler.sendMessage(msg);
							}else if ("0".equals(jobj.getString("success"))) {
								//参数异常，可以在message中携带参数错误提示信息
								//服务器在有异常的情况下，会携带异常信息的。
								Message msg = new Message();
								msg.what = InternetUtil.PARAM_ERROR;
								msg.obj = jobj.getString("msg");
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							// Only JSONException is caught here because this method does no Gson
							// decoding.
							e.printStackTrace();
							handler.sendEmptyMessage(InternetUtil.CLIENT_EXCEPTION);
						}
					}
					
				}
			}).start();
		}
		
		
	}
	
	/**
	 * post方式提交数据，并发提示信息返回给handler
	 * @param url	请求地址
	 * @param params	post请求时携带的参数
	 * @param handler
	 * @param context
	 * @param jsonKey	服务器返回json中数据的字段
	 */
	public static void submitDataPost(final String url,final List<NameValuePair> params,
			final Handler handler,Context context,final String jsonKey){
		//判断网络状态。
		if (!isConnect(context)) {//网络不可用
			handler.sendEmptyMessage(InternetUtil.INTERNET_ERROR);
		}else {//网络可用
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// MyHttpClient.post form-encodes params as UTF-8. If that encoding fails it
					// returns an empty string, which the check below reports as INTERNET_ERROR.
					String res = MyHttpClient.post(url, params);
					res = res.trim();
					if (res == null||"".equals(res)) {
						//什么也没有返回
						handler.sendEmptyMessage(InternetUtil.INTERNET_ERROR);
					}else {
						try {
							JSONObject jobj = new JSONObject(res);
							if ("1".equals(jobj.getString("success"))) {
								Message msg = new Message();
								msg.what = InternetUtil.SUCCRESS_OK;
								// A null jsonKey falls back to the msg field; otherwise the named
								// field is returned as text. For example, jsonKey "id" with
								// {"success":"1","id":5} gives "5".
								if (jsonKey == null) {
									msg.obj = jobj.getString("msg");
								}else {
									msg.obj = jobj.getString(jsonKey);
								}
								handler.sendMessage(msg);
							}else if ("0".equals(jobj.getString("success"))) {
								//参数异常，可以在message中携带参数错误提示信息
								//服务器在有异常的情况下，会携带异常信息的。
								Message msg = new Message();
								msg.what = InternetUtil.PARAM_ERROR;
								msg.obj = jobj.getString("msg");
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(InternetUtil.CLIENT_EXCEPTION);
						}
					}
					
				}
			}).start();
		}
		
		
	}
	
	//判断网络是否可用
	public static boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network yields false; otherwise that network's isAvailable flag decides
		// the result.
		return connectivity.getActiveNetworkInfo() != null ? connectivity.getActiveNetworkInfo().isAvailable() : false;
	}
}
