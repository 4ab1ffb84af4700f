/*
 * Shows one mail fetched from the server by id and runs the actions a reader can take on it: move
 * to deleted or spam, permanent removal, follow and read toggles, tags, moving to a folder, reply
 * and forward, and paging to the previous or next mail. initData reads the id from the intent and
 * calls getMessage, whose success stores the MessageInfo, copies its ids into messageId and
 * mailBoxId, marks an unread mail read and calls showMessageData to fill the views. The action
 * methods read shared fields (messageInfo, messageId, mailBoxId, type, favoriteStatus,
 * readStatus), so each caller sets the field it needs just before the request method runs. Every
 * request goes through NetWorkManager.apiV3, treats err_code 2000 as success, and posts toasts and
 * view changes through runOnUiThread.
 */
package com.zenvafen.app.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.data.MessageInfo;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.mailbox.adapters.MailDetailsFilesListAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.Favorite;
import com.zenvafen.app.network.business.mail.Message;
import com.zenvafen.app.network.business.mail.Move;
import com.zenvafen.app.network.business.mail.Read;
import com.zenvafen.app.network.business.mail.Remove;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.URLImageParser;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.CustomView;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.SuperFileViewActivity;

/**
 * Also acts as the listener for two UI pieces: the contact picker hands back its selection through
 * SelectFinishedReturn, and the bottom popup menu reports the tapped row through
 * BottomMenuListClick.
 */
public class MailDetailsActivity extends BaseActivity implements SelectLinkManDialog.SelectFinishedInterface,BottomMenuPopupWindow.BottomMenuClickInterface{
    @Bind(R.id.ivReply)
    ImageView ivReply;

    @Bind(R.id.ivFollowed)
    ImageView ivFollowed;

