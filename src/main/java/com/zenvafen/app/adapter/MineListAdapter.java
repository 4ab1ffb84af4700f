/*
 * Turns the item array from Settings into list rows with an icon and a title, and reports a tapped
 * row to the single registered MenuClickInterface.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.R;
import com.zenvafen.app.data.MineListItem;

/**
 * “我的”页面列表：列表项来自 Settings.mineListItemInfo()，点击时回传该项的名称资源 id
 */
public class MineListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read once when the adapter is created and kept for its lifetime.
     */
    private MineListItem[] items = Settings.getInstance().mineListItemInfo();
    private MenuClickInterface menuClickInterface;

    public interface MenuClickInterface {
        void MenuClick(int id);
    }

    public MineListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before any row can be tapped, because the click handler calls the interface
     * with no null check.
     */
    public void setMenuClickInterface(MenuClickInterface menuClickInterface) {
        this.menuClickInterface = menuClickInterface;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_list, parent, false);
        }
        final MineListItem item = items[position];
        ((ImageView) convertView.findViewById(R.id.ivMineItemIcon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.tvMineItemTitle)).setText(item.title);
        // A new listener is set on every bind, so a reused row reports the item it currently
        // shows, not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title value is an int, so the receiver identifies the tapped entry by the
                // same id that the row displays.
                menuClickInterface.MenuClick(item.title);
            }
        });
        return convertView;
    }
}
