/*
 * onSucceed receives the success Bundle and onError the failure Bundle; Recorder and Example
 * implement it.
 */
package com.melvitix.mydevice;

import android.os.Bundle;

/**
 * Implemented by the caller of iMateInfo. Results arrive as a Bundle keyed by DataTypes constants.
 */
public interface iMateCallback {

    public void onSucceed(Bundle bundle);

    public void onError(Bundle bundle);
}
