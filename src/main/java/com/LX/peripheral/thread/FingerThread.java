/*
 * Opens the device and, if that works, hands the fingerprint read to a new FingerWrThread with the
 * same callback, the timeout and an empty module name.
 */
package com.LX.peripheral.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.LX.peripheral.PeripheralCallback;
import com.brilavex.SSFunInterface;

public class FingerThread extends Thread{
	
	private PeripheralCallback callback ;
	
	private int timeOut;
	
	Bundle bundle = new Bundle();
	
	private int errorCode =0 ;
	
	private String fingerDeviceName = "";
	

	
	public FingerThread(PeripheralCallback callback,int timeOut) {
		super();
		this.callback = callback;
		this.timeOut = timeOut;
	}


	@Override
	public void run() {
		super.run();
        
		int net = SSFunInterface.SS_OpenDevice("SS");
		// Only the open failure is reported from here, as -10003; every later result, success or
		// failure, comes from FingerWrThread's own handler.
		if(net < 0 ){
			errorCode = -10003;
			handler.sendEmptyMessage(1);
			return;
		} else{
			new FingerWrThread(callback,fingerDeviceName,timeOut).start();
		}
	}

	
	/**
	 * Both branches add FINGER_DEVICE_NAME, which stays empty in this class.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				bundle.putInt("ERROR_CODE", 0);
				bundle.putString("FINGER_DEVICE_NAME", fingerDeviceName);
				callback.onSuccess(bundle);
			} else if (msg.what == 1) {
				bundle.putInt("ERROR_CODE", errorCode);
				bundle.putString("FINGER_DEVICE_NAME", fingerDeviceName);
				callback.onFail(bundle);
			}

		}
	};
}
