/*
 * Groups the SDK's stored settings, phone lookups and outgoing message builders behind static
 * methods. Settings live in the private SharedPreferences file "syvinex"; each is written
 * synchronously with commit and read back with a default of 0 or "" until set. Every outgoing
 * message begins with the same header from startMessage (type, user id, device id, IMSI, game id,
 * device info, channel id) and then appends its own fields in DataOutputStream big-endian format,
 * so field order is the protocol. The build methods return null on failure, while reportPay posts
 * its message itself through NetworkClient.
 */
package com.syvinex.sdk.offlinegame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syvinex.sdk.offlinegame.GameConfig;
import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.net.NetworkClient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * The SDK's settings (kept in SharedPreferences), what it reads from the phone, and the
 * messages it sends to the server.
 */
public class SdkHelper {

    private static final String TAG = "Syvinex";
    private static final String PREFS = "syvinex";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static int getGameId(Context context) {
        return prefs(context).getInt("gameId", 0);
    }

    public static void setGameId(Context context, int gameId) {
        // commit writes synchronously and blocks the caller until the value is on disk, unlike
        // apply.
        prefs(context).edit().putInt("gameId", gameId).commit();
    }

    /**
     * The channel the server handed out, else the one loadConfig settled on.
     */
    public static Integer getChannelId(Context context) {
        SharedPreferences prefs = prefs(context);
        // The test is contains, not the value, so a stored 0 still counts as set and wins over
        // GameConfig.channelId.
        return prefs.contains("channelId") ? prefs.getInt("channelId", 0) : GameConfig.channelId;
    }

    public static void setChannelId(Context context, int channelId) {
        prefs(context).edit().putInt("channelId", channelId).commit();
    }

    /**
     * The channel the package ships with: the manifest's meta-data "syvinex_channel", 100 where
     * none.
     */
    public static int getDefaultChannelId(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Bundle.getInt returns 100 when the key is missing or its value is not an int.
                return metaData.getInt("syvinex_channel", 100);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reached when the manifest has no meta-data block or the package lookup fails.
        return 100;
    }

    public static int getClientId(Context context) {
        return prefs(context).getInt("clientId", 0);
    }

    public static void setClientId(Context context, int clientId) {
        prefs(context).edit().putInt("clientId", clientId).commit();
    }

    public static int getUserId(Context context) {
        return prefs(context).getInt("userId", 0);
    }

    /**
     * The user id that the server hands out.
     */
    public static void setSdkUid(Context context, int userId) {
        // Stored under the same "userId" key that getUserId reads, so the server-assigned id
        // becomes the user id in every later message header.
        prefs(context).edit().putInt("userId", userId).commit();
    }

    public static String getToken(Context context) {
        // With the "" default, a request before any token is set sends an empty token field.
        return prefs(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString("token", token).commit();
    }

    public static int getBbsFlag(Context context) {
        return prefs(context).getInt("bbsFlag", 0);
    }

    public static void setBbsFlag(Context context, int bbsFlag) {
        prefs(context).edit().putInt("bbsFlag", bbsFlag).commit();
    }

    /**
     * Needs READ_PHONE_STATE; gives null when no SIM is present.
     */
    public static String getImsi(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSubscriberId();
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil.getImei(context);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    /**
     * Reads the asset as UTF-8, unlike Properties.load(InputStream), which assumes ISO-8859-1;
     * returns null, not an empty set, on any read error, so callers must check.
     */
    public static Properties loadProperties(Context context, String assetName) {
        Properties properties = new Properties();
        try {
            InputStreamReader reader = new InputStreamReader(
                    context.getAssets().open(assetName), "UTF-8");
            properties.load(reader);
            reader.close();
            return properties;
        } catch (IOException e) {
            log("读取配置出错: " + e.getMessage());
            return null;
        }
    }

    /**
     * Any parse problem, including null input, is logged and gives null instead of an exception.
     */
    public static JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            log("解析JSON出错: " + e.getMessage());
            return null;
        }
    }

