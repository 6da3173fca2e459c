/*
 * A delayed splash step that starts IntroductoryActivity and then finishes the splash activity. It
 * does nothing once the activity's skipped flag is set.
 */
package com.renranor.ykl;

import android.content.Intent;

class SplashStartRunnable implements Runnable{

	final MainActivity mainActivity;
	
	
	SplashStartRunnable(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}


	@Override
	public void run() {
					if(!this.mainActivity.skipped){
						Intent intent = new Intent(this.mainActivity,
								IntroductoryActivity.class);
						this.mainActivity.startActivity(intent);
						// 关闭当前的页面
						this.mainActivity.finish();
					}
	}

}
