/*
 * Robolectric tests of reading mail: opening a mail from the list, stepping to the previous and
 * next mail, bottom-menu actions, deletion, recipient read status, and recall. read scrolls to a
 * row, taps it and stores the opened screen in details. The helpers text and menu then work on
 * that screen, so read must come first. Results are checked on the screen and on the server
 * through MailboxTest.flag, box and direct api calls. Each test starts from a freshly reset and
 * seeded mailbox.
 */
package com.zenvafen.app.mail;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.mailbox.MailActivity;
import com.zenvafen.app.mailbox.MailAffiliatedPersonActivity;
import com.zenvafen.app.mailbox.MailDetailsActivity;
import com.zenvafen.app.mailbox.MailEditActivity;
import com.zenvafen.app.mailbox.MoveToActivity;
import com.zenvafen.app.mailbox.ReplyAllDialog;
import com.zenvafen.app.mailbox.TagSelectActivity;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.URLImageParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import wendu.dsbridge.SuperFileViewActivity;

import static com.zenvafen.app.mail.MailboxTest.box;
import static com.zenvafen.app.Stub.click;
import static com.zenvafen.app.Stub.confirm;
import static com.zenvafen.app.mail.MailboxTest.flag;
import static com.zenvafen.app.Stub.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reading a mail (MailDetailsActivity) and its recipients' status (MailAffiliatedPersonActivity). */
@RunWith(RobolectricTestRunner.class)
public class MailReadTest {
    private MailActivity mail;
    /**
     * Set by read, or directly by the missing-mail test; text and menu read from it.
     */
    private MailDetailsActivity details;

    @Before
    public void open() {
        mail = MailboxTest.openMailbox();
    }

