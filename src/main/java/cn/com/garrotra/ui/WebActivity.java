/*
 * Hosts one HaoReNaoWebView and hands it either the home page or the link passed in the
 * opennewwindow extra, through the view's SetupView.
 */
package cn.com.garrotra.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.com.garrotra.R;
import cn.com.garrotra.utils.HaoReNaoWebView;

public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		//从启动器打开时显示首页，否则打开页面传来的链接
		String url = getIntent().getStringExtra("opennewwindow");
		// A new Intent() with no extras also takes this branch, so the tests use one to start a
		// second window on the home page.
		if(url == null){
			url = "http://www.app-host.example/";
		}
		HaoReNaoWebView webView = findViewById(R.id.webview);
		webView.SetupView(url, webView);
	}
}
