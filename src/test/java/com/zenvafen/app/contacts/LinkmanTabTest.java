/*
 * Drives the contacts tab of the logged-in main screen, and the screens it opens, through
 * Robolectric against the stub server. Each test starts from a reset server. Most build the tab
 * with Ui.tab(), which logs in and waits until both of the tab's lists hold rows. They then tap
 * rows through Ui.open and Ui.row, and poll with Stub.await until asynchronous replies reach the
 * views. Some tests change the server's data or register a contacts provider before tapping, so
 * those setup steps must come first.
 */
package com.zenvafen.app.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.fragment.LinkmanFragment;
import com.zenvafen.app.linkman.DepartmentActivity;
import com.zenvafen.app.linkman.LinkManDetailsActivity;
import com.zenvafen.app.linkman.LinkManSearchActivity;
import com.zenvafen.app.linkman.PhoneLinkManActivity;
import com.zenvafen.app.view.LoadListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 联系人 tab and the screens it opens, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LinkmanTabTest {
    @Before
    public void reset() {
        // The first test appends to the server's frequent-contacts data, so without this reset a
        // later test would start with an extra row.
        Stub.server().reset();
    }

    @Test
    public void tabShowsMyDepartmentsAndFrequentContactsRefreshesAndOpensMyDepartment() throws Exception {
        View tab = Ui.tab();
        // Exact lists pin the order as well as the count: one department for the logged-in user
        // and three frequent contacts.
        assertEquals(Arrays.asList("教务处"), Ui.rows(tab.findViewById(R.id.lvDepartment), R.id.tvDeptName));
        assertEquals(Arrays.asList("李四", "孙七", "王五"), Ui.rows(tab.findViewById(R.id.lvLinkMan), R.id.tvName));

        // Adds a frequent contact for u1001 straight into the stub's data, so the refresh has
        // something new to fetch: three rows become four.
        Stub.server().data("contacts").getAsJsonObject("frequent").getAsJsonArray("u1001").add("u2003");
        // A pull's end calls the layout's listener (its spinner animation does not run here)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so reflection is the way to reach it;
        // calling onRefresh directly stands for the end of a pull gesture.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.swipe_fresh))).onRefresh();
        // Runs two seconds of main-looper time so the work the refresh posted gets done before the
        // polling starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A poll and not a single assert, because the reply comes back off the main thread.
        Stub.await(() -> Ui.rows(tab.findViewById(R.id.lvLinkMan), R.id.tvName).size() == 4);

        // Ui.open fails unless the tapped department row starts DepartmentActivity.
        DepartmentActivity d = Ui.open(Ui.row(tab.findViewById(R.id.lvDepartment), R.id.tvDeptName, "教务处"),
                DepartmentActivity.class);
        Stub.await(() -> Ui.rows(d.findViewById(R.id.lvLinkMan), R.id.tvName).size() == 8);
        assertTrue(Ui.shows(d.getWindow().getDecorView(), "教务处"));
        // Opened from the tab, the trail already holds the parent and the department, whereas
        // opening from the school entry in the next test starts with no crumbs.
        assertEquals(Arrays.asList("行政部门", "教务处"), Ui.rows(d.findViewById(R.id.hlvTitle), R.id.tvTitleName));
    }

    @Test
    public void organisationTreeReloadsByCrumbAndSubDepartmentAndOpensAMember() {
        // The school entry opens the tree at its root: top-level departments, the school name
        // shown, and an empty crumb trail.
        DepartmentActivity d = Ui.open(Ui.tab().findViewById(R.id.schoolLayout), DepartmentActivity.class);
        AdapterView<?> depts = d.findViewById(R.id.lvDepartment), crumbs = d.findViewById(R.id.hlvTitle);
        AdapterView<?> members = d.findViewById(R.id.lvLinkMan);
        Stub.await(() -> Ui.rows(depts, R.id.tvDeptName).equals(Arrays.asList("行政部门", "教学系部")));
        assertTrue(Ui.shows(d.getWindow().getDecorView(), "河北艺术"));
        assertEquals(0, crumbs.getAdapter().getCount());

        // Each tap on a sub-department reloads the same department list in place and appends a
        // crumb; after two taps the trail has two entries.
        Stub.click(Ui.row(depts, R.id.tvDeptName, "教学系部"));
        Stub.await(() -> Ui.rows(depts, R.id.tvDeptName).equals(Arrays.asList("音乐系", "美术系")));
        Stub.click(Ui.row(depts, R.id.tvDeptName, "音乐系"));
        Stub.await(() -> Ui.rows(crumbs, R.id.tvTitleName).equals(Arrays.asList("教学系部", "音乐系")));
        // Child positions are only meaningful after layout, which this looper time lets happen.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // laid out: the first crumb starts inside the left padding
        // The first crumb's left edge equals the strip's left padding, so the trail has not been
        // scrolled sideways.
        assertEquals(crumbs.getPaddingLeft(), crumbs.getChildAt(0).getLeft());
        assertEquals(Arrays.asList("声乐教研室", "器乐教研室"), Ui.rows(depts, R.id.tvDeptName));
        assertEquals(Arrays.asList("王五"), Ui.rows(members, R.id.tvName));

        // A leaf with neither sub-departments nor members swaps the data layout for the no-data
        // image.
        Stub.click(Ui.row(depts, R.id.tvDeptName, "器乐教研室"));
        Stub.await(() -> d.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.dataLayout).getVisibility());

        // Tapping an earlier crumb cuts the trail back to it and reloads that level, which brings
        // back its sub-departments.
        Stub.click(Ui.row(crumbs, R.id.tvTitleName, "教学系部"));
        Stub.await(() -> Ui.rows(crumbs, R.id.tvTitleName).equals(Arrays.asList("教学系部")));
        Stub.click(Ui.row(depts, R.id.tvDeptName, "美术系"));
        // isShown is needed too: the member list was hidden by the empty leaf, and rows can still
        // be read from a hidden list.
        Stub.await(() -> members.isShown() && Ui.rows(members, R.id.tvName).contains("周八"));
        Stub.click(Ui.row(members, R.id.tvName, "周八"));
        // A tapped member's user id travels to the next screen as the targetUserId extra.
        assertEquals("u2003", Shadows.shadowOf(d).getNextStartedActivity().getStringExtra("targetUserId"));
    }

    /** The device's contacts: this test's stand-in for the phone's contacts provider. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns come from the caller's projection while each row holds two values, so a
            // query must ask for exactly two columns, name then number; selection, arguments and
            // sort order are ignored.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"妈妈", "13911112222"});
            c.addRow(new Object[]{"物业", "0311-5550000"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported here: insert returns null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsAskForReadContactsAndShowTheDevicesContactsOrTheHint() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Registered under ContactsContract.AUTHORITY, the app's queries for device contacts
        // resolve to PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        View tab = Ui.tab();
        MainActivity main = (MainActivity) Ui.activity(tab);
        // The first pass denies and the second grants; after the denial the permission is still
        // not held, so the second tap asks again.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Stub.click(tab.findViewById(R.id.phoneLinkManLayout));
            String[] asked = Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions;
            assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked));
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // The grant is recorded on the application before the result arrives, so the app's
                // check after the prompt sees it.
                Shadows.shadowOf(AppApplication.getInstance()).grantPermissions(asked);
            }
            // the person answers the system's prompt
            Shadows.shadowOf(main).receiveResult(Shadows.shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
        }
        // Read after the loop: the granted pass starts the phone screen rather than a dialog, so
        // the latest dialog is still the hint left by the denial.
        assertTrue(Ui.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请在设置中允许读取手机通讯录"));
        PhoneLinkManActivity phone = Stub.next(main, PhoneLinkManActivity.class);
        AdapterView<?> list = phone.findViewById(R.id.lvPhoneLinkMan);
        assertEquals(Arrays.asList("妈妈", "物业"), Ui.rows(list, R.id.tvName));
        // Position 1 is the second row, and the dial intent carries its number as a tel: URI.
        list.performItemClick(null, 1, 1);
        assertEquals("tel:0311-5550000", Shadows.shadowOf(phone).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchByNamePagesOnScrollingToTheEndAndShowsTheEmptyView() throws Exception {
        LinkManSearchActivity s = Ui.open(Ui.tab().findViewById(R.id.searchLayout), LinkManSearchActivity.class);
        EditText key = s.findViewById(R.id.etSearch);
        LoadListView list = s.findViewById(R.id.lvLinkMan);
        key.setText("张");
        // Typing starts a search by name; the first page holds 20 rows.
        Stub.await(() -> Ui.rows(list, R.id.tvName).size() == 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the rows are laid out
        list.smoothScrollToPosition(20);
        // Scrolling to position 20 reaches the end, and after the list's two-second wait the next
        // page loads: 20 rows become 22, so index 21 is the last.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the scroll, then the list's 2 s wait
        Stub.await(() -> Ui.rows(list, R.id.tvName).size() == 22);
        assertEquals("张建华", Ui.rows(list, R.id.tvName).get(21));

        // Both keys are typed while this thread holds the server object's lock, so the second
        // search is sent before the first has its reply.
        synchronized (Stub.server()) { // typed on before the first reply: two searches in flight
            key.setText("张三");
            key.setText("李四");
        }
        Stub.await(() -> !Ui.rows(list, R.id.tvName).isEmpty());
        // Gives the earlier, outdated reply time to arrive, and the looper delivers it; the list
        // must still hold only the latest key's results.
        Thread.sleep(300); // the first one's reply comes back too
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("李四"), Ui.rows(list, R.id.tvName));
        Stub.click(Ui.row(list, R.id.tvName, "李四"));
        assertEquals("u1002", Shadows.shadowOf(s).getNextStartedActivity().getStringExtra("targetUserId"));
        key.setText("无此人");
        // A key that matches no one hides the list and shows the no-data image.
        Stub.await(() -> s.findViewById(R.id.ivNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void detailsShowThePersonHideAnEmptyPhoneAndDial() {
        View tab = Ui.tab();
        LinkManDetailsActivity d = Ui.open(Ui.row(tab.findViewById(R.id.lvLinkMan), R.id.tvName, "李四"),
                LinkManDetailsActivity.class);
        TextView name = d.findViewById(R.id.tvTitleUserName);
        Stub.await(() -> "李四".equals(name.getText().toString()));
        // In the server's data this person's office phone is empty, so its whole row is gone while
        // the mobile number shows.
        assertEquals(View.GONE, d.findViewById(R.id.officePhoneLayout).getVisibility());
        assertEquals("13800001002", ((TextView) d.findViewById(R.id.tvMobilePhone)).getText().toString());
        assertEquals("学生处", ((TextView) d.findViewById(R.id.tvDeptName)).getText().toString());
        assertEquals("lisi", ((TextView) d.findViewById(R.id.tvAccount)).getText().toString());
        Stub.click(d.findViewById(R.id.ivCallMobilePhone));
        Intent dial = Shadows.shadowOf(d).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001002", dial.getDataString());
    }

    @Test
    public void serverRefusalsShowTheirMessage() {
        // Called for its login, so the screens built directly below run with a session.
        Ui.tab();
        LinkManDetailsActivity none = Robolectric.buildActivity(LinkManDetailsActivity.class,
                new Intent().putExtra("targetUserId", "u9999")).setup().get();
        // The unknown id u9999 makes the server refuse, and its message is shown as a toast.
        Stub.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no person loaded there is no number, so the call button starts nothing.
        Stub.click(none.findViewById(R.id.ivCallMobilePhone)); // no number to call
        assertNull(Shadows.shadowOf(none).getNextStartedActivity());
        DepartmentActivity d = Robolectric.buildActivity(DepartmentActivity.class,
                new Intent().putExtra("title", "?").putExtra("deptId", "d9").putExtra("type", "dept")).setup().get();
        // An unknown department id gives a refusal toast and leaves the no-data image showing.
        Stub.await(() -> "部门不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivNoData).getVisibility());
    }

    @Test
    public void listsThatComeBackAfterTheTabIsGoneAreDropped() {
        View tab = Ui.tab();
        MainActivity main = (MainActivity) Ui.activity(tab);
        LinkmanFragment f = (LinkmanFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof LinkmanFragment).findFirst().get();
        // The block refreshes, lets the requests go out, then removes the fragment with commitNow
        // so it is gone before the replies land; Stub.uncaught must report no exceptions.
        assertEquals(Arrays.asList(), Stub.uncaught(() -> { // the tab refreshes, and is gone before the replies
            f.onRefresh();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }));
    }
}
