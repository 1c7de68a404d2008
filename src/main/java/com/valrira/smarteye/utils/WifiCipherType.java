/*
 * Cipher kinds that pick which security settings createConfiguration applies.
 */
package com.valrira.smarteye.utils;

/**
 * WIfi的加密方式
 */
public enum WifiCipherType {
	WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
}
