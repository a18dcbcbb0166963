/*
 * Declares the Java side of a native library. The static block loads comminterface_0.1 when the
 * class is first initialized, and every method is a static native call returning an int, grouped
 * under the device function named in the comment above each group. Results come back in the int
 * and in caller-allocated arrays. IdCardInterface, for example, passes 256-, 1024- and 1024-byte
 * buffers to getIdCardInfo and reads them after the call. The class holds no Java fields, so
 * nothing here tracks whether a device is open.
 */
package com.brilavex;

//让java认识C
public class JniCommApi {

	static {
		// If the library cannot be found or loaded, System.loadLibrary throws UnsatisfiedLinkError
		// and class initialization fails, so none of the methods can be called. On Android the
		// name maps to libcomminterface_0.1.so.
		System.loadLibrary("comminterface_0.1");
	}

// 申请硬件资源
	public static native int OpenDevice(String devname,String blueName);
	public static native int OpenDeviceComm(int speed, int databits, String parityStr, String stopbitStr);
	public static native int CloseDevice();
	public static native int SSDEVCloseTransparentTransmission(); // 只通信层从透传转到解析
	public static native int SSDEVSetBlueName(String blueName);
	/**
	 * This has the same parameter shape as SSFPWriteAndReadBuf and SSKEYWriteAndReadBuf: a
	 * command, a header flag, and send and receive arrays whose lengths are passed as separate
	 * ints. The signature tells the native side those ints, not the array sizes.
	 */
	public static native int writeAndReadBufFromComm(int sendCmd, int bWithHead, byte[] sendBuf, int sendBufLen, byte[] recvBuf, int recvBuflen); // 透传
	
// 设备及SAM卡相关
	public static native int SSDEVGetDeviceTypeAndVersion(byte[] sn, byte[] deviceVersion, byte[] samVersion,int nWaitTimeSec);
	public static native int SSDEVGetElectronicLabel(byte[] electronicLabel, int nWaitTimeSec);
	public static native int SSDEVSetCustomerInfo(String customerInfo);
	public static native int SSDEVGetCustomerInfo(byte[] customerInfo, int nWaitTimeSec);
	/**
	 * IdCardInterface reads a negative result as failure, 0 as text and photo only, and 1 as text,
	 * photo and fingerprint. It sizes the three buffers 256, 1024 and 1024 bytes.
	 */
	public static native int getIdCardInfo(byte[] idaddr, byte[] idimage, byte[] fingerprint,int nWaitTimeSec);
	public static native int getSAMID(byte[]samId);

// 通用IC卡

	public static native int SSIDGetMediaState();
	
// 银联IC卡

	public static native int SDSSICRTGetICCInfo(int timeoutSecs, String miscInfo, String aid, byte[] referenceOutput);
	public static native int SDSSICRTGetARQC(int timeoutSecs, String tlvInfo, String lastCvmRst, byte[] outputInfo, byte[] arqc);
	public static native int SDSSICRTARPCExeScript(int timeoutSecs, String arpc, String iccExceptionTrData, String exceptionScript, byte[] SW1SW2, byte[] otherTlv);
	public static native int SDSSICRTGetTrDetail(int timeoutSecs, String miscInfo, byte[] trInfo);
	public static native int SDSSICRTGetLoadDetail(int timeoutSecs, String miscInfo, byte[] loadInfo);
	public static native int SSICCGetBankCardInfo(String cardNumber, String bankNumber, String cardExpireDate,byte[] track2EqData, int nWaitTimeSec);

// 接触式IC卡
	public static native int SSICCGetMediaState(int nWaitTimeSec);
	public static native int SSICCPowerOn(int nEndSlot,  byte[] resData,int nWaitTimeSec);
	public static native int SSICCPowerOff(int nEndSlot);
	public static native int SSICCApdu(int nRespDataLen, byte[] sendData, int nSendDataLen,byte[] respData, int nWaitTimeSec);

// Mifare卡
	public static native int MCRead( int nWaitTimeSec,byte[] sCardOutUID, byte[] sCardOutMAC, byte[] sCardOutPPSE,int nModulationZ );
	public static native int MCWrite( int nWaitTimeSec,String outID, String outMac, String outPPSE );
	public static native int SSMCStartRead();
	public static native int SSMCStopRead();
	public static native int SSMCQuery( int nWaitTimeSec,byte[] sCardOutUID, byte[] sCardOutMAC, byte[] sCardOutPPSE,int nModulationZ );

//指纹仪
	public static native int getFpInfo(byte[] devTypeAndVn, int waitTimesecs);
	public static native int getFpCharWait(int nWaitTimeSec);
	public static native int upFpChar(int bufID, byte[] fp, int nWaitTimeSec);
	public static native int downFpChar(int bufID, byte[] fp, int waitTimesecs, int q);
	public static native int compareFpChar(int sendCmd);
    public static native int SSFPWriteAndReadBuf( int sendCmd, int bWithHead, byte[] sendBuf, int sendBufLen,byte[] recvBuf, int recvBuflen );
    public static native int SSFPOpenTransparentTransmission(int nFlag);

