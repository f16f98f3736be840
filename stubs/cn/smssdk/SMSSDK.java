//Stand-in for SMSSDK, not the real SDK: no text message or voice call is made. A code is made here for the number,
//written to the log in its place, and checked here when it is submitted.
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	private static final int RESULT_ERROR = 0;
	private static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	//the last code sent to each country and number
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getSupportedCountries() {
		afterEvent(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, Arrays.asList("86"));
	}

	public static void getVerificationCode(String country, String number) {
		if(number == null || !number.matches("[0-9]+")){
			afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("手机号码不正确：" + number));
			return;
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(country + " " + number, code);
		Log.i("SMSSDK", "+" + country + " " + number + " 的验证码：" + code);
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	//no call is made: the code is made and logged as for a text message
	public static void getVoiceVerifyCode(String country, String number) {
		getVerificationCode(country, number);
	}

	public static void submitVerificationCode(String country, String number, String code) {
		if(code != null && code.equals(codes.get(country + " " + number))){
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		}else{
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
		}
	}

	/**
	 * Handlers run at once on the calling thread here, whereas the real SMSSDK calls afterEvent
	 * later, from a thread of its own.
	 */
	private static void afterEvent(int event, int result, Object data) {
		for(EventHandler handler : handlers){
			handler.afterEvent(event, result, data);
		}
	}
}
