/*
 * Reads a PIN from the device keypad on a worker thread and reports it through PeripheralCallback
 * on the main thread. run opens the device, waits on SS_KEY_GetPin, stores either the digits or
 * the status as errorCode, and sends message 0 or 1 to handler, which fills the bundle under
 * ERROR_CODE and PASSWORD.
 */
package com.LX.peripheral.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.LX.peripheral.PeripheralCallback;
import com.brilavex.SSFunInterface;

/**
 * Opens the device, waits on this thread for the six digits typed on the keypad, and reports them
 * under PASSWORD on the main thread.
 */
public class ReadPassWordThread extends Thread{
	
	private PeripheralCallback callback ;
	
	private int timeOut;
	
	/**
	 * Stays empty unless the read succeeds, and is sent only with message 0.
	 */
	private String password = "";
	
	Bundle bundle = new Bundle();
	
	private int errorCode ;

	
	public ReadPassWordThread(PeripheralCallback callback,int timeOut) {
		super();
		this.callback = callback;
		this.timeOut = timeOut;
	}

	@Override
	public void run() {
		super.run();
		int net = SSFunInterface.SS_OpenDevice("SS");
		if(net < 0 ){
			errorCode = -10003;
			handler.sendEmptyMessage(1);
			return;
		}
		String[] strs = SSFunInterface.SS_KEY_GetPin(timeOut);
		if(strs[0].equalsIgnoreCase("0")){
			password = strs[1];
			handler.sendEmptyMessage(0);
		} else{
			// The status slot is decimal text; it is parsed back to the int reported as
			// ERROR_CODE.
			errorCode = Integer.valueOf(strs[0]);
			handler.sendEmptyMessage(1);
		}
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				bundle.putInt("ERROR_CODE", 0);
				bundle.putString("PASSWORD", password);
				callback.onSuccess(bundle);
			} else if (msg.what == 1) {
				bundle.putInt("ERROR_CODE", errorCode);
				callback.onFail(bundle);
			}

		}
	};

}
