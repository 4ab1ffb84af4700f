/*
 * Base for screens with a NavigationToolbar. onCreate lets content draw behind a transparent
 * status bar, inflates the layout from initContentViewId, configures the toolbar and binds views.
 * Only then does it call mCreate, so subclasses start with views ready. The right side holds
 * either text items passed to the toolbar or an overflow icon that opens a popup of rows built by
 * addMoreItem. Titles go to the toolbar rather than the window.
 */
package com.zenvafen.app.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.PopupWindowCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvafen.app.R;
import com.zenvafen.app.view.actionbar.NavigationToolbar;

import java.util.ArrayList;

public abstract class BaseNavigationActivity extends BaseActivity{
    private NavigationToolbar navigationHeaderToolbar;
    /**
     * Menu item id, checked in both onPrepareOptionsMenu and onOptionsItemSelected.
     */
    private static final int NAVIGATION_RIGHT_ITEM_MORE = -86001; //右侧更多按钮

    private PopupWindow popupWindow;
    private LinearLayout bgLL;
    /**
     * View id given to the popup container and to every row built by addMoreItem.
     */
    private static final int NAVIGATION_RIGHT_ITEM_MORE_BGLL = -86002;

    private boolean showNavigationRightItemMoreFlag = false;

    /**
     * Rows built by addMoreItem. They are kept for the life of the activity and re-added to the
     * popup each time it opens.
     */
    private ArrayList<LinearLayout> moreItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        // requestFeature has to run before any content is added, so it comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // These flags lay content out behind the status and navigation bars, so the layout must
        // handle the insets itself.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(initContentViewId());

        navigationHeaderToolbar = (NavigationToolbar) findViewById(R.id.navigation_header_toolbar);
        // The subclass hook runs before the close listener is set. Subclasses can therefore change
        // the back item and the close visibility, but the close item always calls finish().
        initNavigationHeaderBar(navigationHeaderToolbar);
        setSupportActionBar(navigationHeaderToolbar);
        navigationHeaderToolbar.setNavigationLeftItemCloseOnClickLis(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });
        ButterKnife.bind(this);
        // Runs last, after the layout, the toolbar and ButterKnife bindings are ready.
        mCreate(savedInstanceState);
    }

    protected void initNavigationHeaderBar(NavigationToolbar toolbar){
        toolbar.setNavigationLeftItemBackOnClickLis(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });
        toolbar.setNavigationLeftItemCloseShow(false);
    }

    protected abstract void mCreate(@Nullable Bundle savedInstanceState);

    @Override
    public void setTitle(int titleId){
        this.navigationHeaderToolbar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title){
        this.navigationHeaderToolbar.setTitle(title);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        // The findItem check keeps repeated menu invalidations from adding a second overflow icon.
        if(showNavigationRightItemMoreFlag && menu.findItem(NAVIGATION_RIGHT_ITEM_MORE) == null)
            menu.add(Menu.NONE, NAVIGATION_RIGHT_ITEM_MORE, Menu.NONE, "").setIcon(R.drawable
                    .ic_more_vert_white_32dp)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case NAVIGATION_RIGHT_ITEM_MORE:
                // The popup and its 150dp-wide container are built on the first tap only. A
                // background drawable is set because outside-touch dismissal depends on one on
                // older platform versions.
                if(popupWindow == null){
                    bgLL = new LinearLayout(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.WRAP_CONTENT);
                    bgLL.setLayoutParams(lp);
                    bgLL.setOrientation(LinearLayout.VERTICAL);
                    bgLL.setBackgroundColor(Color.WHITE);
                    bgLL.setId(NAVIGATION_RIGHT_ITEM_MORE_BGLL);
                    bgLL.setFocusable(true);

                    popupWindow = new PopupWindow(bgLL, dp2px(150),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        popupWindow.setElevation(dp2px(8));
                    }
                }
                // Clearing first is required because a view can have only one parent; re-adding
                // the same rows without it would throw.
                bgLL.removeAllViews();
                for(LinearLayout moreItem : moreItems){
                    bgLL.addView(moreItem);
                }
                // Drops the popup below the toolbar, aligned to its end edge.
                PopupWindowCompat.showAsDropDown(popupWindow, navigationHeaderToolbar, 0, 0, Gravity.END);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * popupWindow exists only after the overflow icon has been tapped at least once.
     */
    public void dismissPopWindow(){
        this.popupWindow.dismiss();
    }

    /**
     * Builds a 44dp row with a 20dp icon and a 16sp black title, tagged with the title, and
     * appends it. A row added while the popup is open appears only the next time it opens.
     */
    public void addMoreItem(String title, @DrawableRes int icon, View.OnClickListener onClickListener){
        LinearLayout bgLL = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(44));
        lp.topMargin = dp2px(5);
        lp.leftMargin = dp2px(15);
        bgLL.setLayoutParams(lp);
        bgLL.setOrientation(LinearLayout.HORIZONTAL);
        bgLL.setGravity(Gravity.CENTER_VERTICAL);
        bgLL.setId(NAVIGATION_RIGHT_ITEM_MORE_BGLL);

        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new LinearLayout.LayoutParams(dp2px(20), dp2px(20)));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            iv.setImageDrawable(getDrawable(icon));
        }else{
            iv.setImageDrawable(getResources().getDrawable(icon));
        }

        TextView tv = new TextView(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(20));
        lp2.leftMargin = dp2px(5);
        tv.setLayoutParams(lp2);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(title);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bgLL.addView(iv);
        bgLL.addView(tv);

        bgLL.setOnClickListener(onClickListener);

        bgLL.setTag(title);

        moreItems.add(bgLL);
    }

    protected void setNavigationLeftItemCloseShow(boolean show){
        this.navigationHeaderToolbar.setNavigationLeftItemCloseShow(show);
    }

    protected void addRightItem(String title, View.OnClickListener onClickListener){
        this.navigationHeaderToolbar.addRightItem(title, onClickListener);
    }

    protected void removeRightItemByIndex(int index){
        this.navigationHeaderToolbar.removeRightItemByIndex(index);
    }

    protected void setRightItems(ArrayList<NavigationToolbar.IRightItem> items){
        this.navigationHeaderToolbar.setRightItems(items);
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu run again, which adds the icon when the
     * flag is true.
     */
    public void setShowNavigationRightItemMore(boolean showNavigationRightItemMoreFlag){
        this.showNavigationRightItemMoreFlag = showNavigationRightItemMoreFlag;
        this.supportInvalidateOptionsMenu();
    }

    protected abstract int initContentViewId();

    /**
     * The cast truncates rather than rounds: 5dp at density 2.75 gives 13.75, so 13 px.
     */
    protected int dp2px(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
