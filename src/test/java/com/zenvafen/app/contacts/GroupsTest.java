/*
 * Drives the group screens through taps against the stub server and checks both what the lists
 * show and what the server stores. Each test starts from the server's reset data, in which the
 * logged-in user u1001 owns the groups 教研组 (members 孙七 and 王五) and 朋友 (no members). Helpers open
 * my groups or one group's members and wait for their network replies with Stub.await; server()
 * reads the stored groups back to confirm what the screens sent. The later tests work the contact
 * picker dialog: frequent contacts, search, the school tree with breadcrumbs, check-all, and the
 * review of picked people.
 */
package com.zenvafen.app.contacts;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.linkman.GroupLinkManActivity;
import com.zenvafen.app.linkman.MyGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My groups, a group's members and the contact picker (reached from the members screen), against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    @Before
    public void reset() {
        // Resetting before each test keeps groups created, renamed or deleted by one test out of
        // the next.
        Stub.server().reset();
    }

    private static MyGroupActivity myGroups() {
        MyGroupActivity g = Ui.open(Ui.tab().findViewById(R.id.myGroupLayout), MyGroupActivity.class);
        // Waits for both of the reset data's groups, so later row lookups find them.
        Stub.await(() -> names(g).size() == 2);
        return g;
    }

    private static List<String> names(MyGroupActivity g) {
        return Ui.rows(g.findViewById(R.id.lvMyGroup), R.id.tvGroupName);
    }

    private static GroupLinkManActivity members(String group) {
        MyGroupActivity g = myGroups();
        GroupLinkManActivity m = Ui.open(Ui.row(g.findViewById(R.id.lvMyGroup), R.id.tvGroupName, group),
                GroupLinkManActivity.class);
        // Either outcome ends the wait, so the helper serves both an empty group (朋友 shows the
        // no-data image) and one with members.
        Stub.await(() -> m.findViewById(R.id.ivNoData).isShown()
                || !Ui.rows(m.findViewById(R.id.lvGroupLinkMan), R.id.tvName).isEmpty());
        return m;
    }

    /** A field of each group zhangsan holds on the server. */
    private static List<String> server(String field) {
        // Keeps only groups whose userId is u1001, in the server's stored order.
        List<String> out = new ArrayList<>();
        for (JsonElement g : Stub.server().data("contacts").getAsJsonArray("groups")) {
            JsonObject o = g.getAsJsonObject();
            if (o.get("userId").getAsString().equals("u1001")) {
                // toString keeps JSON form, so a name reads "\"教研组\"" with quotes and a member
                // list reads ["u2001","u1002"].
                out.add(o.get(field).toString());
            }
        }
        return out;
    }

    /** Back on the latest dialog. */
    private static void back() {
        // cancel behaves like the back key; idling lets the dialog's dismissal work run before the
        // next step.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
    }

    private static void name(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etGroupName)).setText(text);
        Stub.click(d.findViewById(R.id.btnOk));
    }


    @Test
    public void myGroupsCreateRenameAndDeleteOneOrSeveral() {
        MyGroupActivity g = myGroups();
        AdapterView<?> list = g.findViewById(R.id.lvMyGroup);
        assertEquals(Arrays.asList("教研组", "朋友"), names(g));

        Stub.click(g.findViewById(R.id.addGroupLayout));
        // An empty name is rejected with a toast, and the next call types into the latest dialog
        // again.
        name("");
        assertEquals("请输入群组名称", ShadowToast.getTextOfLatestToast());
        name("同事");
        // A new group is appended after the existing ones.
        Stub.await(() -> names(g).equals(Arrays.asList("教研组", "朋友", "同事")));
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());

        Ui.row(list, R.id.tvGroupName, "朋友").performLongClick();
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvRename));
        name("好友");
        // The renamed group keeps its place between 教研组 and 同事.
        Stub.await(() -> names(g).equals(Arrays.asList("教研组", "好友", "同事")));

        Ui.row(list, R.id.tvGroupName, "好友").performLongClick(); // 删除, then 取消: 好友 stays out of the next delete
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDel));
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogNegative));
        Ui.row(list, R.id.tvGroupName, "好友").performLongClick(); // 删除, then back: the same
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDel));
        back();
        // Only 同事 goes through the confirmed delete, so the list and the server keep 教研组 and 好友.
        Ui.row(list, R.id.tvGroupName, "同事").performLongClick();
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDel));
        Stub.confirm();
        Stub.await(() -> names(g).equals(Arrays.asList("教研组", "好友")));
        assertEquals(Arrays.asList("\"教研组\"", "\"好友\""), server("name"));

        // Multi-select delete: the button enters selection mode, taps tick rows, and
        // confirmDelLayout asks before deleting them.
        Stub.click(g.findViewById(R.id.delGroupLayout));
        Stub.click(Ui.row(list, R.id.tvGroupName, "教研组"));
        Stub.click(Ui.row(list, R.id.tvGroupName, "好友"));
        Stub.click(g.findViewById(R.id.confirmDelLayout));
        Stub.confirm();
        // Deleting every group shows the no-data image, and the server then holds no group for
        // u1001.
        Stub.await(() -> g.findViewById(R.id.ivNoData).isShown());
        assertEquals(0, server("name").size());
    }

    @Test
    public void groupMembersListAddThroughThePickerAndRemove() {
        GroupLinkManActivity m = members("教研组");
        AdapterView<?> list = m.findViewById(R.id.lvGroupLinkMan);
        // Members show in the server's stored order.
        assertEquals(Arrays.asList("孙七", "王五"), Ui.rows(list, R.id.tvName));

        Stub.click(m.findViewById(R.id.addFriendLayout));
        Dialog picker = ShadowDialog.getLatestDialog();
        AdapterView<?> frequent = picker.findViewById(R.id.lvLinkMan);
        // The frequent-contacts list fills from its own request, so the test waits for its three
        // rows before ticking one.
        Stub.await(() -> Ui.rows(frequent, R.id.tvName).size() == 3);
        Stub.click(picker.findViewById(R.id.normalLinkManLayout));
        Stub.click(Ui.row(frequent, R.id.tvName, "李四"));
        Stub.click(picker.findViewById(R.id.btnOk));
        // The picked contact is appended after the existing members, and OK closes the picker.
        Stub.await(() -> Ui.rows(list, R.id.tvName).equals(Arrays.asList("孙七", "王五", "李四")));
        assertFalse(picker.isShowing());

        Ui.row(list, R.id.tvName, "王五").performLongClick(); // and closed without a choice
        ShadowDialog.getLatestDialog().cancel();
        Ui.row(list, R.id.tvName, "王五").performLongClick(); // 删除, then back out of the confirmation
        Stub.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDel));
        back();
        // Multi-select removal of 孙七 leaves 王五 and 李四, stored on the server as u2001 and u1002 in
        // the first group, 教研组.
        Stub.click(m.findViewById(R.id.delFriendLayout));
        Stub.click(Ui.row(list, R.id.tvName, "孙七"));
        Stub.click(m.findViewById(R.id.confirmDelLayout));
        Stub.confirm();
        Stub.await(() -> Ui.rows(list, R.id.tvName).equals(Arrays.asList("王五", "李四")));
        assertEquals("[\"u2001\",\"u1002\"]", server("members").get(0));
    }

    @Test
    public void pickerSearchesBrowsesTicksReviewsAndHandsThePickedBack() throws Exception {
        GroupLinkManActivity m = members("朋友");
        Stub.click(m.findViewById(R.id.addFriendLayout));
        Dialog picker = ShadowDialog.getLatestDialog();
        AdapterView<?> mine = picker.findViewById(R.id.lvDepartment), depts = picker.findViewById(R.id.lvDepartmentGroup);
        AdapterView<?> people = picker.findViewById(R.id.lvDepartmentLinkMan), crumbs = picker.findViewById(R.id.hlvTitle);
        TextView count = picker.findViewById(R.id.tvSelectCount);
        // Only my own department, 教务处, is listed on the picker's first page.
        Stub.await(() -> Ui.rows(mine, R.id.tvDeptName).equals(Arrays.asList("教务处")));

        Stub.click(picker.findViewById(R.id.searchLayout));
        Dialog search = ShadowDialog.getLatestDialog();
        AdapterView<?> found = search.findViewById(R.id.lvSearchLinkMan);
        EditText key = search.findViewById(R.id.mClearEditText);
        // Typing alone starts a search; the wait checks that 周八 is its only match.
        key.setText("周");
        Stub.await(() -> Ui.rows(found, R.id.tvName).equals(Arrays.asList("周八")));
        Stub.click(Ui.row(found, R.id.tvName, "周八"));
        // Holding the server's lock keeps it from replying, so both the typed search and the IME
        // search are sent before either reply arrives.
        synchronized (Stub.server()) { // refined, then 搜索 too: two searches in flight
            key.setText("周八");
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        Stub.await(() -> !Ui.rows(found, R.id.tvName).isEmpty());
        // Gives the slower reply time to arrive and be handled, so the assertion sees the list
        // after both replies.
        Thread.sleep(300); // the first one's reply comes back too
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("周八"), Ui.rows(found, R.id.tvName)); // the same person ticked again
        Stub.click(Ui.row(found, R.id.tvName, "周八"));
        // After both replies the list still holds one 周八 row, and the confirm button counts one
        // picked person.
        assertEquals("确定(1)", ((TextView) search.findViewById(R.id.tvOk)).getText().toString());
        Stub.click(search.findViewById(R.id.tvOk));
        // Confirming the search carries its pick back into the picker's count.
        assertEquals("已选择：1人", count.getText().toString());

        Stub.click(picker.findViewById(R.id.schoolLayout));
        Stub.await(() -> Ui.rows(depts, R.id.tvDeptName).equals(Arrays.asList("行政部门", "教学系部")));
        Stub.click(Ui.row(depts, R.id.tvDeptName, "行政部门"));
        Stub.await(() -> Ui.rows(depts, R.id.tvDeptName).equals(Arrays.asList("教务处", "学生处")));
        Stub.click(Ui.row(depts, R.id.tvDeptName, "学生处"));
        Stub.await(() -> Ui.rows(crumbs, R.id.tvTitleName).equals(Arrays.asList("返回", "行政部门", "学生处")));
        // Check-all adds every person in 学生处 to 周八, for 8 in all, so 学生处 lists 7 people, 李四 among
        // them.
        Stub.click(picker.findViewById(R.id.checkAllLayout));
        assertEquals("已选择：8人", count.getText().toString());

        Stub.click(Ui.row(crumbs, R.id.tvTitleName, "返回"));
        Stub.click(picker.findViewById(R.id.normalLinkManLayout));
        Stub.click(Ui.row(picker.findViewById(R.id.lvLinkMan), R.id.tvName, "李四")); // picked already, in 学生处
        // Ticking 李四 again from the frequent list leaves the count at 8, so a person picked twice
        // is counted once.
        assertEquals("已选择：8人", count.getText().toString());
        Stub.click(Ui.row(mine, R.id.tvDeptName, "教务处"));
        // 教务处 opened from my department shows the full path in the breadcrumbs, the same as
        // browsing to it.
        Stub.await(() -> Ui.rows(crumbs, R.id.tvTitleName).equals(Arrays.asList("返回", "行政部门", "教务处")));
        Stub.click(Ui.row(people, R.id.tvName, "张伟"));
        assertEquals("已选择：9人", count.getText().toString());

        Stub.click(count);
        Dialog review = ShadowDialog.getLatestDialog();
        AdapterView<?> picked = review.findViewById(R.id.lvSelected);
        assertEquals(9, Ui.rows(picked, R.id.tvName).size());
        // Removing 周八 in the review and confirming drops the picker's count from 9 to 8.
        Stub.click(Ui.row(picked, R.id.tvName, "周八").findViewById(R.id.tvDel));
        Stub.click(review.findViewById(R.id.tvOk));
        assertEquals("已选择：8人", count.getText().toString());

        Stub.click(picker.findViewById(R.id.btnOk));
        AdapterView<?> list = m.findViewById(R.id.lvGroupLinkMan);
        Stub.await(() -> Ui.rows(list, R.id.tvName).size() == 8);
        // 朋友 had no members, so the group now lists exactly the 8 picked people: 学生处's seven, 李四
        // among them, then 张伟.
        assertEquals(Arrays.asList("张敏", "张磊", "张艳", "张明", "张平", "刘洋", "李四", "张伟"), Ui.rows(list, R.id.tvName));
    }

    @Test
    public void pickerOkWithNoneHintsAndTheBackArrowAsksBeforeDroppingThePicked() {
        GroupLinkManActivity m = members("朋友");
        Stub.click(m.findViewById(R.id.addFriendLayout));
        Dialog picker = ShadowDialog.getLatestDialog();
        // A key other than back leaves the picker open.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(picker.isShowing());
        Stub.click(picker.findViewById(R.id.btnOk));
        // OK with nobody picked only shows a hint; the picker stays open for the picks that
        // follow.
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        AdapterView<?> frequent = picker.findViewById(R.id.lvLinkMan);
        Stub.await(() -> Ui.rows(frequent, R.id.tvName).size() == 3);
        Stub.click(picker.findViewById(R.id.normalLinkManLayout));
        Stub.click(Ui.row(frequent, R.id.tvName, "李四"));
        // The back arrow asks before dropping a pick; confirming closes the picker without saving
        // anything.
        Stub.click(picker.findViewById(R.id.ivBack));
        Stub.confirm();
        assertFalse(picker.isShowing());
        // Index 1 is 朋友, which still has no members on the server.
        assertEquals("[]", server("members").get(1));
    }

    @Test
    public void pickerWithoutFrequentContactsDropsAPickedOneInReview() {
        GroupLinkManActivity m = members("朋友");
        // With the frequent data removed that request fails, yet the department list still loads
        // and picking through it works.
        Stub.server().data("contacts").remove("frequent"); // the frequent contacts call fails
        Stub.click(m.findViewById(R.id.addFriendLayout));
        Dialog picker = ShadowDialog.getLatestDialog();
        AdapterView<?> mine = picker.findViewById(R.id.lvDepartment), people = picker.findViewById(R.id.lvDepartmentLinkMan);
        Stub.await(() -> Ui.rows(mine, R.id.tvDeptName).equals(Arrays.asList("教务处")));
        Stub.click(Ui.row(mine, R.id.tvDeptName, "教务处"));
        Stub.await(() -> Ui.rows(people, R.id.tvName).contains("张伟"));
        Stub.click(Ui.row(people, R.id.tvName, "张伟"));
        Stub.click(picker.findViewById(R.id.tvSelectCount));
        Dialog review = ShadowDialog.getLatestDialog();
        Stub.click(Ui.row(review.findViewById(R.id.lvSelected), R.id.tvName, "张伟").findViewById(R.id.tvDel));
        Stub.click(review.findViewById(R.id.tvOk));
        // Removing the only picked person in the review brings the picker's count back to 0.
        assertEquals("已选择：0人", Stub.text(picker, R.id.tvSelectCount));
    }
}
