/*
 * GoodsTable reads AppConfig.packageType once, when its class loads, so each lookup loads the
 * classes afresh in a new URLClassLoader. The helper sets packageType in that loader before it
 * calls GoodsTable.get by reflection. The test then checks value and pay code for several package
 * types and indexes.
 */
package com.welvotia.popstarsuoerver.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.welvotia.analytics.util.AppConfig;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/** The goods' prices by package type: GoodsTable reads it once, as its class loads. */
public class GoodsTableTest {

    /** Good's value and pay code, from a GoodsTable loaded anew for this package type. */
    private static String good(int packageType, String index) throws Exception {
        // The compiled classes and the jar holding Context are enough for GoodsTable to load. The
        // platform loader is the parent, so no test-classpath copy of AppConfig is shared.
        URL[] classes = {new File("target/classes").toURI().toURL(),
                Context.class.getProtectionDomain().getCodeSource().getLocation()};
        try (URLClassLoader loader = new URLClassLoader(classes,
                ClassLoader.getPlatformClassLoader())) {
            // This must come before GoodsTable loads, since its static setup reads the field only
            // once.
            loader.loadClass(AppConfig.class.getName()).getField("packageType")
                    .setInt(null, packageType);
            Object good = loader.loadClass(GoodsTable.class.getName())
                    .getMethod("get", String.class).invoke(null, index);
            // Good from the new loader is a different class from the test's Good, so its fields
            // are read by reflection.
            return good == null ? null
                    : good.getClass().getField("value").get(good) + " "
                            + good.getClass().getField("payCode").get(good);
        }
    }

    @Test
    public void pricesFollowThePackageType() throws Exception {
        assertEquals("6 001", good(AppConfig.SDK_DX, "1"));
        assertEquals("60 003", good(AppConfig.SDK_UC, "3"));
        assertEquals("2 001", good(0, "1"));
        assertEquals("30 003", good(0, "3"));
        assertEquals("648 005", good(0, "5"));
        // Index 6 has no good for SDK_DX, so get returns null.
        assertNull(good(AppConfig.SDK_DX, "6"));
    }

}
