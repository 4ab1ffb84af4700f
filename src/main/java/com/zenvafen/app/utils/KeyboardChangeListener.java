/*
 * Turns KeyboardWatcher's two callbacks into a single show/hide callback for an activity. The
 * constructor attaches a new watcher to the activity's content view. Events arriving before
 * setKeyBoardListener is called are dropped, and the watcher's state still moves on.
 */
package com.zenvafen.app.utils;

import android.app.Activity;

/**
 * 软键盘弹出/收起监听：用 KeyboardWatcher 监视 activity 的内容视图，
 * 以 onKeyboardChange(是否弹出, 键盘高度) 的形式回调，收起时高度为 0
 */
public class KeyboardChangeListener implements KeyboardWatcher.SoftKeyboardStateListener {
    private KeyBoardListener keyBoardListener;

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        // The watcher is not kept in a field; it stays reachable through the view tree observer it
        // registers with.
        new KeyboardWatcher(activity.findViewById(android.R.id.content)).addSoftKeyboardStateListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChange(true, keyboardHeight);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChange(false, 0);
        }
    }
}
