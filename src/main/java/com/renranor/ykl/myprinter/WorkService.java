/*
 * Creates the printer worker thread when the service starts and exposes it and the result handler
 * through static fields; binding is not supported.
 */
package com.renranor.ykl.myprinter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 打印机后台服务：持有连接蓝牙打印机的工作线程
 */
public class WorkService extends Service {
	public static WorkThread workThread;
	/** 接收连接结果：arg1 为1连接成功，0失败 */
	public static Handler resultHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		workThread = new WorkThread();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null means clients can only start this service, not bind to it.
		return null;
	}
}
