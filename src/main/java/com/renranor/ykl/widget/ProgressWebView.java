/*
 * A WebView with a 3-pixel horizontal progress bar laid over its top edge. Its own chrome client
 * shows and fills the bar during a load and hides it at 100. onScrollChanged moves the bar by the
 * scroll offset so it stays at the visible top.
 */
package com.renranor.ykl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout params give the bar an x/y position; the cast in onScrollChanged depends
		// on this type.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 3, 0, 0));

		addView(progressBar);

		// A later setWebChromeClient call replaces this client, and the bar then no longer
		// updates.
		setWebChromeClient(new ProgressChromeClient());
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);

		super.onScrollChanged(l, t, oldl, oldt);
	}
}