    @Bind(R.id.gridlayout)
    GridLayout gridLayout;
    @Bind(R.id.tvSubject)
    TextView tvSubject;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvFromUserName)
    TextView tvFromUserName;
    @Bind(R.id.tvSendTime)
    TextView tvSendTime;
    @Bind(R.id.tvMailContent)
    TextView tvMailContent;
    @Bind(R.id.lvFile)
    HorizontalListView lvFile;
    @Bind(R.id.ivUpEmail)
    ImageView ivUpEmail;
    @Bind(R.id.ivDownEmail)
    ImageView ivDownEmail;
    @Bind(R.id.ivDel)
    ImageView ivDel;
    @Bind(R.id.tvMailAffiliatedPerson)
    TextView tvMailAffiliatedPerson;
    @Bind(R.id.ivMsg)
    ImageView ivMsg;
    @Bind(R.id.ivMoreMenu)
    ImageView ivMoreMenu;
    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @Bind(R.id.tvUserNameTitle)
    TextView tvUserNameTitle;
    @Bind(R.id.iconLayout)
    CircleRelativeLayout iconLayout;
    @Bind(R.id.fileLayout)
    LinearLayout fileLayout;
    @Bind(R.id.replyAllLayout)
    LinearLayout replyAllLayout;

    /**
     * Shared by the click handlers, the menu handler and the attachment listener; each of them
     * creates a new Intent before filling it, so no extras carry over from one launch to the next.
     */
    Intent intent;

    /**
     * Id of the mail on screen. It starts from the intent extra, is replaced by the previous or
     * next id when paging, and is then reset from each loaded reply. Favorite, Read and Remove
     * send it, and the affiliated-person screen receives it.
     */
    private String messageId="";
    /**
     * Mailbox id of the shown mail. MoveTo and the menu's move entry use this id instead of
     * messageId.
     */
    private String mailBoxId = "";
    /**
     * Move target that MoveTo sends. confirmDelEmail sets "4" and the spam dialog sets "5" right
     * before calling MoveTo, so the value always matches the action the user just confirmed.
     */
    private String type = "4";//4-删除，5-垃圾邮件
    /**
     * Only assigned here, so MoveTo sends an empty folder id for both the delete move and the spam
     * move.
     */
    private String folderId = "";

    /**
     * Replaced as a whole on each successful load. Until then it is a freshly constructed
     * MessageInfo, so a click that arrives before the first reply reads that blank object.
     */
    private MessageInfo messageInfo = new MessageInfo();

    /**
     * Set by menu entry 1 to the opposite of the current flag. Favorite sends it, and on success
     * it is written back into messageInfo, so the next tap flips it the other way.
     */
    private String favoriteStatus = "";//1-关注，0-取消关注
    /**
     * Value that Read sends. getMessage forces it to "1" when auto-marking an unread mail, and
     * menu entry 3 sets it to the opposite of the mail's current flag.
     */
    private String readStatus = "1";//1-已读，0-未读

    /**
     * User ids of the contacts picked in SelectLinkManDialog, rebuilt on every selection.
     */
    private List<String> userIds = new ArrayList<>();

    /**
     * Layout resource id that BaseActivity asks for through this hook.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_maildetails;
    }

    @Override
    @SuppressLint("ResourceType")
    public void initView() {
        // Tints the round avatar behind the sender initials with the app's main colour. The lint
        // suppression covers the getColor call on a colour resource id.
        iconLayout.setColor(getResources().getColor(R.color.app_main_color));
    }

    @Override
    public void initData() {
        // A local variable that shadows the intent field; it reads the launch extras only.
        Intent intent = getIntent();
        messageId = intent.getStringExtra("messageId");
        mailBoxId = intent.getStringExtra("mailBoxId");
        // Without a message id there is nothing to fetch, so the screen closes at once. The
        // mailBoxId extra is only kept until the first successful reply overwrites it.
        if (!TextUtils.isEmpty(messageId)){
            getMessage();
        }else{
            finish();
        }
    }



    /**
     * One handler for every bound click. An id must be listed in this annotation and also have a
     * matching case, or a tap on that view does nothing.
     */
    @OnClick({R.id.ivBack, R.id.ivDel, R.id.ivDownEmail, R.id.ivMoreMenu,R.id.ivMsg,R.id.tvMailAffiliatedPerson,R.id.ivReply,R.id.ivUpEmail,R.id.replyAllLayout})
    void click(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivDel:
                confirmDelEmail();//删除邮件
                break;
            case R.id.ivDownEmail:
                // Paging only happens when the server supplied a neighbour id. For example, if
                // nextMessageId is "m2", messageId becomes "m2" and getMessage reloads and redraws
                // the screen. When the id is empty the tap is ignored, and showMessageData has
                // already greyed that arrow.
                if (!TextUtils.isEmpty(messageInfo.getNextMessageId())){
                    messageId = messageInfo.getNextMessageId();
                    getMessage();
                }
                break;
            case R.id.ivUpEmail:
                if (!TextUtils.isEmpty(messageInfo.getPreviousMessageId())){
                    messageId = messageInfo.getPreviousMessageId();
                    getMessage();
                }
                break;
            case R.id.ivReply:
                // Reply opens the editor in "relay" mode and passes the original's sender, send
                // time, subject, HTML content and attachment list. Menu entry 7 sends exactly the
                // same extras.
                intent = new Intent(this, MailEditActivity.class);
                intent.putExtra("mailType","relay");
                intent.putExtra("fromUserName", messageInfo.getMessage().getFromUserName());
                intent.putExtra("sendTime", messageInfo.getMessage().getSendTime());
                intent.putExtra("mailTheme", messageInfo.getMessage().getSubject());
                intent.putExtra("mailContent", messageInfo.getMessage().getContent());
                intent.putExtra("files",messageInfo.getMessage().getFiles());
                startActivity(intent);
                break;
            case R.id.ivMoreMenu:
                // The popup is built from the current messageInfo. The window is dimmed to half
                // opacity while it is open, and the dismiss listener restores full opacity on the
                // same LayoutParams object; without that listener the screen would stay dimmed.
                BottomMenuPopupWindow bottomMenuPopupWindow = new BottomMenuPopupWindow(this,messageInfo);
                bottomMenuPopupWindow.setBottomMenuClickInterface(this);
                bottomMenuPopupWindow.showAtLocation(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                final WindowManager.LayoutParams bottomMenuParams = getWindow().getAttributes();
                bottomMenuParams.alpha = 0.5f;
                getWindow().setAttributes(bottomMenuParams);
                bottomMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bottomMenuParams.alpha = 1f;
                        getWindow().setAttributes(bottomMenuParams);
                    }
                });
                break;
            case R.id.ivMsg:
                // Opens the contact picker. The chosen contacts come back through
                // SelectFinishedReturn, which then shows the sendMsg confirmation.
                SelectLinkManDialog selectLinkManDialog = new SelectLinkManDialog(this);
                selectLinkManDialog.setSelectFinishedInterface(this);
                selectLinkManDialog.show();
                break;
            case R.id.tvMailAffiliatedPerson:
                // The affiliated-person screen gets the message id, the sender name as displayed
                // (trimmed), and the sender's user id, which is also logged.
                intent = new Intent(this,MailAffiliatedPersonActivity.class);
                intent.putExtra("msgid",messageId);
                intent.putExtra("name",this.tvFromUserName.getText().toString().trim());
                intent.putExtra("userid",messageInfo.getMessage().getFromUserId());
                Log.i(TAG, "click: "+messageInfo.getMessage().getFromUserId());
                startActivity(intent);
                break;
            case R.id.replyAllLayout:
                // Opens ReplyAllDialog in "Reply" mode, the same as menu entry 5.
                new ReplyAllDialog(this,messageInfo,"Reply").show();
                break;
        }
    }

    /*
    移动邮件到指定类型（删除、垃圾邮件）
     */
    protected void MoveTo() {
        // The list carries the mailBox id of the mail shown (taken from each message reply, so it
        // follows up/down navigation).
        List<String> list = new ArrayList<>();//邮件id列表。
        list.add(mailBoxId);
        // The request pairs the login system ids with the current user id, the one-element id
        // list, the target type and folderId.
        Move.MoveRequest request = new Move.MoveRequest(
                Settings.getInstance().loginSystemIds(),
                new Move.MoveParam(
                        AppApplication.getInstance().getLoginData().getUserId(),
                        list,
                        type,
                        folderId));
        // The raw OaDataV3 TypeToken is enough here because only err_code and err_msg are read
        // from the reply.
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(final OaDataV3 object, String s) {
                        // On 2000 the server's err_msg is shown and the activity closes. Any other
                        // code produces neither a toast nor a close.
                        if (object.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MailDetailsActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    /*
    获取邮件详情。
     */
    protected void getMessage() {
        // The loading dialog is cancelled first thing in both fail and success. It is therefore
        // dismissed even when err_code is not 2000.
        AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_loading), this);
        Message.MessageRequest request = new Message.MessageRequest(
                Settings.getInstance().loginSystemIds(),
                new Message.MessageParam(
                        AppApplication.getInstance().getLoginData().getUserId(),
                        messageId));
        // The TypeToken carries MessageInfo as its generic type so that the data field is
        // deserialized into it rather than left generic.
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<MessageInfo>>() {
                },
                new NetWorkCallBack<OaDataV3<MessageInfo>>() {
                    @Override
                    public void fail(String msg) {
                        AppApplication.getInstance().cancelLoadingDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(OaDataV3<MessageInfo> v, String s) {
                        AppApplication.getInstance().cancelLoadingDialog();
                        if (v.getErr_code() == 2000) {
                            // Stored before the UI work is posted; the Runnable below then reads
                            // this new object.
                            messageInfo = v.getData();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Taking both ids from the reply keeps every later action
                                    // (favorite, read, move, remove) tied to the mail that is
                                    // actually displayed.
                                    messageId = messageInfo.getMessageId();
                                    mailBoxId = messageInfo.getMailboxId();
                                    // An unread message ("0") is marked read on open, whatever the
                                    // menu's read toggle last left in readStatus.
                                    readStatus = "1";
                                    if (messageInfo.getFlagReaded().equals("0")){
                                        Read();
                                    }
                                    showMessageData();
                                }
                            });
                        }
                    }
                });
    }

    private void showMessageData(){
        // An empty neighbour id shows the grey arrow and a present one shows the white arrow. This
        // mirrors the checks click() makes before paging.
        if (TextUtils.isEmpty(messageInfo.getPreviousMessageId())){
            ivUpEmail.setBackgroundResource(R.mipmap.ic_back_up_gray);
        }else{
            ivUpEmail.setBackgroundResource(R.mipmap.ic_back_up_white);
        }
        if (TextUtils.isEmpty(messageInfo.getNextMessageId())){
            ivDownEmail.setBackgroundResource(R.mipmap.ic_back_down_gray);
        }else{
            ivDownEmail.setBackgroundResource(R.mipmap.ic_back_down_white);
        }
        tvSubject.setText(messageInfo.getMessage().getSubject());
        // Both ids are trimmed before comparing. When the current user is the sender, the link
        // text becomes a send-status label. Nothing here sets the label back for other mails.
        if (AppApplication.getInstance().getLoginData().getUserId().trim().equals(messageInfo.getMessage().getFromUserId().trim())){
            tvMailAffiliatedPerson.setText("发送状态 >");
        }
        // Only the flag "1" shows the followed marker; any other value, including an empty one,
        // hides it.
        if (messageInfo.getFlagFavorite().equals("1")) {
            ivFollowed.setVisibility(View.VISIBLE);
        } else {
            ivFollowed.setVisibility(View.GONE);
        }

        // Old tag chips are removed first so that paging does not stack them. The column count
        // equals the tag count, so all chips sit in one row. Each tag colour must be a string
        // Color.parseColor accepts, such as "#RRGGBB".
        if(messageInfo.getTags().size() > 0){
            gridLayout.removeAllViews();
            gridLayout.setVisibility(View.VISIBLE);
            // One params object is shared by every chip: 15 by 15 pixels with 2-pixel side
            // margins.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(15,15 );
            lp.setMargins(2,0,2,0);
            gridLayout.setColumnCount(messageInfo.getTags().size());
            for (int i = 0;i < messageInfo.getTags().size();i++){
                CustomView customView = new CustomView(this);
                customView.setBackgroundColor(Color.parseColor(messageInfo.getTags().get(i).getColor()));
                gridLayout.addView(customView,lp);
            }
        }else{
            gridLayout.removeAllViews();
            gridLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(messageInfo.getMessage().getFromUserName())){
            tvFromUserName.setText(messageInfo.getMessage().getFromUserName());
            // The avatar shows the last two characters of the sender name. For "ABCDE" (length 5),
            // start is 3 and the avatar shows "DE"; a name of one or two characters is shown
            // whole.
            if (messageInfo.getMessage().getFromUserName().length() > 2){
                int start = messageInfo.getMessage().getFromUserName().length() - 2;
                tvUserNameTitle.setText(messageInfo.getMessage().getFromUserName().substring(start));
            }else{
                tvUserNameTitle.setText(messageInfo.getMessage().getFromUserName());
            }
        }
        if (!TextUtils.isEmpty(messageInfo.getMessage().getSendTime())){
            // sendTime is a timestamp string that DateUtils.stampToLongDate turns into the
            // displayed date.
            tvSendTime.setText(DateUtils.stampToLongDate(messageInfo.getMessage().getSendTime()));
        }
        // The body is cleared first, so a mail with empty content does not keep showing the
        // previous mail's text after paging.
        tvMailContent.setText("");
        if (!TextUtils.isEmpty(messageInfo.getMessage().getContent())){
            tvMailContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvMailContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The content is parsed as HTML, and URLImageParser supplies the drawables for image
            // tags. No tag handler is passed. LinkMovementMethod makes links in the body
            // clickable.
            tvMailContent.setText(Html.fromHtml(messageInfo.getMessage().getContent(),new URLImageParser(this,tvMailContent),null));
        }

        // The attachment strip only appears when the file list is non-empty. A new adapter is set
        // on each render, so paging replaces the list.
        if (messageInfo.getMessage().getFiles().size() > 0) {
            fileLayout.setVisibility(View.VISIBLE);
            MailDetailsFilesListAdapter adapter = new MailDetailsFilesListAdapter(this,messageInfo.getMessage().getFiles());
            lvFile.setAdapter(adapter);

            lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    intent = new Intent(MailDetailsActivity.this, SuperFileViewActivity.class);
                    // The download URL template comes from the app's network config under
                    // "oa_file_download". Its "{id}" placeholder is replaced by the tapped file's
                    // id: a template ending "/download/{id}" with file id "42" becomes
                    // "/download/42". A template without the placeholder is passed unchanged.
                    String url = AppApplication.getInstance().getAppNetConfigValueByKey("oa_file_download").toString();
                    if (url.indexOf("{id}") != -1){
                        url = url.replace("{id}",messageInfo.getMessage().getFiles().get(position).getFileId());
                    }
                    intent.putExtra("url",url);
                    intent.putExtra("fileName",messageInfo.getMessage().getFiles().get(position).getName());
                    startActivity(intent);
                }
            });
        } else {
            fileLayout.setVisibility(View.GONE);
        }

    }

    /**
     * "Delete" here is a move to type "4" through MoveTo, not the permanent Remove. The type is
     * set only after the user confirms, and cancel just closes the dialog. Used by the delete icon
     * and by menu entry 8.
     */
    private void confirmDelEmail(){
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_del_msg);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
                type = "4";
                MoveTo();
            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
    }

    /**
     * Confirmation shown after contacts are picked in the contact picker; both buttons dismiss the
     * dialog.
     */
    private void sendMsg(){
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage(R.string.hint_send_user_msg);
        normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();

            }
        });
        normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
            }
        });
    }

    /*
    关注操作。
     */
    protected void Favorite() {
        // Sent with messageId, unlike MoveTo, which uses mailBoxId. favoriteStatus must already
        // hold the new value, because the request and the success handler both read it.
        List<String> list = new ArrayList<>();//邮件id列表。
        list.add(messageId);
        Favorite.FavoriteRequest request = new Favorite.FavoriteRequest(
                Settings.getInstance().loginSystemIds(),
                new Favorite.FavoriteParam(
                        AppApplication.getInstance().getLoginData().getUserId(),
                        list,
                        favoriteStatus));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(final OaDataV3 v, String s) {
                        // On success the flag is written into messageInfo, so the next menu tap
                        // computes the opposite value. The value "0" hides the marker and shows
                        // the unfollow toast; any other value shows the marker and the follow
                        // toast.
                        if (v.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageInfo.setFlagFavorite(favoriteStatus);
                                    if (favoriteStatus.equals("0")){
                                        ivFollowed.setVisibility(View.GONE);
                                        AppApplication.getInstance().showToast("取消关注成功！");
                                    }else{
                                        ivFollowed.setVisibility(View.VISIBLE);
                                        AppApplication.getInstance().showToast("关注成功！");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /*
    标已读，未读
     */
    protected void Read() {
        final MessageInfo sent = messageInfo;
        List<String> list = new ArrayList<>();//邮件id列表。
        list.add(messageId);
        // readStatus is read when the request is built, so it must be set before Read is called:
        // getMessage sets "1", and menu entry 3 sets the toggled value.
        Read.ReadRequest request = new Read.ReadRequest(
                Settings.getInstance().loginSystemIds(),
                new Read.ReadParam(
                        AppApplication.getInstance().getLoginData().getUserId(),
                        list,
                        readStatus));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(final OaDataV3 v, String s) {
                        if (v.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // readStatus is the value just sent; it is copied into the
                                    // message it was sent for (not one opened since by up/down)
                                    // after the toast so the next toggle flips it.
                                    if (readStatus.equals("0")){
                                        AppApplication.getInstance().showToast("标未读成功！");
                                    }else{
                                        AppApplication.getInstance().showToast("标已读成功！");
                                    }
                                    sent.setFlagReaded(readStatus);
                                }
                            });
                        }
                    }
                });
    }

    /*
    移除邮件（彻底删除）
     */
    protected void Remove() {
        // Permanent removal of messageId. It runs only after the confirmation in menu entry 9. On
        // 2000 it shows a toast and closes the screen.
        List<String> list = new ArrayList<>();//邮件id列表。
        list.add(messageId);
        Remove.RemoveRequest request = new Remove.RemoveRequest(
                Settings.getInstance().loginSystemIds(),
                new Remove.RemoveParam(
                        AppApplication.getInstance().getLoginData().getUserId(),
                        list));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
                },
                new NetWorkCallBack<OaDataV3>() {
                    @Override
                    public void fail(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(final OaDataV3 v, String s) {
                        if (v.getErr_code() == 2000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppApplication.getInstance().showToast("彻底删除成功！");
                                    finish();
                                }
                            });
                        }
                    }
                });
    }


    @Override
    public void SelectFinishedReturn(List<LinkManInfo> result) {
        // A new list is created each time, so an earlier selection is dropped. The picked
        // contacts' user ids are copied in order, then the confirmation dialog is shown.
        userIds = new ArrayList<>();
        for (int i =0;i < result.size();i++){
            userIds.add(result.get(i).getUserId());
        }
        sendMsg();
    }


    @Override
    public void BottomMenuListClick(int position) {
        // The position is the index of the popup row that was tapped: 0 tags, 1 follow toggle, 2
        // move to folder, 3 read toggle, 4 spam, 5 reply, 6 reply all, 7 edit with the original
        // attached, 8 delete move, 9 permanent removal. Any other value does nothing.
        switch (position) {
            case 0:
                // The tag picker gets the message id from messageInfo and the mail's current tags,
                // so it can show what is already applied.
                intent = new Intent(this,TagSelectActivity.class);
                intent.putExtra("messageId",messageInfo.getMessageId());
                intent.putExtra("tags",messageInfo.getTags());
                startActivity(intent);
                break;
            case 1:
                // The flag "1" sends "0" (unfollow). Any other value, including an empty flag,
                // sends "1".
                if (messageInfo.getFlagFavorite().equals("1")){
                    favoriteStatus = "0";
                }else{
                    favoriteStatus = "1";
                }
                Favorite();
                break;
            case 2:
                intent = new Intent(this,MoveToActivity.class);
                ArrayList<String> list=new ArrayList<>();
                // Like MoveTo, this passes the shown mail's mailBoxId, wrapped as an ArrayList so it
                // can go into the extras.
                list.add(mailBoxId);

                intent.putExtra("mailboxIds",list);
                startActivity(intent);
                break;
            case 3:
                // A read mail ("1") is sent as "0", marking it unread. Anything else is sent as
                // "1".
                if (messageInfo.getFlagReaded().equals("1")){
                    readStatus = "0";
                }else{
                    readStatus = "1";
                }
                Read();
                break;
            case 4:
                // Spam is the same MoveTo call as delete, but with type "5", which is set only
                // once the user confirms.
                final NormalDialog normalDialog = new NormalDialog(this);
                normalDialog.setTitle(R.string.text_hint);
                normalDialog.setMessage(R.string.hint_moveto_spam);
                normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                        type = "5";//4-删除，5-垃圾邮件
                        MoveTo();
                    }
                });
                normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                    }
                });
                break;
            case 5:
                // Entries 5 and 6 open the same dialog and differ only in the mode string, "Reply"
                // or "ReplyAll".
                new ReplyAllDialog(this,messageInfo,"Reply").show();
                break;
            case 6:
                new ReplyAllDialog(this,messageInfo,"ReplyAll").show();
                break;
            case 7:
                // Same editor launch and extras as the reply icon in click().
                intent = new Intent(this, MailEditActivity.class);
                intent.putExtra("mailType","relay");
                intent.putExtra("fromUserName", messageInfo.getMessage().getFromUserName());
                intent.putExtra("sendTime", messageInfo.getMessage().getSendTime());
                intent.putExtra("mailTheme", messageInfo.getMessage().getSubject());
                intent.putExtra("mailContent", messageInfo.getMessage().getContent());
                intent.putExtra("files",messageInfo.getMessage().getFiles());
                startActivity(intent);
                break;
            case 8:
                confirmDelEmail();
                break;
            case 9:
                // Permanent removal asks for its own confirmation with a separate message, then
                // calls Remove, which bypasses the type field entirely.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.setTitle(R.string.text_hint);
                dialog.setMessage(R.string.hint_delete_msg);
                dialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Remove();
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Required by BottomMenuClickInterface; a stick tap has no effect on this screen.
     */
    @Override
    public void BottomMenuStickClick() {

    }

    /**
     * Required by BottomMenuClickInterface; a phone tap has no effect on this screen.
     */
    @Override
    public void BottomMenuPhoneClick() {

    }
}
