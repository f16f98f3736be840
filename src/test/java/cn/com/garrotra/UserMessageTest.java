/*
 * Checks how the login, the logout and the saved key/value pair pass between the links a page
 * follows and the preferences kept by UserMessage. It also checks how the saved login is added to
 * links.
 */
package cn.com.garrotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.garrotra.utils.HaoReNaoWebView;

import org.junit.Test;

public class UserMessageTest extends PageTest {

	@Test
	public void loginSucceedSavesUserForLaterStarts() {
		follow("aichashuo://login_succeed/?username=U&password=P");
		assertTrue(broadcasts().contains("LOGIN_SUCCEED"));
		// A second window started with an empty intent reads the same preferences, so the login
		// saved by the first window shows up in its links.
		HaoReNaoWebView restarted = startWebActivity(new Intent());
		// A link without a query gets the login after a question mark.
		assertEquals("http://h/p?username=U&password=P", restarted.AddUsernameAndPasswordToUrl("http://h/p"));
	}

	@Test
	public void logoutClearsUserAndData() {
		follow("aichashuo://login_succeed/?username=U&password=P");
		follow("aichashuo://set_value/?key=K&value=V");
		follow("aichashuo://logout");
		assertTrue(broadcasts().contains("LOGIN_LOGOUT"));
		// With the login cleared, the link comes back unchanged.
		assertEquals("http://h/p", webView.AddUsernameAndPasswordToUrl("http://h/p"));
		follow("aichashuo://get_value/");
		// Logout also drops the saved pair, so get_value hands the page two empty strings, the
		// defaults that getPerferences gives.
		assertEquals("javascript:get_value_db('','')", loadedUrl());
	}

	@Test
	public void getValueHandsSavedPairToPageEscaped() {
		follow("aichashuo://get_value/");
		assertEquals("javascript:get_value_db('','')", loadedUrl());
		// %5C decodes to one backslash. The page receives it doubled, escaped for the JavaScript
		// string literal.
		follow("aichashuo://set_value/?key=K&value=a%5Cb");
		follow("aichashuo://get_value/");
		assertEquals("javascript:get_value_db('K','a\\\\b')", loadedUrl());
		// A set_value link without a value leaves the page an empty value rather than the old V.
		follow("aichashuo://set_value/?key=K");
		follow("aichashuo://get_value/");
		assertEquals("javascript:get_value_db('K','')", loadedUrl());
	}

	@Test
	public void addUsernameAndPasswordToUrl() {
		assertEquals("http://h/p", webView.AddUsernameAndPasswordToUrl("http://h/p"));
		follow("aichashuo://login_succeed/?username=U&password=P");
		// A link that already has a query gets the login appended after an ampersand.
		assertEquals("http://h/p?a=1&username=U&password=P", webView.AddUsernameAndPasswordToUrl("http://h/p?a=1"));
		// A link that already carries the login is left as it is, with no second copy added.
		assertEquals("http://h/p?username=U&password=P", webView.AddUsernameAndPasswordToUrl("http://h/p?username=U&password=P"));
		follow("aichashuo://login_succeed/?username=U&password=a%2Bb%23c");
		// The stored password a+b#c is percent-encoded again when it is added, so + and # cannot
		// break the query.
		assertEquals("http://h/p?username=U&password=a%2Bb%23c", webView.AddUsernameAndPasswordToUrl("http://h/p"));
	}
}
