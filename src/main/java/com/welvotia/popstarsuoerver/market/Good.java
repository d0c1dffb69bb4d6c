package com.welvotia.popstarsuoerver.market;

/**
 * A good the game sells: its name, price in yuan, how many it gives and its pay point.
 */
public class Good {

    public String name;

    public int value;

    public int num;

    public String payCode;

}
