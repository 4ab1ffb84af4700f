/*
 * Serializes its three fields with one shared Gson. data is omitted when null because Gson skips
 * null fields by default, and the two-argument constructor leaves it null.
 */
package wendu.dsbridge.appointment;

import com.google.gson.Gson;

/**
 * 原生回给页面的数据：{"success":true,"msg":"ok","data":...}，data 为空时不输出
 */
public class JsBridgeData {
    private static final Gson GSON = new Gson();

    private boolean success;
    private String msg;
    private Object data;

    public JsBridgeData(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public JsBridgeData(boolean success, String msg, Object data) {
        this(success, msg);
        this.data = data;
    }

    public String toJSONString() {
        return GSON.toJson(this);
    }
}
