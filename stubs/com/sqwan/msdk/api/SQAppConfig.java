package com.sqwan.msdk.api;

/**
 * Stand-in for the 37wan SDK's app settings.
 */
public class SQAppConfig {
}
