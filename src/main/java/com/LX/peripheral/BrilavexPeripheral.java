package com.LX.peripheral;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.LX.peripheral.thread.DeviceInfoThread;
import com.LX.peripheral.thread.FingerWrThread;
import com.LX.peripheral.thread.ReadBankCardInfoThread;
import com.LX.peripheral.thread.ReadIDCardInfoThread;
import com.LX.peripheral.thread.ReadPassWordThread;
import com.brilavex.SSFunInterface;

/**
 * Each operation runs on its own thread. Results from connect and key loading go through the
 * shared handler, which invokes the callback on the main thread.
 */
public class BrilavexPeripheral {

	/**
	 * 本地的构造方法一
	 */
	public BrilavexPeripheral() {
		super();
	}

	/**
	 * @param context
	 *            上下文参数
	 */
	public BrilavexPeripheral(Context context) {
		super();
		this.context = context;
	}

	private Context context = null;

	private PeripheralCallback callback;
	/**
	 * One Bundle is reused for every result from this instance, so keys put by an earlier call are
	 * still present in later callbacks.
	 */
	Bundle bundle = new Bundle();
	/**
	 * -10003 is set whenever SS_OpenDevice fails. Any other non-zero value is the code returned by
	 * the device call.
	 */
	private int errorCode = 0;
	private String serialNumber = "";

	/**
	 * 该方法的作用是打开外设，为操作做一些必要的初始化工作。
	 * 
	 * @param callback
	 *            函数运行结果的回调接口，通过回调接口通知上层程序并返回执行结果。
	 * @param timeOut
	 *            连接超时时长
	 */
	public void connectDevice(PeripheralCallback callback, int timeOut) {
		// Each result message carries the callback of the call that sent it.
		this.callback = callback;
		new Thread(new Runnable() {

			@Override
			public void run() {
				int ret = SSFunInterface.SS_OpenDevice("SS");
				if (ret == 0) {
					handler.obtainMessage(0, callback).sendToTarget();
				} else {
					errorCode = -10003;
					handler.obtainMessage(1, errorCode, 0, callback).sendToTarget();
				}

			}
		}).start();
	}

