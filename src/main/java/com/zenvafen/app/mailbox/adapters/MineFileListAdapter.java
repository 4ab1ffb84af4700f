/*
 * Shows personal folders with a folder icon and a name. A row is highlighted only while the
 * current selection type is "Folder" and its index matches. refreshData(String, int) moves the
 * highlight and refreshData(boolean) toggles edit mode; each calls notifyDataSetChanged so every
 * visible row is redrawn. In edit mode each row shows a delete icon that hands its FolderInfo to
 * the registered DelFolderInterface. The static showSelected helper is also called by
 * TagListAdapter, so both lists share one selected look.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.FolderInfo;

import java.util.List;

/**
 * 个人文件夹列表; selectType 为 "Folder" 时, 第 selectIndex 行以选中状态显示;
 * 编辑模式下每行显示删除图标, 点击交给 DelFolderInterface
 */
public class MineFileListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's changes appear after a refresh call. It must not be null,
     * because getCount and getItem read it directly.
     */
    private List<FolderInfo> folderInfos;
    /**
     * Compared against the literal "Folder" by calling equals on the literal, so null or any other
     * value leaves every row unselected.
     */
    private String selectType;
    private int selectIndex;
    /**
     * Starts false, so delete icons stay hidden until refreshData(true) is called.
     */
    private boolean isEdit = false;
    private DelFolderInterface delFolderInterface;

    public MineFileListAdapter(Context context, List<FolderInfo> folderInfos, String selectType, int selectIndex) {
        this.context = context;
        this.folderInfos = folderInfos;
        this.selectType = selectType;
        this.selectIndex = selectIndex;
    }

    public void setDelFolderInterface(DelFolderInterface delFolderInterface) {
        this.delFolderInterface = delFolderInterface;
    }

    /**
     * Example: refreshData("Folder", 2) highlights the third folder, while refreshData("Tag", 2)
     * clears folder highlighting because the type check fails.
     */
    public void refreshData(String selectType, int selectIndex) {
        this.selectType = selectType;
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void refreshData(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return folderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_menu, null);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvMenuName);
        ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivMenuDel);
        ivIcon.setImageResource(R.mipmap.ic_mail_folder_blue);
        tvName.setText(folderInfos.get(position).getName());
        // Both the type and the index must match, so the same index selected in another list, such
        // as tags, does not highlight a folder row.
        showSelected(context, convertView, tvName, "Folder".equals(selectType) && position == selectIndex);
        if (isEdit) {
            ivDel.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind so that it captures this row's position, not
            // a position from the view's earlier use.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing while no interface is registered.
                    if (delFolderInterface != null) {
                        delFolderInterface.DelFolder(folderInfos.get(position));
                    }
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space outside edit mode.
            ivDel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 侧栏各列表共用的选中样式: 浅蓝底、主题色文字
     */
    static void showSelected(Context context, View row, TextView tvName, boolean selected) {
        // Both branches set the background, so a recycled row never keeps an old highlight;
        // 0x00000000 is fully transparent.
        row.setBackgroundColor(selected ? 0xFFE3EFFD : 0x00000000);
        tvName.setTextColor(selected ? context.getResources().getColor(R.color.checkColor) : 0xFF333333);
    }

    public interface DelFolderInterface {
        void DelFolder(FolderInfo folderInfo);
    }
}
