/*
 * Lets the user write a new mail, edit a saved draft, or forward a received mail, then send it or
 * save it as a draft. For a forward, the subject, quoted body and attachments come from the
 * launching Intent. A draft is loaded from the server by its id. Recipients, locally picked files
 * and carried-over attachments are held in three lists that the adapters display and that
 * MessageSave turns into the request. Each picked image or file is uploaded on its own shortly
 * after it is chosen, and sending is refused until every upload has returned an id. Leaving
 * through the back icon or the back key compares the screen with its starting state and asks
 * whether to save a draft.
 */
package com.zenvafen.app.mailbox;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.data.MessageInfo;
import com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog;
import com.zenvafen.app.mailbox.adapters.MailDetailsFilesListAdapter;
import com.zenvafen.app.mailbox.adapters.MailEditAttachmentListAdapter;
import com.zenvafen.app.mailbox.adapters.RecipientListAdapter;
import com.zenvafen.app.network.FileNetWorkCallBack;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.Message;
import com.zenvafen.app.network.business.mail.MessageSave;
import com.zenvafen.app.network.business.mail.Read;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.URLImageParser;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.ClearableEditText;
import com.zenvafen.app.view.FlowTag.FlowTagView;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.NormalDialog;
import com.zenvafen.app.view.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

import wendu.dsbridge.SuperFileViewActivity;

/*
新建/编辑草稿/转发 邮件界面（草稿和转发是已存在数据，可编辑）
 */
public class MailEditActivity extends BaseActivity implements SelectLinkManDialog.SelectFinishedInterface,RecipientListAdapter.DelRecipientInterface,MailEditAttachmentListAdapter.MailEditAttachmentDelInterface,MailDetailsFilesListAdapter.MailEditRelayDelInterface {

