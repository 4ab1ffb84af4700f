/*
 * Lists the recipients of a mail with their read state, full name, a short badge taken from the
 * name and, when known, how long ago they read it. Each row is bound straight from the recipients
 * list by index. The badge circle gets a random colour once, when its view is inflated.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MailStatusBackInfo;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.view.CircleRelativeLayout;

import java.text.ParseException;
import java.util.List;
import java.util.Random;

/**
 * 邮件状态的收件人列表
 */
public class RecipientsMailStatusAdapter extends BaseAdapter {

    List<MailStatusBackInfo.Recipients> recipients;
    Context context;

    public RecipientsMailStatusAdapter(List<MailStatusBackInfo.Recipients> recipients,Context context) {
        this.recipients = recipients;
        this.context = context;
    }

    @Override
    public int getCount() {
        return recipients.size();
    }

    @Override
    public Object getItem(int i) {
        return recipients.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // The random colour is chosen only for newly inflated views, so a recycled row keeps its
        // colour whatever recipient it shows next.
        if(view == null) {
            view = View.inflate(context, R.layout.item_recipients, null);
            holder = new ViewHolder(view);
            Random random = new Random();
            // From here to the end of the block the local R hides the resource class R.
            int R = random.nextInt(256);// 随机数范围在 0到 255
            int G = random.nextInt(256);
            int B = random.nextInt(256);
            holder.iconLayout.setColor(Color.rgb(R, G, B));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the exact string "0" counts as unread; any other value, null included, shows as
        // read.
        if("0".equals(recipients.get(i).getFlagRead())) {
            holder.recipients_read_text.setText(context.getResources().getString(R.string.noRead));
            holder.recipients_read_text.setTextColor(Color.RED);
        } else {
            holder.recipients_read_text.setText(context.getResources().getString(R.string.isRead));
            holder.recipients_read_text.setTextColor(Color.GRAY);
        }
        if(!TextUtils.isEmpty(recipients.get(i).getUserName())) {
            holder.recipients_name.setText(recipients.get(i).getUserName());
            // Names longer than two characters show their last two in the badge: "abcde" has
            // length 5, pos 3, giving "de".
            if(recipients.get(i).getUserName().length() > 2) {
                int pos = recipients.get(i).getUserName().length()-2;
                holder.recipients_title.setText(recipients.get(i).getUserName().substring(pos));
            } else {
                holder.recipients_title.setText(recipients.get(i).getUserName());
            }

        }
        // A ParseException from the date conversion is only logged, after the view has already
        // been made visible.
        if(!TextUtils.isEmpty(recipients.get(i).getReadTime())) {
            try {
                holder.readTime.setVisibility(View.VISIBLE);
                holder.readTime.setText(DateUtils.getInterval(DateUtils.stampToLongDate(recipients.get(i).getReadTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.readTime.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * Caches the subviews of one inflated row, including iconLayout, found under the id
     * iconLayout2.
     */
    class ViewHolder {
        TextView recipients_name, recipients_title, recipients_read_text, readTime;
        CircleRelativeLayout iconLayout;

        public ViewHolder(View view) {
            recipients_name = (TextView) view.findViewById(R.id.recipients_name);
            recipients_title = (TextView) view.findViewById(R.id.recipients_title);
            recipients_read_text = (TextView) view.findViewById(R.id.recipients_read_text);
            readTime = (TextView) view.findViewById(R.id.readTime);
            iconLayout = (CircleRelativeLayout) view.findViewById(R.id.iconLayout2);
        }

    }
}
