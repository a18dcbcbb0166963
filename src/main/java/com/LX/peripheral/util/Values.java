/*
 * Holds one constant, a sound number for the device's voice prompts.
 */
package com.LX.peripheral.util;

public class Values {

	// 语音提示：请按手指
	public static final int VOIC_SOUNDE_FINGERPRINT = 4;
}