    //PIN密码键盘
	public static native int KEYGetPin(byte[] pwd_6bytes, int nWaitTimeSec);

	public static native int SSKEYGetPin(int blInput24By_MoreBs,byte[] pwd_6bytes, int nWaitTimeSec);

	public static native int KEYPowerOn();
	public static native int KEYPowerOff();
	public static native int SSKEYDownloadMasterKey(int keyIndex, int encrypt, String keyValue, int algor, int nWaitTimeSec);
	public static native int SSKEYDownloadWorkKey(int useMk,int wKeyType, String encWKey, int algor, int nWaitTimeSec);
	public static native int SSKEYSetAccountnumber(String cardId, int from, int len);
	public static native int SSKEYGetPinEncrypt(byte[] pwdData, int nWaitTimeSec);

    public static native int SSKEYWriteAndReadBuf( int sendCmd, int bWithHead, byte[] sendBuf, int sendBufLen,byte[] recvBuf, int recvBuflen );
    public static native int SSKEYOpenTransparentTransmission();

    public static native int SSKEYSetPin(int _card_no_from, int _card_no_len, int _input_timeout, int _timeout);

//手写屏

	public static native int startHWScreen(int startX, int startY, int hlineY, String encode, int color);
	public static native int rcvHWScreenData(byte[] devTypeAndSWVn, int waitTimesecs);
	public static native int rcvHWScreenDataAll(byte[] data,int max_len, int timeout_ms);
	public static native int closeHWScreen();

//显示屏
	public static native int startDisplayScreen(int startX, int startY, int hlineY, String encode, int color);
	public static native int closeDisplayScreen();

//串口本地直接设置透传
	public static native int SendBuf(byte[]buf, int buflen);
	public static native int SDSSrcvBuf( byte[] data, int max_len, int timeout_ms );

	// 设置设备传输模式
	public static native int setTransmissionMode( byte[] blueName,int length );
	// 嘀嘀声
	public static native int ssdevbeep(int nTimes, int nIntervalTimes);
	public static native int SSSOUNDVoice(int nEn);
	// 获取当前电池电量和是否为充电状态
	public static native int ssgetBatteryInfo(byte[] nState);
	// 设备灯操作
	public static native int ssLEDUpOrOff(int nMode, int nLampID, int nNotWaitSwitch);
	
	// 电子钱包操作(WSB接口)
	public static native int SSWSBOpenDevice();
    public static native int SSWSBCloseDevice(int bReserved, byte[] dwReserved );
	/**
	 * nATSLen is an int array because Java passes int arguments by value. Apart from the return
	 * value, an array is the only way this signature lets the callee hand back an int.
	 */
	public static native int SSWSBPowerOn( int nCardSlot, int bColdPower, byte[] sCardOutATS, int[] nATSLen, byte[] dwReserved );
	public static native int SSWSBPowerOff( int nCardSlot, int bColdPower, byte[] dwReserved );
	/**
	 * All twelve data parameters after the slot number are byte arrays with no length argument, so
	 * the signature alone does not say how large each must be.
	 */
	public static native int SSWSBRDDF1EF05( int nCardSlot,byte[] sCardCipherText, byte[] p_strResponse, byte[] p_strSignatureText, byte[] p_strTerminal, byte[] p_strTime, byte[] p_strKeysN,byte[] p_strKeysE, byte[]p_strCertificate,byte[]p_strKeysNCA, byte[]p_strKeysECA, byte[]p_strAuthenticationCode );
	public static native int SSWSBRDDF1EF06( int nCardSlot,byte[] p_strResponse, byte[] p_strIssuerSignatureText, byte[]p_strIssuerKeysN, byte[]  p_strIssuerKeysE,  byte[]p_strIssuerDatetime, byte[]p_strAuthenticationCode );
	public static native int SSWSBRDF01EF05( int nCardSlot,byte[] sCardCipherText, byte[] p_strResponse, byte[] p_strEncryptCS,byte[] p_strEncryptMAC1, byte[] p_strEncryptRondom );

    //M1卡验证密码等
    public static native int SSM1PowerOn( byte[] sCardOutATS, int nWaitTimeSec);
    public static native int SSM1AuthenticateKey(int blockNum, int bKeyType,byte[] strKey, byte[] pUID, int nWaitSec);
    public static native int SSM1ReadBlock( int blockNum, byte[] data, int nWaitSec);
    public static native int SSM1WriteBlock( int blockNum, byte[] data, int nWaitSec);

}
