package com.zenvafen.app.contacts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.fragment.LinkmanFragment;

import java.util.ArrayList;
import java.util.List;

/** Steps the contacts tests share: the 联系人 tab, following started screens, reading and tapping list rows. */
final class Ui {
    /** Logs in as zhangsan and taps the 联系人 tab; answers its view once both of its lists are in. */
    static View tab() {
        MainActivity main = Stub.login("zhangsan", "123456");
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("联系人".equals(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_label)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        View v = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LinkmanFragment && f.isVisible()).findFirst().get().getView();
        Stub.await(() -> rows(v.findViewById(R.id.lvDepartment), R.id.tvDeptName).size() > 0
                && rows(v.findViewById(R.id.lvLinkMan), R.id.tvName).size() > 0);
        return v;
    }

    /** Taps the view and opens the screen it starts, which must be cls. */
    static <T extends Activity> T open(View tap, Class<T> cls) {
        Stub.click(tap);
        return Stub.next((Activity) activity(tap), cls);
    }

    static Object activity(View v) {
        android.content.Context c = v.getContext();
        while (!(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** The text of the given view in each row the list's adapter holds (null: no adapter yet). */
    static List<String> rows(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The row showing text (in the view id), to tap as a person taps it. */
    static View row(AdapterView<?> list, int id, String text) {
        int i = rows(list, id).indexOf(text);
        return list.getAdapter().getView(i, null, list);
    }

    /** Whether a shown TextView under root reads text. */
    static boolean shows(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString());
    }
}
