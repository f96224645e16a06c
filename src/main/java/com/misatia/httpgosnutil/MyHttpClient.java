/*
 * Sends one blocking HTTP GET or form-encoded POST through a new DefaultHttpClient per call and
 * returns the response body decoded as UTF-8. Both methods return an empty string when the status
 * is not 200 or when any exception is thrown, so callers such as HttpLoadData treat an empty
 * result as a network failure. Each call shuts down its client's connection manager in finally, so
 * no connections are shared between requests.
 */
package com.misatia.httpgosnutil;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import com.selvolio.ifiretreasure.util.ServerUrl;

/**
 * 基于HttpClient的get/post请求工具类
 */

public class MyHttpClient {
	
	/**
	 * get方式 访问服务器
	 * @param url	请求地址
	 * @return	返回服务器信息
	 */
	public static String get(String url){

		// Stays empty unless a 200 response body is read; callers rely on this empty value as the
		// failure signal.
		String result = "";
		//get方式访问
		HttpClient mHttpClient = new DefaultHttpClient();
		HttpGet mHttpGet = new HttpGet(ServerUrl.rewrite(url));
		try {
			//获取请求响应
			HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
			// Any status other than 200, for example 404 or 500, leaves result empty without
			// reading the body.
			if (mHttpResponse.getStatusLine().getStatusCode()==200) {
				result = EntityUtils.toString(mHttpResponse.getEntity(), "utf-8");
			}
		

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs whether the request succeeded or threw, releasing this call's connections.
			mHttpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * post方式访问服务器
	 * @param url	请求地址
	 * @param params		请求参数
	 * @return	服务器返回数据
	 */
	public static String post(String url,List<NameValuePair> params){
		String result = "";
		//创建客户端向服务器端发送请求
		HttpClient mHttpClient = new DefaultHttpClient();
		HttpPost mHttpPost = new HttpPost(ServerUrl.rewrite(url));
		HttpEntity mHttpEntity =null;
		try{
			mHttpEntity = new UrlEncodedFormEntity(params, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns before any request is sent when the parameters cannot be encoded.
			return result;
		}
		//向请求POST添加数据
		mHttpPost.setEntity(mHttpEntity);
		try {
			//等待服务器的响应
			HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);
			//getEntity()返回响应主体内容
			//获取响应返回码
			if (mHttpResponse.getStatusLine().getStatusCode()==200) {
				result = EntityUtils.toString(mHttpResponse.getEntity(), "utf-8");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mHttpClient.getConnectionManager().shutdown();
		}
		return result;
		
	}
}
