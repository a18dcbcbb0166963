/*
 * Reads an ID card on a worker thread and reports it through PeripheralCallback on the main
 * thread. run opens the device and copies the text slots of IdCardInterface.getIdCardInfo into a
 * new bean. It decodes the Base64 photo into a Bitmap and, when present, the fingerprint bytes,
 * then sends message 0 or 1 to handler, which puts ERROR_CODE and the bean into the shared bundle.
 */
package com.LX.peripheral.thread;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.LX.peripheral.BrilavexIdentityInfoBean;
import com.LX.peripheral.PeripheralCallback;
import com.brilavex.IdCardInterface;
import com.brilavex.SSFunInterface;

/**
 * Opens the device, reads the ID card on this thread, and reports the bean under ID_CARD_INFO on
 * the main thread.
 */
public class ReadIDCardInfoThread extends Thread{
	
	private PeripheralCallback callback ;
	
	private int timeOut;
	
	private BrilavexIdentityInfoBean identityInfoBean;
	
	Bundle bundle = new Bundle();
	
	private int errorCode ;

	
	public ReadIDCardInfoThread(PeripheralCallback callback,int timeOut) {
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
		// [0] 返回值 || [1..9] 文字信息 || [10] 照片（Base64） || [11] 指纹（Base64）
		String[] strs = IdCardInterface.getIdCardInfo(timeOut);
		int ret = Integer.valueOf(strs[0]);
		// Only negative statuses fail; IdCardInterfaceTest expects status 1 for a card that
		// carries fingerprints, and here that counts as success.
		if(ret < 0){
			errorCode = ret;
			handler.sendEmptyMessage(1);
			return;
		}
		BrilavexIdentityInfoBean bean = new BrilavexIdentityInfoBean();
		bean.fullName = strs[1];
		bean.gender = strs[2];
		bean.nation = strs[3];
		bean.birthday = strs[4];
		bean.address = strs[5];
		bean.identityCardNumber = strs[6];
		bean.organization = strs[7];
		bean.effectiveDate = strs[8];
		bean.expDate = strs[9];
		bean.photoStr = strs[10];
		byte[] bmp = Base64.decode(strs[10], Base64.DEFAULT);
		// decodeByteArray returns null when the bytes are not an image, so photo can be null while
		// photoStr is set.
		bean.photo = BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
		// Empty when the card has no fingerprint; fingerData then keeps the value the bean was
		// built with.
		if(strs[11].length() > 0){
			bean.fingerData = Base64.decode(strs[11], Base64.DEFAULT);
		}
		// Assigned only on success, so the handler reads it only after message 0.
		identityInfoBean = bean;
		handler.sendEmptyMessage(0);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				bundle.putInt("ERROR_CODE", 0);
				bundle.putParcelable("ID_CARD_INFO", identityInfoBean);
				callback.onSuccess(bundle);
			} else if (msg.what == 1) {
				bundle.putInt("ERROR_CODE", errorCode);
				callback.onFail(bundle);
			}

		}
	};

}
