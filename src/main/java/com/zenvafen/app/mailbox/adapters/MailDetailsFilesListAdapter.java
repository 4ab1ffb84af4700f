/*
 * Shows a mail's attachments, one row per file, with an icon chosen from the file name's extension
 * and the name itself. When delete mode is turned on through setShowDelFile, each row shows a
 * delete icon whose tap reports the row position to the registered listener. The adapter reads the
 * same list object it was handed, so removing the file and refreshing are left to that listener.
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
import com.zenvafen.app.data.MailListInfo;

import java.util.List;

/**
 * 邮件附件列表(横向): 按扩展名显示图标和文件名; setShowDelFile(true) 时显示删除图标(写邮件时去掉转发/草稿带来的附件)
 */
public class MailDetailsFilesListAdapter extends BaseAdapter {
    private Context context;
    private List<MailListInfo.Files> files;
    private boolean showDelFile = false;
    private MailEditRelayDelInterface mailEditRelayDelInterface;

    public MailDetailsFilesListAdapter(Context context, List<MailListInfo.Files> files) {
        this.context = context;
        this.files = files;
    }

    public void setShowDelFile(boolean showDelFile) {
        this.showDelFile = showDelFile;
        notifyDataSetChanged();
    }

    public void setMailEditRelayDelInterface(MailEditRelayDelInterface mailEditRelayDelInterface) {
        this.mailEditRelayDelInterface = mailEditRelayDelInterface;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_file, null);
        }
        ImageView ivFileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);
        TextView tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
        ImageView ivFileDel = (ImageView) convertView.findViewById(R.id.ivFileDel);
        String name = files.get(position).getName();
        tvFileName.setText(name);
        ivFileIcon.setImageResource(getFileIcon(name));
        // Only the visible delete icon needs a listener. In the other branch the icon is GONE, so
        // a listener left over from a recycled row cannot be tapped.
        if (showDelFile) {
            ivFileDel.setVisibility(View.VISIBLE);
            ivFileDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was drawn. The listener must call
                    // notifyDataSetChanged after removing an item, or later taps report stale
                    // positions.
                    if (mailEditRelayDelInterface != null) {
                        mailEditRelayDelInterface.MailEditRelayDelClick(position);
                    }
                }
            });
        } else {
            ivFileDel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 按扩展名选图标: 图片、文档(word/pdf/txt)、表格、其他
     */
    private int getFileIcon(String name) {
        // The extension is the text after the last dot, lower-cased. "scan.Final.JPG" gives "jpg"
        // and the image icon. A null name, "README" (no dot) and "notes." (dot at the end) all
        // give "" and fall to the default icon.
        String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return R.mipmap.ic_mail_file_image;
            case "doc":
            case "docx":
            case "pdf":
            case "txt":
                return R.mipmap.ic_mail_file_doc;
            case "xls":
            case "xlsx":
                return R.mipmap.ic_mail_file_xls;
            default:
                return R.mipmap.ic_mail_file_other;
        }
    }

    public interface MailEditRelayDelInterface {
        void MailEditRelayDelClick(int pos);
    }
}
