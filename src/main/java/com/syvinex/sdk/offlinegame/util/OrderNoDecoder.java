package com.syvinex.sdk.offlinegame.util;

import java.nio.charset.StandardCharsets;

/**
 * The server sends the order number as its ASCII bytes.
 */
public class OrderNoDecoder {

    public static String decode(byte[] orderNo) {
        return new String(orderNo, StandardCharsets.US_ASCII);
    }

}
