/*
 * Robolectric tests of the mailbox list screen: paging, refresh, drawer entries, the filter popup,
 * and selection actions. The class also supplies the static helpers that the other mail tests
 * share. openMailbox resets the stub server and opens the screen on the seeded inbox. api posts a
 * service envelope to the stub server over plain HTTP, outside the app's own client, so tests can
 * change or read server data independently. answer swaps one method's handler, for example to
 * BUSY, and returns an undo that restores it. The instance helpers drive the drawer, paging and
 * filter, idling the main looper through the delays before the screen reloads.
 */
package com.zenvafen.app.mail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.mailbox.MailActivity;
import com.zenvafen.app.mailbox.MoveToActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import stubserver.StubServer;

import static com.zenvafen.app.Stub.click;
import static com.zenvafen.app.Stub.confirm;
import static com.zenvafen.app.Stub.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mailbox screen (MailActivity) over zhangsan's seeded mails in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {
    /**
     * The service name put into every api envelope and handler swap; the screens' calls reach the
     * handlers swapped under it.
     */
    static final String MAIL = "com.zenvafen.pitcher.plugin.oamail.dubx.api.OamailProvider";
    /** The mail service refusing a call. */
    static final StubServer.Api BUSY = (param, account) -> {
        // The app shows this message as a toast; tests wait for that toast to know the refusal
        // arrived.
        throw new StubServer.ApiError(3000, "服务繁忙");
    };
    MailActivity mail;

    @Before
    public void open() {
        mail = openMailbox();
    }

    /** Logs in and opens the mailbox from the 应用 tab's mail entry; the inbox's first page of 10 comes in. */
    static MailActivity openMailbox() {
        // The reset comes first, so data changed by an earlier test is gone before logging in.
        Stub.server().reset();
        MainActivity main = Stub.login("zhangsan", "123456");
        main.findViewById(R.id.tvMail).performClick();
        MailActivity mail = next(main, MailActivity.class);
        ListView list = (ListView) mail.findViewById(R.id.lvMail);
        // Waits for 10 mail rows, not counting the footer, and 2 labels; both lists load
        // separately.
        Stub.await(() -> list.getCount() - list.getFooterViewsCount() == 10 && ((ListView) mail.findViewById(R.id.lvLabel)).getCount() == 2);
        return mail;
    }

    /** The mail service's data, asked as another client would (zhangsan's entries unless the param says). */
    static JsonElement api(String method, String param) {
        try {
            // A new connection per call; writing output makes it a POST.
            HttpURLConnection c = (HttpURLConnection) new URL(Stub.server().url + "/api/v3/service").openConnection();
            c.setDoOutput(true);
            // The param is inserted as raw JSON, so callers pass a JSON object text.
            c.getOutputStream().write(("{\"service\":\"" + MAIL + "\",\"method\":\""
                    + method + "\",\"param\":" + param + "}").getBytes(StandardCharsets.UTF_8));
            // Returns data from the first success entry's response; a reply without that shape
            // throws.
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("success").get(0).getAsJsonObject().getAsJsonObject("response").get("data");
        } catch (IOException e) {
            // Wrapped as unchecked so the helper can be called inside lambdas and tests without
            // declaring IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** Until the returned undo runs, the mail service answers method through answer, which is handed its own. */
    static Runnable answer(String method, UnaryOperator<StubServer.Api> answer) {
        // own is the handler in place before the swap; the replacement is built from it so it can
        // delegate to it.
        StubServer.Api own = Stub.server().api(MAIL, method, null);
        Stub.server().api(MAIL, method, answer.apply(own));
        // Running the undo puts own back; tests run it in finally so a failed wait still restores
        // the handler.
        return () -> Stub.server().api(MAIL, method, own);
    }

    /** Subjects in one of zhangsan's boxes, newest first. */
    static List<String> box(String type, String folderId) {
        List<String> subjects = new ArrayList<>();
        // type and folderId go into the query as given. Only page 0 with size 50 is asked for, so
        // at most 50 subjects return.
        api("mailboxList", "{\"userId\":\"u1001\",\"type\":\"" + type + "\",\"folderId\":\"" + folderId + "\",\"page\":0,\"size\":50}")
                .getAsJsonArray().forEach(e -> subjects.add(e.getAsJsonObject().get("subject").getAsString()));
        return subjects;
    }

    /**
     * Reads one field of a mail of user u1001 as a string, for example "1" for flagReaded after
     * the mail was opened.
     */
    static String flag(String messageId, String flag) {
        return api("message", "{\"userId\":\"u1001\",\"messageId\":\"" + messageId + "\"}").getAsJsonObject().get(flag).getAsString();
    }

    ListView list() {
        return (ListView) mail.findViewById(R.id.lvMail);
    }

    int rows() {
        // The list carries a footer view, so it is subtracted to count mail rows only.
        return list().getCount() - list().getFooterViewsCount();
    }

    MailListInfo row(int i) {
        return (MailListInfo) list().getItemAtPosition(i);
    }

    String text(int id) {
        return ((TextView) mail.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the drawer list and waits for the reload that follows a second later. */
    void drawer(int listId, int position, int count, String first) {
        Shadows.shadowOf((ListView) mail.findViewById(listId)).performItemClick(position);
        // The drawer acts one second after the tap, so the clock is advanced before waiting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // For count 0 the check stops before row(0), which would not exist.
        Stub.await(() -> rows() == count && (count == 0 || row(0).getSubject().equals(first)));
    }

    /** Scrolls to the end of the list, which asks for the next page two seconds later. */
    void more() {
        // Scrolls to the last mail row, next to the footer.
        list().setSelection(rows());
        ShadowLooper.idleMainLooper();
        // Robolectric does not scroll, so the listener is called directly with the idle state, as
        // after a real scroll.
        Shadows.shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The page request is posted two seconds later.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * The popup's position 0 shows all mail and position 1 unread mail in these tests. Unlike
     * drawer, this assumes count is above 0.
     */
    void filter(int position, int count, String first) {
        click(mail.findViewById(R.id.screenLayout));
        PopupWindow popup = Shadows.shadowOf(mail.getApplication()).getLatestPopupWindow();
        Shadows.shadowOf((ListView) popup.getContentView().findViewById(R.id.lvScreenList)).performItemClick(position);
        Stub.await(() -> rows() == count && row(0).getSubject().equals(first));
    }

    @Test
    public void inboxPagesInAndRefreshes() {
        assertEquals("关于期末考试安排的通知", row(0).getSubject());
        // The first request for page two is refused with BUSY and a toast.
        Runnable undo = answer("mailboxList", own -> BUSY);
        try {
            more();
            Stub.await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            undo.run();
        }
        // After the handler is restored, the same page is asked for again and returns 3 more rows,
        // giving 10 + 3 = 13.
        more(); // the refused page is asked for again
        Stub.await(() -> rows() == 13);
        assertEquals("新学期课表", row(12).getSubject());

        // A new mail for u1001 is posted by u1002 straight to the server.
        api("messageSave", "{\"messageId\":\"\",\"userId\":\"u1002\",\"subject\":\"新邮件\",\"content\":\"<p>刚到</p>\","
                + "\"recipients\":[\"u1001\"],\"files\":[],\"levels\":\"1\"}");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) mail.findViewById(R.id.swipe_fresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A refresh reloads the first page only, 10 rows, with the new mail on top and unread.
        Stub.await(() -> rows() == 10 && row(0).getSubject().equals("新邮件"));
        assertEquals("0", row(0).getFlagReaded());
        assertEquals("李四", row(0).getFromUserName());
    }

    @Test
    public void drawerOpensABoxStarredAFolderAndATag() {
        click(mail.findViewById(R.id.ivMenu));
        // Entries: mail-file 3 is the sent box, mail-file 2 the starred list, mine-file 1 an empty
        // folder, and label 1 a tag.
        drawer(R.id.lvMailFile, 3, 2, "课程调整通知");
        assertEquals("已发送", text(R.id.tvTitle));
        drawer(R.id.lvMailFile, 2, 2, "教研室会议纪要");
        assertEquals("关注", text(R.id.tvFollowTitle));
        drawer(R.id.lvMineFile, 1, 0, null);
        assertEquals(View.VISIBLE, mail.findViewById(R.id.ivNoData).getVisibility());
        drawer(R.id.lvLabel, 1, 2, "关于期末考试安排的通知");
        assertEquals("工作", text(R.id.tvFollowTitle));
        assertEquals(1, list().getFooterViewsCount()); // one footer, however often the list reloads
    }

    @Test
    public void aFixedEntryOpensThoughFoldersAndTagsFailedToLoad() {
        // The folders-and-tags request is refused while a new mailbox screen is built; it replaces
        // the one from open.
        Runnable undo = answer("personal", own -> BUSY);
        try {
            mail = Robolectric.buildActivity(MailActivity.class).setup().get();
            Stub.await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            undo.run();
        }
        // A fixed drawer entry still loads after that failure.
        drawer(R.id.lvMailFile, 3, 2, "课程调整通知");
        assertEquals("已发送", text(R.id.tvTitle));
    }

    @Test
    public void filterShowsUnreadThenAllAgain() {
        // Filter position 1 shows the 4 unread inbox mails.
        filter(1, 4, "关于期末考试安排的通知");
        assertEquals("收件箱·未读", text(R.id.tvTitle));
        assertEquals("下周值班表", row(3).getSubject());
        filter(0, 10, "关于期末考试安排的通知");
        assertEquals("收件箱", text(R.id.tvTitle));
    }

    @Test
    public void selectedMailsAreMarkedReadStarredAndAllRead() {
        // A long press enters selection mode with the row selected, and tapping a second row adds
        // it, which makes 2.
        list().getChildAt(0).performLongClick();
        click(list().getChildAt(1));
        assertEquals("已选择2封邮件", text(R.id.tvSelectedCount));
        assertEquals("标为已读", text(R.id.tvRead));
        click(mail.findViewById(R.id.readLayout));
        Stub.await(() -> "1".equals(row(0).getFlagReaded()));
        assertEquals("1", flag("m2", "flagReaded"));
        // The selection bar closes after the action.
        assertEquals(View.GONE, mail.findViewById(R.id.selectTitleLayout).getVisibility());

        list().getChildAt(0).performLongClick();
        click(mail.findViewById(R.id.followLayout));
        Stub.await(() -> "1".equals(row(0).getFlagFavorite()));
        assertEquals("1", flag("m1", "flagFavorite"));

        list().getChildAt(0).performLongClick();
        // Tapping the row again deselects it, so the read action has nothing to act on and asks
        // for a selection.
        click(list().getChildAt(0));
        click(mail.findViewById(R.id.readLayout));
        assertEquals("请选择邮件", ShadowToast.getTextOfLatestToast());
        click(mail.findViewById(R.id.tvCancel));

        // Mark-all is checked on a row beyond the two marked earlier.
        click(mail.findViewById(R.id.tvMarkAll));
        Stub.await(() -> "1".equals(row(2).getFlagReaded()));
        // No unread inbox mail is left on the server, which is what status "0" asks for.
        assertEquals(0, api("messageList", "{\"userId\":\"u1001\",\"type\":\"1\",\"folderId\":\"\",\"status\":\"0\",\"page\":0,\"size\":50}")
                .getAsJsonArray().size());
    }

    @Test
    public void selectedMailsAreDeletedMovedAndRemovedFromTrash() {
        list().getChildAt(0).performLongClick();
        click(mail.findViewById(R.id.trashLayout));
        // The trashed first mail leaves the list, so the second mail moves up to row 0.
        Stub.await(() -> row(0).getSubject().equals("教研室会议纪要"));
        assertEquals("[关于期末考试安排的通知, 旧版通知]", box("4", "").toString());

        list().getChildAt(0).performLongClick();
        click(mail.findViewById(R.id.moveLayout));
        MoveToActivity move = next(mail, MoveToActivity.class);
        ListView folders = (ListView) move.findViewById(R.id.lvMineFile);
        Stub.await(() -> folders.getCount() == 2);
        // Folder row 1 is f2; the move closes the move screen with a toast.
        Shadows.shadowOf(folders).performItemClick(1);
        Stub.await(move::isFinishing);
        assertEquals("移动成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("[教研室会议纪要]", box("0", "f2").toString());

        click(mail.findViewById(R.id.ivMenu));
        // Drawer entry 4 is the trash, holding the mail trashed above plus the seeded one.
        drawer(R.id.lvMailFile, 4, 2, "关于期末考试安排的通知");
        list().getChildAt(0).performLongClick();
        click(mail.findViewById(R.id.trashLayout));
        // Trashing from the trash asks for confirmation and removes the mail, leaving one row.
        confirm();
        Stub.await(() -> rows() == 1);
        assertEquals("[旧版通知]", box("4", "").toString());
    }

    @Test
    public void movingIntoAFolderDeletedMeanwhileIsRefused() {
        list().getChildAt(0).performLongClick();
        click(mail.findViewById(R.id.moveLayout));
        MoveToActivity move = next(mail, MoveToActivity.class);
        ListView folders = (ListView) move.findViewById(R.id.lvMineFile);
        Stub.await(() -> folders.getCount() == 2);
        // The folder is removed on the server after the move screen has listed it.
        api("folderRemove", "{\"userId\":\"u1001\",\"folderId\":\"f2\"}");
        Shadows.shadowOf(folders).performItemClick(1);
        Stub.await(() -> "文件夹不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused move keeps the move screen open.
        assertTrue(!move.isFinishing());
        // No mail left the inbox; all 13 seeded mails remain.
        assertEquals(13, box("1", "").size());
    }
}
