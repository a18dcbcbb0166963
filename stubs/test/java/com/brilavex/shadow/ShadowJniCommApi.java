package com.brilavex.shadow;

import com.brilavex.JniCommApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Device stand-in: a Robolectric shadow of JniCommApi that replaces both the Bluetooth peripheral
 * and its native library comminterface_0.1, which can't be had here. It loads no library and
 * implements only the natives that the project's code calls. It holds what is at the device, set
 * by a test or the example through its public fields; with nothing there a call answers a negative
 * code, as the device does when its wait runs out.
 */
@Implements(JniCommApi.class)
public class ShadowJniCommApi {

    public static final int NO_DEVICE = -1;
    public static final int TIMED_OUT = -2;
    public static final int BAD_KEY = -3;

    /** A second-generation ID card, as its chip gives it. */
    public static class IdCard {
        public String name;
        public String gender;   // code: 1 male, 2 female
        public String nation;   // two-digit code
        public String birthday; // yyyyMMdd
        public String address;
        public String number;
        public String issuer;
        public String startDate;
        public String endDate;
        public byte[] photo = new byte[1024];
        public byte[] fingerprint; // 1024 bytes, or null when the card holds none
    }

    /** An IC bank card: one field a tag letter of SDSSICRTGetICCInfo, and its field 55. */
    public static class IcCard {
        public String cardNo;         // A
        public String holderName;     // B
        public String credentialType; // C
        public String credentialNo;   // D
        public String balance;        // E
        public String balanceCap;     // F
        public String expiryDate;     // G
        public String serialNo;       // H
        public String track2;         // I
        public String aid;            // J
        public String field55;
    }

    public static boolean present;
    public static String samId;
    public static String electronicLabel;
    public static IdCard idCard;
    public static IcCard icCard;
    public static String[] magneticTracks; // tracks 1, 2 and 3
    public static String pin;
    public static byte[] fingerFeature;
    /** When not 0, the module answers the read-feature command with this status code alone. */
    public static int fingerError;
    public static String masterKey;
    public static String workKey;
    public static int keyAlgorithm;
    /** The wait, in seconds, that the last call received. */
    public static int lastWait;

    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Resetter
    public static void reset() {
        present = false;
        samId = electronicLabel = pin = masterKey = workKey = null;
        idCard = null;
        icCard = null;
        magneticTracks = null;
        fingerFeature = null;
        keyAlgorithm = lastWait = fingerError = 0;
        received.reset();
    }

