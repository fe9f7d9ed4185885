/*
 * Holds a login answer as JSON text: SetData stores the object's text, and getJson parses a fresh
 * JSONObject on every call, so callers can't change the stored copy.
 */
package com.dratefen.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The server's whole login answer, kept as text so that it survives SPDataUtils.setObject.
 */
public class LoginToken implements Serializable {
    private String json = "{}";

    public void SetData(JSONObject object) {
        json = object.toString();
    }

    public JSONObject getJson() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
