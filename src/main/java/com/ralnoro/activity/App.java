package com.ralnoro.activity;

import android.app.Application;

import java.text.MessageFormat;

/**
 * The application named in the manifest. It gives the views its strings without a Context.
 */
public class App extends Application {

	private static App _instance;

	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
	}

	public static String getStr(int resId) {
		return _instance.getString(resId);
	}

	/**
	 * Formats the string with java.text.MessageFormat, so {0}, {1}... take the arguments in order.
	 */
	public static String format(int resId, Object... args) {
		return MessageFormat.format(getStr(resId), args);
	}
}