    /** Taps a row of the mail list and waits for the mail it opens. */
    private void read(int row, String subject) {
        ListView list = (ListView) mail.findViewById(R.id.lvMail);
        // Scrolls the row into view; the list only has child views for visible rows.
        list.setSelection(row);
        ShadowLooper.idleMainLooper();
        // Converts the list position into a child index. For example, if row 2 ends up first
        // visible, getFirstVisiblePosition is 2 and child 0 is tapped.
        click(list.getChildAt(row - list.getFirstVisiblePosition()));
        details = next(mail, MailDetailsActivity.class);
        // The subject appears once the mail has loaded, so later reads of the screen see that
        // mail.
        Stub.await(() -> subject.equals(text(R.id.tvSubject)));
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /**
     * Opens the more-menu popup and taps one grid position. The tests use 0 for tags, 1 for star,
     * 2 for move, 3 for mark unread, 4 for spam, 6 for reply all, 7 for forward and 9 for delete
     * for good. Idling afterwards runs what the tap posts.
     */
    private void menu(int position) {
        click(details.findViewById(R.id.ivMoreMenu));
        GridView menu = (GridView) Shadows.shadowOf(details.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gvBottomMenu);
        Shadows.shadowOf(menu).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openingAMailShowsItMarksItReadAndOpensItsAttachment() {
        read(2, "项目申报材料");
        assertEquals("李四", text(R.id.tvFromUserName));
        // Formatted with the same helper the screen uses, so the expected text follows the test
        // machine's time zone.
        assertEquals(DateUtils.stampToLongDate("1734606000000"), text(R.id.tvSendTime));
        assertTrue(text(R.id.tvMailContent).startsWith("项目申报书和填表说明见附件"));
        // Opening the mail marks it read asynchronously; the toast and then the server flag on m3
        // confirm it.
        Stub.await(() -> "标已读成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", flag("m3", "flagReaded"));

        android.widget.AdapterView<?> lvFile = (android.widget.AdapterView<?>) details.findViewById(R.id.lvFile);
        assertEquals(2, lvFile.getAdapter().getCount());
        // The start's queryKeyValue (the shell area's server call) puts this; set as its reply would.
        AppApplication.getInstance().putAppNetConfigByKeyAndValue("oa_file_download", Stub.server().url + "/file/download/{id}");
        // The download URL is built by putting the file id into the {id} of the configured
        // template, which here gives ".../file/download/plan.pdf".
        Shadows.shadowOf(lvFile).performItemClick(0);
        Intent intent = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Stub.server().url + "/file/download/plan.pdf", intent.getStringExtra("url"));
        assertEquals("plan.pdf", intent.getStringExtra("fileName"));
        SuperFileViewActivity viewer = Robolectric.buildActivity(SuperFileViewActivity.class, intent).setup().get();
        // The viewer's private download flag is polled by reflection until the file has been
        // fetched from the stub server.
        Stub.await(() -> ReflectionHelpers.<Boolean>getField(viewer, "downloadFinished"));
    }

    @Test
    public void previousAndNextStepThroughTheInboxShowingTagsAndImages() {
        read(0, "关于期末考试安排的通知");
        GridLayout tags = (GridLayout) details.findViewById(R.id.gridlayout);
        assertEquals(2, tags.getChildCount());
        // The first tag's chip is drawn in that tag's colour.
        assertEquals(0xFFF44336, ((ColorDrawable) tags.getChildAt(0).getBackground()).getColor());
        // Up is tapped on the first inbox mail and then down. Down lands on the second inbox mail,
        // so up did not move off the first.
        click(details.findViewById(R.id.ivUpEmail));
        click(details.findViewById(R.id.ivDownEmail));
        Stub.await(() -> "教研室会议纪要".equals(text(R.id.tvSubject)));
        // Stepping to a mail also marks it read on the server.
        Stub.await(() -> "1".equals(flag("m2", "flagReaded")));
        // This mail has no tags, so the tag grid is hidden.
        assertEquals(View.GONE, tags.getVisibility());
        click(details.findViewById(R.id.ivDownEmail));
        Stub.await(() -> "项目申报材料".equals(text(R.id.tvSubject)));
        click(details.findViewById(R.id.ivDownEmail));
        Stub.await(() -> "校园摄影作品".equals(text(R.id.tvSubject)));
        Spanned body = (Spanned) ((TextView) details.findViewById(R.id.tvMailContent)).getText();
        ImageSpan image = body.getSpans(0, body.length(), ImageSpan.class)[0];
        // The body holds an image span whose inner drawable is set once the image has loaded from
        // the server.
        Stub.await(() -> ((URLImageParser.URLDrawable) image.getDrawable()).getDrawable() != null);
        click(details.findViewById(R.id.ivDownEmail));
        Stub.await(() -> "下周值班表".equals(text(R.id.tvSubject)));
        assertEquals("", text(R.id.tvMailContent)); // no body: not the one before
        // Up steps back to the mail shown before.
        click(details.findViewById(R.id.ivUpEmail));
        Stub.await(() -> "校园摄影作品".equals(text(R.id.tvSubject)));
    }

    @Test
    public void bottomMenuStarsMarksUnreadAndOpensTagsMoveReplyAndForward() {
        read(0, "关于期末考试安排的通知");
        // The mark-read from opening the mail must finish first, or it could land after the
        // mark-unread below and undo it.
        Stub.await(() -> "1".equals(flag("m1", "flagReaded")));
        menu(1);
        Stub.await(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", flag("m1", "flagFavorite"));
        // Starring also shows the followed icon on this screen.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ivFollowed).getVisibility());
        menu(3);
        Stub.await(() -> "标未读成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", flag("m1", "flagReaded"));

        menu(0);
        Intent intent = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(TagSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m1", intent.getStringExtra("messageId"));
        menu(2);
        intent = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(MoveToActivity.class.getName(), intent.getComponent().getClassName());
        // The move screen is given the ids of the boxes holding the mail.
        assertEquals("[b1]", intent.getSerializableExtra("mailboxIds").toString());
        menu(6);
        // Reply all opens a dialog; it is closed so the next menu tap reaches the popup.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReplyAllDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        menu(7);
        intent = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(MailEditActivity.class.getName(), intent.getComponent().getClassName());
        // Forward starts the compose screen with mailType "relay" and the subject carried over.
        assertEquals("relay", intent.getStringExtra("mailType"));
        assertEquals("关于期末考试安排的通知", intent.getStringExtra("mailTheme"));
    }

    /**
     * Deletes one mail through the trash icon, moves one to spam through menu 4, and removes one
     * for good through menu 9; each asks for confirmation and then closes the screen.
     */
    @Test
    public void aMailIsDeletedMovedToSpamOrRemovedForGood() {
        read(0, "关于期末考试安排的通知");
        click(details.findViewById(R.id.ivDel));
        confirm();
        Stub.await(details::isFinishing);
        // The deleted mail now heads box type "4".
        assertEquals("[关于期末考试安排的通知, 旧版通知]", box("4", "").toString());
        read(1, "教研室会议纪要");
        menu(4);
        confirm();
        Stub.await(details::isFinishing);
        // The spammed mail now heads box type "5".
        assertEquals("[教研室会议纪要, 免费领取奖品]", box("5", "").toString());
        read(2, "项目申报材料");
        menu(9);
        confirm();
        Stub.await(details::isFinishing);
        assertTrue(ShadowToast.showedToast("彻底删除成功！")); // the mark-read toast may come after it
        assertFalse(box("1", "").contains("项目申报材料"));
    }

    /**
     * The sender opens one of their sent mails, views who read it, and tries to recall it twice.
     */
    @Test
    public void theSenderSeesWhoReadAMailAndRecallsIt() {
        click(mail.findViewById(R.id.ivMenu));
        // Drawer entry 3 is the sent box; the drawer acts one second after the tap.
        Shadows.shadowOf((ListView) mail.findViewById(R.id.lvMailFile)).performItemClick(3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) mail.findViewById(R.id.lvMail);
        // Rows are counted without the footer view.
        Stub.await(() -> list.getCount() - list.getFooterViewsCount() == 2);
        read(0, "课程调整通知");
        assertEquals("发送状态 >", text(R.id.tvMailAffiliatedPerson));
        click(details.findViewById(R.id.tvMailAffiliatedPerson));
        MailAffiliatedPersonActivity status = next(details, MailAffiliatedPersonActivity.class);
        ListView recipients = (ListView) status.findViewById(R.id.recipients_list);
        Stub.await(() -> recipients.getCount() == 2);
        assertEquals("张三", ((TextView) status.findViewById(R.id.tvLinkManName)).getText().toString());
        assertEquals("已读", recipient(recipients, 0, R.id.recipients_read_text));
        // Only the first 10 characters of the formatted time, the date part, are shown for the
        // read time.
        assertEquals(DateUtils.stampToDate("1734606000000").substring(0, 10), recipient(recipients, 0, R.id.readTime));
        assertEquals("孙七", recipient(recipients, 1, R.id.recipients_name));
        assertEquals("未读", recipient(recipients, 1, R.id.recipients_read_text));
        TextView withdraw = (TextView) status.findViewById(R.id.tvWithdraw);
        assertEquals("撤回邮件", withdraw.getText().toString());
        // The first recall is refused by the server; the label keeps its text, so a retry is
        // possible.
        Runnable undo = MailboxTest.answer("back", own -> MailboxTest.BUSY);
        try {
            click(withdraw);
            Stub.await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            undo.run();
        }
        assertEquals("撤回邮件", withdraw.getText().toString());
        click(withdraw);
        // The second recall is answered with a partial failure, and the label reports how many
        // recipients had read the mail.
        Stub.await(() -> "1人已读，撤回失败".equals(withdraw.getText().toString()));
        // The recipient who had read the mail keeps it; the recipient who had not loses it from
        // the inbox.
        assertTrue(inbox("u1002").contains("课程调整通知"));
        assertFalse(inbox("u1003").contains("课程调整通知"));
    }

    /**
     * For a mail the user received, the status link has a different label and there is no recall
     * button.
     */
    @Test
    public void aRecipientSeesTheStatusWithoutRecall() {
        read(1, "教研室会议纪要");
        assertEquals("详情 >", text(R.id.tvMailAffiliatedPerson));
        click(details.findViewById(R.id.tvMailAffiliatedPerson));
        MailAffiliatedPersonActivity status = next(details, MailAffiliatedPersonActivity.class);
        ListView recipients = (ListView) status.findViewById(R.id.recipients_list);
        Stub.await(() -> recipients.getCount() == 2 && "已读".equals(recipient(recipients, 0, R.id.recipients_read_text)));
        assertEquals("孙七", ((TextView) status.findViewById(R.id.tvLinkManName)).getText().toString());
        assertEquals(View.GONE, status.findViewById(R.id.tvWithdraw).getVisibility());
    }

    @Test
    public void aMailGoneFromTheServerIsReportedWhenOpened() {
        // The mail is removed on the server while its row is still shown in the list.
        MailboxTest.api("remove", "{\"userId\":\"u1001\",\"messageIds\":[\"m1\"]}");
        click(((ListView) mail.findViewById(R.id.lvMail)).getChildAt(0));
        details = next(mail, MailDetailsActivity.class);
        Stub.await(() -> "邮件不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays without a subject when the mail cannot be loaded.
        assertEquals("", text(R.id.tvSubject));
    }

    private static String recipient(ListView list, int row, int id) {
        // Inflates the row through the adapter, so its text can be read whether or not the row is
        // on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static ArrayList<String> inbox(String userId) {
        ArrayList<String> subjects = new ArrayList<>();
        // Lists box type "1" for any user id, up to 50 mails from page 0.
        MailboxTest.api("mailboxList", "{\"userId\":\"" + userId + "\",\"type\":\"1\",\"folderId\":\"\",\"page\":0,\"size\":50}")
                .getAsJsonArray().forEach(e -> subjects.add(e.getAsJsonObject().get("subject").getAsString()));
        return subjects;
    }
}
