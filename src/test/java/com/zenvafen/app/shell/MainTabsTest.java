/*
 * Checks the main screen reached through Stub.login: one tab per Settings.fragmentItemInfo() entry
 * and as many pager pages, tab clicks and pager moves that keep both on one index with a single
 * tab selected, and the back key's exit toast with its 3 s window.
 */
package com.zenvafen.app.shell;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: one tab per Settings.fragmentItemInfo(), tab bar and pager on the same index, back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Test
    public void tabsAndPagerStayOnTheSameIndex() {
        MainActivity main = Stub.login("zhangsan", "123456");
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(Settings.getInstance().fragmentItemInfo().length, tabs.getChildCount());
        assertEquals(tabs.getChildCount(), pager.getAdapter().getCount());
        // Walking from the last tab down means each click changes the page, since the pager starts
        // at 0.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            // Every tab is checked, so a selection left on the previous tab also fails.
            for (int j = 0; j < tabs.getChildCount(); j++) {
                assertEquals(i == j, tabs.getChildAt(j).isSelected());
            }
        }
        // The reverse direction: a page change must move the tab selection; this needs at least
        // four tabs.
        pager.setCurrentItem(3);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    /** The second press within 3 s calls System.exit, which would end the test JVM: the 3 s window is checked. */
    @Test
    public void backToastsAndArmsLeavingFor3Seconds() {
        MainActivity main = Stub.login("zhangsan", "123456");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Moves the clock past the whole window, so the next press counts as a first press and
        // toasts again instead of exiting.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        int toasts = ShadowToast.shownToastCount();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Exactly one new toast, produced by a down event alone.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
