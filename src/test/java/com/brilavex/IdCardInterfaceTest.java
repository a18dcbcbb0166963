/*
 * Checks IdCardInterface against an ID card laid in ShadowJniCommApi, both as the raw record from
 * getIdCardInfoOriginal and as the decoded slots of getIdCardInfo. layCard runs before each test
 * and fills every field except address and issuer. The photo is filled with 0x5A throughout so
 * that its first and last bytes can be found in the record.
 */
package com.brilavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.brilavex.shadow.ShadowJniCommApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IdCardInterfaceTest {

    private ShadowJniCommApi.IdCard card;

    @Before
    public void layCard() {
        ShadowJniCommApi.present = true;
        card = new ShadowJniCommApi.IdCard();
        card.name = "李四";
        card.gender = "2";
        card.nation = "05";
        card.birthday = "19851231";
        card.number = "650102198512311234";
        card.startDate = "20150601";
        card.endDate = "长期";
        Arrays.fill(card.photo, (byte) 0x5A);
        ShadowJniCommApi.idCard = card;
    }

    @Test
    public void rawRecordWithAndWithoutFingerprints() {
        // 2320 bytes: the photo fills 272 to 1295 and the fingerprint 1296 to 2319, 1024 bytes
        // each, and the first character of the name is read little-endian from bytes 16 and 17.
        byte[] record = new byte[2320];
        assertEquals(0, IdCardInterface.getIdCardInfoOriginal(record, 3));
        assertEquals(0x05, record[5]);
        assertEquals(0x0A, record[6]);
        assertEquals((byte) 0x90, record[9]);
        assertEquals(0, record[14]);
        assertEquals('李', (char) ((record[16] & 0xFF) | (record[17] & 0xFF) << 8));
        assertEquals(0x5A, record[272]);
        assertEquals(0x5A, record[1295]);

        card.fingerprint = new byte[1024];
        card.fingerprint[0] = 0x43;
        card.fingerprint[1023] = 0x11;
        assertEquals(0, IdCardInterface.getIdCardInfoOriginal(record, 3));
        // With a fingerprint, byte 5 changes from 0x05 to 0x09 and byte 14 from 0 to 0x04.
        assertEquals(0x09, record[5]);
        assertEquals(0x04, record[14]);
        assertEquals(0x43, record[1296]);
        assertEquals(0x11, record[2319]);

        ShadowJniCommApi.idCard = null;
        // With no card laid, the read returns -1.
        assertEquals(-1, IdCardInterface.getIdCardInfoOriginal(new byte[2320], 3));
    }

    @Test
    public void decodesGenderNationAndDates() {
        // Slots 2 and 3 hold the decoded gender and nation names, 4 and 8 the dates as stored, and
        // 11 is empty when there is no fingerprint.
        String[] info = IdCardInterface.getIdCardInfo(3);
        assertEquals("0", info[0]);
        assertEquals("女", info[2]);
        assertEquals("维吾尔", info[3]);
        assertEquals("19851231", info[4]);
        assertEquals("20150601", info[8]);
        assertEquals("", info[11]);

        card.gender = "0";
        card.nation = "57";
        card.fingerprint = new byte[1024];
        card.fingerprint[5] = 9;
        info = IdCardInterface.getIdCardInfo(3);
        // With a fingerprint the status is 1, not 0; ReadIDCardInfoThread still treats this as
        // success because it fails only on negative values.
        assertEquals("1", info[0]);
        assertEquals("未知", info[2]);
        assertEquals("其他", info[3]);
        assertArrayEquals(card.fingerprint, Base64.decode(info[11], Base64.DEFAULT));

        // An unknown gender code falls back to the same text as code 0.
        card.gender = "X";
        assertEquals("未知", IdCardInterface.getIdCardInfo(3)[2]);
    }
}
