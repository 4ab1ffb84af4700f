/*
 * Detects the soft keyboard showing and hiding by listening to global layout passes of a view
 * tree. On each pass it measures how much of the window lies below the visible display frame and
 * decides open or closed. It notifies the registered listeners only when that state flips.
 */
package com.zenvafen.app.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘弹出/收起：根据根视图所在窗口的可见区域计算键盘高度
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View rootView;
    /**
     * Starts false, so a first layout with the keyboard closed notifies no one.
     */
    private boolean isSoftKeyboardOpened;

    public KeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int windowHeight = rootView.getRootView().getHeight();
        // Everything below the visible frame counts. For example, a 2000 px window with a visible
        // bottom of 1200 gives 800 px, which is above the 500 px threshold.
        int keyboardHeight = windowHeight - r.bottom;
        // 可见区域被挡住超过四分之一即认为键盘已弹出
        boolean opened = keyboardHeight > windowHeight / 4;
        if (opened == isSoftKeyboardOpened) {
            return;
        }
        isSoftKeyboardOpened = opened;
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
            if (opened) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            } else {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
