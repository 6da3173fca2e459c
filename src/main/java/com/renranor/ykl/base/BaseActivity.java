/*
 * Abstract activity base that puts an overlay inflated from fragment_progress on top of a content
 * view, then switches which of the progress_container panel, the content_container panel and the
 * original view is visible. Call wrapWithProgress first: it builds the overlay once, shows the
 * progress panel and sets the retry view to show progress and call loadData again. startLoading
 * creates contentHandler and then starts a new thread running a BaseActivityLoadTask; that handler
 * calls showContent for each message it gets. Every message sent to messageHandler goes to
 * onMessageReceived.
 */
package com.renranor.ykl.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renranor.ykl.R;

public abstract class BaseActivity extends Activity {

	protected LayoutInflater layoutInflater;
	protected View progressView;
	protected LinearLayout progressContainer;
	protected RelativeLayout contentContainer;
	protected View refreshLayout;

	/**
	 * Stays null until startLoading runs; each call replaces it.
	 */
	Handler contentHandler;

	/**
	 * Created when the field is initialised, so it exists before any lifecycle callback runs.
	 */
	public Handler messageHandler = new BaseActivityMessageHandler(this);

	protected void onMessageReceived(Message message){

	}
	/**
	 * Runs at most once per instance, because later calls return as soon as progressView is set.
	 * mainContain must already have a ViewGroup parent for the cast and indexOfChild to work.
	 */
	private void setProgress(View mainContain) {
		if (progressView != null) {
			return;
		}

		ViewGroup.LayoutParams lp = mainContain.getLayoutParams();
		ViewParent vp = mainContain.getParent();

		FrameLayout fl = new FrameLayout(this);
		ViewGroup parent = (ViewGroup) vp;
		// The frame is inserted at the view's old index, so sibling order does not change: a view
		// at index 2 leaves a frame at index 2.
		int index = parent.indexOfChild(mainContain);
		parent.removeView(mainContain);
		parent.addView(fl, index, lp);
		// The frame takes the slot and its params; the view fills the frame.
		fl.addView(mainContain, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Subclasses that never set layoutInflater get the context's own.
		if (layoutInflater == null) layoutInflater = LayoutInflater.from(this);
		if (layoutInflater != null) {
			progressView = layoutInflater.inflate(
					R.layout.fragment_progress, null);
			progressContainer = (LinearLayout) progressView
					.findViewById(R.id.progress_container);
			contentContainer = (RelativeLayout) progressView.findViewById(R.id.content_container);
			refreshLayout = progressView.findViewById(R.id.refresh_llayout);
			fl.addView(progressView);
			// The tag stores the wrapped view so showOriginalView can find it again.
			progressContainer.setTag(mainContain);
			mainContain.setVisibility(View.GONE);
		}
		parent.invalidate();
	}

	protected void showProgress(){
		if(progressContainer != null ){
			progressContainer.setVisibility(View.VISIBLE);
		}
		if(contentContainer != null){
			contentContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Reverses the hiding done in setProgress by reading the wrapped view back from
	 * progressContainer's tag.
	 */
	public void showOriginalView(){
		if(progressContainer != null){
			((View)progressContainer.getTag()).setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
		}
		if(contentContainer != null){
			contentContainer.setVisibility(View.GONE);
		}
	}

	public void showContent(){
		if(progressContainer != null){
			progressContainer.setVisibility(View.GONE);
		}
		if(contentContainer != null){
			contentContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	/**
	 * The handler is assigned before the thread starts, and each call starts another thread.
	 */
	protected void startLoading(){
		contentHandler = new BaseActivityContentHandler(this);
		Thread loadThread = new Thread(new BaseActivityLoadTask(this));
		loadThread.start();
	}

	/**
	 * 外层处理容器
	 */
	protected void wrapWithProgress(View mainContain){
		// A null view is only logged, so the panel fields stay null and the show methods do
		// nothing.
		if(mainContain == null){
			Log.i("INFO", "maincontain is null");
		}else{
			setProgress(mainContain);
			showProgress();
			if(refreshLayout != null){
				refreshLayout.setOnClickListener(new BaseActivityRetryListener(this));
			}
		}
	}

}
