/*
 * Robolectric tests that drive the mailbox's organizing screens against the stub server: search
 * across four tabs, folder and tag editing, moving mail into boxes and folders, and the blacklist.
 * Before each test, openMailbox resets the server and logs in again, so no test sees another's
 * changes. A screen opened with start is built from the intent its caller fired, and its
 * controller is kept. Later, back replays the return to it so its reload runs. Checks read list
 * rows through the adapter with rows and compare them to list-shaped strings. Server state is then
 * checked directly through MailboxTest.box and MailboxTest.api.
 */
package com.zenvafen.app.mail;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.mailbox.BlackListActivity;
import com.zenvafen.app.mailbox.FolderEditActivity;
import com.zenvafen.app.mailbox.MailActivity;
import com.zenvafen.app.mailbox.MailDetailsActivity;
import com.zenvafen.app.mailbox.MailEditActivity;
import com.zenvafen.app.mailbox.MailSearchActivity;
import com.zenvafen.app.mailbox.MoveToActivity;
import com.zenvafen.app.mailbox.TagEditActivity;
import com.zenvafen.app.mailbox.TagSelectActivity;
import com.zenvafen.app.network.NetWorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static com.zenvafen.app.mail.MailboxTest.box;
import static com.zenvafen.app.Stub.click;
import static com.zenvafen.app.Stub.confirm;
import static com.zenvafen.app.Stub.next;
import static com.zenvafen.app.Stub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finding and sorting mail: search, moving and folders, tags, the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class MailOrganizeTest {
    /**
     * The mailbox screen opened fresh for each test; every test starts its taps from it.
     */
    private MailActivity mail;

    @Before
    public void open() {
        // Resets the stub server, logs in and waits for the first inbox page of 10 and the two
        // labels, so each test begins on the seeded data.
        mail = MailboxTest.openMailbox();
    }

    /**
     * Sets the text directly; any text watcher on the field sees each call. The search race below
     * relies on this, because it types without pressing OK.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Started from a screen that then comes back to the front (its onRestart reloads). */
    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        // Takes the intent that the calling screen fired; Robolectric removes it from that
        // screen's queue, so a second call sees the next intent.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails at once if the tap opened a different screen, instead of failing later on a
        // missing view.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume as in the app. The controller is returned so back
        // can later drive the same instance.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void back(ActivityController<?> c) {
        // Replays the calls Android makes when the screen on top finishes and this one returns to
        // the front; the restart step is the one that triggers the reload.
        c.pause().stop().restart().start().resume();
    }

    /** The text of view `id` in each row of the list. */
    private static String rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // The adapter is checked on every pass, so a list without one yields "[]" instead of
        // throwing. getView with a null recycled view inflates every row, including rows scrolled
        // off screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        // Produces the List.toString form, for example "[a, b]", which is the form of the expected
        // strings in the waits.
        return texts.toString();
    }

    /**
     * Searches one term on each tab, opens a hit, then checks that a late reply to an older search
     * cannot overwrite a newer result.
     */
    @Test
    public void searchFindsByContentSenderSubjectAndRecipient() {
        click(mail.findViewById(R.id.searchLayout));
        MailSearchActivity search = next(mail, MailSearchActivity.class);
        TabLayout tabs = (TabLayout) search.findViewById(R.id.toolbar_tab);
        // Tab 1 is the sender tab; this confirms the tab order that the index-aligned arrays below
        // assume.
        assertEquals("发件人", tabs.getTabAt(1).getText().toString());
        type(search, R.id.etSearch, "王");
        // One expected list per tab index, in the same order as ids: content, sender, subject,
        // recipient.
        String[] lists = {"[实习安排]", "[校园摄影作品, 王老师讲座海报, 音乐会彩排时间]", "[王老师讲座海报]", "[项目申报材料, 实习安排, 新学期课表]"};
        int[] ids = {R.id.search_content_list, R.id.search_send_list, R.id.search_theme_list, R.id.search_receive_list};
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            // Pressing OK with another tab selected runs the search again for that tab.
            click(search.findViewById(R.id.btnOk));
            ListView found = (ListView) search.findViewById(ids[tab]);
            // Copied into a local that does not change, so the lambda can capture it.
            String expected = lists[tab];
            Stub.await(() -> rows(found, R.id.tvMailSubject).equals(expected));
        }
        ListView found = (ListView) search.findViewById(R.id.search_receive_list);
        // Opens the recipient tab's row 1. From the expected "[项目申报材料, 实习安排, 新学期课表]", index 1 is
        // "实习安排", which is the subject awaited on the details screen.
        click(found.getAdapter().getView(1, null, found));
        MailDetailsActivity details = next(search, MailDetailsActivity.class);
        Stub.await(() -> "实习安排".equals(text(details, R.id.tvSubject)));

        // "王" again, answered only after the newer "不存在的词": the tab keeps the newer result
        boolean[] newer = {false};
        // The server object is the monitor that the held request waits on in short steps.
        StubServer server = Stub.server();
        // Wraps the search handler. A request for the first term loops until the flag is set. Any
        // other key passes straight through and sets the flag, which releases the held request.
        // The flag is a one-element array so the lambda can write to it.
        Runnable undo = MailboxTest.answer("mailSearch", own -> (p, account) -> {
            while (p.get("key").getAsString().equals("王") && !newer[0]) {
                try {
                    server.wait(20); // lets the newer search through the server meanwhile
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Whichever request gets here first releases the other; here it is always the second
            // term's request.
            newer[0] = true;
            return own.call(p, account);
        });
        // The app's HTTP client is read by reflection so the test can tell when every call,
        // including the held one, has finished.
        OkHttpClient http = ReflectionHelpers.getField(NetWorkManager.getInstance(), "okHttpClient");
        try {
            type(search, R.id.etSearch, "王");
            type(search, R.id.etSearch, "不存在的词");
            // Waits until the second search has been answered and the dispatcher has no running
            // calls, which means the delayed reply for the first term has also come back.
            Stub.await(() -> newer[0] && http.dispatcher().runningCallsCount() == 0);
        } finally {
            // Restores the server's own search handler even if the wait times out.
            undo.run();
        }
        // Runs the reply callbacks queued on the main thread before the views are checked.
        ShadowLooper.idleMainLooper();
        // The stale reply must not bring back the first term's hits: the recipient list stays
        // hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_receive_list).getVisibility());
        // The no-data view sits in the same parent as the list, which is why it is found through
        // found's parent.
        assertEquals(View.VISIBLE, ((View) found.getParent()).findViewById(R.id.ivNoData).getVisibility());
    }

    /**
     * Covers add with its refusals, rename, delete, and a move into a fixed box, all from the move
     * screen.
     */
    @Test
    public void foldersAreCreatedRenamedAndDeletedAndMailMovesToABox() {
        ListView list = (ListView) mail.findViewById(R.id.lvMail);
        // A long press enters selection mode with that first mail selected; this is the mail moved
        // at the end.
        list.getChildAt(0).performLongClick();
        click(mail.findViewById(R.id.moveLayout));
        ActivityController<MoveToActivity> c = start(mail, MoveToActivity.class);
        MoveToActivity move = c.get();
        ListView folders = (ListView) move.findViewById(R.id.lvMineFile);
        // The two seeded folders must be loaded before any folder is tapped.
        Stub.await(() -> folders.getCount() == 2);

        click(move.findViewById(R.id.addFolderLayout));
        FolderEditActivity add = next(move, FolderEditActivity.class);
        assertEquals("新建文件夹", text(add, R.id.tvTitle));
        click(add.findViewById(R.id.btnOk));
        // Asserted without a wait: the empty name is refused during the click itself.
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.etFolderName, "通知公告");
        click(add.findViewById(R.id.btnOk));
        // This refusal of an existing name arrives asynchronously, so it is awaited.
        Stub.await(() -> "文件夹已存在".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.etFolderName, "会议");
        click(add.findViewById(R.id.btnOk));
        Stub.await(add::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // Returning to the move screen reloads its folders; the new folder shows at the end.
        back(c);
        Stub.await(() -> rows(folders, R.id.tvMenuName).equals("[项目资料, 通知公告, 会议]"));

        click(move.findViewById(R.id.tvEdit));
        // With edit mode on, tapping folder 2 opens the editor for that folder, filled with its
        // current name.
        Shadows.shadowOf(folders).performItemClick(2);
        FolderEditActivity rename = next(move, FolderEditActivity.class);
        assertEquals("会议", text(rename, R.id.etFolderName));
        type(rename, R.id.etFolderName, "会议纪要");
        click(rename.findViewById(R.id.btnOk));
        Stub.await(rename::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        back(c);
        Stub.await(() -> rows(folders, R.id.tvMenuName).equals("[项目资料, 通知公告, 会议纪要]"));

        // Each row has its own delete icon; row 0 is the first folder.
        click(folders.getChildAt(0).findViewById(R.id.ivMenuDel));
        confirm();
        Stub.await(() -> rows(folders, R.id.tvMenuName).equals("[通知公告, 会议纪要]"));
        // After the deletion, the named mail is expected in box type "1".
        assertTrue(box("1", "").contains("科研项目进度"));

        // Edit is tapped again before a fixed box is picked. Picking entry 3 moves the mail
        // selected at the start and closes the screen.
        click(move.findViewById(R.id.tvEdit));
        Shadows.shadowOf((ListView) move.findViewById(R.id.lvMailFile)).performItemClick(3);
        Stub.await(move::isFinishing);
        // That mail now heads box type "5", ahead of the one seeded there.
        assertEquals("[关于期末考试安排的通知, 免费领取奖品]", box("5", "").toString());
    }

    /**
     * Works on the first inbox mail's tags: add, rename and recolour, delete, then change the
     * selection and save it to the mail.
     */
    @Test
    public void tagsAreCreatedEditedDeletedAndSetOnAMail() {
        ListView list = (ListView) mail.findViewById(R.id.lvMail);
        click(list.getChildAt(0));
        MailDetailsActivity details = next(mail, MailDetailsActivity.class);
        Stub.await(() -> "关于期末考试安排的通知".equals(text(details, R.id.tvSubject)));
        click(details.findViewById(R.id.ivMoreMenu));
        // Bottom-menu entry 0 opens the tag screen, as the read tests also show.
        Shadows.shadowOf((GridView) Shadows.shadowOf(details.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gvBottomMenu)).performItemClick(0);
        ActivityController<TagSelectActivity> c = start(details, TagSelectActivity.class);
        TagSelectActivity select = c.get();
        ListView tags = (ListView) select.findViewById(R.id.lvTag);
        Stub.await(() -> tags.getCount() == 2);
        // Both seeded tags are already on this mail, so the count starts at two.
        assertEquals("已选择：2个标签", text(select, R.id.tvTagCount));

        click(select.findViewById(R.id.addTagLayout));
        TagEditActivity add = next(select, TagEditActivity.class);
        type(add, R.id.etName, "紧急");
        click(add.findViewById(R.id.tvOk));
        // Asserted without a wait: a tag without a colour is refused during the click.
        assertEquals("请选择标签颜色", ShadowToast.getTextOfLatestToast());
        // Palette index 9; the saved tag's colour checked at the end is "#E91E63".
        Shadows.shadowOf((GridView) add.findViewById(R.id.gvColor)).performItemClick(9);
        click(add.findViewById(R.id.tvOk));
        Stub.await(add::isFinishing);
        // Returning to the tag screen reloads the tags; the new tag shows at the end.
        back(c);
        Stub.await(() -> rows(tags, R.id.tvTagName).equals("[重要, 工作, 紧急]"));

        click(select.findViewById(R.id.tvEdit));
        Shadows.shadowOf(tags).performItemClick(1);
        TagEditActivity edit = next(select, TagEditActivity.class);
        assertEquals("工作", text(edit, R.id.etName));
        type(edit, R.id.etName, "教学");
        // Palette index 4 gives the colour "#4CAF50" seen in the final tag list.
        Shadows.shadowOf((GridView) edit.findViewById(R.id.gvColor)).performItemClick(4);
        click(edit.findViewById(R.id.tvOk));
        Stub.await(edit::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        back(c);
        Stub.await(() -> rows(tags, R.id.tvTagName).equals("[重要, 教学, 紧急]"));
        // Deleting the first tag also takes it off the mail, leaving the renamed tag as the single
        // selected one.
        click(tags.getChildAt(0).findViewById(R.id.ivTagDel));
        confirm();
        Stub.await(() -> rows(tags, R.id.tvTagName).equals("[教学, 紧急]"));
        assertEquals("已选择：1个标签", text(select, R.id.tvTagCount)); // the mail's tags still there

        click(select.findViewById(R.id.tvEdit));
        // After edit is tapped again, item taps toggle selection instead of opening the editor.
        // The tap at 0 deselects the renamed tag (count 0), and the tap at 1 selects the new tag
        // (count 1).
        Shadows.shadowOf(tags).performItemClick(0);
        Shadows.shadowOf(tags).performItemClick(1);
        assertEquals("已选择：1个标签", text(select, R.id.tvTagCount));
        click(select.findViewById(R.id.btnOk));
        Stub.await(select::isFinishing);
        // After saving, the mail holds only the new tag on the server; ids are stripped because
        // the server assigns them.
        assertEquals("[{\"name\":\"紧急\",\"color\":\"#E91E63\"}]", withoutIds(MailboxTest.api("message",
                "{\"userId\":\"u1001\",\"messageId\":\"m1\"}").getAsJsonObject().get("tags").toString()));
        // The user's tag list keeps both remaining tags, in order, with their colours.
        assertEquals("[{\"name\":\"教学\",\"color\":\"#4CAF50\"},{\"name\":\"紧急\",\"color\":\"#E91E63\"}]",
                withoutIds(MailboxTest.api("tag", "{\"userId\":\"u1001\"}").toString()));
    }

    @Test
    public void deletingTheLastTagLeavesEditModeOverAnEmptyList() {
        // Built directly with an empty tag list for message m1, so no tag counts as selected while
        // rows are deleted.
        TagSelectActivity select = Robolectric.buildActivity(TagSelectActivity.class, new Intent(mail, TagSelectActivity.class)
                .putExtra("messageId", "m1").putExtra("tags", new ArrayList<MailListInfo.Tag>())).setup().get();
        ListView tags = (ListView) select.findViewById(R.id.lvTag);
        Stub.await(() -> tags.getCount() == 2);
        click(select.findViewById(R.id.tvEdit));
        // Each pass deletes row 0 and waits for the list shown, from two tags down to none.
        for (String left : new String[]{"[工作]", "[]"}) {
            click(tags.getChildAt(0).findViewById(R.id.ivTagDel));
            confirm();
            Stub.await(() -> rows(tags, R.id.tvTagName).equals(left));
        }
        // With the list empty, the edit toggle's text and the visibility of the bottom and add
        // layouts are checked.
        assertEquals("编辑", text(select, R.id.tvEdit));
        assertEquals(View.VISIBLE, select.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.addTagLayout).getVisibility());
    }

    private static String withoutIds(String json) {
        // Removes each "id":"t<digits>", field including its trailing comma. For example
        // {"id":"t3","name":"x"} becomes {"name":"x"}. An id that is the last field of an object
        // has no comma after it and stays.
        return json.replaceAll("\"id\":\"t\\d+\",", "");
    }

    /**
     * Adds one sender to the blacklist and removes the other, then checks where mail from each of
     * them lands.
     */
    @Test
    public void aBlacklistedSendersMailGoesToSpamUntilRemoved() {
        click(mail.findViewById(R.id.ivMenu));
        // Drawer entry 6 opens the blacklist; the drawer acts one second after the tap, hence the
        // idle.
        Shadows.shadowOf((ListView) mail.findViewById(R.id.lvMailFile)).performItemClick(6);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BlackListActivity black = next(mail, BlackListActivity.class);
        ListView people = (ListView) black.findViewById(R.id.lvBlackList);
        Stub.await(() -> rows(people, R.id.tvBlackName).equals("[周八]"));
        click(black.findViewById(R.id.addBlackListLayout));
        // The contact is picked through MailComposeTest.pick; the add results in a second row and
        // a success toast.
        MailComposeTest.pick(null, "王五");
        Stub.await(() -> rows(people, R.id.tvBlackName).equals("[周八, 王五]"));
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        click(black.findViewById(R.id.tvEdit));
        // In edit mode, tapping a row selects it, and the edit button then shows the selected
        // count.
        click(people.getChildAt(0));
        assertEquals("删除(1)", text(black, R.id.tvEdit));
        // Tapping the edit button with a row selected asks to delete it; confirm accepts.
        click(black.findViewById(R.id.tvEdit));
        confirm();
        Stub.await(() -> rows(people, R.id.tvBlackName).equals("[王五]"));

        // Logs in as the account that is still on the list and sends a mail to the first user
        // through the compose screen.
        MailActivity wangwu = MailComposeTest.mailbox("wangwu", "111111");
        click(wangwu.findViewById(R.id.ivEdit));
        MailEditActivity edit = next(wangwu, MailEditActivity.class);
        click(edit.findViewById(R.id.ivAddPerson));
        MailComposeTest.pick(null, "张三");
        type(edit, R.id.etTheme, "合作演出");
        type(edit, R.id.etContent, "请回复。");
        click(edit.findViewById(R.id.tvSend));
        Stub.await(edit::isFinishing);
        // A second mail is posted straight to the server as u2003.
        MailboxTest.api("messageSave", "{\"messageId\":\"\",\"userId\":\"u2003\",\"subject\":\"作品展\",\"content\":\"\","
                + "\"recipients\":[\"u1001\"],\"files\":[],\"levels\":\"1\"}");
        // The mail from the listed account is not in box type "1" but heads box type "5".
        assertFalse(box("1", "").contains("合作演出"));
        assertEquals("[合作演出, 免费领取奖品]", box("5", "").toString());
        // The mail from u2003 is the newest in box type "1".
        assertEquals("作品展", box("1", "").get(0));
    }

    @Test
    public void theBlacklistGoesIntoEditModeAfterItsLoadFailed() {
        // Resets first, so the bad value below replaces the seeded blacklist in a known state.
        Stub.server().reset();
        // The blacklist property no longer has the shape the server reads, so the list request
        // fails with status 500.
        Stub.server().data("mail").addProperty("blacklist", "?"); // a mail store the server cannot read
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        Stub.await(() -> "网络请求失败(500)".equals(ShadowToast.getTextOfLatestToast()));
        // Edit mode still opens after the failed load, with nothing selected.
        click(black.findViewById(R.id.tvEdit));
        assertEquals("删除(0)", text(black, R.id.tvEdit));
    }
}
