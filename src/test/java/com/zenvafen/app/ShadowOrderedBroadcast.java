package com.zenvafen.app;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host side of the tests and the start command (robolectric.properties): Robolectric hands an ordered broadcast's
 * result to the receiver when it is sent, not when it is received, so two sent before the main looper runs (the
 * socket thread's codes 1003 and 1004/1005) finish one result twice. An ordered broadcast without a result receiver
 * is delivered here as Robolectric delivers a plain one: on the main looper, each receiver's result set as it
 * receives.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowOrderedBroadcast extends ShadowContextImpl {
    @Implementation
    @Override
    protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        sendBroadcast(intent, receiverPermission);
    }
}