    /**
     * Robolectric runs this empty body in place of JniCommApi's static initializer, so none of
     * that class's own static setup runs under test.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int OpenDevice(String devname, String blueName) {
        return present ? 0 : NO_DEVICE;
    }

    @Implementation
    protected static int CloseDevice() {
        return present ? 0 : NO_DEVICE;
    }

    @Implementation
    protected static int getSAMID(byte[] samIdBuf) {
        return write(samId, samIdBuf);
    }

    @Implementation
    protected static int SSDEVGetElectronicLabel(byte[] label, int nWaitTimeSec) {
        lastWait = nWaitTimeSec;
        return write(electronicLabel, label);
    }

    @Implementation
    protected static int SSKEYDownloadMasterKey(int keyIndex, int encrypt, String keyValue, int algor, int nWaitTimeSec) {
        lastWait = nWaitTimeSec;
        int ret = checkKey(keyValue);
        if (ret == 0) {
            masterKey = keyValue;
            keyAlgorithm = algor;
        }
        return ret;
    }

    @Implementation
    protected static int SSKEYDownloadWorkKey(int useMk, int wKeyType, String encWKey, int algor, int nWaitTimeSec) {
        lastWait = nWaitTimeSec;
        int ret = checkKey(encWKey);
        if (ret == 0) {
            workKey = encWKey;
            keyAlgorithm = algor;
        }
        return ret;
    }

    @Implementation
    protected static int KEYGetPin(byte[] pwd, int nWaitTimeSec) {
        lastWait = nWaitTimeSec;
        return write(pin, pwd);
    }

    @Implementation
    protected static int getIdCardInfo(byte[] idaddr, byte[] idimage, byte[] fingerprint, int nWaitTimeSec) {
        lastWait = nWaitTimeSec;
        if (!present)
            return NO_DEVICE;
        if (idCard == null)
            return TIMED_OUT;
        String text = pad(idCard.name, 15) + pad(idCard.gender, 1) + pad(idCard.nation, 2)
                + pad(idCard.birthday, 8) + pad(idCard.address, 35) + pad(idCard.number, 18)
                + pad(idCard.issuer, 15) + pad(idCard.startDate, 8) + pad(idCard.endDate, 8) + pad("", 18);
        System.arraycopy(text.getBytes(StandardCharsets.UTF_16LE), 0, idaddr, 0, 256);
        System.arraycopy(idCard.photo, 0, idimage, 0, 1024);
        if (idCard.fingerprint == null)
            return 0;
        System.arraycopy(idCard.fingerprint, 0, fingerprint, 0, 1024);
        return 1;
    }

    @Implementation
    protected static int SDSSICRTGetICCInfo(int timeoutSecs, String miscInfo, String aid, byte[] referenceOutput) {
        lastWait = timeoutSecs;
        if (!present || icCard == null)
            return present ? TIMED_OUT : NO_DEVICE;
        String[] fields = {icCard.cardNo, icCard.holderName, icCard.credentialType, icCard.credentialNo,
                icCard.balance, icCard.balanceCap, icCard.expiryDate, icCard.serialNo, icCard.track2, icCard.aid};
        StringBuilder out = new StringBuilder();
        for (char tag : miscInfo.toCharArray()) {
            String value = fields[tag - 'A'];
            if (value != null)
                out.append(tag).append(String.format("%03d", value.length())).append(value);
        }
        return write(out.toString(), referenceOutput);
    }

    @Implementation
    protected static int SDSSICRTGetARQC(int timeoutSecs, String tlvInfo, String lastCvmRst, byte[] outputInfo, byte[] arqc) {
        lastWait = timeoutSecs;
        return write(icCard == null ? null : icCard.field55, arqc);
    }

    @Implementation
    protected static int MCRead(int nWaitTimeSec, byte[] track1, byte[] track2, byte[] track3, int nModulationZ) {
        lastWait = nWaitTimeSec;
        if (!present || magneticTracks == null)
            return present ? TIMED_OUT : NO_DEVICE;
        write(magneticTracks[0], track1);
        write(magneticTracks[1], track2);
        return write(magneticTracks[2], track3);
    }

    @Implementation
    protected static int SSSOUNDVoice(int nEn) {
        return present ? 0 : NO_DEVICE;
    }

    @Implementation
    protected static int SSFPOpenTransparentTransmission(int nFlag) {
        return present ? 0 : NO_DEVICE;
    }

    @Implementation
    protected static int SSDEVCloseTransparentTransmission() {
        return present ? 0 : NO_DEVICE;
    }

    @Implementation
    protected static int ssLEDUpOrOff(int nMode, int nLampID, int nNotWaitSwitch) {
        return present ? 0 : NO_DEVICE;
    }

    /**
     * The fingerprint module's frames: STX, four length characters, the body, a checksum (the XOR
     * of the two length bytes and the body) and ETX, every byte after STX sent as two characters,
     * each '0' plus a half byte. The read-feature command (0x0C) queues the answer: return code
     * 00, the command, then the feature of the finger on the sensor, or fingerError alone.
     */
    @Implementation
    protected static int SendBuf(byte[] buf, int buflen) {
        if (!present)
            return NO_DEVICE;
        if (buflen >= 8 && buf[0] == 2 && ((buf[5] - '0') << 4 | (buf[6] - '0')) == 0x0C && (fingerFeature != null || fingerError != 0)) {
            byte[] body;
            if (fingerError != 0) {
                body = new byte[] {(byte) fingerError};
            } else {
                body = new byte[fingerFeature.length + 2];
                body[1] = 0x0C;
                System.arraycopy(fingerFeature, 0, body, 2, fingerFeature.length);
            }
            int check = (body.length >> 8) ^ (body.length & 0xFF);
            received.write(2);
            putHex(body.length >> 8);
            putHex(body.length);
            for (byte b : body) {
                putHex(b);
                check ^= b & 0xFF;
            }
            putHex(check);
            received.write(3);
        }
        return buflen;
    }

    @Implementation
    protected static int SDSSrcvBuf(byte[] data, int max_len, int timeout_ms) {
        lastWait = timeout_ms / 1000;
        byte[] queued = received.toByteArray();
        if (queued.length == 0)
            return TIMED_OUT;
        int n = Math.min(max_len, queued.length);
        System.arraycopy(queued, 0, data, 0, n);
        received.reset();
        received.write(queued, n, queued.length - n);
        return n;
    }

    private static void putHex(int b) {
        received.write('0' + ((b >> 4) & 0x0F));
        received.write('0' + (b & 0x0F));
    }

    private static int checkKey(String key) {
        if (!present)
            return NO_DEVICE;
        boolean des = key.matches("[0-9A-Fa-f]*") && (key.length() == 16 || key.length() == 32 || key.length() == 48);
        return des ? 0 : BAD_KEY;
    }

    /** Writes text and a zero byte into buf: 0 when written, a negative code when nothing is there. */
    private static int write(String text, byte[] buf) {
        if (!present)
            return NO_DEVICE;
        if (text == null)
            return TIMED_OUT;
        Arrays.fill(buf, (byte) 0);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, buf, 0, Math.min(bytes.length, buf.length - 1));
        return 0;
    }

    private static String pad(String s, int width) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < width)
            sb.append(' ');
        return sb.substring(0, width);
    }
}
