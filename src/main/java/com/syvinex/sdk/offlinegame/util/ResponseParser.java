/*
 * Decodes a server reply written in DataOutputStream format: a modified-UTF-8 type string, then
 * fields whose layout depends on that type. Init replies become a ClientConfig, pay replies a
 * PayResponse, and pay-result replies a single Byte. Any other type raises IOException, as does a
 * body that ends before its fields are read.
 */
package com.syvinex.sdk.offlinegame.util;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.model.ClientConfig;
import com.syvinex.sdk.offlinegame.model.ParsedResponse;
import com.syvinex.sdk.offlinegame.model.PayResponse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the server's binary reply: its message type, then that type's fields.
 */
public class ResponseParser {

    public static ParsedResponse parse(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        String type = in.readUTF();
        Object content;
        if (Syvinex.MSG_TYPE_INIT.equals(type)) {
            ClientConfig config = new ClientConfig();
            // Each int is 4 bytes big-endian and the fields must be read in exactly this order;
            // bytes after the last expected field are ignored.
            config.setClientId(in.readInt());
            config.setSdkUid(in.readInt());
            config.setChannelId(in.readInt());
            config.setShowGameCenter(in.readInt());
            config.setShowBBS(in.readInt());
            config.setShieldPaymentType(in.readUTF());
            content = config;
        } else if (Syvinex.MSG_TYPE_PAY.equals(type)) {
            byte status = in.readByte();
            byte smsIndex = in.readByte();
            // Length-prefixed: an unsigned 16-bit count (0-65535) then that many bytes, e.g. 00 03
            // followed by three bytes gives a 3-byte order number.
            byte[] orderNo = new byte[in.readUnsignedShort()];
            in.readFully(orderNo);
            content = new PayResponse(status, smsIndex, orderNo);
        } else if (Syvinex.MSG_TYPE_PAY_RESULT.equals(type)) {
            // Autoboxed to Byte, so callers read getContent() as a Byte.
            content = in.readByte();
        } else {
            throw new IOException("unknown message type: " + type);
        }
        return new ParsedResponse(type, content);
    }

}
