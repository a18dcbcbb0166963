/*
 * Tests BrilavexPeripheral's key, disconnect and device-info operations and the finger threads,
 * each reporting to a Recorder. Recorder.await idles the main looper until a Bundle arrives. Each
 * test sets ShadowJniCommApi's static fields, starts one operation, then checks ERROR_CODE and the
 * values that reached or came from the device. await returns null on failure, so the failure
 * Bundle is read from r.failed.
 */
package com.LX.peripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.LX.peripheral.thread.DeviceInfoThread;
import com.LX.peripheral.thread.FingerModuleThread;
import com.LX.peripheral.thread.FingerThread;
import com.LX.peripheral.thread.FingerWrThread;
import com.brilavex.shadow.ShadowJniCommApi;
import com.melvitix.mydevice.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The operations started through BrilavexPeripheral or one of its threads, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrilavexPeripheralTest {

    /**
     * 32 hex characters, the form the key loads accept; the tests below show that other text, or
     * one character fewer, fails with BAD_KEY.
     */
    private static final String KEY = "0123456789ABCDEFFEDCBA9876543210";

    @Before
    public void deviceThere() {
        // Every test starts with the device present; tests that need it absent clear the flag
        // themselves.
        ShadowJniCommApi.present = true;
    }

    @Test
    public void disconnects() throws Exception {
        Recorder r = new Recorder();
        new BrilavexPeripheral().disConnectDevice(r);
        assertEquals(0, r.await().getInt("ERROR_CODE"));

        // Without the device, disconnect reports NO_DEVICE rather than the -10003 that the threads
        // opening the device use.
        ShadowJniCommApi.present = false;
        r = new Recorder();
        new BrilavexPeripheral().disConnectDevice(r);
        assertNull(r.await());
        assertEquals(ShadowJniCommApi.NO_DEVICE, r.failed.getInt("ERROR_CODE"));
    }

    @Test
    public void loadsTheMasterKey() throws Exception {
        Recorder r = new Recorder();
        new BrilavexPeripheral().loadMainKey(r, KEY, 1, 4);
        assertEquals(0, r.await().getInt("ERROR_CODE"));
        assertEquals(KEY, ShadowJniCommApi.masterKey);
        assertEquals(1, ShadowJniCommApi.keyAlgorithm);
        // The wait given to loadMainKey, 4, reaches the device unchanged.
        assertEquals(4, ShadowJniCommApi.lastWait);

        r = new Recorder();
        new BrilavexPeripheral().loadMainKey(r, "not a key", 1, 4);
        assertNull(r.await());
        assertEquals(ShadowJniCommApi.BAD_KEY, r.failed.getInt("ERROR_CODE"));
    }

    @Test
    public void loadsTheWorkKey() throws Exception {
        Recorder r = new Recorder();
        new BrilavexPeripheral().loadWorkKey(r, KEY, 2, 4);
        assertEquals(0, r.await().getInt("ERROR_CODE"));
        assertEquals(KEY, ShadowJniCommApi.workKey);
        assertEquals(2, ShadowJniCommApi.keyAlgorithm);

        r = new Recorder();
        // 15 hex characters, one short of a whole key, are refused.
        new BrilavexPeripheral().loadWorkKey(r, "0123456789ABCDE", 2, 4);
        assertNull(r.await());
        assertEquals(ShadowJniCommApi.BAD_KEY, r.failed.getInt("ERROR_CODE"));
    }

    @Test
    public void deviceNotThereIsMinus10003() throws Exception {
        ShadowJniCommApi.present = false;
        Recorder r = new Recorder();
        new BrilavexPeripheral().loadWorkKey(r, KEY, 2, 4);
        r.await();
        assertEquals(-10003, r.failed.getInt("ERROR_CODE"));
        // The work key stays unset, so nothing was downloaded once opening failed.
        assertNull(ShadowJniCommApi.workKey);

        r = new Recorder();
        new DeviceInfoThread(r, 3).start();
        r.await();
        assertEquals(-10003, r.failed.getInt("ERROR_CODE"));

        r = new Recorder();
        new FingerThread(r, 3).start();
        r.await();
        assertEquals(-10003, r.failed.getInt("ERROR_CODE"));
    }

    @Test
    public void deviceInfoFailureCarriesTheDeviceCode() throws Exception {
        Recorder r = new Recorder();
        new DeviceInfoThread(r, 3).start();
        assertNull(r.await());
        // The device's TIMED_OUT status is passed through as ERROR_CODE instead of being replaced.
        assertEquals(ShadowJniCommApi.TIMED_OUT, r.failed.getInt("ERROR_CODE"));
    }

    @Test
    public void fingerThreadHandsOnToTheReader() throws Exception {
        // Each half byte becomes the character '0' plus its value: 0x3C gives '3' and '0'+12,
        // which is '<', and 0x00 gives "00", hence "3<00".
        ShadowJniCommApi.fingerFeature = new byte[] {0x3C, 0x00};
        Recorder r = new Recorder();
        new FingerThread(r, 3).start();
        assertEquals("3<00", r.await().getString("FINGER_FEATURE"));
        // FingerThread names no finger device, so the name is empty.
        assertEquals("", r.succeeded.getString("FINGER_DEVICE_NAME"));
    }

    @Test
    public void noAnswerOrAnErrorFromTheFingerModuleIsMinus14002() throws Exception {
        Recorder r = new Recorder();
        // The write fails with -14002, and the device name that was given is still returned under
        // FINGER_DEVICE_NAME.
        new FingerWrThread(r, "维尔", 3).start();
        assertNull(r.await());
        assertEquals(-14002, r.failed.getInt("ERROR_CODE"));
        assertEquals("维尔", r.failed.getString("FINGER_DEVICE_NAME"));

        // An error byte from the module is reported with the same -14002, not with its own value.
        ShadowJniCommApi.fingerError = 0x01;
        r = new Recorder();
        new FingerWrThread(r, "维尔", 3).start();
        assertNull(r.await());
        assertEquals(-14002, r.failed.getInt("ERROR_CODE"));
    }

    @Test
    public void electronicLabelNamesTheFingerModulesMaker() throws Exception {
        // The character opening the sixth dash-separated part of the label picks the maker name: 0
        // gives "无", 1 to 4 each give a name, 9 gives "暂不支持", and a label with only five parts
        // also gives "暂不支持".
        String[][] cases = {
                {"M8-01-02-03-04-0A", "无"}, {"M8-01-02-03-04-1A", "神思"}, {"M8-01-02-03-04-2A", "中正"},
                {"M8-01-02-03-04-3", "维尔"}, {"M8-01-02-03-04-4A", "方立"}, {"M8-01-02-03-04-9A", "暂不支持"},
                {"M8-01-02-03-3A", "暂不支持"}};
        for (String[] c : cases) {
            ShadowJniCommApi.electronicLabel = c[0];
            Recorder r = new Recorder();
            new FingerModuleThread(r, 6).start();
            assertEquals(c[0], c[1], r.await().getString("FINGER_DEVICE_NAME"));
        }
        // Only the last run's wait is kept; 6 reached the device unchanged.
        assertEquals(6, ShadowJniCommApi.lastWait);

        ShadowJniCommApi.electronicLabel = null;
        Recorder r = new Recorder();
        new FingerModuleThread(r, 6).start();
        assertNull(r.await());
        // On failure the name key is absent, not just empty.
        assertFalse(r.failed.containsKey("FINGER_DEVICE_NAME"));
        assertEquals(ShadowJniCommApi.TIMED_OUT, r.failed.getInt("ERROR_CODE"));
    }
}
