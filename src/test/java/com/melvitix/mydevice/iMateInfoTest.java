/*
 * Starts each DataTypes.Operate through iMateInfo by way of Recorder.run, after laying the data
 * ShadowJniCommApi should answer with. Each test checks the STATUS code and the values under
 * DataTypes keys. "JNNS0000000" is expected on success, "JNNS0000001" when a read finds nothing,
 * and "JNNS0000003" when the device is absent. The last tests check that timeouts reach the device
 * in whole seconds and that each bean keeps its fields through a Parcel.
 */
package com.melvitix.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.LX.peripheral.BrilavexBankCardInfoBean;
import com.LX.peripheral.BrilavexIdentityInfoBean;
import com.brilavex.shadow.ShadowJniCommApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each operation as a caller starts it: an iMateInfo for each Operate, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class iMateInfoTest {

    @Before
    public void deviceThere() {
        // The device is present in every test unless the test clears the flag.
        ShadowJniCommApi.present = true;
    }

    @Test
    public void connectReportsTheLink() throws Exception {
        // Recorder.run blocks until a result arrives or five seconds pass.
        Recorder r = Recorder.run(DataTypes.Operate.BLUETOOTH_LINK_STATUS, 3000);
        // A working link answers with MSG_CONNED under TYPE; without the device the result comes
        // through onError with MSG_CANT.
        assertEquals("JNNS0000000", r.succeeded.getString(DataTypes.STATUS));
        assertEquals(DataTypes.MSG_CONNED, r.succeeded.getInt(DataTypes.TYPE));

        ShadowJniCommApi.present = false;
        r = Recorder.run(DataTypes.Operate.BLUETOOTH_LINK_STATUS, 3000);
        assertNull(r.succeeded);
        assertEquals("JNNS0000003", r.failed.getString(DataTypes.STATUS));
        assertEquals(DataTypes.MSG_CANT, r.failed.getInt(DataTypes.TYPE));
    }

    @Test
    public void closeBluetoothClosesTheDevice() throws Exception {
        new iMateInfo().closeBluetooth();
        // the outcome goes only to the log
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("closeBluetooth").isEmpty(); i++)
            Thread.sleep(10);
        // Up to 500 rounds of 10 ms are allowed before the first entry under the tag is read.
        assertEquals("断开成功", ShadowLog.getLogsForTag("closeBluetooth").get(0).msg);
    }

    @Test
    public void serialNumberIsTheSamId() throws Exception {
        ShadowJniCommApi.samId = "05.01-20201206-0012345678";
        Recorder r = Recorder.run(DataTypes.Operate.GET_SERVICE_NAME, 3000);
        assertEquals("JNNS0000000", r.succeeded.getString(DataTypes.STATUS));
        // The serial number returned under NAME is the SAM ID text, unchanged.
        assertEquals("05.01-20201206-0012345678", r.succeeded.getString(DataTypes.NAME));
    }

    @Test
    public void readsTheIdCardLaidOnTheDevice() throws Exception {
        ShadowJniCommApi.IdCard card = new ShadowJniCommApi.IdCard();
        card.name = "张三";
        card.gender = "1";
        card.nation = "01";
        card.birthday = "19900102";
        card.address = "北京市东城区正义路1号";
        card.number = "110101199001021234";
        card.issuer = "北京市公安局东城分局";
        card.startDate = "20200101";
        card.endDate = "20400101";
        ShadowJniCommApi.idCard = card;

        // Name, address and issuer are compared after trim, the other fields exactly; gender "1"
        // and nation "01" come back as their names.
        Recorder r = Recorder.run(DataTypes.Operate.READ_IDENTITY, 3000);
        assertEquals("JNNS0000000", r.succeeded.getString(DataTypes.STATUS));
        IdentityInfoBean bean = r.succeeded.getParcelable(DataTypes.DATA);
        assertEquals("张三", bean.fullName.trim());
        assertEquals("男", bean.sex);
        assertEquals("汉", bean.nation);
        assertEquals("19900102", bean.birthday);
        assertEquals("北京市东城区正义路1号", bean.idAddr.trim());
        assertEquals("110101199001021234", bean.idNo);
        assertEquals("北京市公安局东城分局", bean.idOrg.trim());
        assertEquals("20200101", bean.beginDate);
        assertEquals("20400101", bean.endDate);
        // The photo decodes to a 102 by 126 Bitmap.
        assertEquals(102, bean.icon.getWidth());
        assertEquals(126, bean.icon.getHeight());

        ShadowJniCommApi.idCard = null;
        r = Recorder.run(DataTypes.Operate.READ_IDENTITY, 3000);
        // Without a card, the read fails with JNNS0000001.
        assertEquals("JNNS0000001", r.failed.getString(DataTypes.STATUS));
    }

    @Test
    public void readsTheIcCardNumberAndField55() throws Exception {
        ShadowJniCommApi.IcCard card = new ShadowJniCommApi.IcCard();
        card.cardNo = "6217000010001234567";
        card.holderName = "ZHANG SAN";
        card.expiryDate = "2912";
        card.track2 = "6217000010001234567D29122010000000000";
        card.field55 = "9F2608A1B2C3D4E5F607089F2701809F101307";
        ShadowJniCommApi.icCard = card;

        Recorder r = Recorder.run(DataTypes.Operate.READ_IC_CARD, 3000);
        assertEquals("JNNS0000000", r.succeeded.getString(DataTypes.STATUS));
        // CARDNUM holds the chip's card number and REGION the field-55 data, both unchanged.
        assertEquals("6217000010001234567", r.succeeded.getString(DataTypes.CARDNUM));
        assertEquals("9F2608A1B2C3D4E5F607089F2701809F101307", r.succeeded.getString(DataTypes.REGION));

        ShadowJniCommApi.icCard = null;
        r = Recorder.run(DataTypes.Operate.READ_IC_CARD, 3000);
        assertEquals("JNNS0000001", r.failed.getString(DataTypes.STATUS));
    }

    @Test
    public void readsTheMagneticTracks() throws Exception {
        ShadowJniCommApi.magneticTracks = new String[] {"B6222021234567890^ZHANG/SAN^2912101",
                "6222021234567890=29121010000000", "996222021234567890=1561560000"};

        Recorder r = Recorder.run(DataTypes.Operate.READ_MAGNETISM, 3000);
        assertEquals("JNNS0000000", r.succeeded.getString(DataTypes.STATUS));
        BankCardInfoBean bean = r.succeeded.getParcelable(DataTypes.DATA);
        // The card number is track 2 up to the '=': "6222021234567890=29121010000000" gives
        // "6222021234567890".
        assertEquals("6222021234567890", bean.cardNo);
        assertEquals("B6222021234567890^ZHANG/SAN^2912101", bean.oneMagneticTrack);
        assertEquals("6222021234567890=29121010000000", bean.twoMagneticTrack);
        assertEquals("996222021234567890=1561560000", bean.threeMagneticTrack);

        // With no tracks laid, the read fails with JNNS0000001.
        ShadowJniCommApi.magneticTracks = null;
        r = Recorder.run(DataTypes.Operate.READ_MAGNETISM, 3000);
        assertEquals("JNNS0000001", r.failed.getString(DataTypes.STATUS));
    }

    @Test
    public void readsThePinTyped() throws Exception {
        ShadowJniCommApi.pin = "135790";
        Recorder r = Recorder.run(DataTypes.Operate.READ_PASSWORD, 3000);
        // The PIN arrives under KEY exactly as typed.
        assertEquals("135790", r.succeeded.getString(DataTypes.KEY));

        ShadowJniCommApi.pin = null;
        r = Recorder.run(DataTypes.Operate.READ_PASSWORD, 3000);
        // A failed PIN read reports a text under DataTypes.message rather than a status code.
        assertNull(r.succeeded);
        assertEquals("读取密码失败.", r.failed.getString(DataTypes.message));
    }

    @Test
    public void readsTheFingerFeature() throws Exception {
        // each half byte arrives as '0' plus its value
        ShadowJniCommApi.fingerFeature = new byte[] {0x12, (byte) 0xAB, 0x0F};
        Recorder r = Recorder.run(DataTypes.Operate.FINGERPRINTEROLL, 3000);
        // 0x12 gives "12", 0xAB gives '0'+10 and '0'+11, which are ":;", and 0x0F gives "0?".
        assertEquals("12:;0?", r.succeeded.getString(DataTypes.DATA));

        ShadowJniCommApi.fingerFeature = null;
        r = Recorder.run(DataTypes.Operate.FINGERPRINTEROLL, 3000);
        // The failure message ends with the finger device's name.
        assertEquals("读取指纹特征值失败:维尔", r.failed.getString(DataTypes.message));
    }

    @Test
    public void timeoutReachesTheDeviceInWholeSeconds() throws Exception {
        ShadowJniCommApi.pin = "000000";
        // 2500 ms is cut to 2 seconds, not rounded up.
        Recorder.run(DataTypes.Operate.READ_PASSWORD, 2500);
        assertEquals(2, ShadowJniCommApi.lastWait);
        // A negative timeout is raised to 1 second.
        Recorder.run(DataTypes.Operate.READ_PASSWORD, -5);
        assertEquals(1, ShadowJniCommApi.lastWait);

        // the fingerprint module waits in milliseconds
        ShadowJniCommApi.fingerFeature = new byte[] {1};
        // 7000 ms is expected to show up as 7.
        Recorder.run(DataTypes.Operate.FINGERPRINTEROLL, 7000);
        assertEquals(7, ShadowJniCommApi.lastWait);
    }

    @Test
    public void beansSurviveAParcel() {
        IdentityInfoBean identity = new IdentityInfoBean();
        identity.idNo = "110101199001021234";
        identity.fullName = "张三";
        // Only some fields are set; the rest stay null, and reading them back must not shift the
        // fields that are set.
        identity.icon = Bitmap.createBitmap(102, 126, Bitmap.Config.ARGB_8888);
        identity.endDate = "20400101";
        // roundTrip writes and reads a single Parcel, so any difference in order between
        // writeToParcel and the Parcel constructor shows up here as wrong values.
        identity = roundTrip(identity, IdentityInfoBean.CREATOR);
        assertEquals("110101199001021234", identity.idNo);
        assertEquals("张三", identity.fullName);
        assertEquals(126, identity.icon.getHeight());
        assertEquals("20400101", identity.endDate);

        BankCardInfoBean bank = new BankCardInfoBean();
        bank.cardNo = "6222021234567890";
        bank.ICSerialNumber = "001";
        bank = roundTrip(bank, BankCardInfoBean.CREATOR);
        assertEquals("6222021234567890", bank.cardNo);
        assertEquals("001", bank.ICSerialNumber);

        // The library's own beans are checked the same way, including an int field and the last
        // byte of fingerData, which a new bean already allocates.
        BrilavexBankCardInfoBean brilavexBank = new BrilavexBankCardInfoBean();
        brilavexBank.readMode = 1;
        brilavexBank.userName = "ZHANG SAN";
        brilavexBank.aID = "A000000333010101";
        brilavexBank = roundTrip(brilavexBank, BrilavexBankCardInfoBean.CREATOR);
        assertEquals(1, brilavexBank.readMode);
        assertEquals("ZHANG SAN", brilavexBank.userName);
        assertEquals("A000000333010101", brilavexBank.aID);

        BrilavexIdentityInfoBean brilavexIdentity = new BrilavexIdentityInfoBean();
        brilavexIdentity.nation = "汉";
        brilavexIdentity.expDate = "20400101";
        brilavexIdentity.fingerData[1023] = 7;
        brilavexIdentity = roundTrip(brilavexIdentity, BrilavexIdentityInfoBean.CREATOR);
        assertEquals("汉", brilavexIdentity.nation);
        assertEquals("20400101", brilavexIdentity.expDate);
        assertEquals(7, brilavexIdentity.fingerData[1023]);
    }

    /**
     * Writes the bean, rewinds to position 0 so reading starts at the first value, and rebuilds
     * the bean through creator, the same path a Bundle takes when unparcelling; the Parcel is
     * recycled afterwards.
     */
    private static <T extends Parcelable> T roundTrip(T bean, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
