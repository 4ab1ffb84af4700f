/*
 * Shows the contacts already picked in a full-screen list and lets the user strike them off one by
 * one, then hands back only the struck-off entries. The constructor copies the given contacts into
 * checkedLinkManInfos, which backs the adapter. Each delete tap comes back through
 * DelSelectedLinkManClick and moves that entry from the shown list into delLinkManInfos. The OK
 * button passes delLinkManInfos to the listener given by setDelConfirmInterface, which must be set
 * before OK is tapped, while the back icon closes the dialog without calling it.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvafen.app.R;
import com.zenvafen.app.data.LinkManInfo;
import com.zenvafen.app.linkman.selectlinkman.adapters.DelSelectedLinkManAdapter;

import java.util.ArrayList;
import java.util.List;

public class DelSelectedLinkManDialog extends Dialog implements DelSelectedLinkManAdapter.DelSelectedLinkManInterface {
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvOk)
    TextView tvOk;
    @Bind(R.id.lvSelected)
    ListView lvSelected;

    private DelConfirmInterface delConfirmInterface;
    private Context context;
    /**
     * The dialog's own list, filled by addAll, so rows removed here leave the caller's list object
     * as it was.
     */
    private List<LinkManInfo> checkedLinkManInfos = new ArrayList<>();
    /**
     * Entries struck off, in tap order; empty if nothing was removed, and it is then handed over
     * empty on OK.
     */
    private List<LinkManInfo> delLinkManInfos = new ArrayList<>();

    @OnClick({R.id.ivBack, R.id.tvOk})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.tvOk:
                // The listener gets what was removed, not what remains.
                delConfirmInterface.DelConfirmClick(delLinkManInfos);
                dismiss();
                break;
        }
    }

    private DelSelectedLinkManAdapter delSelectedLinkManAdapter;

    public DelSelectedLinkManDialog(@NonNull Context context, List<LinkManInfo> checkedLinkMans) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.checkedLinkManInfos.addAll(checkedLinkMans);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_selectedlinkman);
        // Widens the window to fill the screen; done after setContentView so it applies to the
        // laid-out dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Binding must come before initData, which writes to the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvTitle.setText("已选联系人");
        tvOk.setVisibility(View.VISIBLE);
        initCheckedList();
    }

    private void initCheckedList() {
        delSelectedLinkManAdapter = new DelSelectedLinkManAdapter(context, checkedLinkManInfos);
        delSelectedLinkManAdapter.setDelSelectedLinkManInterface(this);
        lvSelected.setAdapter(delSelectedLinkManAdapter);
    }

    @Override
    public void DelSelectedLinkManClick(int pos, LinkManInfo linkManInfo) {
        // pos indexes checkedLinkManInfos, the adapter's own list, so removing then notifying
        // keeps rows and data in step: tapping pos 1 of [A, B, C] leaves [A, C] on screen.
        checkedLinkManInfos.remove(pos);
        delSelectedLinkManAdapter.notifyDataSetChanged();
        delLinkManInfos.add(linkManInfo);
    }

    public DelConfirmInterface getDelConfirmInterface() {
        return delConfirmInterface;
    }

    public void setDelConfirmInterface(DelConfirmInterface delConfirmInterface) {
        this.delConfirmInterface = delConfirmInterface;
    }

    public interface DelConfirmInterface {
        void DelConfirmClick(List<LinkManInfo> linkManInfos);
    }
}
