/*
 * Checks how the web view's client routes the links a page follows. The launcher opens the home
 * page, outside links go to the browser, and app-host links open a new window or load in place.
 * The app's own aichashuo links open the login page, the image picker and the pay screen. A
 * ten-second load timer broadcasts a network failure for a page that never reports it has loaded.
 */
package cn.com.garrotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.com.garrotra.ui.HaoReNaoPayActivity;
import cn.com.garrotra.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class WebActivityTest extends PageTest {

	@Test
	public void launcherShowsHomePageWithJavaScriptAndUserAgent() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WebActivity.class.getName(), launch.getComponent().getClassName());
		// The launch intent has no opennewwindow extra, so the home page is loaded.
		assertEquals("http://www.app-host.example/", loadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals("aichashuo", webView.getSettings().getUserAgentString());
	}

	@Test
	public void linkOutsideAppHostOpensBrowser() {
		// A true result means this view does not load the link; an ACTION_VIEW intent for it is
		// started instead.
		assertTrue(follow("https://example.org/a"));
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/a", intent.getDataString());
	}

	@Test
	public void appHostLinkOpensNewWindowAndAsksForReload() {
		// With reloadonappear=true in its query, the link both opens a new window and broadcasts
		// RELOAD_ONAPPEAR.
		String url = "http://www.app-host.example/a.html?reloadonappear=true";
		assertTrue(follow(url));
		Intent intent = nextStarted();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("opennewwindow"));
		assertTrue(broadcasts().contains("RELOAD_ONAPPEAR"));
	}

	@Test
	public void appHostLinkWithoutNewWindowLoadsInPlace() {
		// opennewwindow=false keeps the link in this view. False is returned so the WebView loads
		// it itself, nothing is started and no reload broadcast is sent.
		assertFalse(follow("http://www.app-host.example/a.html?opennewwindow=false"));
		assertNull(nextStarted());
		assertFalse(broadcasts().contains("RELOAD_ONAPPEAR"));
	}

	@Test
	public void loginOpensLoginPage() {
		assertTrue(follow("aichashuo://login"));
		Intent intent = nextStarted();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		// The login page opens in a new window, through the same opennewwindow extra that any
		// app-host link gets.
		assertEquals("http://www.app-host.example/static/newweb/app/login/login.html", intent.getStringExtra("opennewwindow"));
	}

	@Test
	public void uploadImageOpensPicker() {
		follow("aichashuo://uploadimage");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_PICK, intent.getAction());
		assertEquals("image/*", intent.getType());
	}

	@Test
	public void networkFailsWhenNoPageSaysLoadedInTenSeconds() throws InterruptedException {
		// The first view says it has loaded, which sends LOGIN_COMPLETE; the second view, started
		// below, never does.
		follow("aichashuo://loadcomplete/");
		assertTrue(broadcasts().contains("LOGIN_COMPLETE"));
		startWebActivity(new Intent());
		// Polls every 100 ms for up to 150 rounds, which is 15 seconds and leaves room for the
		// ten-second timer; the loop stops as soon as a failure broadcast appears.
		for(int i = 0; i < 150 && !broadcasts().contains("NETWORK_FAIL"); i++){
			Thread.sleep(100);
		}
		// The extra half second lets a second, unexpected failure broadcast arrive before
		// counting, and idling then shows the posted toast.
		Thread.sleep(500);
		shadowOf(app.getMainLooper()).idle();
		//only the page that never said it loaded fails
		assertEquals(1, Collections.frequency(broadcasts(), "NETWORK_FAIL"));
		assertTrue(ShadowToast.showedToast("网络连接失败，请检查网络连接是否正常"));
	}

	@Test
	public void putChargeOpensPayScreenWithAmount() {
		// The charge value travels to the pay screen in the started intent, which is run as a real
		// activity so that its text can be read.
		follow("aichashuo://put_charge?charge=50");
		Intent intent = nextStarted();
		HaoReNaoPayActivity pay = Robolectric.buildActivity(HaoReNaoPayActivity.class, intent).setup().get();
		assertTrue(((TextView) pay.findViewById(R.id.charge)).getText().toString().contains("50"));
	}
}
