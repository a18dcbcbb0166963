/*
 * Wraps JniCommApi's native calls in static methods named after the device commands. Calls that
 * return numbers pass the native status straight back. Calls that return text allocate fixed-size
 * byte buffers, let the native call fill them, and hand the status and the buffers to toStr.
 */
package com.brilavex;

/**
 * Static front over JniCommApi. Members that hand back text answer a String[] whose [0] is the
 * device's status as a decimal string ("0" on success) and whose further slots hold what the device
 * wrote, each up to its first zero byte.
 */
public class SSFunInterface {

    // 打开设备
    public static int SS_OpenDevice(String devName)
    {
        return JniCommApi.OpenDevice(devName, "");
    }

    // 关闭设备
    public static int CloseDevice()
    {
        return JniCommApi.CloseDevice();
    }

    // 获取SAM卡号（设备序列号）
    public static String[] getSAMIDToStr()
    {
        byte[] samId = new byte[128];
        int ret = JniCommApi.getSAMID(samId);
        return toStr(ret, samId);
    }

    // 获取电子标签
    public static String[] SS_DEV_GetElectronicLabel(int timeout)
    {
        byte[] label = new byte[256];
        int ret = JniCommApi.SSDEVGetElectronicLabel(label, timeout);
        return toStr(ret, label);
    }

    // 下载主密钥; the native call reads the key's length from the string itself
    public static int SS_KEY_DownloadMasterKey(int keyIndex, int algor, String keyValue, int keyLen, int timeout)
    {
        // keyLen is not passed on: the second argument is always 0 and algor goes in fourth place.
        // The tests expect the key text and the algorithm to reach the device unchanged, and a key
        // of the wrong form to fail with BAD_KEY.
        return JniCommApi.SSKEYDownloadMasterKey(keyIndex, 0, keyValue, algor, timeout);
    }

    // 下载工作密钥，用 useMk 号主密钥解密
    public static int SS_KEY_DownloadWorkKey(int useMk, int algor, String encWKey, int keyLen, int timeout)
    {
        return JniCommApi.SSKEYDownloadWorkKey(useMk, 0, encWKey, algor, timeout);
    }

    // 读取6位密码
    public static String[] SS_KEY_GetPin(int timeout)
    {
        // Seven bytes: six digits plus room for the zero byte after them.
        byte[] pwd = new byte[7];
        int ret = JniCommApi.KEYGetPin(pwd, timeout);
        return toStr(ret, pwd);
    }

    // 读取IC卡信息，tags 为所需标签，如 "ABCDEFGHIJ"
    public static String[] SS_ICC_GetICCInfo(int timeout, String tags)
    {
        byte[] info = new byte[1024];
        int ret = JniCommApi.SDSSICRTGetICCInfo(timeout, tags, "", info);
        return toStr(ret, info);
    }

    // 生成ARQC，[1] 为55域
    public static String[] SS_ICC_GetARQC(int timeout, String txData)
    {
        byte[] outputInfo = new byte[1024];
        byte[] arqc = new byte[1024];
        // outputInfo is filled by the call but not returned; only the ARQC buffer becomes slot
        // [1].
        int ret = JniCommApi.SDSSICRTGetARQC(timeout, txData, "", outputInfo, arqc);
        return toStr(ret, arqc);
    }

    // 读取磁条卡，[1] [2] [3] 为一、二、三磁道
    public static String[] SS_MC_Read(int timeout)
    {
        byte[] track1 = new byte[256];
        byte[] track2 = new byte[256];
        byte[] track3 = new byte[256];
        int ret = JniCommApi.MCRead(timeout, track1, track2, track3, 0);
        return toStr(ret, track1, track2, track3);
    }

    public static int SS_SOUND_Voice(int voice)
    {
        return JniCommApi.SSSOUNDVoice(voice);
    }

    public static int SS_FP_OpenTransparentTransmission(int flag)
    {
        return JniCommApi.SSFPOpenTransparentTransmission(flag);
    }

    public static int SS_DEV_SendBuf(byte[] buf, int bufLen)
    {
        return JniCommApi.SendBuf(buf, bufLen);
    }

    // timeout 为秒，底层按毫秒等待
    public static int SDSS_rcvBuf(byte[] data, int maxLen, int timeout)
    {
        // Example: a timeout of 3 seconds reaches the device as 3000.
        return JniCommApi.SDSSrcvBuf(data, maxLen, timeout * 1000);
    }

    public static int SS_LED_UpOrOff(int mode, int lampId, int notWaitSwitch)
    {
        return JniCommApi.ssLEDUpOrOff(mode, lampId, notWaitSwitch);
    }

    public static int SS_DEV_CloseTransparentTransmission()
    {
        return JniCommApi.SSDEVCloseTransparentTransmission();
    }

    /**
     * Builds bufs.length + 1 slots: the status, then each buffer's text up to its first zero byte
     * or the end of the buffer, decoded with the platform's default charset. Example: ret 0 and a
     * buffer starting '1','3','5',0 give {"0", "135"}.
     */
    private static String[] toStr(int ret, byte[]... bufs)
    {
        String[] strs = new String[bufs.length + 1];
        strs[0] = Integer.toString(ret);
        for (int i = 0; i < bufs.length; i++) {
            int len = 0;
            while (len < bufs[i].length && bufs[i][len] != 0)
                len++;
            strs[i + 1] = new String(bufs[i], 0, len);
        }
        return strs;
    }
}
