/*
 * Runs every DataTypes.Operate in turn after filling ShadowJniCommApi's static fields with one ID
 * card, IC card, set of magnetic tracks, PIN and finger feature, then prints each result Bundle
 * and finally closes the link. Each iMateInfo reports through a callback that stores the Bundle
 * and a label in two fields. The test thread polls those fields while idling Robolectric's main
 * looper, because the result is only handed over when that looper runs. The close step reports
 * only to the log, so it is awaited by polling ShadowLog for its tag.
 */
package com.melvitix.mydevice;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brilavex.shadow.ShadowJniCommApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * What a caller of the library does: one iMateInfo for each operation, each result printed, then
 * the link closed. It runs on the device stand-in, under Robolectric: mvn -B -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Written by the callback and read by the polling loop; it is reset to null before each
     * operation so the loop waits for that operation's own answer.
     */
    private volatile String outcome;
    private volatile Bundle result;

    @Test
    public void run() throws Exception {
        layEverythingOnTheDevice();
        for (DataTypes.Operate operate : DataTypes.Operate.values()) {
            outcome = null;
            iMateInfo info = new iMateInfo(RuntimeEnvironment.getApplication(), operate, new iMateCallback() {
                @Override
                public void onSucceed(Bundle bundle) {
                    result = bundle;
                    outcome = "onSucceed";
                }

                @Override
                public void onError(Bundle bundle) {
                    result = bundle;
                    outcome = "onError";
                }
            });
            // Given in milliseconds; iMateInfoTest expects the device to receive whole seconds.
            info.settimeOut(3000);
            info.startImate();
            // Up to 500 rounds of 10 ms, about five seconds; each round runs whatever is queued on
            // the main looper, where results are delivered.
            for (int i = 0; i < 500 && outcome == null; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            print(operate + " " + outcome, result);
        }
        // Takes no callback; the outcome shows up only as a log entry under the tag
        // closeBluetooth.
        new iMateInfo().closeBluetooth();
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("closeBluetooth").isEmpty(); i++)
            Thread.sleep(10);
        System.out.println("closeBluetooth: " + ShadowLog.getLogsForTag("closeBluetooth").get(0).msg);
    }

    /**
     * Prints the label, then each key; for the two bean types it lists every public instance field
     * by reflection and prints a Bitmap as its size, so a 102 by 126 photo appears as "102x126
     * bitmap" instead of its pixels.
     */
    private static void print(String what, Bundle bundle) throws IllegalAccessException {
        StringBuilder out = new StringBuilder(what);
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            out.append("\n    ").append(key).append(" = ");
            if (value instanceof IdentityInfoBean || value instanceof BankCardInfoBean) {
                for (Field field : value.getClass().getFields()) {
                    // getFields also returns the public static CREATOR, which would otherwise be
                    // printed as a field.
                    if (Modifier.isStatic(field.getModifiers()))
                        continue;
                    Object fieldValue = field.get(value);
                    if (fieldValue instanceof Bitmap)
                        fieldValue = ((Bitmap) fieldValue).getWidth() + "x" + ((Bitmap) fieldValue).getHeight() + " bitmap";
                    out.append("\n        ").append(field.getName()).append(": ").append(fieldValue);
                }
            } else {
                out.append(value);
            }
        }
        System.out.println(out);
    }

    /**
     * Fills the static fields that ShadowJniCommApi answers from, so every operation in run finds
     * something to read; the tests show that with present false, operations fail with -10003 or
     * report no link.
     */
    private static void layEverythingOnTheDevice() {
        ShadowJniCommApi.present = true;
        ShadowJniCommApi.samId = "05.01-20201206-0012345678";
        ShadowJniCommApi.IdCard idCard = new ShadowJniCommApi.IdCard();
        idCard.name = "张三";
        idCard.gender = "1";
        idCard.nation = "01";
        idCard.birthday = "19900102";
        idCard.address = "北京市东城区正义路1号";
        idCard.number = "110101199001021234";
        idCard.issuer = "北京市公安局东城分局";
        idCard.startDate = "20200101";
        idCard.endDate = "20400101";
        ShadowJniCommApi.idCard = idCard;
        ShadowJniCommApi.IcCard icCard = new ShadowJniCommApi.IcCard();
        icCard.cardNo = "6217000010001234567";
        icCard.field55 = "9F2608A1B2C3D4E5F607089F2701809F101307";
        ShadowJniCommApi.icCard = icCard;
        ShadowJniCommApi.magneticTracks = new String[] {"B6222021234567890^ZHANG/SAN^2912101",
                "6222021234567890=29121010000000", "996222021234567890=1561560000"};
        ShadowJniCommApi.pin = "135790";
        ShadowJniCommApi.fingerFeature = new byte[] {0x12, 0x34, 0x56, 0x78};
    }
}
