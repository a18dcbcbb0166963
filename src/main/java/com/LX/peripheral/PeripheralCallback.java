/*
 * Delivers an operation's outcome Bundle through separate success and failure methods.
 */
package com.LX.peripheral;

import android.os.Bundle;

public interface PeripheralCallback {

	public void onSuccess(Bundle bundle);

	public void onFail(Bundle bundle);
}
