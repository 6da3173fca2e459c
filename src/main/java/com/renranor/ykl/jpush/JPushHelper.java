/*
 * Registers an alias and a tag set with the push SDK, keeping only the application context so the
 * helper holds no Activity.
 */
package com.renranor.ykl.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：登录后以用户别名与标签注册，推送只发给此用户
 */
public class JPushHelper {
	private Context context;

	public JPushHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setAliasAndTags(String alias, Set<String> tags) {
		JPushInterface.setAliasAndTags(context, alias, tags);
	}
}
