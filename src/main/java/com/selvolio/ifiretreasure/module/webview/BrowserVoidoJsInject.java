/*
 * Builds a javascript: URL which, when loaded into the page, hooks the play and pause events of
 * each video element to call localvideo_obj.playing with that element's index and the current time
 * in milliseconds. The data-yjplay marker stops repeat injections from adding duplicate handlers.
 */
package com.selvolio.ifiretreasure.module.webview;

/**
 * 网页视频全屏：页面加载完后注入的脚本，给每个 video 的播放和暂停挂上
 * localvideo_obj.playing(序号, 当前毫秒)，网页界面据此切换全屏。每个 video 只挂一次。
 */
public class BrowserVoidoJsInject {

	public static String fullScreenByJs(String url) {
		return "javascript:(function(){var v=document.getElementsByTagName('video');"
				+ "for(var i=0;i<v.length;i++){(function(n,e){"
				+ "if(e.getAttribute('data-yjplay'))return;e.setAttribute('data-yjplay','1');"
				+ "var f=function(){localvideo_obj.playing(n,new Date().getTime());};"
				+ "e.addEventListener('play',f);e.addEventListener('pause',f);"
				+ "})(i,v[i]);}})()";
	}
}
