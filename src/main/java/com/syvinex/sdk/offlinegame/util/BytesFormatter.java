/*
 * Renders a byte array as space-separated two-digit lowercase hex for the log, e.g. {1, -1} as "01
 * ff", and null as "null".
 */
package com.syvinex.sdk.offlinegame.util;

/**
 * Bytes as hex, for the log.
 */
public class BytesFormatter {

    public static String format(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x ", b));
        }
        return text.toString().trim();
    }

}
