/*
 * Reads a fingerprint feature: opens the device, plays a prompt sound, opens transparent
 * transmission, sends a fixed command frame and receives the reply packet. The reply's data bytes
 * become fingerFeature, one char per byte through ISO8859-1. run only sets fields and posts a
 * message; the main-looper handler then calls SS_LED_UpOrOff, closes transparent transmission and
 * notifies the callback.
 */
package com.LX.peripheral.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.LX.peripheral.PeripheralCallback;
import com.LX.peripheral.util.Values;
import com.brilavex.SSFunInterface;

import java.io.UnsupportedEncodingException;

public class FingerWrThread extends Thread{
	
	private PeripheralCallback callback ;
	
	private int timeOut;
	
	Bundle bundle = new Bundle();
	
	private int errorCode =0 ;
	
	private String fingerDeviceName = "";
	
	private String fingerFeature ;
	
	public FingerWrThread(PeripheralCallback callback,String fingerDeviceName,int timeOut) {
		super();
		this.callback = callback;	
		this.fingerDeviceName = fingerDeviceName;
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
		} else{
		     SSFunInterface.SS_SOUND_Voice(Values.VOIC_SOUNDE_FINGERPRINT);
		}
		int ret = SSFunInterface.SS_FP_OpenTransparentTransmission(1);
		Log.e("FingerThread", "OpenTransparentTransmission====>" + ret);
		// A negative code from opening transmission is passed on unchanged as the error code.
		if(ret < 0){
			errorCode = ret;
			handler.sendEmptyMessage(1);
			return;
		}
		
		// 读取指纹特征的指令帧
		byte[] sendBuf = {2,48,48,48,52,48,60,48,48,48,48,48,48,48,56,3};
		ret = SSFunInterface.SS_DEV_SendBuf(sendBuf,sendBuf.length);
		Log.e("FingerThread", "SS_DEV_SendBuf====>" + ret);
		if(ret < 0){
			errorCode = ret;
			handler.sendEmptyMessage(1);
			return;
		}
		short[] retlen = new short[1];
		byte[] data = new byte[512];
		StringBuffer retCode = new StringBuffer();
		int nRet = recvPacket(retCode, retlen, data, timeOut);
		Log.i("FingerThread", "recvPacket====>" + ret+",retCode=>" + retCode);
		// Receive failures and bad statuses are both reported as -14002, not the lower-level code.
		if(nRet < 0){
			errorCode = -14002;
			handler.sendEmptyMessage(1);
			return;
		}
		
		// recvPacket leaves retCode empty when the whole packet fits in the five header bytes, so
		// that case fails here too.
		if(!retCode.toString().equalsIgnoreCase("00")){
			errorCode = -14002;
			handler.sendEmptyMessage(1);
			return;
		}
		byte[] dataRet = new byte[retlen[0]];
		for (int i = 0; i < retlen[0]; i++) {
			dataRet[i] = data[i];
		}
		try {
			fingerFeature = new String(dataRet,"ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			errorCode = -14002;
			handler.sendEmptyMessage(1);
			return;
		}
		
		handler.sendEmptyMessage(0);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			// Both branches make the same LED call and close transparent transmission before
			// calling back, whichever step failed.
			if (msg.what == 0) {
				bundle.putInt("ERROR_CODE", 0);
				bundle.putString("FINGER_DEVICE_NAME", fingerDeviceName);
				bundle.putString("FINGER_FEATURE", fingerFeature);
				SSFunInterface.SS_LED_UpOrOff(3, 2, 0);
				SSFunInterface.SS_DEV_CloseTransparentTransmission();
				callback.onSuccess(bundle);
			} else if (msg.what == 1) {
				bundle.putInt("ERROR_CODE", errorCode);
				bundle.putString("FINGER_DEVICE_NAME", fingerDeviceName);
				SSFunInterface.SS_LED_UpOrOff(3, 2, 0);
				SSFunInterface.SS_DEV_CloseTransparentTransmission();
				callback.onFail(bundle);
			}

		}
	};
	
	    /**
	     * Reads a five-byte header, derives the packet length from it and, when more bytes are
	     * due, reads the rest, taking the status from bytes 5 and 6 and the data from offset 9.
	     * Returns -1 for a short header and -2 for a short body or a packet under 12 bytes.
	     */
	    private static int recvPacket(StringBuffer retCode,short[] retlen,byte[] data,int timeout){
		byte[] head = new byte[1024];
		byte[] tmpData = new byte[1024];

		Log.e("FingerThread", "recvPacket============>" + timeout);
		int rLen1 = SSFunInterface.SDSS_rcvBuf(head, 5, timeout);
		Log.e("FingerThread", "recvPacket211====>" + rLen1);
		if(rLen1 < 5)
			return -1;
		
		short packlen = parsePackLen(head);
		Log.e("FingerThread", "recvPacket3====>" + packlen);
		System.arraycopy(head, 0, tmpData, 0, rLen1);
        
		if(packlen > rLen1){
			byte[] remainderBuff = new byte[packlen - rLen1];
			
			int rLen2 = SSFunInterface.SDSS_rcvBuf(remainderBuff, packlen - rLen1, timeout);
			if(rLen2 < packlen - rLen1){
				return -2;
			}
			// The data length is packlen minus 12: for packlen 40, hex_len is 38 and 28 bytes are
			// copied from offset 9.
			int hex_len = packlen - 2;
			if(hex_len < 10)
				return -2;
			System.arraycopy(remainderBuff, 0, tmpData, rLen1, rLen2);
			
			// Each status byte's hex text loses its first character, so two bytes of 0x30 give
			// "00".
			String code = Integer.toHexString(tmpData[5]).substring(1) + Integer.toHexString(tmpData[6]).substring(1);
			
			retCode.append(code);
			
			retlen[0] = (short) (hex_len - 10);
			System.arraycopy(tmpData, 9, data, 0, retlen[0]);
		}

		return 0;
	}


	// 由包头中的长度字段计算整包长度
	private static short parsePackLen(byte[] buf){

		// Bytes 1 to 4, each minus 48, give four bits apiece that form a 16-bit len; the total is
		// 5 + 2*(len+1) + 1, so the values 0,0,1,0 give len 16 and 40 bytes.
		short hiByte = (short) ((buf[1] - 48) << 4 | (buf[2] - 48));
		short loByte = (short) ((buf[3] - 48) << 4 | (buf[4] - 48));
		
		int len = (short) (hiByte << 8 | loByte);
		return (short) (5 + 2 * (len + 1) + 1);
	}
}
