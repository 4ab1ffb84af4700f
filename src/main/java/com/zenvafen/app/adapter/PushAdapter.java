/*
 * Shows stored push messages with a coloured type badge, a type label, title, read mark, formatted
 * time and body. A row tap marks every Realm record with that msgId as read (mark 1). The delete
 * button sets mark 3 in Realm and removes the item from the in-memory list. The public slideLayout
 * field, updated by MyOnStateChangeListener, tracks the one row whose swipe menu is open: another
 * row starting to move closes it, and delete closes it before refreshing.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvafen.app.R;
import com.zenvafen.app.database.PushDataBase;
import com.zenvafen.app.view.CircleRelativeLayout;
import com.zenvafen.app.view.SlideLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**类功能说明：
 * 推送消息列表适配器
 */
public class PushAdapter extends BaseAdapter{
    private Context context;
    /**
     * Set by onOpen and cleared by onClose only when that same row closes; null while no menu is
     * open.
     */
    public SlideLayout slideLayout=null;
    /**
     * Stored without copying, so the removal in the delete handler also changes the caller's list.
     */
    private ArrayList<PushDataBase> datas;
    public PushAdapter(Context context,ArrayList<PushDataBase> datas){
        this.context=context;
        this.datas=datas;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView ==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_push,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Only marks 0 and 1 set a colour; any other mark leaves the colour the recycled view last
        // had.
        if(datas.get(position).getMark()==0){
            viewHolder.marktextView.setTextColor(context.getResources().getColor(R.color.red));
        }else if (datas.get(position).getMark()==1){ //已读的变成灰色
            viewHolder.marktextView.setTextColor(context.getResources().getColor(R.color.gray));
        }
        /**
         * 根据消息类型显示消息的颜色
         */
        viewHolder.tyepimage.setColor(getTypeColor(datas.get(position).getMsgType()));
        viewHolder.typetextView.setText(getType(datas.get(position).getMsgType()));//消息类型
        viewHolder.titiletextView.setText(datas.get(position).getTitle()+"："); //消息标题
        viewHolder.marktextView.setText(getMark(datas.get(position).getMark()));
        // The stored time is parsed as epoch milliseconds, so a non-numeric value throws
        // NumberFormatException here; formatting uses the device's default time zone.
        viewHolder.timetextView.setText(changeLongtoString("yyyy-MM-dd HH:mm",Long.valueOf(datas.get(position).getTime())));  //时间
        viewHolder.msgtextView.setText(datas.get(position).getMsg());
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Every record matching the msgId is updated, not just the first, and the Realm is
               // closed after commit.
               Realm realm=Realm.getDefaultInstance();
               realm.beginTransaction();
               RealmResults<PushDataBase> realms=realm.where(PushDataBase.class).equalTo("msgId",datas.get(position).getMsgId()).findAll();
               if(realms == null){
                   return;
               }
               for(PushDataBase pushDataBase : realms){
                   pushDataBase.setMark(1);
               }
               finalViewHolder.marktextView.setText("已读");
               notifyDataSetChanged();
               Toast.makeText(context,"click 我的状态变成已读了",Toast.LENGTH_SHORT).show();
               realm.commitTransaction();
               realm.close();
           }
        });
        // Captured at bind time so the delete listener removes this exact object from datas.
        final PushDataBase pushData =datas.get(position);
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Realm realm=Realm.getDefaultInstance();
                realm.beginTransaction();
                /**
                 *
                 * 这里删除用数据库做的是逻辑删除
                 */
                RealmResults<PushDataBase> realmResults=realm.where(PushDataBase.class).equalTo("msgId",pushData.getMsgId()).findAll();
                // Mark 3 keeps the row in Realm while getMark shows nothing for it.
                for(PushDataBase pushDataBase1:realmResults){
                    pushDataBase1.setMark(3);
                }
                realm.commitTransaction();
                realm.close();
                datas.remove(pushData);
                // Closes the row recorded by onOpen before the list is refreshed.
                slideLayout.closeMenu();
                notifyDataSetChanged();
            }
        });
        // The inflated root of item_push has to be a SlideLayout for this cast; the local variable
        // hides the field, and a new listener is attached on each bind.
        SlideLayout slideLayout=(SlideLayout)convertView;
        slideLayout.setOnStateChangeListener(new MyOnStateChangeListener());
        return convertView;
    }
    /**
     * Together these keep one open menu: onOpen records the row, onMove closes a different open
     * row once another starts sliding, and onClose forgets only the row that was recorded.
     */
    class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener{
        @Override
        public void onOpen(SlideLayout layout) {
            slideLayout=layout;
        }
        @Override
        public void onMove(SlideLayout layout) {
            if(slideLayout!=null&&slideLayout!=layout){
                slideLayout.closeMenu();
            }
        }
        @Override
        public void onClose(SlideLayout layout) {
            if(slideLayout==layout){
                slideLayout=null;
            }
        }
    }
    /**
     * Types 2 and 7 share lime, matching getType where both read as a notice; any unlisted type
     * falls to red.
     */
    public int getTypeColor(int type){
        int color=Color.RED;
        if(type ==2 || type == 7) {
            color= context.getResources().getColor(R.color.lime);
        } else if (type==3){
            color= context.getResources().getColor(R.color.daybreak);
        } else if(type==4){
            color= context.getResources().getColor(R.color.sunup);
        } else if(type==5){
            color= context.getResources().getColor(R.color.dusk);
        } else if(type==6) {
            color=context.getResources().getColor(R.color.aurora);
        }else {
            color=Color.RED;
        }
        return color;
    }
    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * calls.
     */
    public String changeLongtoString(String format, Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(time);
        return sdf.format(date);
    }
    static class ViewHolder{
        RelativeLayout itemLayout;
        CircleRelativeLayout tyepimage;
        TextView typetextView,titiletextView,timetextView,marktextView,deleteView,msgtextView;
        public ViewHolder(View view){
            itemLayout=(RelativeLayout) view.findViewById(R.id.push_item_layout);
            tyepimage=(CircleRelativeLayout) view.findViewById(R.id.tyepimage);
            typetextView=(TextView)view.findViewById(R.id.typetext);
            titiletextView=(TextView)view.findViewById(R.id.pushdata_title);
            msgtextView=(TextView)view.findViewById(R.id.pushdata_msg);
            timetextView=(TextView)view.findViewById(R.id.pushdata_time);
            marktextView=(TextView)view.findViewById(R.id.pushdata_mark);
            deleteView=(TextView)view.findViewById(R.id.delete_item);
        }
    }
    /**
     * Only 0 and 1 have labels; for example the deleted mark 3 returns an empty string.
     */
    public String getMark(int mark){
        String mark2="";
        if(mark == 0){
            mark2 = "未读";
        }else if(mark == 1){
            mark2 = "已读";
        }
        return mark2;
    }
    public String getType(int type){ //2.通知 3.短消息 4.工资 5.保修 6.流程 7.通知 其余为其他
        String typetext = "";
        if(type ==2 || type == 7) {
            typetext = "通知";
        } else if (type==3){
            typetext = "短消息";
        } else if(type==4){
            typetext = "工资";
        } else if(type==5){
            typetext = "保修";
        } else if(type==6) {
            typetext = "流程";
        }else {
            typetext = "其他";
        }
        return typetext;
    }
}
