package com.ktplay.open;

/**
 * Stand-in for KTPlay's reward: its type id and value.
 */
public class KTRewardItem {

    private final String typeId;
    private final long value;

    public KTRewardItem(String typeId, long value) {
        this.typeId = typeId;
        this.value = value;
    }

    public String getTypeId() {
        return typeId;
    }

    public long getValue() {
        return value;
    }

}
