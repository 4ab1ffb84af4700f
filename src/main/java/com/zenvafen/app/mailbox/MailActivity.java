/*
 * Shows the signed-in user's mail as a paged list, with a side drawer of system folders, personal
 * folders and tags, a filter popup, pull-to-refresh, scroll-to-load-more and a selection mode for
 * batch actions. Several fields together pick the request that refreshMailList sends: selectType,
 * isFollow, status, type, folderId, tagId and page. Each list request's success handler either
 * appends a further page to mailListInfos or replaces the list and rebuilds the adapter through
 * showMailList. Network answers are handed back to the UI thread with runOnUiThread before any
 * field or view is touched. Batch actions collect the selected rows, send one request, and on
 * error code 2000 leave selection mode and reload from page 0. Drawer choices close the drawer
 * first and post the matching list request a second later.
 */
package com.zenvafen.app.mailbox;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BaseActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.data.PersonalInfo;
import com.zenvafen.app.mailbox.adapters.MailFileMenuListAdapter;
import com.zenvafen.app.mailbox.adapters.MailListAdapter;
import com.zenvafen.app.mailbox.adapters.MailTopScreenAdapter;
import com.zenvafen.app.mailbox.adapters.MineFileListAdapter;
import com.zenvafen.app.mailbox.adapters.TagListAdapter;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.mail.Favorite;
import com.zenvafen.app.network.business.mail.FavoriteList;
import com.zenvafen.app.network.business.mail.MailboxList;
import com.zenvafen.app.network.business.mail.MessageList;
import com.zenvafen.app.network.business.mail.MessageTagList;
import com.zenvafen.app.network.business.mail.Move;
import com.zenvafen.app.network.business.mail.Personal;
import com.zenvafen.app.network.business.mail.Read;
import com.zenvafen.app.network.business.mail.ReadAll;
import com.zenvafen.app.network.business.mail.Remove;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.view.ListViewForScrollView;
import com.zenvafen.app.view.NormalDialog;
import com.zenvafen.app.view.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe layout's pull gesture lands in onRefresh, and
 * MailListItemClickInterface so the list adapter reports row taps and long presses back to
 * MailListItemClick and MailListItemLongClick.
 */
public class MailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MailListAdapter.MailListItemClickInterface {

