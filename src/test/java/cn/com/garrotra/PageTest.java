/*
 * Base for the Robolectric tests. Before each test it starts the launcher's activity and keeps its
 * web view. It drives any started view by calling its WebViewClient's shouldOverrideUrlLoading
 * directly, then idles the main looper so that posted work finishes. Helpers read what the app did
 * through shadows: the next started activity, the actions of sent broadcasts and the last URL
 * loaded. Every view started is recorded, so the after-hook can mark each one as loaded.
 */
package cn.com.garrotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.garrotra.ui.WebActivity;
import cn.com.garrotra.utils.HaoReNaoWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

//Starts WebActivity as the launcher does and follows links as the WebView does when a page follows one.
@RunWith(RobolectricTestRunner.class)
public abstract class PageTest {

	protected Application app;
	protected HaoReNaoWebView webView;
	/**
	 * Holds every view started in this test, including those started inside test bodies; the
	 * after-hook walks this list.
	 */
	private List<HaoReNaoWebView> started = new ArrayList<HaoReNaoWebView>();

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		// The launch intent resolves to the launcher activity from the manifest and carries no
		// opennewwindow extra, as on a real start.
		webView = startWebActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	protected HaoReNaoWebView startWebActivity(Intent intent) {
		// setup runs the activity through create, start and resume, so onCreate has already set up
		// its view before the view is looked up.
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		HaoReNaoWebView view = activity.findViewById(R.id.webview);
		started.add(view);
		return view;
	}

	//each page says it has loaded, so that no network timer of this test fires in a later one
	@After
	public void loadComplete() {
		for(HaoReNaoWebView view : started){
			follow(view, "aichashuo://loadcomplete/");
		}
	}

	protected boolean follow(String url) {
		return follow(webView, url);
	}

	protected boolean follow(HaoReNaoWebView view, String url) {
		// Calls the client the view registered, as the WebView does when a page follows a link. A
		// true result means the app took the link and the WebView will not load it.
		boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		// Runs the work the handling posted to the main looper, such as toasts, before the test
		// checks.
		shadowOf(app.getMainLooper()).idle();
		return handled;
	}

	protected Intent nextStarted() {
		// Each call removes one started activity from the queue, so two calls see two different
		// starts; it gives null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	protected List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		//the network timer broadcasts from its own thread
		synchronized(intents){
			for(Intent intent : intents){
				actions.add(intent.getAction());
			}
		}
		return actions;
	}

	protected String loadedUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}
}
