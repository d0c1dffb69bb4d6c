/*
 * Process-wide billing configuration held in public static fields. loadConfig fills them: it
 * detects the operator from the SIM, picks a channel id, and reads a "conf" properties file. Some
 * entries are decoded through SdkHelper, and the fee-rate and fee-point strings are parsed into
 * maps. getFeeRate and getFeePoint then look values up by fee point and fall back to 0 or an empty
 * string. Other classes read and write these fields directly; for example, MessageHandler refills
 * shieldList from each server reply. Until loadConfig runs, every field holds its initial default.
 */
package com.syvinex.sdk.offlinegame;

import android.content.Context;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.util.DeviceUtil;
import com.syvinex.sdk.offlinegame.util.SdkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GameConfig {

    /**
     * Becomes true only when the "debug" property is exactly "1"; loadConfig never sets it back to
     * false.
     */
    public static boolean debugMode = false;

    /**
     * Overwritten by getOperatorType on every loadConfig, so it ends up 0 for a missing or
     * unrecognised SIM and 1, 2 or 3 otherwise.
     */
    public static int operatorType = 1;

    // 计费点与费率映射
    public static Map<String, Float> feeRates = new HashMap<String, Float>();
    // 计费点与计费码映射
    public static Map<String, String> feePoints = new HashMap<String, String>();

    /**
     * These values come straight from the properties file, and each string stays empty when its
     * key is absent. SyvinexApplication checks andGameConfig, mmConfig and unicomConfig with
     * TextUtils.isEmpty to decide which billing components to set up.
     */
    public static int feeType = 0;
    public static String andGameConfig = "";
    public static String mmConfig = "";
    public static String unicomConfig = "";
    public static String telecomConfig = "";
    public static String extraConfig = "";

    public static String provider = "";

    public static int maxRetries = 3;

    public static int uiMode = 0;
    public static String uiConfig = "";

    public static String defaultTag = "";

    public static int showSplash = 0;
    
    /**
     * Unlike the other int flags, which default to 0, this one defaults to 1 both here and when
     * the "showResultFlag" key is missing.
     */
    public static int showResult = 1;

    public static int pluginPayFlag = 0;

    /**
     * loadConfig treats a stored channel id of 100 the same as a missing one and falls back to
     * SdkHelper's default channel id.
     */
    public static int channelId = 100;

    public static int uniFeeFileType = 0;

    public static List<Integer> pointList = new ArrayList<Integer>();
    /**
     * Holds payment-type numbers that MessageHandler clears and refills from each parsed init
     * reply.
     */
    public static List<Integer> shieldList = new ArrayList<Integer>();

    /**
     * Any exception while reading the IMSI is treated as a null IMSI. A null IMSI, or one shorter
     * than 5 characters, shows a long toast and returns 0.
     */
    public static int getOperatorType(Context context) {
        String imsi = null;
        try {
            imsi = SdkHelper.getImsi(context);
        } catch (Exception e) {
        }
        if (imsi == null || imsi.length() < 5) {
            Toast.makeText(
                    context,
                    "sim卡状态有误, 请检测sim卡!",
                    Toast.LENGTH_LONG).show();
            return 0;
        }

        // Takes the two digits after the three-digit country code, at indexes 3 and 4. For
        // example, an IMSI beginning "12301" yields "01" and returns 2, "12307" returns 1, and
        // "12399" falls through to 0.
        String middle = imsi.substring(3, 5);
        if ("00".equals(middle) || "02".equals(middle) || "07".equals(middle)) {
            return 1;
        } else if ("01".equals(middle)) {
            return 2;
        } else if ("03".equals(middle)) {
            return 3;
        }
        return 0;
    }

    /**
     * The input holds pairs separated by "|", each written as key#value; for example, "a#x|b#y"
     * gives {a=x, b=y}. The map is cleared only for non-empty input, so null or "" keeps the old
     * entries. A pair without "#" throws and is skipped, and a repeated key keeps its last value.
     */
    private static synchronized void parseFeePoints(String feePointString) {
        if (feePointString == null || feePointString.length() <= 0) {
            return;
        }
        GameConfig.feePoints.clear();
        String[] feePointPairs = feePointString.split("\\|");
        for (String pair : feePointPairs) {
            try {
                String[] feePointPair = pair.split("#");
                String feePoint = feePointPair[0];
                String feePointValue = feePointPair[1];
                GameConfig.feePoints.put(feePoint, feePointValue);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Parses the same format, but the value goes through Float.parseFloat. For example,
     * "p1#1.5|p2#abc" gives {p1=1.5}, and p2 is dropped because parsing it throws.
     */
    private static synchronized void parseFeeRates(String feeRateString) {
        if (feeRateString == null || feeRateString.length() <= 0) {
            return;
        }
        GameConfig.feeRates.clear();
        String[] feeRatePairs = feeRateString.split("\\|");
        for (String pair : feeRatePairs) {
            try {
                String[] feeRatePair = pair.split("#");
                float feeRate = Float.parseFloat(feeRatePair[1]);
                String feePoint = feeRatePair[0];
                GameConfig.feeRates.put(feePoint, feeRate);
            } catch (Exception e) {
            }
        }

    }

    /**
     * The operator and the channel are set before the properties are read, so they are updated
     * even when the "conf" file cannot be loaded.
     */
    public static void loadConfig(Context context) {
        operatorType = getOperatorType(context);

        Properties properties = SdkHelper.loadProperties(context, "conf");

        if (SdkHelper.getChannelId(context) == null
                || 100 == SdkHelper.getChannelId(context)) {
            channelId = SdkHelper.getDefaultChannelId(context);
        } else {
            channelId = SdkHelper.getChannelId(context);
        }

        // If the properties object is null, every other field keeps its current value. A
        // non-numeric value for an int key throws NumberFormatException out of loadConfig, and the
        // fields after it stay unset.
        if (properties != null) {
            if (properties.getProperty("debug") != null) {
                if ("1".equals(properties.getProperty("debug"))) {
                    GameConfig.debugMode = true;
                }
            }

            GameConfig.feeType = (properties.getProperty("feeType") == null ? 0
                    : Integer.parseInt(properties.getProperty("feeType")));

            GameConfig.mmConfig = (properties.getProperty("f1") == null ? ""
                    : properties.getProperty("f1"));
            GameConfig.andGameConfig = (properties.getProperty("f14") == null ? ""
                    : properties.getProperty("f14"));
            GameConfig.unicomConfig = (properties.getProperty("f2") == null ? ""
                    : properties.getProperty("f2"));
            GameConfig.telecomConfig = (properties.getProperty("f3") == null ? ""
                    : properties.getProperty("f3"));
            GameConfig.extraConfig = (properties.getProperty("f19") == null ? ""
                    : properties.getProperty("f19"));

            GameConfig.provider = (properties.getProperty("provider") == null ? ""
                    : properties.getProperty("provider"));

            GameConfig.uniFeeFileType = (properties.getProperty("uniFeeFileType") == null ? 0
                    : Integer.parseInt(properties.getProperty("uniFeeFileType")));

            GameConfig.showSplash = (properties.getProperty("showSplash") == null ? 0
                    : Integer.parseInt(properties.getProperty("showSplash")));
            GameConfig.uiMode = (properties.getProperty("uiMode") == null ? 0
                    : Integer.parseInt(properties.getProperty("uiMode")));
            GameConfig.uiConfig = (properties.getProperty("uiConfig") == null ? ""
                    : properties.getProperty("uiConfig"));
            GameConfig.showResult = (properties.getProperty("showResultFlag") == null ? 1
                    : Integer.parseInt(properties.getProperty("showResultFlag")));
            GameConfig.pluginPayFlag = (properties.getProperty("pluginPayFlag") == null ? 0
                    : Integer
                            .parseInt(properties.getProperty("pluginPayFlag")));

            // A token is created only when mmConfig is non-empty and no token is stored yet. It is
            // "CM_" followed by the IMEI, or the fixed "CM_0000000001" when the IMEI is null or
            // empty. A failure is printed and leaves the token unset.
            if (!"".equals(GameConfig.mmConfig)
                    && "".equals(SdkHelper.getToken(context))) {
                try {
                    String imei = DeviceUtil.getImei(context);
                    String token = "CM_0000000001";
                    if (imei == null || "".equals(imei)) {
                        token = "CM_0000000001";
                    } else {
                        token = "CM_" + imei;
                    }
                    SdkHelper.setToken(context, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
			if (properties.getProperty("f") != null) {
				// The "f" entry goes through SdkHelper.decode before parsing, while "feepoint" is
				// parsed exactly as stored.
				GameConfig.parseFeeRates(SdkHelper.decode(properties
						.getProperty("f")));
			}
			if (properties.getProperty("feepoint") != null) {
				GameConfig.parseFeePoints(properties.getProperty("feepoint"));
			}
            // The game id is decoded, parsed as an int and stored. Syvinex.init keeps a stored
            // non-zero id and ignores the id passed to its constructor.
            if (properties.getProperty("gameId") != null) {
                String gameIdStr = properties.getProperty("gameId");
                gameIdStr = SdkHelper.decode(gameIdStr);
                int gameId = Integer.parseInt(gameIdStr);
                SdkHelper.setGameId(context, gameId);
            }
        }

        SdkHelper.log(String.format("telecom: %s", operatorType));
    }

	/**
	 * Returns 0 for an unknown fee point, and Syvinex.pay then sends a fee of 0.
	 */
	public static float getFeeRate(String feePoint) {
		if (!feeRates.isEmpty() && feeRates.containsKey(feePoint)) {
			return feeRates.get(feePoint);
		}
		return 0;
	}

	/**
	 * Maps a fee point to its billing code, or "" when the point is not configured.
	 */
	public static String getFeePoint(String feePoint) {
		if (!feePoints.isEmpty() && feePoints.containsKey(feePoint)) {
			return feePoints.get(feePoint);
		}
		return "";
	}

}
