/*
 * Abstract FragmentActivity base with the same overlay logic as BaseActivity, plus hideLoading as
 * a second name for showOriginalView. wrapWithProgress builds the overlay once around a view and
 * shows progress; retry clicks show progress and call loadData. startLoading sets contentHandler
 * and then runs a BaseFragmentActivityLoadTask on a new thread, and that handler calls showContent
 * for each message. messageHandler sends every message to onMessageReceived.
 */
package com.renranor.ykl.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
 * activity基类 带有progressbar
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	
	private static final String TAG = "BaseActivity";

    protected LayoutInflater layoutInflater;

    protected View progressView;

    protected LinearLayout progressContainer;

    protected RelativeLayout contentContainer;

    protected View refreshLayout;
    
    /**
     * Null until startLoading runs; each call replaces it.
     */
    Handler contentHandler;

	public Handler messageHandler = new BaseFragmentActivityMessageHandler(this);

	protected void onMessageReceived(Message message){

	}
	
    /**
     * Builds the overlay at most once per instance. mainContain must already be attached to a
     * ViewGroup parent.
     */
    private void setProgress(View mainContain){
    	if (progressView != null) return;
		ViewGroup.LayoutParams lp = mainContain.getLayoutParams();
		ViewParent vp = mainContain.getParent();

		FrameLayout fl = new FrameLayout(this);
		ViewGroup parent = (ViewGroup) vp;
		// The frame is inserted at the view's old index, so sibling order does not change; for
		// example, index 0 stays index 0.
		int index = parent.indexOfChild(mainContain);
		parent.removeView(mainContain);
		parent.addView(fl, index, lp);
		// The frame takes the slot and its params; the view fills the frame.
		fl.addView(mainContain, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Subclasses that never set layoutInflater get the context's own.
		if (layoutInflater == null) layoutInflater = LayoutInflater.from(this);
		if (layoutInflater != null) {			
			progressView = layoutInflater.inflate(R.layout.fragment_progress, null);
			progressContainer = (LinearLayout) progressView.findViewById(R.id.progress_container);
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
    	if(contentContainer !=null){
    		contentContainer.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Shows the wrapped view read back from the progress panel's tag and hides both panels.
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
    
    /**
     * Has the same effect as showOriginalView: both overlay panels are hidden and the wrapped view
     * is shown again.
     */
    public void hideLoading(){
    	showOriginalView();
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
	 * The handler is assigned before the background thread starts, and each call starts a new
	 * thread.
	 */
	protected void startLoading(){
		contentHandler = new BaseFragmentActivityContentHandler(this);
		Thread loadThread = new Thread(new BaseFragmentActivityLoadTask(this));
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
				refreshLayout.setOnClickListener(new BaseFragmentActivityRetryListener(this));
			}
		}
	}
}
