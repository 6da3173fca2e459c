/*
 * A single test that serves as the start command. It starts the backend and binds HomeService
 * through AppHost, launches MainActivity, advances the main looper 3 seconds so the splash moves
 * on, and opens each following screen with AppHost.follow. On the intro screen it jumps to the
 * last page and clicks its button. Each visit to show idles the main looper, draws the window's
 * decor view with native graphics into a numbered PNG, and prints the screen's visible texts.
 */
package com.renranor.ykl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The start command (README): the host's part only. Starts the backend stand-in on 127.0.0.1, launches
 * MainActivity, lets the splash timer run, follows the screens it opens, and for each screen writes
 * target/screen-N-Name.png and prints its name and visible texts.
 */
@RunWith(YklTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Numbers the screenshot files; the pre-increment in show makes the first one 1.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		Backend backend = AppHost.startBackend();
		AppHost.bindHomeService();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(activity);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		activity = follow(activity);
		if (activity instanceof IntroductoryActivity) {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.introductory_vp);
			// Jumping without smooth scrolling puts the last page, with its button, on screen in
			// the next screenshot at once.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			show(activity);
			activity.findViewById(R.id.click_btn).performClick();
			activity = follow(activity);
		}
		// The condition never holds, so idleUntil always runs all 200 rounds with 50 ms sleeps,
		// about 10 seconds, letting server replies arrive before the last screenshot. Its false
		// result is ignored.
		AppHost.idleUntil(() -> false);
		show(activity);
		backend.stop();
	}

	private Activity follow(Activity from) throws Exception {
		Activity next = AppHost.follow(from);
		show(next);
		return next;
	}

	private void show(Activity activity) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		String name = activity.getClass().getSimpleName();
		// The bitmap matches the decor view's laid-out size; Bitmap.createBitmap throws if either
		// side is 0, so the screen must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen-" + (++screens) + "-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== " + name + ":" + texts);
	}

	private void collectTexts(View view, StringBuilder texts) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		// Texts are appended depth-first in child order as [text]; empty ones are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
