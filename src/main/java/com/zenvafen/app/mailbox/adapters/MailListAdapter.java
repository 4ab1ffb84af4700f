/*
 * Draws one mail per row from the list the page hands in, caching each row's child views in a
 * ViewHolder stored as the row's tag. Every flag that can differ between mails (check box, unread
 * dot, star, attachment icon, tag dots) is set on each call, because recycled rows keep the
 * previous mail's state. In selection mode, toggled by showSelected, the check icon mirrors each
 * mail's isSelected. Taps and long presses go to the registered MailListItemClickInterface, which
 * makes any change and must redraw the list.
 */
package com.zenvafen.app.mailbox.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.view.CustomView;

import java.util.List;

/**
 * 邮件列表适配器: 发件人、主题、摘要、时间、未读/星标/附件/标签标记, 选择模式下显示勾选框。
 * 行的点击和长按在这里处理, 通过 MailListItemClickInterface 交给页面
 */
public class MailListAdapter extends BaseAdapter {
    private Context context;
    private List<MailListInfo> mailListInfos;
    private boolean isShowSelected = false;
    private MailListItemClickInterface mailListItemClickInterface;

    public MailListAdapter(Context context, List<MailListInfo> mailListInfos) {
        this.context = context;
        this.mailListInfos = mailListInfos;
    }

    public void setMailListItemClickInterface(MailListItemClickInterface mailListItemClickInterface) {
        this.mailListItemClickInterface = mailListItemClickInterface;
    }

    /**
     * 进入/退出选择模式
     */
    public void showSelected(boolean isShowSelected) {
        this.isShowSelected = isShowSelected;
        notifyDataSetChanged();
    }

    public boolean isShowSelected() {
        return isShowSelected;
    }

    @Override
    public int getCount() {
        return mailListInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mailListInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a ViewHolder in its tag; a recycled row reuses it, which saves the
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MailListInfo info = mailListInfos.get(position);
        if (isShowSelected) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.ivSelect.setImageResource(info.isSelected() ? R.mipmap.ic_mail_checked : R.mipmap.ic_mail_unchecked);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        // flagReaded "0" shows the unread dot. Any other value, including null, hides it with
        // INVISIBLE, which keeps its space in the row.
        holder.ivUnread.setVisibility("0".equals(info.getFlagReaded()) ? View.VISIBLE : View.INVISIBLE);
        holder.tvFromUserName.setText(info.getFromUserName());
        holder.tvSubject.setText(info.getSubject());
        holder.tvContent.setText(info.getContent());
        holder.tvSendTime.setText(TextUtils.isEmpty(info.getSendTime()) ? "" : DateUtils.stampToDate(info.getSendTime()));
        // Only flagFavorite "1" shows the star, and the attachment icon needs a non-null,
        // non-empty file list.
        holder.ivFollow.setVisibility("1".equals(info.getFlagFavorite()) ? View.VISIBLE : View.GONE);
        holder.ivFile.setVisibility(info.getFiles() != null && info.getFiles().size() > 0 ? View.VISIBLE : View.GONE);
        // Dots from the previous mail on a recycled row are removed before this mail's tags are
        // added.
        holder.tagLayout.removeAllViews();
        if (info.getTags() != null) {
            // Each tag dot is 8 dp square with a quarter of that as its left and right margin. At
            // density 2.0, px is 16, so dots are 16 px with 4 px on each side.
            int px = (int) (8 * context.getResources().getDisplayMetrics().density);
            for (MailListInfo.Tag tag : info.getTags()) {
                CustomView customView = new CustomView(context);
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse, so each tag's color must be in a form it accepts, such as #RRGGBB.
                customView.setBackgroundColor(Color.parseColor(tag.getColor()));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
                lp.setMargins(px / 4, 0, px / 4, 0);
                holder.tagLayout.addView(customView, lp);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mailListItemClickInterface != null) {
                    // Passes the current selection mode and the mail's present isSelected value,
                    // not a flipped one; the receiver does any toggling and the redraw.
                    mailListItemClickInterface.MailListItemClick(position, info, isShowSelected, info.isSelected());
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mailListItemClickInterface != null) {
                    mailListItemClickInterface.MailListItemLongClick(position, info);
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivSelect, ivUnread, ivFollow, ivFile;
        TextView tvFromUserName, tvSubject, tvContent, tvSendTime;
        LinearLayout tagLayout;

        ViewHolder(View view) {
            ivSelect = (ImageView) view.findViewById(R.id.ivMailSelect);
            ivUnread = (ImageView) view.findViewById(R.id.ivMailUnread);
            ivFollow = (ImageView) view.findViewById(R.id.ivMailFollow);
            ivFile = (ImageView) view.findViewById(R.id.ivMailFile);
            tvFromUserName = (TextView) view.findViewById(R.id.tvMailFromUserName);
            tvSubject = (TextView) view.findViewById(R.id.tvMailSubject);
            tvContent = (TextView) view.findViewById(R.id.tvMailContentSummary);
            tvSendTime = (TextView) view.findViewById(R.id.tvMailSendTime);
            tagLayout = (LinearLayout) view.findViewById(R.id.mailTagLayout);
        }
    }

    public interface MailListItemClickInterface {
        void MailListItemClick(int position, MailListInfo info, boolean isSelectMode, boolean isSelected);

        void MailListItemLongClick(int position, MailListInfo info);
    }
}
