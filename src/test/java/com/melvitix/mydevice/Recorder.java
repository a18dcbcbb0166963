/*
 * Records an operation's outcome for tests through both callback styles, iMateCallback and
 * PeripheralCallback, storing the success or failure Bundle in a volatile field. await runs queued
 * main-looper work, where results are handed over, until one of the fields is set. run builds and
 * starts an iMateInfo and then waits for it.
 */
package com.melvitix.mydevice;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.LX.peripheral.PeripheralCallback;

/** Records the one result that an operation hands back, idling the main looper until it has come. */
public class Recorder implements iMateCallback, PeripheralCallback {

    public volatile Bundle succeeded;
    public volatile Bundle failed;

    @Override
    public void onSucceed(Bundle bundle) {
        succeeded = bundle;
    }

    @Override
    public void onError(Bundle bundle) {
        failed = bundle;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        succeeded = bundle;
    }

    @Override
    public void onFail(Bundle bundle) {
        failed = bundle;
    }

    /** Waits up to five seconds; answers the success Bundle, or null when the operation failed. */
    public Bundle await() throws InterruptedException {
        // Idling is needed because the result Handlers post to the main looper, which under
        // Robolectric runs only when idled; each pass also sleeps 5 ms.
        long end = System.currentTimeMillis() + 5000;
        while (succeeded == null && failed == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (succeeded == null && failed == null)
            throw new AssertionError("no result");
        // A null return means the failure Bundle is in failed.
        return succeeded;
    }

    public static Recorder run(DataTypes.Operate operate, int timeOutMs) throws InterruptedException {
        Recorder recorder = new Recorder();
        iMateInfo info = new iMateInfo(org.robolectric.RuntimeEnvironment.getApplication(), operate, recorder);
        // The timeout is passed in milliseconds, which is how iMateInfo takes it.
        info.settimeOut(timeOutMs);
        info.startImate();
        recorder.await();
        return recorder;
    }
}
