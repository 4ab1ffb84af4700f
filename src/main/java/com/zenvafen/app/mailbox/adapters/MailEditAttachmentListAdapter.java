/*
 * Lists attachments newly picked while composing, showing each file's name from the last segment
 * of its Uri and whether its upload has finished. A tap on a row's delete icon reports the row
 * index to the registered listener. The adapter keeps the caller's list by reference and removes
 * nothing itself, so the caller deletes the entry and refreshes.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.mailbox.MailEditActivity;

import java.util.List;

/**
 * 写邮件时新选的附件(图片、文件)：文件名、上传状态和删除按钮
 */
public class MailEditAttachmentListAdapter extends BaseAdapter {
    private Context context;
    private List<MailEditActivity.MessageFileInfo> list;
    private MailEditAttachmentDelInterface mailEditAttachmentDelInterface;

    public interface MailEditAttachmentDelInterface {
        void MailEditAttachmentDelClick(int pos);
    }

    public MailEditAttachmentListAdapter(Context context, List<MailEditActivity.MessageFileInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setMailEditAttachmentDelInterface(MailEditAttachmentDelInterface mailEditAttachmentDelInterface) {
        this.mailEditAttachmentDelInterface = mailEditAttachmentDelInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_edit_attachment, parent, false);
        }
        MailEditActivity.MessageFileInfo info = list.get(position);
        Uri uri = info.getUri();
        ((TextView) convertView.findViewById(R.id.tvAttachmentName)).setText(uri == null ? "" : uri.getLastPathSegment());
        ((TextView) convertView.findViewById(R.id.tvAttachmentState)).setText(info.isUploadFinish() ? "已上传" : "上传中…");
        // The listener is replaced on every getView call, so a recycled row always reports its
        // current position.
        convertView.findViewById(R.id.ivAttachmentDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mailEditAttachmentDelInterface != null) {
                    mailEditAttachmentDelInterface.MailEditAttachmentDelClick(position);
                }
            }
        });
        return convertView;
    }
}
