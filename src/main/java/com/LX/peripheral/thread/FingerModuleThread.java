/*
 * Opens the device, reads its electronic label and turns the label into a fingerprint module name,
 * reported on the main thread as FINGER_DEVICE_NAME, or as ERROR_CODE on failure, with -10003 when
 * the device does not open.
 */
package com.LX.peripheral.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.LX.peripheral.PeripheralCallback;
import com.brilavex.SSFunInterface;

public class FingerModuleThread extends Thread{
	
	private PeripheralCallback callback ;
	
	private int timeOut;

	private String fingerDeviceName = "";
	
	Bundle bundle = new Bundle();
	
	private int errorCode ;

	
	public FingerModuleThread(PeripheralCallback callback,int timeOut) {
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
		String[] strs = SSFunInterface.SS_DEV_GetElectronicLabel(timeOut);
		if (strs[0].equalsIgnoreCase("0")) {
			String tagStr = strs[1];
			String[] tags = tagStr.split("-");
            // With fewer than six dash-separated parts the unsupported name is used; otherwise,
            // for example, "a-b-c-d-e-3x" has last part "3x", whose digit "3" picks a name.
            if(tags.length < 6){
            	fingerDeviceName = "暂不支持";
				} else{
					// 电子标签最后一段的首字符表示指纹模块厂商
					String tag = tags[tags.length - 1];
					String itag = tag.substring(0,1);
					if("0".equals(itag)){
						fingerDeviceName = "无";
					} else if("1".equals(itag)){
						fingerDeviceName = "神思";
					} else if("2".equals(itag)){
						fingerDeviceName = "中正";
					} else if("3".equals(itag)){
						fingerDeviceName = "维尔";
					} else if("4".equals(itag)){
						fingerDeviceName = "方立";
					} else{
						// Any first character other than 0 to 4 also falls back to the unsupported
						// name.
						fingerDeviceName = "暂不支持";
					}
				}
				handler.sendEmptyMessage(0);
			} else {
				// A status other than "0" becomes the error code and must be numeric.
				errorCode = Integer.valueOf(strs[0]);
				handler.sendEmptyMessage(1);
			}
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				bundle.putString("FINGER_DEVICE_NAME", fingerDeviceName);
				callback.onSuccess(bundle);
			} else if (msg.what == 1) {
				bundle.putInt("ERROR_CODE", errorCode);
				callback.onFail(bundle);
			}

		}
	};
}
