/*
 * Checks the mail compose screen from start to finish on the stub server: new mail with picked
 * recipients and attachments, drafts, reply-all with saved phrases, and forwarding. Each test
 * starts from the mailbox screen opened in open(). Recipients are chosen through the contact
 * picker dialogs by pick. Delivery is confirmed either by logging in as another account with
 * mailbox or by calling the server's mailboxList API through inbox. Row positions and subjects the
 * tests name follow the stub's seeded mail.
 */
package com.zenvafen.app.mail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.MainActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.Stub;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.mailbox.MailActivity;
import com.zenvafen.app.mailbox.MailDetailsActivity;
import com.zenvafen.app.mailbox.MailEditActivity;
import com.zenvafen.app.mailbox.ReplyAllDialog;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.zenvafen.app.mail.MailboxTest.box;
import static com.zenvafen.app.Stub.click;
import static com.zenvafen.app.Stub.confirm;
import static com.zenvafen.app.Stub.next;
import static com.zenvafen.app.Stub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Writing mail (MailEditActivity): drafts, sending, reply and forward. */
@RunWith(RobolectricTestRunner.class)
public class MailComposeTest {
    /**
     * The mailbox screen each test starts from, opened fresh before every test.
     */
    private MailActivity mail;

    @Before
    public void open() {
        mail = MailboxTest.openMailbox();
    }

