/*
 * Keeps the running Application in a static field for code without a Context.
 */
package com.renranor.ykl.application;

import android.app.Application;

public class MyApplication extends Application {
	public static MyApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}
}
