/*
 * Opens the device on this worker thread, calls getSAMIDToStr and reports to the callback on the
 * main thread, as DEVICE_SERIAL_NUMBER on success or ERROR_CODE on failure.
 */
package com.LX.peripheral.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.LX.peripheral.PeripheralCallback;
import com.brilavex.SSFunInterface;

public class DeviceInfoThread extends Thread{
	
	private PeripheralCallback callback ;
	
	private int timeOut;
	
	private String serialNumber = "";
	
	Bundle bundle = new Bundle();
	
	private int errorCode ;

	
	public DeviceInfoThread(PeripheralCallback callback,int timeOut) {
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
		// strs[0] is the status, "0" meaning success, and strs[1] the ID; any other status must be
		// numeric for Integer.valueOf.
		String[] strs = SSFunInterface.getSAMIDToStr();
		if(strs[0].equalsIgnoreCase("0")){
			serialNumber = strs[1];
			handler.sendEmptyMessage(0);
		} else{
			errorCode = Integer.valueOf(strs[0]);
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Handles messages on the main looper, reading the fields run set just before sending.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				bundle.putString("DEVICE_SERIAL_NUMBER", serialNumber);
				callback.onSuccess(bundle);
			} else if (msg.what == 1) {
				bundle.putInt("ERROR_CODE", errorCode);
				callback.onFail(bundle);
			}

		}
	};

}