    /**
     * ButterKnife fills these fields from the view ids of the layout returned by intiLayout; they
     * are null until binding has run.
     */
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvSend)
    TextView tvSend;
    @Bind(R.id.lvRecipient)
    FlowTagView lvRecipient;
    @Bind(R.id.ivAddPerson)
    ImageView ivAddPerson;
    @Bind(R.id.etTheme)
    ClearableEditText etTheme;
    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.ivCamera)
    ImageView ivCamera;
    @Bind(R.id.ivFile)
    ImageView ivFile;
    @Bind(R.id.ivImg)
    ImageView ivImg;
    @Bind(R.id.lvImg)
    HorizontalListView lvImg;
    @Bind(R.id.lvFile)
    HorizontalListView lvFile;
    private Dialog dialog;
    /**
     * Request codes that let onActivityResult tell the file chooser's result apart from the image
     * selector's result.
     */
    private static final int FILE_SELECT_CODE = 0;
    private static final int REQUEST_CODE = 17;
    private ImagePicker imagePicker = new ImagePicker();
    private Handler handler = new Handler();
    /**
     * Set only in the draft path, first from the Intent and then from the loaded draft; for new
     * and forwarded mails it stays empty and is sent that way in MessageSave.
     */
    private String messageId="";    //存放草稿或转发邮件的id
    /**
     * Number of forwarded attachments at start; the back check compares relayFiles.size() with it
     * to detect deletions.
     */
    private int relayFilesSize = 0;
    /**
     * Set only by TextWatchers that are added after the body is filled in, so the initial setText
     * never marks the body as changed.
     */
    private boolean isContentChanged = false;
    private String mailType="";     //draft：草稿，relay：转发
    private String mailTheme="";    //邮件主题，转发邮件使用
    private String fromUserName = "";
    private String sendTime = "";
    private String mailContent = "";
    private ArrayList<MailListInfo.Files> relayFiles = new ArrayList<>();//存放转发传入的文件,显示在已选附件列表中
    /**
     * Status value sent by Read() for the loaded draft.
     */
    private String readStatus = "1";
    private MailEditAttachmentListAdapter mailEditAttachmentListAdapter;//已选附件（上传的图片、文件）
    private MailDetailsFilesListAdapter mailDetailsFilesListAdapter;//转发或草稿邮件中所带的附件
    /**
     * Starts as an empty object and is replaced by the server's data in getDraftMessage.
     */
    private MessageInfo draftMessageInfo = new MessageInfo();//草稿邮件数据
    /**
     * Shared with mailEditAttachmentListAdapter, which is built on this same list, so
     * notifyDataSetChanged shows every add and remove; upload callbacks find entries here by Uri.
     */
    private List<MessageFileInfo> selectImgList = new ArrayList<>();   //选择上传的图片List
    //上传图片回调
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(final Uri imageUri) {//选择图片回调
            lvImg.setVisibility(View.VISIBLE);
            MessageFileInfo messageFileInfo = new MessageFileInfo();
            messageFileInfo.setUri(imageUri);
            selectImgList.add(messageFileInfo);
            mailEditAttachmentListAdapter.notifyDataSetChanged();
            // The upload starts two seconds after the entry is shown; until it succeeds the
            // entry's isUploadFinish stays false and MessageSave refuses to send.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UploadFile(imageUri);
                }
            },2 * 1000);
        }
        @Override
        public void onCropImage(Uri imageUri) {//裁剪图片回调
        }
    };

    private RecipientListAdapter recipientListAdapter;
    /**
     * Recipients shown in the flow view; the userId list below is rebuilt from it on each save.
     */
    private List<LinkManInfo> selectedPersonInfos = new ArrayList<>();//收件人信息List
    private List<String> recipient = new ArrayList<>();//收件人userId
    private List<String> files = new ArrayList<>();//文件id

    /**
     * Single click handler for the toolbar and attachment buttons, bound by ButterKnife through
     * the ids listed.
     */
    @OnClick({R.id.ivImg,R.id.ivCamera,R.id.ivFile,R.id.ivBack,R.id.tvSend,R.id.ivAddPerson})
    void click(View v) {
        switch (v.getId()) {
            case R.id.ivImg://从相册添加
                    // The selector returns its picks through onActivityResult under REQUEST_CODE,
                    // as path strings in the "select_result" extra.
                    ImageSelector.builder()
                          .useCamera(true)
                          .setSingle(false)
                          .setMaxSelectCount(0)
                          .start(this, REQUEST_CODE);
                break;
            case R.id.ivCamera://拍照
                    imagePicker.startCamera(this,callback);
                break;
            case R.id.ivFile://从文件管理中添加
                    chooseFile();
                break;
            case R.id.ivBack://返回
                // Draft: prompt when the subject differs from the loaded one, the body was edited,
                // the draft's attachment count changed, or any new file was picked; otherwise
                // leave without asking.
                if(mailType.equals("draft")){//编辑草稿邮件时，判断主题、内容、附件数量是否改变，如果改变，进行confirmSaveDraftBox提示保存操作，如果没有修改过，退出编辑界面
                    if(draftMessageInfo!=null){
                        if(!etTheme.getText().toString().equals(draftMessageInfo.getMessage().getSubject())||isContentChanged||relayFiles.size()!=draftMessageInfo.getMessage().getFiles().size()||selectImgList.size()>0){
                            confirmSaveDraftBox();
                        }else {
                            finish();
                        }
                    }else {
                        finish();
                    }
                }else if(mailType.equals("relay")){//转发邮件时，判断主题、内容、附件数量是否改变，如果改变，进行confirmSaveDraftBox提示保存操作，如果没有修改过，退出编辑界面
                    // Forward: same test, but the subject is compared with the prefixed mailTheme
                    // and the attachment count with relayFilesSize.
                    if(!etTheme.getText().toString().equals(mailTheme)||isContentChanged||relayFiles.size()!=relayFilesSize||selectImgList.size()>0){
                        confirmSaveDraftBox();
                    }else{
                        finish();
                    }
                }else {
                    // New mail: leave silently only when subject and body are blank after trim and
                    // nothing was picked; any content triggers the save prompt.
                    if(TextUtils.isEmpty(etTheme.getText().toString().trim())&&TextUtils.isEmpty(etContent.getText().toString().trim())&&selectImgList.size()<=0){
                        finish();
                    }else{
                        confirmSaveDraftBox();
                    }
                }
                break;
            case R.id.tvSend://发送
                    // "1" means send; confirmSaveDraftBox uses "0" for a draft save, which skips
                    // these checks.
                    checkMessage("1");
                break;
            case R.id.ivAddPerson://添加收件人
                // The chosen contacts come back through SelectFinishedReturn.
                SelectLinkManDialog selectLinkManDialog= new SelectLinkManDialog(this);
                    selectLinkManDialog.setSelectFinishedInterface(this);
                selectLinkManDialog.show();
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_mailedit;
    }

    @Override
    public void initView() {
        imagePicker.setCropImage(false);
        // Both adapters must exist before showDraftData and the pick callbacks use them.
        initRecipientList();//初始化收件人列表
        initAttachmentList();//初始化材料列表
    }

    @Override
    public void initData() {
        // Without a "mailType" extra the mail is new and every field keeps its default.
        Intent intent = getIntent();
        if(!TextUtils.isEmpty(intent.getStringExtra("mailType"))) {
            mailType = intent.getStringExtra("mailType");
            if(mailType.equals("relay")){
                tvTitle.setText("转发邮件");
                fromUserName = intent.getStringExtra("fromUserName");
                sendTime = intent.getStringExtra("sendTime");
                mailTheme = intent.getStringExtra("mailTheme");
                mailContent = intent.getStringExtra("mailContent");
                // Forwarded attachments, shown in lvFile and later sent by id along with new
                // uploads.
                relayFiles = (ArrayList<MailListInfo.Files>)intent.getSerializableExtra("files");//邮件附件
                if(!TextUtils.isEmpty(mailTheme)){//邮件主题
                    // The prefixed value is stored back into mailTheme, so the back check compares
                    // the subject field with the prefixed text.
                    mailTheme = "转发：" + mailTheme;
                    etTheme.setText(mailTheme);
                }
                if(!TextUtils.isEmpty(mailContent)){//邮件内容
                    // Builds a quoted-header block (sender, formatted send time, subject) above
                    // the original HTML body, with blank lines on top for the user's own text.
                    String content = "<br><br><br><div style=\"font-size: 12px;font-family: Arial Narrow;padding:2px 0 2px 0;\">------------------&nbsp;原始邮件&nbsp;------------------</div>" +
                            "<div style=\"font-size: 12px;background:#efefef;padding:8px;\"><div><b>发件人:</b>&nbsp;"+fromUserName+"</div>" +
                            "<div><b>发送时间:</b>&nbsp;"+ DateUtils.stampToDate(sendTime)+"</div>" +
                            "<div></div>" +
                            "<div><b>主题:</b>&nbsp;"+mailTheme+"</div></div>" +
                            "<br><br><br>"+mailContent;
                    etContent.setMovementMethod(ScrollingMovementMethod.getInstance());//使TextView可滑动
                    // Only the last movement method stays set; LinkMovementMethod extends
                    // ScrollingMovementMethod, so the body both scrolls and follows links.
                    etContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // URLImageParser is passed as the ImageGetter, so <img> tags in the HTML are
                    // resolved through it.
                    etContent.setText(Html.fromHtml(content, new URLImageParser(MailEditActivity.this, etContent), null));
                    // Added after setText so that only the user's edits set isContentChanged.
                    etContent.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            isContentChanged = true;
                        }
                    });
                }
                // The adapter gets the same relayFiles list, so MailEditRelayDelClick's removals
                // show up after notifyDataSetChanged.
                if (relayFiles.size() > 0) {//邮件附件
                    relayFilesSize = relayFiles.size();
                    lvFile.setVisibility(View.VISIBLE);
                    mailDetailsFilesListAdapter = new MailDetailsFilesListAdapter(this, relayFiles);
                    mailDetailsFilesListAdapter.setShowDelFile(true);
                    mailDetailsFilesListAdapter.setMailEditRelayDelInterface(this);//转发的按条目删除接口
                    lvFile.setAdapter(mailDetailsFilesListAdapter);
                    lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MailEditActivity.this, SuperFileViewActivity.class);
                            String fileUrl = AppApplication.getInstance().getAppNetConfigValueByKey("oa_file_download").toString();
                            // If the configured download URL contains "{id}", it is replaced with
                            // the file's id, so a template ending in {id} with file id 42 ends in
                            // 42; otherwise the URL is used unchanged.
                            intent.putExtra("url", fileUrl.indexOf("{id}") != -1?fileUrl.replace("{id}", relayFiles.get(position).getFileId()):fileUrl);
                            intent.putExtra("fileName", relayFiles.get(position).getName());
                            startActivity(intent);
                        }
                    });
                }
            }else if(mailType.equals("draft")){
                tvTitle.setText("草稿");
                // Only a draft's id comes from the Intent; the loaded draft then supplies the id
                // that is used from here on.
                messageId = intent.getStringExtra("messageId");//邮件id
                //获取草稿箱具体内容
                getDraftMessage();
            }
        }
    }

    /**
     * Sends a read-status update for messageId; both branches add the same id, and any other
     * mailType sends an empty id list.
     */
    protected void Read() {//标识邮件已阅
        List<String> messageIds = new ArrayList<>();
        if(mailType.equals("draft")){//草稿箱使用
            messageIds.add(messageId);
        }else if(mailType.equals("relay")){//收件箱使用
            messageIds.add(messageId);
        }
        Read.ReadRequest request = new Read.ReadRequest(Settings.getInstance().loginSystemIds(), new Read.ReadParam(AppApplication.getInstance().getLoginData().getUserId(),messageIds,readStatus));
        NetWorkManager.getInstance().apiV3(request, new TypeToken< OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {
            @Override
            public void fail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(OaDataV3 object, String msg) {
                // A successful result is not acted on; only a failure is shown, as a toast.
                if(object.getErr_code()==2000){

                }
            }
        });
    }

    /*
     获取草稿箱中具体内容
      */
    protected void getDraftMessage() {
        // The loading dialog is cancelled in both the fail and success callbacks.
        AppApplication.getInstance().showLoadingDialog("",getResources().getString(R.string.text_loading),this);
        Message.MessageRequest request = new Message.MessageRequest(Settings.getInstance().loginSystemIds(), new Message.MessageParam(AppApplication.getInstance().getLoginData().getUserId(),messageId));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<MessageInfo>>() {
        }, new NetWorkCallBack<OaDataV3<MessageInfo>>() {
            @Override
            public void fail(String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(OaDataV3<MessageInfo> object, String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                if (object.getErr_code() == 2000) {
                    draftMessageInfo = object.getData();
                    // Screen updates are posted with runOnUiThread, as every network callback here
                    // does.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // messageId is replaced before Read() so that both the read mark and a
                            // later save use the server's id.
                            messageId = draftMessageInfo.getMessageId();
                            Read();//标识邮件已阅
                            showDraftData();//显示草稿箱数据
                        }
                    });
                }
            }
        });
    }

    /*
    显示草稿箱数据
     */
    private void showDraftData() {
        // Draft recipients are appended as LinkManInfo objects, so they can be removed and
        // deduplicated like picked contacts.
        if(draftMessageInfo.getRecipients().size()>0){//收件人
            lvRecipient.setVisibility(View.VISIBLE);
            for(int i=0;i<draftMessageInfo.getRecipients().size();i++){
                selectedPersonInfos.add(new LinkManInfo(draftMessageInfo.getRecipients().get(i).getUserId(),draftMessageInfo.getRecipients().get(i).getName()));
            }
            recipientListAdapter.setItems(selectedPersonInfos);
        }
        if(!TextUtils.isEmpty(draftMessageInfo.getMessage().getSubject())){//主题
            etTheme.setText(draftMessageInfo.getMessage().getSubject());
        }
        if(!TextUtils.isEmpty(draftMessageInfo.getMessage().getContent())){//内容
            etContent.setMovementMethod(ScrollingMovementMethod.getInstance());//使TextView可滑动
            etContent.setMovementMethod(LinkMovementMethod.getInstance());
            etContent.setText(Html.fromHtml(draftMessageInfo.getMessage().getContent(), new URLImageParser(MailEditActivity.this, etContent), null));
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    isContentChanged = true;
                }
            });
        }
        // The draft's attachments take the place of forwarded ones in relayFiles, so MessageSave
        // sends their ids as carried-over files.
        relayFiles = new ArrayList<>();
        if(draftMessageInfo.getMessage().getFiles().size()>0){//附件
            lvFile.setVisibility(View.VISIBLE);
            relayFiles = new ArrayList<>(draftMessageInfo.getMessage().getFiles());//副本，删除附件后与草稿原附件数量比较
            mailDetailsFilesListAdapter = new MailDetailsFilesListAdapter(this, relayFiles);
            mailDetailsFilesListAdapter.setShowDelFile(true);
            mailDetailsFilesListAdapter.setMailEditRelayDelInterface(this);
            lvFile.setAdapter(mailDetailsFilesListAdapter);
            lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MailEditActivity.this, SuperFileViewActivity.class);
                    String fileUrl = AppApplication.getInstance().getAppNetConfigValueByKey("oa_file_download").toString();
                    intent.putExtra("url", fileUrl.indexOf("{id}") != -1?fileUrl.replace("{id}", relayFiles.get(position).getFileId()):fileUrl);
                    intent.putExtra("fileName", relayFiles.get(position).getName());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selector result; it is accepted whenever data is present, whatever the resultCode.
        if(requestCode==REQUEST_CODE&&data!=null){//选择图片返回结果
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            lvImg.setVisibility(View.VISIBLE);
            // Each path becomes its own entry and its own delayed upload, so three picks start
            // three uploads about two seconds later.
            for (int i = 0; i < mSelectPath.size(); i++) {
                final Uri imageUri = Uri.parse(mSelectPath.get(i));
                MessageFileInfo messageFileInfo = new MessageFileInfo();
                messageFileInfo.setUri(imageUri);
                selectImgList.add(messageFileInfo);
                mailEditAttachmentListAdapter.notifyDataSetChanged();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UploadFile(imageUri);
                    }
                },2 * 1000);
            }
        }else {
            // Only the file chooser is handled here; the camera result is passed on to
            // imagePicker.
            if (resultCode == RESULT_OK) { // 是否选择，没选择就不会继续
                // Result of chooseFile; the picked content Uri is queued and uploaded the same way
                // as an image.
                if (requestCode == FILE_SELECT_CODE) {
                    lvImg.setVisibility(View.VISIBLE);
                    Uri uri = data.getData();
                    MessageFileInfo messageFileInfo = new MessageFileInfo();
                    messageFileInfo.setUri(uri);
                    selectImgList.add(messageFileInfo);
                    mailEditAttachmentListAdapter.notifyDataSetChanged();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UploadFile(uri);
                        }
                    },2 * 1000);
                    Log.i(TAG, "------->" + uri.getPath());
                }
                // Every successful result, including the file chooser's, is also passed to
                // imagePicker, which delivers camera results through callback.
                imagePicker.onActivityResult(this, requestCode, resultCode, data);
            } else {
                // A cancelled or failed result is only logged and passed to super, which has
                // already been called once at the top.
                Log.e(TAG, "onActivityResult() error, resultCode: " + resultCode);
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so imagePicker can go on with the camera after its permission request is
        // answered.
        imagePicker.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
    /*
      从文件管理器中选择文件
       */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits results to Uris that can be
        // opened as streams.
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Shown when no app can handle ACTION_GET_CONTENT.
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    初始化已添加的材料列表
     */
    private void initAttachmentList() {
        // Built on selectImgList itself, so deletions report back through
        // MailEditAttachmentDelClick.
        mailEditAttachmentListAdapter = new MailEditAttachmentListAdapter(this, selectImgList);
        mailEditAttachmentListAdapter.setMailEditAttachmentDelInterface(this);
        lvImg.setAdapter(mailEditAttachmentListAdapter);
    }

    private void initRecipientList() {
        recipientListAdapter = new RecipientListAdapter(this);
        recipientListAdapter.setDelRecipientInterface(this);
        lvRecipient.setAdapter(recipientListAdapter);
    }

    /**
     * Removes from the current list every recipient whose userId is in the new selection, then
     * appends the whole selection; current [A,B,C] plus chosen [B,D] gives [A,C,B,D].
     */
    @Override
    public void SelectFinishedReturn(List<LinkManInfo> list) {
        //移除重复的收件人
        if(selectedPersonInfos.size()>0){//已经添加过收件人，再添加需判断list中是否有和selectedPersonInfos中相同的，此方法只判断userId为唯一
            for(int i=0;i<selectedPersonInfos.size();i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (selectedPersonInfos.get(i).getUserId().equals(list.get(j).getUserId())) {
                        // i-- keeps the index on the element that moved into the removed slot, and
                        // the break stops comparing a recipient that is already gone.
                        selectedPersonInfos.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        lvRecipient.setVisibility(View.VISIBLE);
        //由于selectedPersonInfos中的元素类型与list中的元素类型一致，因此可使用addAll将list中的元素添加到selectedPersonInfos中
        selectedPersonInfos.addAll(list);
        recipientListAdapter.setItems(selectedPersonInfos);
    }

    /*
    删除收件人对话框
     */
    private void delRecipientDialog(int pos,LinkManInfo linkManInfo) {
        // Full-width bottom dialog with no background, built from getView; the dialog field is
        // reused by the close and delete buttons.
        dialog = new Dialog(this, R.style.NoBGDialog);
        dialog.setContentView(getView(pos,linkManInfo), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();
        Window dlgwin = dialog.getWindow();
        // Removing the decor padding and setting MATCH_PARENT width lets the content span the
        // whole screen width.
        dlgwin.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dlgwin.setAttributes(lp);
    }

    /**
     * Inflates the delete-recipient card: the full name, an avatar label, a close icon, and a
     * delete button that removes the recipient at pos.
     */
    private View getView(int pos,LinkManInfo linkManInfo) {
        //加载视图
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_del_recipient, null);

        //设置右上角关闭ICON点击关闭事件
        ImageView close = (ImageView) view
                .findViewById(R.id.ivClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        CircleRelativeLayout circleRelativeLayout =(CircleRelativeLayout) view.findViewById(R.id.LinkIconLayout);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvLinkTitle);
        TextView tvLinkmanName = (TextView) view.findViewById(R.id.tvLinkManName);
        //通讯录头像
        circleRelativeLayout.setColor(getResources().getColor(R.color.app_main_color));
        if(!TextUtils.isEmpty(linkManInfo.getName())){
            tvLinkmanName.setText(linkManInfo.getName());
            // The avatar shows only the last two characters of longer names; for a four-character
            // name nameLen is 2 and substring(2) keeps characters three and four, while names of
            // two or fewer characters are shown whole.
            if(linkManInfo.getName().length()>2){
                int nameLen = linkManInfo.getName().length()-2;
                tvTitle.setText(linkManInfo.getName().substring(nameLen));
            }else{
                tvTitle.setText(linkManInfo.getName());
            }
        }else{
            tvLinkmanName.setText("");
            tvTitle.setText("");
        }
        TextView del = (TextView) view.findViewById(R.id.tvRecDel);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the index captured when the dialog opened; removal edits
                // selectedPersonInfos in place before the adapter is told to redraw.
                selectedPersonInfos.remove(pos);
                // -1 clears the adapter's highlighted item before the list is redrawn.
                recipientListAdapter.setCheckIndex(-1);
                recipientListAdapter.notifyDataSetChanged();
                if(selectedPersonInfos.size()==0){
                    // INVISIBLE keeps the row's space, unlike the GONE used for the attachment
                    // lists.
                    lvRecipient.setVisibility(View.INVISIBLE);
                }
                dialog.dismiss();
            }
        });
        return view;
    }

    @Override
    public void MailEditRelayDelClick(int pos) {
        // Called by the forwarded/draft attachment adapter; the removed file is no longer sent,
        // and the list view hides when empty.
        relayFiles.remove(pos);
        mailDetailsFilesListAdapter.notifyDataSetChanged();
        if(relayFiles.size()==0){
            lvFile.setVisibility(View.GONE);
        }
    }
    @Override
    public void DelRecipientClick(int pos,LinkManInfo linkManInfo) {
        delRecipientDialog(pos,linkManInfo);
    }

    @Override
    public void MailEditAttachmentDelClick(int pos) {
        // Removing an entry whose upload is still running does not stop the upload; its success
        // callback then finds no matching Uri and changes nothing.
        selectImgList.remove(pos);
        mailEditAttachmentListAdapter.notifyDataSetChanged();
        if (selectImgList.size()==0){
            lvImg.setVisibility(View.GONE);
        }
    }

   /*
判断信息是否完整
*/
    private void checkMessage(String levels){
        if(selectedPersonInfos.size()==0){
            AppApplication.getInstance().showToast("请添加收件人！");
            return;
        }
        if(TextUtils.isEmpty(etTheme.getText().toString().trim())){
            AppApplication.getInstance().showToast("请输入主题！");
            return;
        }
        if(TextUtils.isEmpty(etContent.getText().toString().trim())){
            AppApplication.getInstance().showToast("请输入邮件内容！");
            return;
        }
        MessageSave(levels);
    }

    /**
     * Builds and sends the save request; levels "0" saves a draft and "1" sends, which changes
     * only the loading and success texts. The screen closes only after a successful response.
     */
    protected void MessageSave(final String levels) {
        if(levels.equals("0")){//保存草稿
         AppApplication.getInstance().showLoadingDialog("","正在保存.....",this);
        }else {//发送
            AppApplication.getInstance().showLoadingDialog("","正在发送.....",this);
        }
        // Rebuilt on every call so a failed attempt leaves no stale ids behind.
        recipient = new ArrayList<>();
        for(int i=0;i<selectedPersonInfos.size();i++) {
            recipient.add(selectedPersonInfos.get(i).getUserId());
        }
        files = new ArrayList<>();
        if(selectImgList.size()>0){//图片附件
            for(int i=0;i<selectImgList.size();i++){
                // Any entry still uploading, or without an id, aborts the whole save and closes
                // the loading dialog before any request goes out.
                if(!selectImgList.get(i).isUploadFinish){
                    AppApplication.getInstance().showToast("有文件上传中或上传失败，请重新上传或取消！");
                    AppApplication.getInstance().cancelLoadingDialog();
                    return;
                }
                files.add(selectImgList.get(i).getId());
            }
            if(files.size()==0){
                AppApplication.getInstance().showToast("文件上传中或上传失败，请重新上传或取消！");
                AppApplication.getInstance().cancelLoadingDialog();
                return;
            }
        }
        // Carried-over attachments, from the forwarded mail or the loaded draft, are sent by their
        // getId values after the new uploads.
        if(relayFiles.size()>0){//转发的附件
            for (int i=0;i<relayFiles.size();i++){
                files.add(relayFiles.get(i).getId());
            }
        }
        // The editor text becomes HTML, the dir="ltr" attribute added to paragraphs is dropped,
        // and so are the newlines Html.toHtml writes after its own <br> and </p>, which already
        // keep the line breaks in the stored mail body.
        String content = Html.toHtml(etContent.getText()).replace(" dir=\"ltr\"","").replace("\n","");
        // Html.toHtml writes characters outside ASCII as numeric entities; unescapeHtml turns
        // entities back into the characters themselves before the body is sent.
        content = StringEscapeUtils.unescapeHtml(content);
        // messageId is empty for a new or forwarded mail and holds the draft's id when a draft is
        // being edited.
        MessageSave.MessageSaveRequest request = new MessageSave.MessageSaveRequest(Settings.getInstance().loginSystemIds(), new MessageSave.MessageSaveParam(
                messageId,AppApplication.getInstance().getLoginData().getUserId(),etTheme.getText().toString(),content,recipient,files,levels
        ));
        NetWorkManager.getInstance().apiV3(request,new TypeToken< OaDataV3>() {
        },new NetWorkCallBack<OaDataV3>() {
            @Override
            public void success(OaDataV3 object,String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                if(object.getErr_code()==2000){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // levels decides only which success toast is shown; both outcomes
                            // close the screen.
                            if(levels.equals("1")){
                                AppApplication.getInstance().showToast("发送成功！");
                            }else{
                                AppApplication.getInstance().showToast("保存成功！");
                            }
                            finish();
                        }
                    });
                }
            }

            @Override
            public void fail(final String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
    /*
对于新建和转发，如果主题框或内容框或附件内容不为空，弹出提示保存
对于草稿，如果主题、内容、附件中有任何一个不相同，弹出提示保存
 */

    private void confirmSaveDraftBox(){
        NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitle(R.string.text_hint);
        normalDialog.setMessage("是否保存到草稿箱？");
        normalDialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
               // Saving a draft skips checkMessage, so a mail with no recipient or subject can
               // still be kept; pending uploads still block it in MessageSave.
               MessageSave("0");
            }
        });
        normalDialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalDialog.dismiss();
              finish();
            }
        });
    }

    /**
     * Uploads one picked file to the URL configured under "oa_file_upload" and records the result
     * on every selectImgList entry with the same Uri.
     */
    protected void UploadFile(final Uri uri) {
        NetWorkManager.getInstance().uploadFile(AppApplication.getInstance().getAppNetConfigValueByKey("oa_file_upload").toString(), uri, new FileNetWorkCallBack<FileInfo>() {

            @Override
            public void success(final FileInfo data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success each entry with an equal Uri gets the returned id and is
                        // marked finished, so the same file picked twice gets the same id.
                        for(int i=0;i<selectImgList.size();i++){
                            if(selectImgList.get(i).getUri().equals(uri)){
                                selectImgList.get(i).setId(data.getId());
                                selectImgList.get(i).setUploadFinish(true);
                            }
                        }
                        mailEditAttachmentListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // On failure, entries with this Uri are removed after the toast, so the
                        // user must pick the file again.
                        for(int i=0;i<selectImgList.size();i++){
                            if(selectImgList.get(i).getUri().equals(uri)){
                                selectImgList.remove(i);
                            }
                        }
                        mailEditAttachmentListAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mailType.equals("draft")){//编辑草稿邮件时，判断主题、内容、附件数量是否改变，如果改变，进行confirmSaveDraftBox提示保存操作，如果没有修改过，退出编辑界面
                if(draftMessageInfo!=null){
                    if(!etTheme.getText().toString().equals(draftMessageInfo.getMessage().getSubject())||isContentChanged||relayFiles.size()!=draftMessageInfo.getMessage().getFiles().size()||selectImgList.size()>0){
                        confirmSaveDraftBox();
                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
            }else if(mailType.equals("relay")){//转发邮件时，判断主题、内容、附件数量是否改变，如果改变，进行confirmSaveDraftBox提示保存操作，如果没有修改过，退出编辑界面
                if(!etTheme.getText().toString().equals(mailTheme)||isContentChanged||relayFiles.size()!=relayFilesSize||selectImgList.size()>0){
                    confirmSaveDraftBox();
                }else{
                    finish();
                }
            }else {
                if(TextUtils.isEmpty(etTheme.getText().toString().trim())&&TextUtils.isEmpty(etContent.getText().toString().trim())&&selectImgList.size()<=0){
                    finish();
                }else{
                    confirmSaveDraftBox();
                }
            }
        }
        return false;
    }

    /**
     * One picked file: its local Uri, the server id set after upload, and whether the upload has
     * finished. id stays null until the upload succeeds.
     */
    public class MessageFileInfo{
        private String  id ;
        private Uri uri ;
        private boolean isUploadFinish = false;//文件是否上传成功

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }
        public boolean isUploadFinish() {
            return isUploadFinish;
        }

        public void setUploadFinish(boolean uploadFinish) {
            isUploadFinish = uploadFinish;
        }
    }
}
