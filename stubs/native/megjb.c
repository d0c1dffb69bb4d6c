/*
 * Stand-in for the native library megjb that SyvinexApplication loads with the AndGame billing
 * SDK: empty, so that System.loadLibrary("megjb") finds a library on the host.
 */
