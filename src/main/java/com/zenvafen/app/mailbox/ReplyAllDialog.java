/*
 * Reply panel for one mail message: the user types text or picks a saved quick phrase, chooses
 * reply, reply-all or forward, and sends. Quick phrases live in str_list. That list is loaded from
 * ListDataSave under the "mail_normalword" key, shown through a single ArrayAdapter, and every add
 * or delete changes the list, refreshes the adapter and saves the whole list again. ReplyType is
 * the shared mode flag: the type-picker popup and initData set it, and MessageSave reads it to
 * build the recipient ids. Sending quotes the original message in an HTML body, posts it through
 * NetWorkManager and closes the panel only when the reply's err_code is 2000.
 */
package com.zenvafen.app.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.data.MessageInfo;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.MessageSave;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.KeyboardChangeListener;
import com.zenvafen.app.utils.ListDataSave;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements KeyBoardListener so that KeyboardChangeListener can report keyboard show and hide
 * events to onKeyboardChange, which keeps isShowKeyBoard and the toggle icon in step.
 */
public class ReplyAllDialog extends Dialog implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
    private TextView btnRelay,tvReplyTypeName,tvReplyAllName,tvReplyName,tvReplyAll;
    private LinearLayout replyAllLayout,btnReplyAll,addWordLayout,btnReply;
    private ClearableEditText etNormalWord;
    private Button btnOk,btnCancel;
    /**
     * Holds whichever secondary popup was opened last, either the add-phrase dialog or the
     * reply-type picker. Both inner listener classes dismiss through this field, so opening one
     * popup replaces the reference to the other.
     */
    private Dialog dialog;
    private Activity context;
    private ListViewForScrollView lvNormalWord;
    private ListDataSave listDataSave;
    private String mailNormalWord;
    private ArrayAdapter adapter;
    private EditText etReplyContent;
    private ImageView ivKeyBoard,ivEnlarge;
    /**
     * Set by the ivKeyBoard toggle and by onKeyboardChange, so the toggle always flips from the
     * last known keyboard state.
     */
    private boolean isShowKeyBoard = false;
    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Read by MessageSave as "ReplyAll" or anything else. initData turns any value other than
     * "Reply" into "ReplyAll".
     */
    private String ReplyType = "Reply";
    /**
     * The same list object the adapter wraps, so changes show after notifyDataSetChanged with no
     * new adapter.
     */
    private List<String> str_list = new ArrayList<String>();

    private MessageInfo messageInfo;
    private String messageId  = "";
    /**
     * Both lists are replaced with new instances at the start of every MessageSave, so a second
     * send does not carry ids over from the first.
     */
    private List<String> recipient = new ArrayList<String>();
    private List<String> files = new ArrayList<String>();

    /**
     * Only stores the arguments; no views exist until onCreate, and type picks the starting reply
     * mode.
     */
    public ReplyAllDialog(Activity context, MessageInfo messageInfo,String type){
        super(context, R.style.NoBGDialog);
        this.context = context;
        this.messageInfo = messageInfo;
        this.ReplyType = type;
    }

    /**
     * Order matters: views must exist before initData uses them, and getMailNormalWord fills
     * str_list before initData wraps that same list in the adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mail_replyall_pop);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Clicking the outer pop_layout container closes the panel the same way a touch outside
        // does.
        findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyAllDialog.this.dismiss();
            }
        });
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimationPop);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window fills the screen width, and its height follows the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The listener is built on the hosting Activity and reports back to onKeyboardChange.
        mKeyboardChangeListener = new KeyboardChangeListener(context);
        mKeyboardChangeListener.setKeyBoardListener(this);
        initView();
        getMailNormalWord();
        initData();
    }

    /**
     * Finds the panel's views and sends taps on the layout row, enlarge icon, keyboard icon, send
     * label and add-phrase row to onClick. The phrase list gets its adapter and listeners later,
     * in initData.
     */
    private void initView() {
        replyAllLayout = (LinearLayout)findViewById(R.id.replyAllLayout);
        replyAllLayout.setOnClickListener(this);
        tvReplyTypeName = (TextView) findViewById(R.id.tvReplyTypeName);
        ivEnlarge = (ImageView) findViewById(R.id.ivEnlarge);
        ivEnlarge.setOnClickListener(this);
        etReplyContent = (EditText)findViewById(R.id.etReplyContent);
        // Changes the send label's background as the reply text changes between blank and
        // non-blank.
        etReplyContent.addTextChangedListener(new MyTextWatcher());
        ivKeyBoard = (ImageView) findViewById(R.id.ivKeyBoard);
        ivKeyBoard.setOnClickListener(this);
        tvReplyAll = (TextView)findViewById(R.id.tvReplyAll);
        tvReplyAll.setOnClickListener(this);

        lvNormalWord = (ListViewForScrollView)findViewById(R.id.lvNormalWord);
        addWordLayout = (LinearLayout) findViewById(R.id.addWordLayout);
        addWordLayout.setOnClickListener(this);
    }

    private void initData() {
        // Any type other than "Reply" takes the else branch. For example, "ReplyAll" or an
        // unexpected string both end up as "ReplyAll" with the reply-all labels.
        if (ReplyType.equals("Reply")) {
            ReplyType = "Reply";
            tvReplyTypeName.setText(R.string.text_reply);
            tvReplyAll.setText(R.string.text_reply);
        } else {
            ReplyType = "ReplyAll";
            tvReplyTypeName.setText(R.string.text_reply_all);
            tvReplyAll.setText(R.string.text_reply_all);
        }
        adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, str_list);
        lvNormalWord.setAdapter(adapter);
        //设置监听
        lvNormalWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a phrase replaces the current reply text instead of appending to it, and
                // moves the cursor to the end.
                etReplyContent.setText(str_list.get(position));
                setSelectionEnd(etReplyContent);
            }
        });

        lvNormalWord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press asks for confirmation before a phrase is deleted. Cancel only
                // closes the confirmation dialog.
                final NormalDialog normalDialog = new NormalDialog(context);
                normalDialog.setTitle(R.string.text_hint);
                normalDialog.setMessage(R.string.hint_del_normalword);
                normalDialog.setPositiveButton(context.getResources().getString(R.string.btn_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                normalDialog.dismiss();
                                // position is the one captured at long-press time. The full list
                                // is re-saved under the same "mail_normalword" key that
                                // getMailNormalWord reads.
                                str_list.remove(position);
                                adapter.notifyDataSetChanged();
                                listDataSave.setDataList("mail_normalword", str_list);
                            }
                        });

                normalDialog.setNegativeButton(context.getResources().getString(R.string.btn_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                normalDialog.dismiss();
                            }
                        });
                // Returning true consumes the long press, so the item click does not also fire and
                // overwrite the reply text.
                return true;
            }
        });
    }

    /**
     * Fills str_list before initData builds the adapter. It reads the saved list and compares its
     * string form with "[]". An empty store gets four default phrases, which are saved right away.
     * Otherwise the string is parsed as a JSON array, and each element is appended in order.
     */
    public void getMailNormalWord() {
        listDataSave = new ListDataSave(context, "mail_normalword");
        // trim removes surrounding whitespace so the empty check compares against exactly "[]".
        mailNormalWord = listDataSave.getDataList("mail_normalword").toString().trim();
        if (mailNormalWord.equals("[]")) {
            str_list.add("好的，我确认后再给您回复！");
            str_list.add("收到，非常感谢您提供的信息！");
            str_list.add("同意，请落实执行！");
            str_list.add("太棒了，热烈祝贺！");
            // Saving the defaults means the next open takes the parse branch and no longer
            // re-seeds.
            listDataSave.setDataList("mail_normalword", str_list);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(mailNormalWord);
                for (int i = 0; i < jsonArray.length(); i++) {
                    str_list.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 常用语添加
     */
    private void addNormalWordDialog() {
        // Builds the add-phrase popup. Window size and gravity are set after show(). The dialog
        // goes into the shared dialog field, which is what DialogAddOnClickListener dismisses.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_addnormalword, null);
        dialog = new Dialog(context, R.style.NoBGDialog);
        dialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        etNormalWord = (ClearableEditText) layout.findViewById(R.id.etNormalWord);
        btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        btnOk = (Button) layout.findViewById(R.id.btnOk);
        // One listener class serves both buttons and tells them apart by view id.
        btnOk.setOnClickListener(new DialogAddOnClickListener());
        btnCancel.setOnClickListener(new DialogAddOnClickListener());
    }

    /**
     * 常用选择类型
     * 全部回复
     */
    private void ReplyAllLayoutClickDialog() {
        // Opens the reply-type picker with the view from getView and stretches it to full width.
        // The dialog field now points at this picker.
        dialog = new Dialog(context, R.style.NoBGDialog);
        dialog.setContentView(getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Inflates the picker and wires its reply-all, reply and forward options to
     * DialogReplyTypeOnClickListener. The reply row shows the sender name. The reply-all row shows
     * the sender followed by each recipient name, joined with commas.
     */
    private View getView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_maildetails_replyall_click, null);
        btnReplyAll = (LinearLayout) layout.findViewById(R.id.btnReplyAll);
        btnReplyAll.setOnClickListener(new DialogReplyTypeOnClickListener());
        btnReply = (LinearLayout) layout.findViewById(R.id.btnReply);
        btnReply.setOnClickListener(new DialogReplyTypeOnClickListener());
        tvReplyAllName = (TextView) layout.findViewById(R.id.tvReplyAllName);
        tvReplyName = (TextView) layout.findViewById(R.id.tvReplyName);
        btnRelay = (TextView) layout.findViewById(R.id.btnRelay);
        btnRelay.setOnClickListener(new DialogReplyTypeOnClickListener());
        String UserName = messageInfo.getMessage().getFromUserName();

        // For example, sender "A" with recipients "B" and "C" gives "A,B,C". With no recipients it
        // is just "A".
        for (int i=0; i<messageInfo.getRecipients().size(); i++){
            UserName+=","+messageInfo.getRecipients().get(i).getName();
        }
        tvReplyAllName.setText(UserName);
        tvReplyName.setText(messageInfo.getMessage().getFromUserName());
        return layout;
    }

    /**
     * Puts the cursor after the last character. For example, text of length 5 gives selection 5.
     */
    public static void setSelectionEnd(EditText mEditText){
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * 显示或隐藏输入法软键盘
     */
    public void toggleSoftKeyboard(Context mContext, View view, boolean isShow){
        // Showing first requests focus so the keyboard attaches to this view. Hiding needs only
        // the view's window token.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow){
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }else{
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a loading dialog, builds the recipient and attachment id lists, composes the HTML body
     * and subject, and posts the request through apiV3. Both callbacks close the loading dialog.
     * Toasts and the dismiss run through runOnUiThread.
     */
    protected void MessageSave() {
        AppApplication.getInstance().showLoadingDialog("","正在发送.....",context);
        recipient = new ArrayList<String>();
        // Reply-all sends to the sender first, then to every recipient's user id in order. For
        // sender S and recipients R1 and R2 that gives [S, R1, R2]. Plain reply gives [S].
        if (ReplyType.equals("ReplyAll")) {
            recipient.add(messageInfo.getMessage().getFromUserId());
            for (int i = 0; i <messageInfo.getRecipients().size(); i++) {
                recipient.add(messageInfo.getRecipients().get(i).getUserId());
            }
        }else{
            recipient.add(messageInfo.getMessage().getFromUserId());
        }
        files = new ArrayList<String>();
        // Only the ids of the original attachments are sent, so the reply points at the same files
        // without uploading them again.
        if (messageInfo.getMessage().getFiles().size()>0){
            for (int i=0; i<messageInfo.getMessage().getFiles().size(); i++){
                files.add(messageInfo.getMessage().getFiles().get(i).getId());
            }
        }
        // The body is the typed text HTML-escaped, three line breaks, and a grey quoted header
        // with the escaped sender, the send time formatted by DateUtils.stampToDate and the
        // escaped subject. After three more breaks comes the original content appended unescaped,
        // so its markup is kept.
        String content = TextUtils.htmlEncode(etReplyContent.getText().toString())+"<br><br><br>" +
                "<div style=\"font-size: 12px;font-family: Arial Narrow;padding:2px 0 2px 0;\">------------------&nbsp;原始邮件&nbsp;------------------</div>"
                + "<div style=\"font-size: 12px;background:#efefef;padding:8px;\">"
                + "<div><b>发件人:</b>&nbsp;"
                + TextUtils.htmlEncode(String.valueOf(messageInfo.getMessage().getFromUserName())) +  "</div>" +
                "<div><b>发送时间:</b>&nbsp;"+ DateUtils.stampToDate(messageInfo.getMessage().getSendTime()) +"</div>" +
                "<div></div>" +
                "<div><b>主题:</b>&nbsp;"
                +TextUtils.htmlEncode(String.valueOf(messageInfo.getMessage().getSubject()))+"</div></div>"
                +"<br><br><br>"+messageInfo.getMessage().getContent();

        // The subject is the logged-in user's real name, a literal reply marker and the original
        // subject, joined with no separator.
        MessageSave.MessageSaveRequest messageSaveRequest = new MessageSave.MessageSaveRequest(Settings.getInstance().loginSystemIds(),
                new MessageSave.MessageSaveParam(messageId,
                        AppApplication.getInstance().getLoginData().getUserId(),
                        AppApplication.getInstance().getLoginData().getRealName()+"回复："+messageInfo.getMessage().getSubject(),
                        content,
                        recipient,
                        files, "1"));
        // The anonymous TypeToken subclass keeps the generic type OaDataV3 available to Gson for
        // parsing the response.
        NetWorkManager.getInstance().apiV3(messageSaveRequest, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(final String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void success(final OaDataV3 object, String success) {
                AppApplication.getInstance().cancelLoadingDialog();
                // Only err_code 2000 shows the server's message and closes the panel. Any other
                // code closes the loading dialog but leaves the panel open with no message.
                if (object.getErr_code() == 2000){
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            ReplyAllDialog.this.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replyAllLayout:
                ReplyAllLayoutClickDialog();
                break;

            case R.id.ivKeyBoard:
                // Flips the flag and applies the new state. If the user closed the keyboard some
                // other way, onKeyboardChange has already cleared the flag, so this tap shows it.
                if (isShowKeyBoard) {
                    isShowKeyBoard = false;
                    toggleSoftKeyboard(context,etReplyContent , isShowKeyBoard);
                } else {
                    isShowKeyBoard = true;
                    toggleSoftKeyboard(context, etReplyContent, isShowKeyBoard);
                }
                break;

            case R.id.addWordLayout:
                addNormalWordDialog();
                break;

            case R.id.tvReplyAll:
                // Text that is blank or only whitespace triggers a toast and sends no request,
                // matching the check in MyTextWatcher.
                if (TextUtils.isEmpty(etReplyContent.getText().toString().trim())){
                    AppApplication.getInstance().showToast("请输入回复内容！");
                    return;
                }
                MessageSave();
                break;

            default:
                break;
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (isShow){
            isShowKeyBoard = true;
            ivKeyBoard.setBackgroundResource(R.mipmap.ic_keyboard_blue);
        }else{
            isShowKeyBoard = false;
            ivKeyBoard.setBackgroundResource(R.mipmap.ic_mail_msg_blue);
        }
    }

    /**
     * 常用语添加Dialog
     */
    private class DialogAddOnClickListener implements View.OnClickListener {
        /**
         * Cancel only closes the popup. OK ignores blank input and leaves the popup open.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel: {
                    dialog.dismiss();
                    break;
                }
                case R.id.btnOk: {
                    if (TextUtils.isEmpty(etNormalWord.getText().toString().trim())){
                        return;
                    }
                    // The trimmed phrase is appended at the end, the whole list is saved under the
                    // same key getMailNormalWord reads, and then the list view refreshes.
                    str_list.add(etNormalWord.getText().toString().trim());
                    listDataSave.setDataList("mail_normalword", str_list);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    break;
                }
            }
        }
    }

    /**
     *  全部回复
     *  回复
     *  转发
     */
    private class DialogReplyTypeOnClickListener implements View.OnClickListener {

        /**
         * Reply-all and reply set ReplyType and both labels exactly as initData does, so the send
         * step uses the mode shown on screen. Each then closes the picker and keeps the panel
         * open.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnReplyAll:
                    ReplyType = "ReplyAll";
                    tvReplyTypeName.setText(R.string.text_reply_all);
                    tvReplyAll.setText(R.string.text_reply_all);
                    dialog.dismiss();
                    break;

                case R.id.btnReply:
                    ReplyType = "Reply";
                    tvReplyTypeName.setText(R.string.text_reply);
                    tvReplyAll.setText(R.string.text_reply);
                    dialog.dismiss();
                    break;

                // Forwarding hands the original sender, time, subject, content and attachments to
                // MailEditActivity, then closes the type-picker popup and this ReplyAllDialog.
                case R.id.btnRelay:
                    Intent intent = new Intent(context, MailEditActivity.class);
                    intent.putExtra("mailType","relay");
                    intent.putExtra("fromUserName",messageInfo.getMessage().getFromUserName());
                    intent.putExtra("sendTime",messageInfo.getMessage().getSendTime());
                    intent.putExtra("mailTheme",messageInfo.getMessage().getSubject());
                    intent.putExtra("mailContent",messageInfo.getMessage().getContent());
                    intent.putExtra("files",messageInfo.getMessage().getFiles());
                    context.startActivity(intent);
                    dialog.dismiss();
                    // Closes this panel as well, so the user goes back to the host screen after
                    // the forward editor finishes.
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only afterTextChanged acts. It gives the send label one background when the trimmed text is
     * non-empty and another when it is blank or whitespace only.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString().trim())){
                tvReplyAll.setBackgroundResource(R.drawable.bg_round_allbluecircle);
            }else{
                tvReplyAll.setBackgroundResource(R.drawable.bg_round_easyblue);
            }
        }
    }


}
