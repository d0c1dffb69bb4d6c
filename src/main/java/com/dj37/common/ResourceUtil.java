/*
 * Looks up an app resource id by name, type and package by passing the call on to
 * SdkHelper.getResourceId.
 */
package com.dj37.common;

import android.content.Context;

import com.syvinex.sdk.offlinegame.util.SdkHelper;

public class ResourceUtil {

    public static int getResourceId(String name, String type, String packageName,
            Context context) {
        return SdkHelper.getResourceId(name, type, packageName, context);
    }

}