	/**
	 * 该方法的作用是关闭外围设备，用来释放相关的资源，允许再次调用connectDevice()函数打开外设。
	 * 
	 * @param callback
	 *            回调接口，通过回调接口返回关闭结果的错误码。
	 */
	public void disConnectDevice(PeripheralCallback callback) {

		// Unlike the other operations, this result is delivered directly on the worker thread, not
		// through the main-looper handler. A fresh Bundle is built each time.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bundle bundle = new Bundle();
				int ret = SSFunInterface.CloseDevice();
				if (ret == 0) {
					bundle.putInt("ERROR_CODE", 0);
					callback.onSuccess(bundle);
				} else {
					bundle.putInt("ERROR_CODE", ret);
					callback.onFail(bundle);
				}
			}
		}).start();
	}

	/**
	 * 读取指纹特征接口。
	 * 
	 * @param callback
	 *            函数执行回调接口。
	 * @param timeOut
	 *            读取数据超时时长
	 */
	public void getFingerFeature(PeripheralCallback callback, int timeOut) {

		// The name passed here is returned unchanged as FINGER_DEVICE_NAME in the result.
		new FingerWrThread(callback, "维尔", timeOut).start();

	}

	/**
	 * 该方法的作用是获取M8设备的序列号
	 * 
	 * @param callback
	 *            回调接口，通过回调接口返回M8设备的序列号
	 * @param timeOut
	 *            超时时长
	 */
	public void getSerialNo(PeripheralCallback callback, int timeOut) {

		new DeviceInfoThread(callback, timeOut).start();
	}

	/**
	 * 接口的作用是读取银行卡信息，并将读取的数据通过回调接口返回。
	 * 
	 * @param callback
	 *            回调接口，从该回调接口返回读取的结果。
	 * @param trackType
	 *            读卡类型
	 * @param timeout
	 *            超时时长
	 */
	public void readBankCardInfo(PeripheralCallback callback, int trackType, int timeout) {
		new ReadBankCardInfoThread(callback, trackType, timeout).start();

	}

	/**
	 * ReadIDCardInfo接口的作用是读取证件信息。
	 * 
	 * @param callback
	 *            回调接口，从回调接口中返回信息内容。
	 * @param timeout
	 *            超时时长
	 */
	public void ReadIDCardInfo(PeripheralCallback callback, int timeout) {

		new ReadIDCardInfoThread(callback, timeout).start();

	}

	/**
	 * 该方法的作用是将主密钥设置到外设中。
	 * 
	 * @param callback
	 *            回调接口，该命令执行成功，通过回调接口返回操作状态，当执行失败时，通过回调接口返回执行失败的错误码。
	 * @param mainKey
	 *            需要存入设备中的主密钥
	 * @param algorithmType
	 *            算法类型
	 * @param timeOut
	 *            超时时长
	 */
	public void loadMainKey(final PeripheralCallback callback, final String mainKey, final int algorithmType,
			final int timeOut) {
		this.callback = callback;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The device is opened before every key download. Any negative result is reported
				// as -10003 without trying the download.
				int net = SSFunInterface.SS_OpenDevice("SS");
				if (net < 0) {
					errorCode = -10003;
					handler.obtainMessage(1, errorCode, 0, callback).sendToTarget();
					return;
				}
				// mainKey must not be null, because its length is taken on the worker thread and
				// an exception there never reaches the callback.
				int nRet = SSFunInterface.SS_KEY_DownloadMasterKey(0, algorithmType, mainKey, mainKey.length(), timeOut);
				if (nRet == 0) {
					handler.obtainMessage(0, callback).sendToTarget();
				} else {
					errorCode = nRet;
					handler.obtainMessage(1, errorCode, 0, callback).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 该方法的作用是将工作密钥设置到外设中。
	 * 
	 * @param callback
	 *            回调接口，该命令执行成功，通过回调接口返回操作状态。当执行失败时，通过回调接口返回执行失败的错误码。
	 * @param workKey
	 *            工作密钥
	 * @param algorithmType
	 *            算法类型
	 * @param timeOut
	 *            超时时长
	 */
	public void loadWorkKey(final PeripheralCallback callback, final String workKey, final int algorithmType,
			final int timeOut) {
		this.callback = callback;
		new Thread(new Runnable() {

			@Override
			public void run() {
				int net = SSFunInterface.SS_OpenDevice("SS");
				if (net < 0) {
					errorCode = -10003;
					handler.obtainMessage(1, errorCode, 0, callback).sendToTarget();
					return;
				}
				// workKey must not be null for the same reason: its length is read on the worker
				// thread.
				int nRet = SSFunInterface.SS_KEY_DownloadWorkKey(0, algorithmType, workKey, workKey.length(), timeOut);
				if (nRet == 0) {
					handler.obtainMessage(0, callback).sendToTarget();
				} else {
					errorCode = nRet;
					handler.obtainMessage(1, errorCode, 0, callback).sendToTarget();
				}
			}
		}).start();

	}

	public void readPassword(PeripheralCallback callback, int timeOut) {
		new ReadPassWordThread(callback, timeOut).start();
	}

	/**
	 * Message codes: 0 means success with ERROR_CODE 0, 1 means failure with the code in arg1,
	 * and 2 means success with DEVICE_SERIAL_NUMBER. Messages 0 and 1 carry their callback in obj.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				bundle.putInt("ERROR_CODE", 0);
				((PeripheralCallback) msg.obj).onSuccess(bundle);
			} else if (msg.what == 1) {
				bundle.putInt("ERROR_CODE", msg.arg1);
				((PeripheralCallback) msg.obj).onFail(bundle);
			} else if (msg.what == 2) {
				bundle.putString("DEVICE_SERIAL_NUMBER", serialNumber);
				callback.onSuccess(bundle);
			}

		}
	};

}