    /**
     * Built with no looper argument, so it is tied to the thread that creates the activity, the
     * main thread; every postDelayed runnable below therefore runs where views may be touched.
     */
    private Handler handler = new Handler();
    @Bind(R.id.lvMail)
    ListView lvMail;
    /**
     * Replaced by a new instance on every full reload in showMailList; a load-more keeps the same
     * instance and only calls notifyDataSetChanged on it.
     */
    private MailListAdapter mailListAdapter;
    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.menuLayout)
    ScrollView menuLayout;
    @Bind(R.id.lvMailFile)
    ListViewForScrollView lvMailFile;
    /**
     * Built once in showMailFileList and never null afterwards, which is why refreshPopList can
     * call it without a check.
     */
    private MailFileMenuListAdapter mailFileListAdapter;
    @Bind(R.id.lvMineFile)
    ListViewForScrollView lvMineFile;
    /**
     * Stays null until getPersonal first succeeds; each later success, including the one on every
     * drawer open, builds a new instance.
     */
    private MineFileListAdapter mineFileListAdapter;
    @Bind(R.id.lvLabel)
    ListViewForScrollView lvLabel;
    /**
     * Created in the same getPersonal success callback as mineFileListAdapter, so the two are null
     * or non-null together.
     */
    private TagListAdapter labelListAdapter;
    /**
     * A new window is created on every tap of the filter bar; the item-click and touch handlers
     * dismiss whichever window this field holds when they run.
     */
    private Solve7PopupWindow popupWindow;
    @Bind(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.ivRead)
    ImageView ivRead;
    @Bind(R.id.tvRead)
    TextView tvRead;
    @Bind(R.id.trashLayout)
    LinearLayout trashLayout;
    @Bind(R.id.ivFollow)
    ImageView ivFollow;
    @Bind(R.id.tvFollow)
    TextView tvFollow;
    @Bind(R.id.followLayout)
    LinearLayout followLayout;
    @Bind(R.id.moveLayout)
    LinearLayout moveLayout;
    @Bind(R.id.ivMenu)
    ImageView ivMenu;
    @Bind(R.id.ivSelectedAll)
    ImageView ivSelectedAll;
    @Bind(R.id.tvSelectedAll)
    TextView tvSelectedAll;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvFollowTitle)
    TextView tvFollowTitle;
    @Bind(R.id.ivScreen)
    ImageView ivScreen;
    @Bind(R.id.titleLayout)
    LinearLayout titleLayout;
    @Bind(R.id.screenLayout)
    LinearLayout screenLayout;
    @Bind(R.id.tvFreshTime)
    TextView tvFreshTime;
    @Bind(R.id.tvFreshFinish)
    TextView tvFreshFinish;
    @Bind(R.id.readLayout)
    LinearLayout readLayout;
    @Bind(R.id.ivEdit)
    ImageView ivEdit;
    @Bind(R.id.ivNoData)
    ImageView ivNoData;
    @Bind(R.id.normalTitleLayout)
    RelativeLayout normalTitleLayout;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.selectedAllLayout)
    LinearLayout selectedAllLayout;
    @Bind(R.id.tvSelectedCount)
    TextView tvSelectedCount;
    @Bind(R.id.selectTitleLayout)
    RelativeLayout selectTitleLayout;
    @Bind(R.id.normalBottomMenuLayout)
    RelativeLayout normalBottomMenuLayout;
    @Bind(R.id.selectedBottomMenuLayout)
    LinearLayout selectedBottomMenuLayout;
    @Bind(R.id.searchLayout)
    LinearLayout searchLayout;
    /**
     * Together with selectIndex, this names the current drawer entry: "mailFolder", "Folder" or
     * "Tag".
     */
    private String selectType = "mailFolder";
    /**
     * Row position inside the drawer list named by selectType, for example 3 with "mailFolder"
     * means the sent folder; refreshPopList hands both values to the drawer adapters.
     */
    private int selectIndex = 0;
    /**
     * Set true only by drawer row 2 (starred); while selectType is "mailFolder" and no filter is
     * set it makes refreshMailList call getFavoriteList instead of getMailboxList.
     */
    private boolean isFollow = false;
    /**
     * Flipped on each tap of the select-all bar and passed to mailSelectedAll, which applies it to
     * every loaded row.
     */
    private boolean isAllSelected = false;
    /**
     * Full reloads assign the list from the response rather than clearing this one, and load-more
     * appends to it; selection flags live on its items, so a full reload drops every selection.
     */
    private List<MailListInfo> mailListInfos = new ArrayList<>();
    /**
     * Base title of the current view; the filter popup appends the filter name after a middle dot,
     * and position 0 of the popup puts the bare name back.
     */
    private String folderName = "";
    private String type = "1";//类型 1：收件箱，2：草稿箱，3：已发件，4：垃圾箱，5：废件箱
    /**
     * Empty for all seven system drawer entries and set to a personal folder's id when one is
     * chosen; it is also sent as the source folder when MoveTo(false) moves mail to trash.
     */
    private String folderId = "";//文件夹ID
    private String tagId = "";//标签ID
    /**
     * Sent with every list request. It is reset to 0 for each full reload and raised by one per
     * load-more (lowered again if that one fails). size is the page length of 10.
     */
    private int page = 0;
    private int size = 10;
    /**
     * Filled by getPersonal; the personal-folder and tag click handlers read folder and tag
     * entries from it by row position, so the drawer lists must have been built from this same
     * object.
     */
    private PersonalInfo personalInfo;
    private int screenIndex = 0;//当前选择筛选项
    /**
     * An empty value means no filter and lets refreshMailList choose by selectType; any other
     * value sends every reload through getMessageList.
     */
    private String status = "";// 筛选选项：未读 0，已加星1，有附件 2
    /**
     * Reused for every screen this activity starts; it only keeps the last Intent built.
     */
    private Intent intent;
    @Bind(R.id.tvMarkAll)
    TextView tvMarkAll;
    @Bind(R.id.topSearchLayout)
    LinearLayout topSearchLayout;
    @Bind(R.id.tvCancel)
    TextView tvCancel;

    //菜单点击事件
    @OnClick({R.id.ivBack, R.id.followLayout, R.id.tvMarkAll, R.id.ivMenu, R.id.ivEdit, R.id.screenLayout, R.id.moveLayout, R.id.readLayout, R.id.tvCancel, R.id.searchLayout, R.id.trashLayout, R.id.selectedAllLayout})
    void click(View v) {
        // Each case handles exactly one of the views listed in the OnClick annotation above.
        switch (v.getId()) {
            case R.id.trashLayout:
                // In trash (type "4") the delete button builds a confirmation dialog whose OK
                // button calls Remove; in every other view it moves the selected mail with
                // MoveTo(false).
                if (type.equals("4")) {
                    final NormalDialog normalDialog = new NormalDialog(this);
                    normalDialog.setTitle(R.string.text_hint);
                    normalDialog.setMessage(R.string.hint_delete_msg);
                    normalDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            normalDialog.dismiss();
                            // The dialog is dismissed before Remove so its own empty-selection
                            // toast or result toast is not hidden behind it.
                            Remove();
                        }
                    });
                    normalDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            normalDialog.dismiss();
                        }
                    });
                } else {
                    // false means the selected mail goes straight to trash with a request, instead
                    // of opening the folder picker as the move button does.
                    MoveTo(false);
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMenu:
                // Opening the drawer also calls getPersonal, so personal folders and tags are
                // fetched and rebuilt each time it opens.
                if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                    getPersonal();
                } else {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

                break;
            case R.id.screenLayout:
                // getPopView builds a fresh list view and adapter each tap, with the current
                // filter row passed in as screenIndex.
                showScreenPopupWindow(getPopView());
                break;
            case R.id.ivEdit:
                intent = new Intent(this, MailEditActivity.class);
                startActivity(intent);
                break;
            case R.id.followLayout:
                // Favorite adds or removes the star for all selected rows in one request,
                // depending on whether any of them is already starred.
                Favorite();
                break;
            case R.id.moveLayout:
                // true opens MoveToActivity with the selected mailbox ids instead of sending a
                // request here.
                MoveTo(true);
                break;
            case R.id.readLayout:
                // Read marks the selection read or unread in one request; see
                // refreshBottomSelectedMenu for how the label matches that choice.
                Read();
                break;
            case R.id.searchLayout:
                intent = new Intent(this, MailSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tvMarkAll:
                // ReadAll sends only the user id, not the ids of the rows on screen.
                ReadAll();
                break;
            case R.id.selectedAllLayout:
                // The flag is inverted and then applied, so two taps in a row select everything
                // and then clear it again.
                if (isAllSelected) {
                    isAllSelected = false;
                    mailSelectedAll(isAllSelected);
                } else {
                    isAllSelected = true;
                    mailSelectedAll(isAllSelected);
                }
                break;
            case R.id.tvCancel:
                cancelSelected();
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_mail_main;
    }

    @Override
    public void initView() {
        // The refresh spinner uses the app's check colour, and pulling calls onRefresh on this
        // activity.
        refreshLayout.setColorSchemeResources(R.color.checkColor);
        refreshLayout.setOnRefreshListener(this);
        // The screen starts in the inbox, matching the initial type "1", selectType "mailFolder"
        // and selectIndex 0.
        folderName = getResources().getString(R.string.text_inbox);
        // Called with the still empty list, so the placeholder image shows, the footer is added
        // and the scroll listener is in place before the first page arrives.
        showMailList();
    }

    @Override
    public void initData() {
        // Three independent requests: the first page of the inbox, the system-folder drawer (local
        // data only) and the personal folders and tags for the drawer.
        getMailboxList();
        showMailFileList();
        getPersonal();
    }


    /**
     * 弹出筛选框
     */
    private void showScreenPopupWindow(View v) {
        // Full width and as tall as its content, anchored under the title bar below.
        popupWindow = new Solve7PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x60000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        // The window was created just above, so isShowing is false here and it is always shown;
        // the arrow icon flips up while it is open.
        if (!popupWindow.isShowing()) {
            ivScreen.setBackgroundResource(R.mipmap.ic_back_up_white);
            popupWindow.showAsDropDown(titleLayout);
        }
        // Touches that reach the popup root itself, and are not taken by a list row, close the
        // window and flip the arrow back down; returning true consumes them.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当弹出popwindow时，点击其他地方时，popwindow消失
                ivScreen.setBackgroundResource(R.mipmap.ic_back_down_white);
                popupWindow.dismiss();
                return true;
            }
        });

    }

    /**
     * 筛选框View
     */
    private View getPopView() {
        // Inflated without a parent because the PopupWindow, not a view group, hosts it.
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.layout_mail_screen_popupwindow, null);
        ListView lvScreenList = (ListView) popupWindowView.findViewById(R.id.lvScreenList);
        // screenIndex lets the adapter mark the filter chosen last time.
        MailTopScreenAdapter popupWindowAdapter = new MailTopScreenAdapter(this, screenIndex);
        lvScreenList.setAdapter(popupWindowAdapter);
        lvScreenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions map to status values: 0 no filter, 1 unread "0", 2 starred "1", 3
                // attachment "2"; page is reset so the filtered list starts from its first page.
                screenIndex = position;
                popupWindow.dismiss();
                ivScreen.setBackgroundResource(R.mipmap.ic_back_down_white);
                page = 0;
                switch (position) {
                    case 0:
                        // The filter bar is hidden in drafts, starred and tag views, so this popup
                        // is only reachable in inbox, sent, trash, spam and personal folders, all
                        // of which load through getMailboxList when unfiltered.
                        tvTitle.setText(folderName);
                        status = "";
                        getMailboxList();
                        break;
                    case 1:
                        // Example: in the inbox the title becomes the inbox name, a middle dot and
                        // the unread text.
                        tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_unread));
                        status = "0";
                        // Filtered lists always come from getMessageList, which is the only list
                        // request that sends status.
                        getMessageList();
                        break;
                    case 2:
                        tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_follow));
                        status = "1";
                        getMessageList();
                        break;
                    case 3:
                        tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_attachment));
                        status = "2";
                        getMessageList();
                        break;
                }

            }
        });

        return popupWindowView;
    }

    /**
     * 设置为全部已读
     */
    protected void ReadAll() {
        // The parameter holds only the user id; no message ids or folder are sent.
        ReadAll.ReadAllRequest request = new ReadAll.ReadAllRequest(Settings.getInstance().loginSystemIds(), new ReadAll.ReadAllParam(AppApplication.getInstance()
                .getLoginData().getUserId()));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {

            @Override
            public void success(final OaDataV3 data, String message) {
                // Only error code 2000 counts as success; any other code shows nothing and changes
                // nothing.
                if (data.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the current view from its first page so the read flags come
                            // from the server.
                            page = 0;
                            refreshMailList();
                        }
                    });
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 获取邮件列表
     */
    private void getMessageList() {
        // Sends user id, type, folderId, status, page and size, so a filter applies inside the
        // current system or personal folder.
        MessageList.MessageListRequest request = new MessageList.MessageListRequest(Settings.getInstance().loginSystemIds(), new MessageList.MessageListParam(AppApplication.getInstance()
                .getLoginData().getUserId(), type, folderId, status, page, size));
        // The anonymous TypeToken subclass keeps the full generic type so Gson can parse the data
        // field as a list of MailListInfo.
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<MailListInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<MailListInfo>>>() {

            @Override
            public void success(final OaDataV3<List<MailListInfo>> object, String message) {
                if (object.getErr_code() == 2000) {
                    // The list and the views are only changed on the UI thread, where the scroll
                    // listener also reads isLoading.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isLoading tells a load-more from a full reload. Example: page 0
                            // gives 10 rows; scrolling to the end raises page to 1 and sets
                            // isLoading; 10 more rows then give 20 in the same adapter and the
                            // footer hides.
                            if (isLoading) {
                                // An empty page appends nothing but page stays raised, so the next
                                // scroll to the bottom asks for the page after it.
                                if (object.getData().size() > 0) {
                                    mailListInfos.addAll(object.getData());
                                }
                                mailListAdapter.notifyDataSetChanged();
                                isLoading = false;
                                footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                            } else {
                                // The list object itself is replaced, so showMailList builds a new
                                // adapter around it and resets the scroll bookkeeping.
                                mailListInfos = object.getData();
                                showMailList();
                            }
                        }
                    });
                } else {
                    // A refused request takes the same path as a network failure: the server's
                    // message is toasted and a pending load-more is rolled back.
                    fail(object.getErr_msg());
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // Rolls back page only when a load-more was pending; a failed full reload
                        // leaves the rows already on screen.
                        loadMoreFailed();
                    }
                });
            }
        });
    }

    /**
     * 获取邮件分类列表
     */
    protected void getMailboxList() {
        // Sends user id, type, folderId, page and size but no status; used for system folders,
        // personal folders and the unfiltered view of either.
        MailboxList.MailboxListRequest request = new MailboxList.MailboxListRequest(Settings.getInstance().loginSystemIds(), new MailboxList.MailboxListParam(AppApplication.getInstance().getLoginData()
                .getUserId(), type, folderId, page, size));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<MailListInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<MailListInfo>>>() {

            @Override
            public void success(final OaDataV3<List<MailListInfo>> object, String message) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same append-or-replace handling as getMessageList, keyed on
                            // isLoading.
                            if (isLoading) {
                                if (object.getData().size() > 0) {
                                    mailListInfos.addAll(object.getData());
                                }
                                mailListAdapter.notifyDataSetChanged();
                                isLoading = false;
                                footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                            } else {
                                mailListInfos = object.getData();
                                showMailList();
                            }

                        }
                    });
                } else {
                    // Non-2000 codes reuse fail, so load-more rollback happens here too.
                    fail(object.getErr_msg());
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        loadMoreFailed();
                    }
                });
            }
        });
    }

    /**
     * 获取标签下的邮件列表
     */
    protected void getMessageTagList() {
        // The request carries only user id, tagId, page and size; folder type, folderId and status
        // play no part in a tag list.
        MessageTagList.MessageTagListRequest request = new MessageTagList.MessageTagListRequest(Settings.getInstance().loginSystemIds(), new MessageTagList.MessageTagListParam(AppApplication.getInstance()
                .getLoginData().getUserId(), tagId, page, size));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<MailListInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<MailListInfo>>>() {

            @Override
            public void success(final OaDataV3<List<MailListInfo>> object, String message) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A load-more inside a tag view appends the next tag page to the same
                            // adapter.
                            if (isLoading) {
                                if (object.getData().size() > 0) {
                                    mailListInfos.addAll(object.getData());
                                }
                                mailListAdapter.notifyDataSetChanged();
                                isLoading = false;
                                footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                            } else {
                                mailListInfos = object.getData();
                                showMailList();
                            }

                        }
                    });
                } else {
                    // Refused answers go through fail, which also undoes a pending page increase.
                    fail(object.getErr_msg());
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        loadMoreFailed();
                    }
                });
            }
        });
    }

    /**
     * 已加星列表
     */
    protected void getFavoriteList() {
        // Sends only user id, page and size, so starred mail is fetched without naming a folder or
        // filter.
        FavoriteList.FavoriteListRequest request = new FavoriteList.FavoriteListRequest(Settings.getInstance().loginSystemIds(), new FavoriteList.FavoriteListParam(AppApplication.getInstance().getLoginData()
                .getUserId(), page, size));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<List<MailListInfo>>>() {
        }, new NetWorkCallBack<OaDataV3<List<MailListInfo>>>() {

            @Override
            public void success(final OaDataV3<List<MailListInfo>> object, String message) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends on load-more, otherwise replaces the list and rebuilds the
                            // adapter.
                            if (isLoading) {
                                if (object.getData().size() > 0) {
                                    mailListInfos.addAll(object.getData());
                                }
                                mailListAdapter.notifyDataSetChanged();
                                isLoading = false;
                                footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
                            } else {
                                mailListInfos = object.getData();
                                showMailList();
                            }

                        }
                    });
                } else {
                    // Error codes other than 2000 take the fail path with the server's message.
                    fail(object.getErr_msg());
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        loadMoreFailed();
                    }
                });
            }
        });
    }

    /**
     * Copied from onScroll and compared in onScrollStateChanged to detect the bottom;
     * totalItemCount counts the footer too. Example: 10 rows plus footer give 11, and with first
     * visible 4 and 7 visible lastVisibleItem is 11, so the list is at its end.
     */
    int lastVisibleItem, totalItemCount;
    /**
     * The single footer view; its inner footer_layout is shown only while a load-more is pending.
     */
    private View footer;
    /**
     * True from the moment a scroll to the bottom starts a load-more until its answer or failure;
     * it blocks a second load-more and tells the success handlers to append.
     */
    boolean isLoading;

    /**
     * A list request that failed or was refused: a pending load-more ends, and its page is asked
     * for again by the next one.
     */
    private void loadMoreFailed() {
        // Nothing to undo for a failed full reload, which never raised page.
        if (isLoading) {
            isLoading = false;
            // Example: a load-more raises page from 1 to 2 and fails, page goes back to 1, and the
            // next scroll to the bottom asks for page 2 again.
            page = page - 1;
            footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 显示邮件列表
     */
    private void showMailList() {
        // An empty page swaps the list for the placeholder image; a non-empty one shows the list
        // again.
        if (mailListInfos.size() > 0) {
            ivNoData.setVisibility(View.GONE);
            lvMail.setVisibility(View.VISIBLE);
        } else {
            ivNoData.setVisibility(View.VISIBLE);
            lvMail.setVisibility(View.GONE);
        }


        // Cleared so counts reported for the previous adapter do not trigger a load-more on the
        // new one.
        lastVisibleItem = 0;
        totalItemCount = 0;
        mailListAdapter = new MailListAdapter(this, mailListInfos);
        mailListAdapter.setMailListItemClickInterface(this);
        lvMail.setFocusable(false);
        if (footer == null) { // the list keeps its one footer through every reload
            footer = LayoutInflater.from(this).inflate(R.layout.layout_footermore, null);
            footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
            // Added before setAdapter, which older platform versions require for footer views.
            lvMail.addFooterView(footer);
        }
        lvMail.setAdapter(mailListAdapter);
        // A new listener replaces the old one on every full reload; it reads the activity's
        // fields, so it always sees the current page, footer and refresh state.
        lvMail.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load-more starts only when scrolling stops with the last item, the footer, in
                // view, no load-more pending and no pull-refresh running.
                if (totalItemCount == lastVisibleItem
                        && scrollState == SCROLL_STATE_IDLE) {
                    if (!isLoading) {
                        if (!refreshLayout.isRefreshing()) {
                            isLoading = true;
                            // The footer shows at once while the request itself is posted two
                            // seconds later.
                            footer.findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // page only grows here (loadMoreFailed takes it back). Every
                                    // other reload resets it to 0 before calling refreshMailList.
                                    page = page + 1;
                                    // refreshMailList picks the same request as the current view,
                                    // so the next page comes from the same folder, tag, starred
                                    // list or filter.
                                    refreshMailList();
                                }
                            }, 2000);
                        }

                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // One past the index of the last visible item; it equals totalItemCount only when
                // the list is scrolled to its end.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                MailActivity.this.totalItemCount = totalItemCount;

                // 当滚动列表到顶部时，允许下拉刷新
                boolean enable = false;
                // Pull-to-refresh is enabled only when the first row is visible with its top edge
                // at 0, so pulling down elsewhere scrolls the list; with no child views it stays
                // disabled.
                if (lvMail != null && lvMail.getChildCount() > 0) {
                    // 检查是否滚动到顶部
                    boolean firstItemVisible = lvMail.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = lvMail.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });

    }


    /**
     * 邮件列表点击事件
     */
    @Override
    public void MailListItemClick(int position, MailListInfo info, boolean isSelect, boolean isSelected) {
        // isSelect is the adapter's mode flag and isSelected the row's current flag, so a tap in
        // selection mode inverts that row's selection.
        if (isSelect) {
            //选择模式
            if (isSelected) {
                // position indexes mailListInfos directly, so it must match the adapter's row
                // order, which holds because the adapter is built on this same list.
                mailListInfos.get(position).setSelected(false);
            } else {
                mailListInfos.get(position).setSelected(true);
            }
            mailListAdapter.notifyDataSetChanged();
            // Count and bottom menu labels are recalculated from the whole list after every
            // change.
            refreshSelectedMailCount();
            refreshBottomSelectedMenu();

        } else {
            //详情模式
            Intent intent;
            // Drafts open in the editor with a "draft" marker; every other view, starred and tag
            // views included since they set type "1", opens the details screen. Both receive
            // messageId and mailBoxId.
            if (type.equals("2")) {
                intent = new Intent(this, MailEditActivity.class);
                intent.putExtra("mailType", "draft");
            } else {
                intent = new Intent(this, MailDetailsActivity.class);
            }
            intent.putExtra("messageId", info.getMessageId());
            intent.putExtra("mailBoxId", info.getMailboxId());
            startActivity(intent);
        }

    }

    /**
     * 邮件列表长按事件
     */
    @Override
    public void MailListItemLongClick(int position, MailListInfo info) {
        //信箱 进入编辑模式
        if (!type.equals("2")) {
            // The pressed row is selected before the bars switch, so the count starts at 1 and the
            // menu labels already reflect that mail; in drafts a long press does nothing.
            mailListInfos.get(position).setSelected(true);
            refreshSelectedMailCount();
            refreshBottomSelectedMenu();
            showSelected(true);
        }
    }

    /**
     * 取消选择模式
     */
    private void cancelSelected() {
        // Clears every flag, then showSelected(false) restores the normal bars and tells the
        // adapter; called after each successful batch action and before the reload in onRestart.
        for (int i = 0; i < mailListInfos.size(); i++) {
            mailListInfos.get(i).setSelected(false);
        }
        showSelected(false);
    }

    /**
     * 全选
     */
    private void mailSelectedAll(boolean isAllSelected) {
        // Label and icon show the next action: once all are selected the bar offers to clear them.
        if (isAllSelected) {
            tvSelectedAll.setText(R.string.text_cancelCheckall);
            ivSelectedAll.setBackgroundResource(R.mipmap.ic_checked_white);
        } else {
            tvSelectedAll.setText(R.string.text_checkall);
            ivSelectedAll.setBackgroundResource(R.mipmap.ic_unchecked_white);
        }
        // Only rows already loaded are affected; pages not yet fetched are not part of the
        // selection.
        for (int i = 0; i < mailListInfos.size(); i++) {
            mailListInfos.get(i).setSelected(isAllSelected);
        }
        mailListAdapter.notifyDataSetChanged();
        refreshSelectedMailCount();
        refreshBottomSelectedMenu();

    }

    /**
     * 刷新选中的信件数量
     */
    private void refreshSelectedMailCount() {
        // Counts over the full list, for example 3 flagged rows out of 20 give a count of 3.
        int selectedCount = 0;
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                selectedCount++;
            }
        }
        tvSelectedCount.setText("已选择" + selectedCount + "封邮件");
    }

    /**
     * 刷新选择模式底部菜单
     */
    private void refreshBottomSelectedMenu() {
        // Defaults offer "mark unread" and "add star"; the loop below switches them if any
        // selected mail needs the opposite.
        ivRead.setBackgroundResource(R.mipmap.ic_mail_unread_blue);
        tvRead.setText(R.string.text_add_unread);

        ivFollow.setBackgroundResource(R.mipmap.ic_star_blue_empty);
        tvFollow.setText(R.string.text_add_follow);

        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                // If any selected mail is unread ("0") the button offers "mark read", matching
                // Read, which then sends flag "1".
                if (mailListInfos.get(i).getFlagReaded().equals("0")) {
                    ivRead.setBackgroundResource(R.mipmap.ic_mail_read_blue);
                    tvRead.setText(R.string.text_add_read);
                }
                // If any selected mail is starred ("1") the button offers "unstar", matching
                // Favorite, which then sends flag "0".
                if (mailListInfos.get(i).getFlagFavorite().equals("1")) {
                    ivFollow.setBackgroundResource(R.mipmap.ic_star_blue);
                    tvFollow.setText(R.string.text_cancel_follow);
                }

            }
        }
    }

    /**
     * 显示顶部菜单栏
     */
    private void showSelected(boolean isShow) {
        // Selection mode swaps both the title bar and the bottom bar, and greys out and disables
        // mark-all.
        if (isShow) {
            selectTitleLayout.setVisibility(View.VISIBLE);
            normalTitleLayout.setVisibility(View.GONE);
            selectedBottomMenuLayout.setVisibility(View.VISIBLE);
            normalBottomMenuLayout.setVisibility(View.GONE);
            tvMarkAll.setTextColor(getResources().getColor(R.color.easyCheckColor));
            tvMarkAll.setEnabled(false);

        } else {
            selectTitleLayout.setVisibility(View.GONE);
            normalTitleLayout.setVisibility(View.VISIBLE);
            selectedBottomMenuLayout.setVisibility(View.GONE);
            normalBottomMenuLayout.setVisibility(View.VISIBLE);
            tvMarkAll.setTextColor(getResources().getColor(R.color.checkColor));
            tvMarkAll.setEnabled(true);
        }
        // The adapter keeps the mode; it reports it back as isSelect on taps and through
        // isShowSelected for the Back key.
        mailListAdapter.showSelected(isShow);
    }

    /**
     * 刷新信件列表
     */
    private void refreshMailList() {
        // Callers set page before calling. Examples: starred view (selectType "mailFolder",
        // isFollow true, no filter) calls getFavoriteList; inbox with the unread filter calls
        // getMessageList; a tag calls getMessageTagList.
        if (status.equals("")) {
            switch (selectType) {
                case "mailFolder":
                    if (isFollow) {
                        getFavoriteList();
                    } else {
                        getMailboxList();
                    }
                    break;
                case "Folder":
                    getMailboxList();
                    break;
                case "Tag":
                    getMessageTagList();
                    break;
            }
        } else {
            getMessageList();
        }

    }

    /**
     * 刷新下拉列表状态
     */
    private void refreshPopList() {
        // Sends the current selection to every drawer adapter so each can mark or unmark its rows.
        mailFileListAdapter.refreshData(selectType, selectIndex);
        if (mineFileListAdapter != null) { // both are built once getPersonal has answered
            mineFileListAdapter.refreshData(selectType, selectIndex);
            labelListAdapter.refreshData(selectType, selectIndex);
        }
    }

    /**
     * 显示邮件分类列表
     */
    private void showMailFileList() {
        // Seven entries whose order fixes the positions used below: 0 inbox, 1 drafts, 2 starred,
        // 3 sent, 4 trash, 5 spam, 6 blacklist; icon and title arrays must stay the same length
        // and order.
        int[] icon = {R.mipmap.ic_mail_box_blue, R.mipmap.ic_mail_draftbox_gray, R.mipmap.ic_mail_follow_blue,
                R.mipmap.ic_mail_sent_blue, R.mipmap.ic_mail_trash_gray,
                R.mipmap.ic_mail_spam_gray, R.mipmap.ic_mail_blacklist_gray};
        int[] title = {R.string.text_inbox, R.string.text_draftbox, R.string.text_follow, R.string.text_sent, R.string.text_trash,
                R.string.text_spam, R.string.text_blacklist};
        mailFileListAdapter = new MailFileMenuListAdapter(this, icon, title, selectType, selectIndex);
        lvMailFile.setAdapter(mailFileListAdapter);
        lvMailFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // Position 6 only opens the blacklist screen. Selection index, folderId, filter,
                // page and the title bar keep their values.
                if (position != 6) {
                    // Choosing a system entry resets filter, paging and folder id so the next
                    // request is an unfiltered first page.
                    selectType = "mailFolder";
                    selectIndex = position;
                    refreshPopList();
                    screenIndex = 0;
                    folderId = "";
                    page = 0;
                    status = "";
                    // Drafts and starred show a plain title and hide the filter bar; the other
                    // system folders show the filter bar with tvTitle.
                    if (position == 1 || position == 2) {
                        tvFollowTitle.setVisibility(View.VISIBLE);
                        screenLayout.setVisibility(View.GONE);
                    } else {
                        tvFollowTitle.setVisibility(View.GONE);
                        screenLayout.setVisibility(View.VISIBLE);
                    }
                    // The search bar is hidden only in drafts.
                    if (position == 1) {
                        topSearchLayout.setVisibility(View.GONE);
                    } else {
                        topSearchLayout.setVisibility(View.VISIBLE);
                    }
                    // Cleared for every system entry; the posted runnable sets it true again for
                    // starred.
                    isFollow = false;
                }
                // The drawer closes first; the folder request is posted one second later.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Each case sets folderName and type before its request, so the request
                        // sends the new type with page 0.
                        switch (position) {
                            case 0:
                                folderName = getResources().getString(R.string.text_inbox);
                                tvTitle.setText(folderName);
                                type = "1";
                                // getMailboxList is called directly because status was just
                                // cleared, which is the case refreshMailList would route here too.
                                getMailboxList();
                                break;
                            case 1:
                                folderName = getResources().getString(R.string.text_draftbox);
                                tvFollowTitle.setText(folderName);
                                type = "2";
                                getMailboxList();
                                break;
                            // getFavoriteList does not send type; it is set to "1" so the delete
                            // button and row taps act as in the inbox, not as in trash or drafts.
                            case 2:
                                isFollow = true;
                                type = "1";
                                folderName = getResources().getString(R.string.text_follow);
                                tvFollowTitle.setText(folderName);
                                getFavoriteList();
                                break;

                            case 3:
                                folderName = getResources().getString(R.string.text_sent);
                                tvTitle.setText(folderName);
                                type = "3";
                                getMailboxList();
                                break;
                            case 4:
                                folderName = getResources().getString(R.string.text_trash);
                                tvTitle.setText(folderName);
                                type = "4";
                                getMailboxList();
                                break;
                            case 5:
                                folderName = getResources().getString(R.string.text_spam);
                                tvTitle.setText(folderName);
                                type = "5";
                                getMailboxList();
                                break;
                            case 6:
                                // Only case 6 leaves the screen; the mail list and its state stay
                                // as they were.
                                intent = new Intent(MailActivity.this, BlackListActivity.class);
                                startActivity(intent);
                                break;

                        }
                    }
                }, 1000);

            }
        });
    }

    /**
     * 获取个人信息
     */
    protected void getPersonal() {
        // The parameter holds only the user id.
        Personal.PersonalRequest request = new Personal.PersonalRequest(Settings.getInstance().loginSystemIds(), new Personal.PersonalParam(AppApplication.getInstance()
                .getLoginData().getUserId()));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<PersonalInfo>>() {
        }, new NetWorkCallBack<OaDataV3<PersonalInfo>>() {

            @Override
            public void success(OaDataV3<PersonalInfo> data, String message) {
                if (data.getErr_code() == 2000) {
                    // Stored before the lists are built because both adapters and both click
                    // handlers read folders and tags from it.
                    personalInfo = data.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both drawer lists are rebuilt from scratch with the current
                            // selectType and selectIndex so the chosen row stays marked.
                            showMineFileList();
                            showLabelList();
                        }
                    });
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 显示个人分类列表
     */
    private void showMineFileList() {
        // Built with the current selection so an already chosen personal folder shows as marked.
        mineFileListAdapter = new MineFileListAdapter(MailActivity.this, personalInfo.getFolder(), selectType, selectIndex);
        lvMineFile.setAdapter(mineFileListAdapter);
        lvMineFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // The request runs a second later, after the drawer has closed; the drawer marking
                // and selection fields below change immediately.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        status = "";
                        // Type "0" together with the folder's id names a personal folder; as it is
                        // neither "2" nor "4", delete moves mail to trash and long press enters
                        // selection mode.
                        type = "0";
                        isFollow = false;
                        folderId = personalInfo.getFolder().get(position).getId();
                        folderName = personalInfo.getFolder().get(position).getName();
                        tvTitle.setText(folderName);
                        getMailboxList();
                    }
                }, 1000);
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                tvFollowTitle.setVisibility(View.GONE);
                screenLayout.setVisibility(View.VISIBLE);
                // "Folder" routes later reloads, pull-refresh and load-more to getMailboxList.
                selectType = "Folder";
                selectIndex = position;
                // The filter popup starts again at no filter for the new folder.
                screenIndex = 0;
                refreshPopList();
            }
        });

    }

    /**
     * 显示标签列表
     */
    private void showLabelList() {
        // Built with the current selection so a chosen tag shows as marked.
        labelListAdapter = new TagListAdapter(MailActivity.this, personalInfo.getTag(), selectType, selectIndex);
        lvLabel.setAdapter(labelListAdapter);
        lvLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // Like the personal folders, the list request is posted a second after the drawer
                // starts closing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Tag lists are requested with tagId, page and size only. type, folderId
                        // and status are not sent; type "1" makes delete and row taps act as in
                        // the inbox.
                        page = 0;
                        status = "";
                        type = "1";
                        tagId = personalInfo.getTag().get(position).getId();
                        folderName = personalInfo.getTag().get(position).getName();
                        tvFollowTitle.setText(folderName);
                        isFollow = false;
                        getMessageTagList();
                    }
                }, 1000);
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                // Tag views hide the filter bar and show the plain title, as drafts and starred
                // do.
                tvFollowTitle.setVisibility(View.VISIBLE);
                screenLayout.setVisibility(View.GONE);
                // "Tag" routes later reloads and load-more to getMessageTagList.
                selectType = "Tag";
                selectIndex = position;
                refreshPopList();
            }
        });
    }


    /**
     * 重新显示页面时刷新邮件列表
     */
    @Override
    protected void onRestart() {
        // Shows the spinner on return from another screen, such as the editor, details or move
        // screens, unless a refresh is already running.
        if (!refreshLayout.isRefreshing()) {
            tvFreshFinish.setText("正在检查邮件...");
            refreshLayout.setRefreshing(true);
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Selection mode is left first because the reload replaces the list that holds the
                // selection flags.
                cancelSelected();
                page = 0;
                refreshMailList();
                // The spinner stops as soon as the request is sent, not when its answer arrives.
                if (refreshLayout.isRefreshing()) {
                    tvFreshFinish.setText("更新时间");
                    tvFreshTime.setText(DateUtils.getCurrentDate());
                    refreshLayout.setRefreshing(false);
                }
            }

        }, 2000);
        super.onRestart();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The swipe layout has already started its spinner; only the label and page are set here.
        tvFreshFinish.setText("正在检查邮件...");
        page = 0;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The reload goes through the same routing as any other, so a filter or tag view
                // refreshes itself.
                refreshMailList();
                if (refreshLayout.isRefreshing()) {
                    tvFreshFinish.setText("更新时间");
                    tvFreshTime.setText(DateUtils.getCurrentDate());
                    refreshLayout.setRefreshing(false);
                }
            }

        }, 2000);

    }


    /**
     * 设置为已读/未读
     */
    protected void Read() {
        // Starts at "0" and becomes "1" if any selected mail is unread. Example: one read and one
        // unread mail selected give "1", and both ids are sent.
        String flag = "0";
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                if (mailListInfos.get(i).getFlagReaded().equals("0")) {
                    flag = "1";
                }
                list.add(mailListInfos.get(i).getMessageId());
            }
        }
        // With nothing selected a hint toast is shown and no request is made.
        if (list.size() == 0) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        // Sends message ids, unlike MoveTo, which sends mailbox ids.
        Read.ReadRequest request = new Read.ReadRequest(Settings.getInstance().loginSystemIds(), new Read.ReadParam(AppApplication.getInstance()
                .getLoginData().getUserId(), list, flag));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {

            @Override
            public void success(final OaDataV3 object, String msg) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MailActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            // Success shows the server's message, leaves selection mode and
                            // reloads page 0 so the flags on screen come from the server.
                            cancelSelected();
                            page = 0;
                            refreshMailList();
                        }
                    });
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 加星取消
     */
    protected void Favorite() {
        // Starts at "1" and becomes "0" if any selected mail is starred. Example: one starred and
        // one plain mail selected send "0" for both ids.
        String flag = "1";
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                if (mailListInfos.get(i).getFlagFavorite().equals("1")) {
                    flag = "0";
                }
                list.add(mailListInfos.get(i).getMessageId());
            }
        }
        // Same empty-selection guard as Read: a hint toast and no request.
        if (list.size() == 0) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        Favorite.FavoriteRequest request = new Favorite.FavoriteRequest(Settings.getInstance().loginSystemIds(), new Favorite.FavoriteParam(AppApplication.getInstance().getLoginData()
                .getUserId(), list, flag));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {

            @Override
            public void success(final OaDataV3 object, String msg) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MailActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            // A starred view reloads through getFavoriteList, so mail just
                            // unstarred no longer appears.
                            cancelSelected();
                            page = 0;
                            refreshMailList();
                        }
                    });
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 删除邮件
     */
    protected void Remove() {
        // Message ids of the selected rows; this is reached from the trash view's delete
        // confirmation.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                list.add(mailListInfos.get(i).getMessageId());
            }
        }
        // With nothing selected a hint toast is shown and no request is made.
        if (list.size() == 0) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        Remove.RemoveRequest request = new Remove.RemoveRequest(Settings.getInstance().loginSystemIds(), new Remove.RemoveParam(AppApplication.getInstance()
                .getLoginData().getUserId(), list));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
        }, new NetWorkCallBack<OaDataV3>() {

            @Override
            public void success(final OaDataV3 object, String msg) {
                if (object.getErr_code() == 2000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MailActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                            // Selection is cleared and the current view reloads from page 0 after
                            // the server accepts.
                            cancelSelected();
                            page = 0;
                            refreshMailList();
                        }
                    });
                }
            }

            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 移至
     */
    protected void MoveTo(boolean isOpen) {
        // Collects mailbox ids rather than message ids, which is what both the move request and
        // MoveToActivity receive.
        ArrayList<String> mailBoxIds = new ArrayList<>();
        for (int i = 0; i < mailListInfos.size(); i++) {
            if (mailListInfos.get(i).isSelected()) {
                mailBoxIds.add(mailListInfos.get(i).getMailboxId());
            }
        }
        if (mailBoxIds.size() == 0) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        // true hands the ids to the folder picker screen; false sends the trash move from here.
        if (isOpen) {
            intent = new Intent(this, MoveToActivity.class);
            intent.putExtra("mailboxIds", mailBoxIds);
            startActivity(intent);
        } else {
            // Target type "4" with the current folderId as source; on success selection ends and
            // the view reloads from page 0.
            Move.MoveRequest request = new Move.MoveRequest(Settings.getInstance().loginSystemIds(), new Move.MoveParam(AppApplication.getInstance()
                    .getLoginData().getUserId(), mailBoxIds, "4", folderId));
            NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3>() {
            }, new NetWorkCallBack<OaDataV3>() {

                @Override
                public void success(final OaDataV3 object, String msg) {
                    if (object.getErr_code() == 2000) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MailActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                                cancelSelected();
                                page = 0;
                                refreshMailList();
                            }
                        });
                    }
                }

                @Override
                public void fail(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }


    /**
     * 监听手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the open drawer, then leaves selection mode, and only then finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                if (mailListAdapter.isShowSelected()) {
                    cancelSelected();
                } else {
                    finish();
                }


            }
        }
        return false;
    }

}
