/*
 * Outer reply: errCode is kept as a string and success as a raw JsonArray that the caller parses
 * element by element.
 */
package com.zenvafen.app.network.data;

import com.google.gson.JsonArray;

/**
 * apiV3 应答外层：{errCode, success:[{errCode, systemId, response}]}
 */
public class ResponseDataV3 {
    private String errCode;
    private JsonArray success;

    public String getErrCode() {
        return errCode;
    }

    public JsonArray getSuccess() {
        return success;
    }
}
