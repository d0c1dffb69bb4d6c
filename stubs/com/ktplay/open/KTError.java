package com.ktplay.open;

/**
 * Stand-in for a KTPlay error.
 */
public class KTError {
}
