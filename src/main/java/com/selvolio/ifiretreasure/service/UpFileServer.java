/*
 * running and again, guarded by the service's monitor, keep the worker to one thread. start()
 * either launches the thread or sets again, and work() repeats upload() until a pass ends with
 * again unset. send() builds each request from the saved parameters and runs it synchronously on
 * that thread. upload() uses the outcome to stop the pass, skip the record or delete it.
 */
package com.selvolio.ifiretreasure.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.Parameter;
import com.selvolio.ifiretreasure.bean.Request_OffLine;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.StringFilePostRequest;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 离线提交服务：start() 在后台线程按保存顺序提交每条离线请求（Request_OffLine），
 * 参数类型 1 为文件（multipart），其他为表单字段；回复 code 为 200 的删除。
 * 网络不通时停下，留到下次；同一时间只有一次提交，提交中再调用 start() 会在结束后再来一遍。
 */
public class UpFileServer extends Service {
	private final UpFileBinder binder = new UpFileBinder();
	private boolean running;
	private boolean again;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class UpFileBinder extends Binder {

		public void start() {
			synchronized (UpFileServer.this) {
				if (running) {
					again = true;
					return;
				}
				running = true;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					work();
				}
			}, "UpFileServer").start();
		}
	}

	private void work() {
		while (true) {
			try {
				upload();
			} catch (RuntimeException e) {
				AppLog.e("UpFileServer", "离线提交出错", e);
			}
			synchronized (this) {
				// This is checked under the same lock start() uses. A start() arriving before this
				// check is caught here; one arriving after it launches a new thread. Several calls
				// during one pass collapse into a single extra pass.
				if (!again) {
					running = false;
					return;
				}
				again = false;
			}
		}
	}

	private void upload() {
		for (Request_OffLine offline : Request_OffLine.getall()) {
			String reply;
			try {
				reply = send(offline);
			} catch (NetworkError e) {
				return;
			} catch (TimeoutError e) {
				return;
			} catch (VolleyError e) {
				AppLog.e("UpFileServer", "提交失败: " + offline.request_url, e);
				continue;
			}
			BaseResponse response = null;
			try {
				response = IFireApplication.gson.fromJson(reply, BaseResponse.class);
			} catch (RuntimeException e) {
				AppLog.e("UpFileServer", "无法解析回复: " + reply);
			}
			// Only code 200 deletes the record. An unparsable reply or any other code keeps it.
			if (response != null && response.code == 200) {
				offline.deleteone();
			}
		}
	}

	private String send(Request_OffLine offline) throws VolleyError {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, File> files = new HashMap<String, File>();
		if (offline.Parameters != null) {
			for (Parameter p : offline.Parameters) {
				if (p.parameter_type == 1) {
					// Type 1 values are file paths. A repeated parameter name keeps its last
					// value, since both maps are keyed by name.
					files.put(p.parameter_name, new File(p.parameter_values));
				} else {
					params.put(p.parameter_name, p.parameter_values);
				}
			}
		}
		Request<String> request = files.isEmpty()
				? new ParamStringResquest(offline.request_url, params, null, null)
				: new StringFilePostRequest(offline.request_url, params, files, null, null);
		// performRequest blocks this worker thread. Because the request never goes through a
		// queue, its null listeners are not called.
		NetworkResponse response = IFireApplication.network.performRequest(request);
		return new String(response.data, Charset.forName("UTF-8"));
	}
}
