package com.secneo.sdkp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the loader of protected billing jars: each install is kept in installed
 * and printed.
 */
public class DexHelper {

    public static final List<String> installed = Collections.synchronizedList(new ArrayList<String>());

    public static void install(Context context, String jarName) {
        installed.add(jarName);
        System.out.println("DexHelper.install(" + jarName + ")");
    }

}
