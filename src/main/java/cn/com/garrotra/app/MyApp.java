/*
 * Application class of the app, holding one static flag shared by all its screens.
 */
package cn.com.garrotra.app;

import android.app.Application;

public class MyApp extends Application {

	//页面是否已加载完成
	public static boolean isLoadComplete;
}
