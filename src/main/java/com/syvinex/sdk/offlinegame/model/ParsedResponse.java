package com.syvinex.sdk.offlinegame.model;

/**
 * A server reply: its message type and what it holds (ClientConfig, PayResponse, or the pay
 * report's acknowledgement).
 */
public class ParsedResponse {

    private final String type;
    private final Object content;

    public ParsedResponse(String type, Object content) {
        this.type = type;
        this.content = content;
    }

    public Object getContent() {
        return content;
    }

    @Override
    public String toString() {
        return String.format("{type: %s, content: %s}", type, content);
    }

}
