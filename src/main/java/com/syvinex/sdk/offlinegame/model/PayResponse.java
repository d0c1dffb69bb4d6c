package com.syvinex.sdk.offlinegame.model;

import com.syvinex.sdk.offlinegame.util.OrderNoDecoder;

/**
 * The server's answer to a pay request: status 1 paid, 2 restricted, else an order number and
 * the smsIndex of the channel to pay through.
 */
public class PayResponse {

    private final byte status;
    private final byte smsIndex;
    private final byte[] orderNo;

    public PayResponse(byte status, byte smsIndex, byte[] orderNo) {
        this.status = status;
        this.smsIndex = smsIndex;
        this.orderNo = orderNo;
    }

    public byte getStatus() {
        return status;
    }

    public byte getSmsIndex() {
        return smsIndex;
    }

    public byte[] getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return String.format("{status: %s, smsIndex: %s, orderNo: %s}", status, smsIndex,
                OrderNoDecoder.decode(orderNo));
    }

}
