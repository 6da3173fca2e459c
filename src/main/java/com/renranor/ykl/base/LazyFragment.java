/*
 * Abstract fragment base that waits to load until the fragment is visible to the user and its view
 * exists, and that has the same progress overlay as the other base classes. setUserVisibleHint
 * records visibility and calls lazyLoad, which calls loadData, only while viewCreated and
 * needsLoad are both true; this class never sets viewCreated itself. A false hint calls
 * onInvisible. The overlay, startLoading and messageHandler work as in BaseFragment, but retry
 * clicks call reloadData instead of loadData, and showEmpty uses the progress_empty view from the
 * layout.
 */
package com.renranor.ykl.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renranor.ykl.R;

/**
 * 懒加载的Fragment
 */
public abstract class LazyFragment extends Fragment {

	/**
	 * Matches the last hint passed to setUserVisibleHint.
	 */
	protected boolean userVisible;
	protected boolean viewCreated;

	/**
	 * Cleared before the first lazyLoad, so later visible hints do not load again unless a
	 * subclass sets it back to true.
	 */
	protected boolean needsLoad = true;

	protected Activity activity;

	protected LayoutInflater layoutInflater;

	protected View progressView;

	protected LinearLayout progressContainer;

	protected RelativeLayout contentContainer;

	protected View refreshLayout;

	Handler contentHandler;

	/**
	 * Every message it receives goes to onMessageReceived.
	 */
	protected Handler messageHandler = new LazyFragmentMessageHandler(this);

	protected void onMessageReceived(Message message){

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Example: a true hint while viewCreated is false only sets userVisible; a later true
		// hint, after viewCreated becomes true and while needsLoad is still true, runs lazyLoad
		// once.
		if (getUserVisibleHint()) {
			userVisible = true;
			if (viewCreated && needsLoad) {
				// Cleared before lazyLoad runs, so a visible hint that arrives during loading does
				// not start a second load.
				needsLoad = false;
				lazyLoad();
			}
		} else {
			userVisible = false;
			// Called for every false hint, including hints that arrive before the view exists.
			onInvisible();
		}
	}

	/**
	 * By default this only calls loadData; subclasses can override it to add steps before the
	 * first load.
	 */
	protected void lazyLoad() {

		loadData();
	}

	protected void onInvisible(){

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Builds the overlay once, using activity as the Context, so it needs onAttach to have run and
	 * a ViewGroup parent for mainContain.
	 */
	@SuppressLint("InflateParams") private void setProgress(View mainContain) {
		if (progressView != null) {
			return;
		}

		ViewGroup.LayoutParams lp = mainContain.getLayoutParams();
		ViewParent vp = mainContain.getParent();

		FrameLayout fl = new FrameLayout(activity);
		ViewGroup parent = (ViewGroup) vp;
		// The frame is inserted at the view's old index, so sibling order does not change.
		int index = parent.indexOfChild(mainContain);
		parent.removeView(mainContain);
		parent.addView(fl, index, lp);
		// The frame takes the slot and its params; the view fills the frame.
		fl.addView(mainContain, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Subclasses that never set layoutInflater get the context's own.
		if (layoutInflater == null) layoutInflater = LayoutInflater.from(activity);
		if (layoutInflater != null) {
			progressView = layoutInflater.inflate(
					R.layout.fragment_progress, null);
			progressContainer = (LinearLayout) progressView
					.findViewById(R.id.progress_container);
			contentContainer = (RelativeLayout) progressView.findViewById(R.id.content_container);
			refreshLayout = progressView.findViewById(R.id.refresh_llayout);
			fl.addView(progressView);
			// The tag stores the wrapped view so showOriginalView can make it visible again.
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
	 * Empty panel: the empty text of fragment_progress instead of the spinner and retry panel.
	 */
	public void showEmpty(){
		// Does nothing until wrapWithProgress has built the overlay, and it looks up
		// progress_empty again on every call.
		if(progressView != null){
			progressContainer.setVisibility(View.GONE);
			contentContainer.setVisibility(View.GONE);
			progressView.findViewById(R.id.progress_empty).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * contentHandler is assigned before the thread starts, and each call replaces it and starts
	 * another thread.
	 */
	@SuppressLint("HandlerLeak") protected void startLoading(){
		contentHandler = new LazyFragmentContentHandler(this);
		Thread loadThread = new Thread(new LazyFragmentLoadTask(this));
		loadThread.start();
	}

	/**
	 * 外层处理容器
	 */
	protected void wrapWithProgress(View mainContain){
		// A null view is only logged; no overlay is built and no retry listener is set.
		if(mainContain == null){
			Log.i("INFO", "maincontain is null");
		}else{
			setProgress(mainContain);
			showProgress();
			if(refreshLayout != null){
				refreshLayout.setOnClickListener(new LazyFragmentRetryListener(this));
			}
		}
	}

	/**
	 * Called by lazyLoad for the first load.
	 */
	protected abstract void loadData();

	/**
	 * Called by the retry listener after showProgress, instead of loadData.
	 */
	protected abstract void reloadData();
}
