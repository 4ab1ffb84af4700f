/*
 * Pairs a name string with an AbsApiHandler in a mutable holder. Both fields are set by the
 * constructor and can be replaced through the setters, and neither is checked for null.
 */
package com.zenvafen.app.jshandler;

import wendu.dsbridge.handler.AbsApiHandler;

public class JsBridgeHandlerInfo {
    private String name;
    private AbsApiHandler absApiHandler;

    public JsBridgeHandlerInfo(String name, AbsApiHandler absApiHandler) {
        this.name = name;
        this.absApiHandler = absApiHandler;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AbsApiHandler getAbsApiHandler() {
        return absApiHandler;
    }

    public void setAbsApiHandler(AbsApiHandler absApiHandler) {
        this.absApiHandler = absApiHandler;
    }
}
