package com.velrenex.jarvis.blzx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved account (user name and encrypted password) and whether the launcher shortcut is
 * still to be added, kept in the app's shared preferences under the keys the screens test with
 * contains().
 */
public class LifeSharedPreferences {
	private static final String NAME = "life";
	private SharedPreferences preferences;

	public LifeSharedPreferences(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public String getUserName() {
		return preferences.getString("userName", "");
	}

	public void setUserName(String userName) {
		preferences.edit().putString("userName", userName).commit();
	}

	public String getPassword() {
		return preferences.getString("password", "");
	}

	public void setPassword(String password) {
		preferences.edit().putString("password", password).commit();
	}

	public void removePassword() {
		preferences.edit().remove("password").commit();
	}

	public boolean getAddShortCut() {
		return preferences.getBoolean("isAddShortCut", true);
	}

	public void setAddShortCut(boolean addShortCut) {
		preferences.edit().putBoolean("isAddShortCut", addShortCut).commit();
	}
}
