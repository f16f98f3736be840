/*
 * Checks the send, voice and verify links against the SMSSDK class on the test classpath. That
 * class logs each code under the SMSSDK tag instead of sending it, so the test reads the code from
 * the log and submits it back.
 */
package cn.com.garrotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SmsVerificationTest extends PageTest {

	//the stand-in writes the code to the log in place of the text message
	private String lastCodeSentTo(String number) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		// Only the newest log line is read, so this must be called right after the send it checks.
		String message = logs.get(logs.size() - 1).msg;
		assertTrue(message, message.contains(number));
		// Each log line ends with the code, zero-padded to four digits, so the last four
		// characters are the code.
		return message.substring(message.length() - 4);
	}

	@Test
	public void sendVerificationSendsCode() {
		follow("aichashuo://send_verification/?number=13800138000");
		lastCodeSentTo("13800138000");
		assertTrue(ShadowToast.showedToast("获取验证码成功"));
		// This is checked before the empty-number send, so the error toast seen later can only
		// come from that send.
		assertFalse(ShadowToast.showedToast("验证码错误"));
		// An empty number fails the digits check, and the app shows the wrong-code toast for this
		// error too.
		follow("aichashuo://send_verification/?number=");
		assertTrue(ShadowToast.showedToast("验证码错误"));
	}

	@Test
	public void smsVerifyAcceptsOnlyCodeSent() {
		follow("aichashuo://send_verification/?number=13800138000");
		String code = lastCodeSentTo("13800138000");
		// Any four digits other than the real code will do, so the test takes whichever of 0000
		// and 1111 differs from the code.
		String wrong = code.equals("0000") ? "1111" : "0000";
		follow("aichashuo://sms_verify/?number=13800138000&code=" + wrong);
		assertTrue(ShadowToast.showedToast("验证码错误"));
		assertFalse(ShadowToast.showedToast("验证成功"));
		follow("aichashuo://sms_verify/?number=13800138000&code=" + code);
		assertTrue(ShadowToast.showedToast("验证成功"));
	}

	@Test
	public void voiceVerificationSendsCode() {
		follow("aichashuo://send_verification_voice/?number=13900139000");
		// A voice request makes its code the same way, so the log ends with four digits for the
		// new number.
		assertEquals(4, lastCodeSentTo("13900139000").length());
	}
}
