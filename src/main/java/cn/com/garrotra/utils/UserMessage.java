/*
 * Keeps the signed-in username and password and one key/value pair from the page in the private
 * preferences file named user. getPerferences reads all four back in one map, and clear wipes them
 * together.
 */
package cn.com.garrotra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

//保存在本地的用户名、密码和页面存入的一组数据
public class UserMessage {

	private SharedPreferences preferences;

	public UserMessage(Context context) {
		preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public void SaveUser(String username, String password) {
		// commit writes before returning, so a UserMessage made later, as in another window, reads
		// the new login.
		preferences.edit().putString("username", username).putString("password", password).commit();
	}

	public void SaveData(String key, String value) {
		// Only one pair is kept: a second save replaces both the key and the value, whatever the
		// old key was.
		preferences.edit().putString("key", key).putString("value", value).commit();
	}

	//未登录时用户名和密码为null，未存数据时key和value为""
	public Map<String, String> getPerferences() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("username", preferences.getString("username", null));
		data.put("password", preferences.getString("password", null));
		data.put("key", preferences.getString("key", ""));
		data.put("value", preferences.getString("value", ""));
		return data;
	}

	public void clear() {
		// Removes the login and the saved pair alike, so signing out also forgets the pair.
		preferences.edit().clear().commit();
	}
}
