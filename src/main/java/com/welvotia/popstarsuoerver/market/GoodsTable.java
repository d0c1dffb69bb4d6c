/*
 * Builds, once at class load, a fixed catalogue of five goods keyed by the strings "1" to "5",
 * each with a name, value, num and payCode. The first three goods get larger value and num when
 * AppConfig.packageType is SDK_DX or SDK_UC, while goods four and five are the same in every
 * package.
 */
package com.welvotia.popstarsuoerver.market;

import com.welvotia.analytics.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class GoodsTable {
	static Map<String, Good> goodsTable = new HashMap<String, Good>();
	static {
		Good good001 = new Good();
		Good good002 = new Good();
		Good good003 = new Good();
		Good good004 = new Good();
		Good good005 = new Good();

		// For example good 1 gets value 6 and num 100 here, but value 2 and num 30 in any other
		// package.
		if (AppConfig.packageType == AppConfig.SDK_DX || AppConfig.packageType == AppConfig.SDK_UC) {
			good001.name = "狼人的祝福";
			good001.value = 6;
			good001.num = 100;
			good001.payCode = "001";

			good002.name = "男爵的遗产";
			good002.value = 30;
			good002.num = 588;
			good002.payCode = "002";

			good003.name = "酋长的金库";
			good003.value = 60;
			good003.num = 1200;
			good003.payCode = "003";
		} else {
			good001.name = "狼人的祝福";
			good001.value = 2;
			good001.num = 30;
			good001.payCode = "001";

			good002.name = "男爵的遗产";
			good002.value = 10;
			good002.num = 180;
			good002.payCode = "002";

			good003.name = "酋长的金库";
			good003.value = 30;
			good003.num = 600;
			good003.payCode = "003";
		}
		
		
		good004.name = "城主的珍宝";
		good004.value = 128;
		good004.num = 2588;
		good004.payCode = "004";

		good005.name = "国王的宝藏";
		good005.value = 648;
		good005.num = 15888;
		good005.payCode = "005";

		goodsTable.put("1", good001);
		goodsTable.put("2", good002);
		goodsTable.put("3", good003);
		goodsTable.put("4", good004);
		goodsTable.put("5", good005);

	}

	/**
	 * Plain map lookup that returns null for any key outside "1" to "5".
	 */
	public static Good get(String index) {
		return goodsTable.get(index);
	}
}