    /** Ticks contacts in the picker the screen opened: one from the user's own department, one found by name. */
    static void pick(String inDept, String byName) {
        // Takes the latest dialog, so pick must run right after the tap that opens the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        if (inDept != null) {
            ListView depts = (ListView) picker.findViewById(R.id.lvDepartment);
            // The department list fills only after a reply, so this polls before tapping its first
            // entry, the user's own department.
            Stub.await(() -> depts.getAdapter() != null && depts.getCount() > 0);
            depts.getAdapter().getView(0, null, depts).performClick();
            tick((ListView) picker.findViewById(R.id.lvDepartmentLinkMan), inDept);
        }
        if (byName != null) {
            // Name search opens a second dialog on top of the picker; tvOk closes it, then btnOk
            // confirms the whole picker.
            click(picker.findViewById(R.id.searchLayout));
            Dialog search = ShadowDialog.getLatestDialog();
            ((EditText) search.findViewById(R.id.mClearEditText)).setText(byName);
            tick((ListView) search.findViewById(R.id.lvSearchLinkMan), byName);
            click(search.findViewById(R.id.tvOk));
        }
        click(picker.findViewById(R.id.btnOk));
    }

    private static void tick(ListView list, String name) {
        // Waits for the name to appear, then looks the row up again because the adapter may have
        // changed in between.
        Stub.await(() -> row(list, name) >= 0);
        list.getAdapter().getView(row(list, name), null, list).performClick();
    }

    /**
     * Matches on the item's LinkManInfo name rather than on row text, and returns -1 when there is
     * no adapter or no match, which keeps tick polling.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof LinkManInfo && name.equals(((LinkManInfo) o).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Logs in and opens the mailbox; its inbox comes in. */
    static MailActivity mailbox(String account, String password) {
        MainActivity main = Stub.login(account, password);
        main.findViewById(R.id.tvMail).performClick();
        MailActivity mail = next(main, MailActivity.class);
        ListView list = (ListView) mail.findViewById(R.id.lvMail);
        // More items than footers means at least one mail has arrived.
        Stub.await(() -> list.getCount() > list.getFooterViewsCount());
        return mail;
    }

    @Test
    public void aMailWithPickedRecipientsAndAttachmentsReachesEachRecipient() throws IOException {
        // Attachments upload through the oa_file_upload config value, so composing waits until it
        // has loaded.
        Stub.await(() -> AppApplication.getInstance().getAppNetConfigValueByKey("oa_file_upload") != null); // the 应用 tab's queryKeyValue
        click(mail.findViewById(R.id.ivEdit));
        MailEditActivity edit = next(mail, MailEditActivity.class);
        click(edit.findViewById(R.id.tvSend));
        // Send checks recipients first; only once they are added does it complain about the
        // subject.
        assertEquals("请添加收件人！", ShadowToast.getTextOfLatestToast());
        click(edit.findViewById(R.id.ivAddPerson));
        pick("张伟", "李四");
        // One recipient from the department and one from the search give two entries.
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.lvRecipient)).getChildCount());
        click(edit.findViewById(R.id.tvSend));
        assertEquals("请输入主题！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etTheme)).setText("春季运动会");
        ((EditText) edit.findViewById(R.id.etContent)).setText("请各部门报名。\n截止周五。");

        File image = new File(edit.getCacheDir(), "作品.png"), doc = new File(edit.getCacheDir(), "rules.txt");
        // Real files in the cache dir give real file URIs for the pickers to return.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Files.write(doc.toPath(), "规程".getBytes(StandardCharsets.UTF_8));
        click(edit.findViewById(R.id.ivImg));
        IntentForResult selector = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        // The image selector is built from the intent the compose screen sent, it receives its own
        // picker's file, and Stub.returnTo passes its result back to the compose screen.
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, selector.intent).setup().get();
        Shadows.shadowOf(picker).receiveResult(Shadows.shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        Stub.returnTo(edit, selector, picker);
        click(edit.findViewById(R.id.ivFile));
        // The file chooser's result is delivered straight to the compose screen.
        Shadows.shadowOf(edit).receiveResult(Shadows.shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(doc)));
        click(edit.findViewById(R.id.tvSend));
        // Sending is refused while any upload is still running or has failed.
        assertEquals("有文件上传中或上传失败，请重新上传或取消！", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AdapterView<?> files = (AdapterView<?>) edit.findViewById(R.id.lvImg);
        // Both attachment entries must report their upload finished before the second send can go
        // through.
        Stub.await(() -> ((MailEditActivity.MessageFileInfo) files.getAdapter().getItem(1)).isUploadFinish()
                && ((MailEditActivity.MessageFileInfo) files.getAdapter().getItem(0)).isUploadFinish());
        click(edit.findViewById(R.id.tvSend));
        Stub.await(edit::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("春季运动会", box("3", "").get(0));
        // The server's newest inbox mail for s01 carries the subject, so delivery happened.
        assertEquals("春季运动会", inbox("s01").get("subject").getAsString());

        // Logging in as the search-picked recipient shows the mail at the top of that inbox.
        MailActivity lisi = mailbox("lisi", "654321");
        ListView list = (ListView) lisi.findViewById(R.id.lvMail);
        assertEquals("春季运动会", ((MailListInfo) list.getItemAtPosition(0)).getSubject());
        click(list.getChildAt(0));
        MailDetailsActivity details = next(lisi, MailDetailsActivity.class);
        Stub.await(() -> "春季运动会".equals(text(details, R.id.tvSubject)));
        assertEquals("张三", text(details, R.id.tvFromUserName));
        assertEquals("请各部门报名。\n截止周五。", text(details, R.id.tvMailContent).trim()); // one typed line break, one shown
        AdapterView<?> attached = (AdapterView<?>) details.findViewById(R.id.lvFile);
        // Attachments arrive in the order they were added: image first, then the document.
        assertEquals("作品.png", ((MailListInfo.Files) attached.getAdapter().getItem(0)).getName());
        assertEquals("rules.txt", ((MailListInfo.Files) attached.getAdapter().getItem(1)).getName());
    }

    @Test
    public void aDraftIsSavedOnLeavingAndSentLater() {
        click(mail.findViewById(R.id.ivEdit));
        MailEditActivity edit = next(mail, MailEditActivity.class);
        ((EditText) edit.findViewById(R.id.etTheme)).setText("周会安排");
        ((EditText) edit.findViewById(R.id.etContent)).setText("周三下午开会");
        // Leaving with content typed asks whether to save; confirming saves a draft and finishes
        // the screen.
        click(edit.findViewById(R.id.ivBack));
        confirm();
        Stub.await(edit::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The new draft is listed ahead of the draft that was already there.
        assertEquals("[周会安排, 学期总结]", box("2", "").toString());

        click(mail.findViewById(R.id.ivMenu));
        // Position 1 in the menu's folder list switches the mail list, which must then hold two
        // mails besides its footers.
        Shadows.shadowOf((ListView) mail.findViewById(R.id.lvMailFile)).performItemClick(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) mail.findViewById(R.id.lvMail);
        Stub.await(() -> list.getCount() - list.getFooterViewsCount() == 2);
        click(list.getChildAt(1));
        MailEditActivity draft = next(mail, MailEditActivity.class);
        Stub.await(() -> "学期总结".equals(text(draft, R.id.etTheme)));
        // The title shows the screen was opened as a draft.
        assertEquals("草稿", text(draft, R.id.tvTitle));
        ((EditText) draft.findViewById(R.id.etTheme)).setText("学期总结（终稿）");
        click(draft.findViewById(R.id.tvSend));
        Stub.await(draft::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        // Sending the draft removes it, leaving only the one saved earlier.
        assertEquals("[周会安排]", box("2", "").toString());
        JsonObject sent = inbox("u1002");
        assertEquals("学期总结（终稿）", sent.get("subject").getAsString());
        // The draft's stored attachment goes out with the sent mail.
        assertEquals("notice.txt", sent.getAsJsonArray("files").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** The newest mail in the user's inbox, as the server lists it. */
    private static JsonObject inbox(String userId) {
        // Page 0 with size 1 returns only the newest mail; the user id is spliced into the JSON
        // text as given.
        return MailboxTest.api("mailboxList", "{\"userId\":\"" + userId + "\",\"type\":\"1\",\"folderId\":\"\",\"page\":0,\"size\":1}")
                .getAsJsonArray().get(0).getAsJsonObject();
    }

    private MailDetailsActivity read(int row, String subject) {
        ListView list = (ListView) mail.findViewById(R.id.lvMail);
        list.setSelection(row);
        ShadowLooper.idleMainLooper();
        // ListView children are only the visible rows, so the child index is the row minus the
        // first visible position: row 2 with position 0 first visible is child 2.
        click(list.getChildAt(row - list.getFirstVisiblePosition()));
        MailDetailsActivity details = next(mail, MailDetailsActivity.class);
        Stub.await(() -> subject.equals(text(details, R.id.tvSubject)));
        return details;
    }

    @Test
    public void aReplyToAllGoesWithARememberedPhrase() {
        MailDetailsActivity details = read(0, "关于期末考试安排的通知");
        click(details.findViewById(R.id.replyAllLayout));
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("回复", text(reply, R.id.tvReplyTypeName));
        click(reply.findViewById(R.id.addWordLayout));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.etNormalWord)).setText("周五前答复");
        click(add.findViewById(R.id.btnOk));
        ListView words = (ListView) reply.findViewById(R.id.lvNormalWord);
        // Adding a phrase appends it after the four already there, making five with the new one at
        // index 4.
        assertEquals(5, words.getCount());
        Shadows.shadowOf(words).performItemClick(4);
        // Tapping a phrase fills the reply box with it.
        assertEquals("周五前答复", text(reply, R.id.etReplyContent));
        ShadowInputMethodManager ime = Shadows.shadowOf((InputMethodManager) mail.getSystemService(Context.INPUT_METHOD_SERVICE));
        // The keyboard button toggles the soft keyboard: first tap shows it, second hides it.
        click(reply.findViewById(R.id.ivKeyBoard));
        assertTrue(ime.isSoftInputVisible());
        click(reply.findViewById(R.id.ivKeyBoard));
        assertFalse(ime.isSoftInputVisible());
        click(reply.findViewById(R.id.ivKeyBoard));
        ((ReplyAllDialog) reply).onKeyboardChange(true, 800); // as the layout watcher reports the keyboard up
        click(reply.findViewById(R.id.ivKeyBoard));
        assertFalse(ime.isSoftInputVisible());
        click(reply.findViewById(R.id.replyAllLayout));
        // The type menu's reply-all button switches the dialog's label.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnReplyAll));
        assertEquals("回复全部", text(reply, R.id.tvReplyTypeName));
        ((EditText) reply.findViewById(R.id.etReplyContent)).setText(" ");
        click(reply.findViewById(R.id.tvReplyAll));
        assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(words).performItemClick(4);
        click(reply.findViewById(R.id.tvReplyAll));
        Stub.await(() -> !reply.isShowing());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Each other participant gets a mail whose subject names the sender and the original, and
        // whose content starts with the phrase followed by ---.
        for (String u : new String[]{"u1002", "u1003"}) {
            JsonObject row = inbox(u);
            assertEquals("张三回复：关于期末考试安排的通知", row.get("subject").getAsString());
            assertTrue(row.get("content").getAsString().startsWith("周五前答复---"));
        }

        click(details.findViewById(R.id.replyAllLayout));
        // The added phrase is kept and shows again in a new reply dialog.
        assertEquals("周五前答复", ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvNormalWord)).getItemAtPosition(4));
    }

    @Test
    public void aForwardCarriesTheOriginalAttachments() {
        MailDetailsActivity details = read(2, "项目申报材料");
        click(details.findViewById(R.id.replyAllLayout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.replyAllLayout));
        // Choosing forward from the type menu starts the compose screen instead of replying in the
        // dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRelay));
        MailEditActivity edit = next(details, MailEditActivity.class);
        assertEquals("转发：项目申报材料", text(edit, R.id.etTheme));
        // Both attachments of the original mail come along into the forward.
        assertEquals(2, ((AdapterView<?>) edit.findViewById(R.id.lvFile)).getAdapter().getCount());
        click(edit.findViewById(R.id.ivAddPerson));
        pick(null, "周八");
        click(edit.findViewById(R.id.tvSend));
        Stub.await(edit::isFinishing);
        JsonObject row = inbox("u2003");
        assertEquals("转发：项目申报材料", row.get("subject").getAsString());
        // The regex turns each file object into its name, so {…"name":"plan.pdf"} becomes
        // plan.pdf, and removing quotes gives [plan.pdf,notice.txt].
        assertEquals("[plan.pdf,notice.txt]", row.get("files").getAsJsonArray().toString().replaceAll("\\{[^}]*\"name\":\"([^\"]*)\"}", "$1").replace("\"", ""));
    }
}