    public static int getResourceId(String name, String type, String packageName,
            Context context) {
        // getIdentifier returns 0 when no resource matches the name, type and package.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * The shipped build keeps some conf values ("f", "gameId") in a form of its own. That form is
     * not reproduced here: values pass as given, and the shipped conf holds none of them.
     */
    public static String decode(String value) {
        return value;
    }

    /**
     * Writes the header shared by every request; callers append their own fields to the returned
     * stream, whose bytes land in the given buffer.
     */
    private static DataOutputStream startMessage(ByteArrayOutputStream bytes, String type,
            int userId, String deviceId, String imsi, int gameId, String deviceInfo,
            int channelId) throws IOException {
        DataOutputStream out = new DataOutputStream(bytes);
        // writeUTF prefixes a 2-byte length, so each string is limited to 65535 encoded bytes; a
        // longer one throws UTFDataFormatException, an IOException.
        out.writeUTF(type);
        out.writeInt(userId);
        writeString(out, deviceId);
        writeString(out, imsi);
        out.writeInt(gameId);
        writeString(out, deviceInfo);
        out.writeInt(channelId);
        return out;
    }

    // A phone without a SIM or device id gives null: it is sent as "".
    private static void writeString(DataOutputStream out, String value) throws IOException {
        out.writeUTF(value == null ? "" : value);
    }

    public static byte[] buildInGameRequest(int userId, String deviceId, String imsi,
            int gameId, String deviceInfo, int channelId, String token) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = startMessage(bytes, Syvinex.MSG_TYPE_INIT, userId, deviceId,
                    imsi, gameId, deviceInfo, channelId);
            writeString(out, token);
            // DataOutputStream writes straight through to the byte buffer, so no flush is needed
            // before toByteArray.
            return bytes.toByteArray();
        } catch (IOException e) {
            log(e.getMessage());
            return null;
        }
    }

    /**
     * Pay request layout: the header, then item name, fee as a 4-byte int and the fee point.
     */
    public static byte[] buildPayRequest(int userId, String deviceId, String imsi, int gameId,
            String deviceInfo, int channelId, String itemName, int fee, String feePoint) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = startMessage(bytes, Syvinex.MSG_TYPE_PAY, userId, deviceId,
                    imsi, gameId, deviceInfo, channelId);
            writeString(out, itemName);
            out.writeInt(fee);
            writeString(out, feePoint);
            return bytes.toByteArray();
        } catch (IOException e) {
            log(e.getMessage());
            return null;
        }
    }

    /**
     * Reports a channel's pay result to the server: status 2 paid, 1 failed, 3 cancelled.
     */
    public static void reportPay(Context context, int payType, int status, String orderNo,
            String extra, String code) {
        // The header fields come from stored settings and the phone at the moment of the call, not
        // from arguments.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = startMessage(bytes, Syvinex.MSG_TYPE_PAY_RESULT,
                    getUserId(context), getDeviceId(context), getImsi(context),
                    getGameId(context), getDeviceInfo(context), getChannelId(context));
            // After the header: client id, pay type and status as 4-byte ints, then order number,
            // extra and code as strings.
            out.writeInt(getClientId(context));
            out.writeInt(payType);
            out.writeInt(status);
            writeString(out, orderNo);
            writeString(out, extra);
            writeString(out, code);
            // The bare Handler has no handleMessage override, so the server's answer and any
            // network failure are dropped; the report is fire-and-forget.
            NetworkClient.post(Syvinex.URL_SERVER, new ByteArrayEntity(bytes.toByteArray()),
                    new Handler(Looper.getMainLooper()));
        } catch (IOException e) {
            // Only encoding can fail here; network errors happen later on NetworkClient's thread
            // and never reach this catch.
            log("上报支付结果出错: " + e.getMessage());
        }
    }

}
