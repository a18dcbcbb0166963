/*
 * Reads a bank card on a worker thread and reports it through PeripheralCallback on the main
 * thread. run opens the device, records readMode, and takes one of two paths. The IC path parses a
 * tagged info string and then fetches the field-55 data; the magnetic path stores three tracks and
 * cuts the card number from track 2. Either path returns 0 or the device's status code, and run
 * then sends message 0 or 1 to handler, which fills the shared bundle under ERROR_CODE and calls
 * onSuccess or onFail.
 */
package com.LX.peripheral.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.LX.peripheral.BrilavexBankCardInfoBean;
import com.LX.peripheral.PeripheralCallback;
import com.brilavex.SSFunInterface;

/**
 * Opens the device, reads an IC card (trackType 0) or a magnetic stripe card (trackType 1) on this
 * thread, and reports the bean under BANK_CARD_NO on the main thread.
 */
public class ReadBankCardInfoThread extends Thread{
	
	private PeripheralCallback callback ;
	
	private int trackType;
	
	private int timeOut;
	
	private BrilavexBankCardInfoBean bankCardInfoBean = new BrilavexBankCardInfoBean();
	
	Bundle bundle = new Bundle();
	
	/**
	 * Set on the worker thread before message 1 is sent: -10003 when the device cannot be opened,
	 * otherwise the device's own status.
	 */
	private int errorCode ;

	
	public ReadBankCardInfoThread(PeripheralCallback callback,int trackType,int timeOut) {
		super();
		this.callback = callback;
		this.trackType = trackType;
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
		bankCardInfoBean.readMode = trackType;
		int ret = trackType == 0 ? readICCard() : readMagneticCard();
		if(ret == 0){
			handler.sendEmptyMessage(0);
		} else{
			errorCode = ret;
			handler.sendEmptyMessage(1);
		}
	}

	private int readICCard() {
		String[] strs = SSFunInterface.SS_ICC_GetICCInfo(timeOut, "ABCDEFGHIJ");
		// Slot [0] is the status as decimal text, so a non-zero status is parsed back to an int
		// and returned as the error code.
		if(!strs[0].equalsIgnoreCase("0")){
			return Integer.valueOf(strs[0]);
		}
		// 每项为：标签字母 + 3位长度 + 值
		String info = strs[1];
		// Example: "A0046217B003ZHA" gives tag A with value "6217" and i = 8, then tag B with
		// "ZHA" and i = 15, which ends the loop; letters outside A to J are skipped.
		int i = 0;
		while(i + 4 <= info.length()){
			char tag = info.charAt(i);
			int len = Integer.valueOf(info.substring(i + 1, i + 4));
			String value = info.substring(i + 4, i + 4 + len);
			i += 4 + len;
			switch (tag) {
				case 'A': bankCardInfoBean.cardNo = value; break;
				case 'B': bankCardInfoBean.userName = value; break;
				case 'C': bankCardInfoBean.credentialType = value; break;
				case 'D': bankCardInfoBean.documentNumber = value; break;
				case 'E': bankCardInfoBean.accountBalance = value; break;
				case 'F': bankCardInfoBean.balanceCap = value; break;
				case 'G': bankCardInfoBean.expDate = value; break;
				case 'H': bankCardInfoBean.serialNumber = value; break;
				case 'I': bankCardInfoBean.track2Data = value; break;
				case 'J': bankCardInfoBean.aID = value; break;
				default: break;
			}
		}
		// Runs only after the info was read; its [1] is the ARQC buffer, which is stored as
		// field55.
		strs = SSFunInterface.SS_ICC_GetARQC(timeOut, "");
		if(!strs[0].equalsIgnoreCase("0")){
			return Integer.valueOf(strs[0]);
		}
		bankCardInfoBean.field55 = strs[1];
		return 0;
	}

	private int readMagneticCard() {
		String[] strs = SSFunInterface.SS_MC_Read(timeOut);
		if(!strs[0].equalsIgnoreCase("0")){
			return Integer.valueOf(strs[0]);
		}
		bankCardInfoBean.track1Data = strs[1];
		bankCardInfoBean.track2Data = strs[2];
		bankCardInfoBean.track3Data = strs[3];
		// 卡号为二磁道分隔符'='之前的部分
		int sep = strs[2].indexOf('=');
		// With no '=' the whole of track 2 is taken, and an empty track gives an empty card
		// number.
		bankCardInfoBean.cardNo = sep < 0 ? strs[2] : strs[2].substring(0, sep);
		return 0;
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				bundle.putInt("ERROR_CODE", 0);
				bundle.putParcelable("BANK_CARD_NO", bankCardInfoBean);
				callback.onSuccess(bundle);
			} else if (msg.what == 1) {
				bundle.putInt("ERROR_CODE", errorCode);
				callback.onFail(bundle);
			}

		}
	};

}
