/*
 * Abstract support-library fragment base with the same progress overlay as the activity bases,
 * plus an empty-text panel. onAttach stores the host activity, and setProgress uses it as the
 * context for the frame and the inflater, so wrapWithProgress must run after attach.
 * wrapWithProgress wraps a view once, shows progress and sets retry clicks to call showProgress
 * and then loadData. startLoading sets contentHandler and then starts a thread running a
 * BaseFragmentLoadTask. Each show method chooses which of the wrapped view, the progress panel,
 * the content panel and the empty text is visible.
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
import android.widget.TextView;

import com.renranor.ykl.R;

/**
 * Fragment基类 带有progressbar
 */
public abstract class BaseFragment extends Fragment{

	protected LayoutInflater layoutInflater;

	/**
	 * Null until onAttach runs; setProgress uses it as the Context for the wrapper frame and the
	 * inflater.
	 */
	protected Activity activity;

	protected View progressView;

	protected LinearLayout progressContainer;

	protected RelativeLayout contentContainer;

	protected View refreshLayout;

	/**
	 * Looked up from progress_empty; only showEmpty and showEmptyMessage make it visible.
	 */
	protected TextView emptyTextView;

	Handler contentHandler;

	public Handler messageHandler = new BaseFragmentMessageHandler(this);

	protected void onMessageReceived(Message message){

	}

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Builds the overlay only once, because later calls return early when progressView is already
	 * set. mainContain must have a ViewGroup parent.
	 */
	@SuppressLint("InflateParams") private void setProgress(View mainContain) {
		if (progressView != null) {
			return;
		}
		Log.i("INFO", "setProgress");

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
			emptyTextView = (TextView) progressView.findViewById(R.id.progress_empty);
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
		// Showing progress also hides any empty message left from an earlier showEmpty or
		// showEmptyMessage.
		if(emptyTextView != null){
			emptyTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the wrapped view and hides both overlay panels and the empty text.
	 */
	public void showOriginalView(){
		if(progressContainer != null){
			((View)progressContainer.getTag()).setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);
		}
		if(contentContainer != null){
			contentContainer.setVisibility(View.GONE);
		}
		if(emptyTextView != null){
			emptyTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the other show methods, this one leaves emptyTextView unchanged, so an empty message
	 * shown earlier stays visible.
	 */
	public void showContent(){
		if(progressContainer != null){
			progressContainer.setVisibility(View.GONE);
		}
		if(contentContainer != null){
			contentContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * contentHandler is assigned before the thread starts, and each call starts another thread
	 * with a new handler.
	 */
	@SuppressLint("HandlerLeak") protected void startLoading(){
		contentHandler = new BaseFragmentContentHandler(this);
		Thread loadThread = new Thread(new BaseFragmentLoadTask(this));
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
				refreshLayout.setOnClickListener(new BaseFragmentRetryListener(this));
			}
		}
	}

	/**
	 * Neither empty method changes the wrapped view, so a view restored earlier by
	 * showOriginalView stays visible.
	 */
	protected void showEmpty(){
		if(progressContainer != null){
			progressContainer.setVisibility(View.GONE);
		}
		if(contentContainer != null){
			contentContainer.setVisibility(View.GONE);
		}
		if(emptyTextView != null){
			emptyTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Changes the same panels as showEmpty and also sets the text. If emptyTextView is null, the
	 * message is not shown anywhere.
	 */
	public void showEmptyMessage(String message){
		if(progressContainer != null ){
			progressContainer.setVisibility(View.GONE);
		}
		if(contentContainer != null){
			contentContainer.setVisibility(View.GONE);
		}
		if(emptyTextView != null){
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setText(message);
		}
	}

}
