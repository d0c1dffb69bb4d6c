/*
 * Holds the game-center parameters in a lazily created singleton, opens or closes the floating
 * windows through FloatWindowManager, and fetches one group's game list. requestGames posts the
 * stored parameters plus the group id as a UTF-8 form to URL_GAME_CENTER through NetworkClient.
 * NetworkClient's background thread answers through a Handler bound to the main looper, so the
 * callback runs on the UI thread. initGameCenter must run before requestGames, or the form carries
 * 0 for every field except groupId.
 */
package com.dj37;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dj37.common.ResponseCallback;
import com.dj37.gamecenter.FloatWindowManager;
import com.dj37.gamecenter.model.GameCenterResponse;
import com.syvinex.sdk.offlinegame.net.NetworkClient;

import java.nio.charset.StandardCharsets;

import org.apache.http.entity.ByteArrayEntity;

/**
 * The dj37 game center: keeps its parameters, shows the small floating icon or hides both
 * windows, and asks the game-center server for a group's games.
 */
public class Danji37 {

    public static final String URL_GAME_CENTER = "http://gamecenter.example/games";

    /**
     * Created on first getInstance and kept for the process, so the parameters set by
     * initGameCenter are shared by every later caller.
     */
    private static Danji37 instance;

    private int version;
    private int gameId;
    private int userId;
    private int channelId;

    /**
     * Synchronized so that two threads calling at once still get one shared instance.
     */
    public static synchronized Danji37 getInstance() {
        if (instance == null) {
            instance = new Danji37();
        }
        return instance;
    }

    public void initGameCenter(Context context, int version, int gameId, int userId,
            int channelId) {
        this.version = version;
        this.gameId = gameId;
        this.userId = userId;
        this.channelId = channelId;
    }

    public void showGameCenter(Context context) {
        FloatWindowManager.createSmallWindow(context);
    }

    public void hideGameCenter(Context context) {
        FloatWindowManager.removeSmallWindow(context);
        FloatWindowManager.removeBigWindow(context);
    }

    /**
     * Answers on the main thread: a GameCenterResponse, or the failure.
     */
    public void requestGames(int groupId, final ResponseCallback callback) {
        // With version=3, gameId=5, userId=9, channelId=100 and groupId 2 the body is
        // version=3&gameId=5&userId=9&channelId=100&groupId=2; every value is an int, so nothing
        // is escaped.
        String form = String.format("version=%s&gameId=%s&userId=%s&channelId=%s&groupId=%s",
                version, gameId, userId, channelId, groupId);
        NetworkClient.post(URL_GAME_CENTER,
                new ByteArrayEntity(form.getBytes(StandardCharsets.UTF_8)),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // what is 1 only for a 200 reply with a body; -1 for a network error, or
                        // the HTTP status, reaches onFailure as the code.
                        if (msg.what != 1) {
                            callback.onFailure(msg.what, "加载失败");
                            return;
                        }
                        try {
                            // NetworkClient turns the body into a String as ISO-8859-1, one char
                            // per byte; encoding back to ISO-8859-1 restores the exact bytes so
                            // they can be decoded as UTF-8.
                            byte[] body = msg.obj.toString().getBytes(StandardCharsets.ISO_8859_1);
                            callback.onSuccess(new GameCenterResponse(
                                    new String(body, StandardCharsets.UTF_8)));
                        } catch (Exception e) {
                            // A JSONException from a malformed body or a missing field lands here
                            // and is reported with code 0 and the parser's message.
                            callback.onFailure(0, e.getMessage());
                        }
                    }
                });
    }

}
