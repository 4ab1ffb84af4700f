/*
 * Wraps a list of push messages with a status code. Both fields have getters only, and data is
 * null until assigned.
 */
package com.zenvafen.app.data;

import java.util.List;

/**
 * 历史推送(historyPushMsg)应答：code 2000 为成功
 */
public class PushData {
    private int code;
    private List<Data_Push> data;

    public int getCode() {
        return code;
    }

    public List<Data_Push> getData() {
        return data;
    }
}
