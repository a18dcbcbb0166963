/*
 * Shared constants for this package: Operate picks which action iMateInfo.startImate runs, the
 * MSG_ ints are put under TYPE, and the string constants are the Bundle keys used in results
 * passed to iMateCallback. The message key is lowercase, unlike the other constant names.
 */
package com.melvitix.mydevice;

/**
 * 数据类型
 */
public class DataTypes {

	public enum Operate {

		BLUETOOTH_LINK_STATUS, // 蓝牙连接

		READ_IDENTITY, // 读取身份证信息

		READ_IC_CARD, // 读取IC卡信息

		READ_MAGNETISM, // 读取磁条卡信息

		READ_PASSWORD, // 读取密码

		FINGERPRINTEROLL, // 获取指纹特征值

		GET_SERVICE_NAME, // 获取设备序列号

	}

	// 指纹类型
	public enum Finger {
		FINGER_INIT_INPUT,  // 触屏状态
		FINGER_INPUT,		// 指纹采集中
		FINGER_VERIFY_INPUT,// 指纹比对中
		FINGER_GET_INPUT,   // 获取到指纹特征值
	}

	public final static int MSG_CONNED = 0;

	public final static int MSG_CONNING = 1;

	public final static int MSG_NOCONN = 2;

	public final static int MSG_CANT = 3;

	public final static String TYPE = "TYPE";

	public final static String STATUS = "STATUS";

	public final static String message = "message";

	public final static String NAME = "name";

	public final static String CARDNUM = "CardNum";

	/**
	 * readICCard stores the card's field55 value under this key.
	 */
	public final static String REGION = "55Region";

	public final static String DATA = "data";

	// 指纹
	public static final int FingerSuccess = 0;  	// 指纹比对成功
	public static final int FingerFail = 1; 		// 指纹比对失败

    public static final String KEY = "key";

}
