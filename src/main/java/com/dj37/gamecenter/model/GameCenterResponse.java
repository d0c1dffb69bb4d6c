/*
 * Parses the game-center JSON reply into its group id and an ordered list of game names.
 */
package com.dj37.gamecenter.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group's games, as the game-center server lists them:
 * {"groupId": 1, "games": ["name", ...]}.
 */
public class GameCenterResponse {

    private final int groupId;
    private final List<String> games = new ArrayList<String>();

    /**
     * Throws JSONException when the text is not a JSON object or lacks groupId or games;
     * Danji37.requestGames turns that into onFailure.
     */
    public GameCenterResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        groupId = object.getInt("groupId");
        JSONArray array = object.getJSONArray("games");
        for (int i = 0; i < array.length(); i++) {
            games.add(array.getString(i));
        }
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Returns the list itself, not a copy, so callers share it with this object.
     */
    public List<String> getGames() {
        return games;
    }

}
