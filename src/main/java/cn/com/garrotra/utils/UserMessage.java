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
		preferences.edit().putString("username", username).putString("password", password).commit();
	}

	public void SaveData(String key, String value) {
		preferences.edit().putString("key", key).putString("value", value).commit();
	}

	//未登录时用户名和密码为null，未存数据时key和value为""
	public Map<String, String> getPerferences() {
		Map<String, String> perferences = new HashMap<String, String>();
		perferences.put("username", preferences.getString("username", null));
		perferences.put("password", preferences.getString("password", null));
		perferences.put("key", preferences.getString("key", ""));
		perferences.put("value", preferences.getString("value", ""));
		return perferences;
	}

	public void clear() {
		preferences.edit().clear().commit();
	}
}
