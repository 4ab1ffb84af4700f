package com.zenvafen.app.common;

/**
 * 常量参数
 */
public final class Common {

    //消息存入数据库
    public static final String ACTION_PUSH_MESSAGE_SAVED_TO_DB = "com.zenvafen.app.push_message_saved_to_db";


}
