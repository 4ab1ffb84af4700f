/*
 * Lists the device's phone contacts as name and number rows, and opens the dialer for the tapped
 * row. initView looks up the views and sets the tap handler. initData then reads the contacts
 * provider into phoneLinkMans, which backs both the adapter and the tap handler. initData reads
 * lvPhoneLinkMan, so initView has to have run first.
 */
package com.zenvafen.app.linkman;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机联系人：读取本机通讯录（需 READ_CONTACTS），点击一行拨号
 */
public class PhoneLinkManActivity extends BaseNavigationAdapterActivity {
    /**
     * Map keys shared by the rows, the SimpleAdapter column mapping and the dial lookup. Changing
     * one spelling breaks the other two.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone";

    private ListView lvPhoneLinkMan;
    private ImageView ivNoData;
    /**
     * One map per phone data row. List position equals adapter position, which is how a tap finds
     * its number.
     */
    private List<Map<String, String>> phoneLinkMans = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_phonelinkman;
    }

    @Override
    public void initView() {
        setTitle("手机联系人");
        lvPhoneLinkMan = (ListView) findViewById(R.id.lvPhoneLinkMan);
        ivNoData = (ImageView) findViewById(R.id.ivNoData);
        lvPhoneLinkMan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DIAL only fills the dialer with the number; the user still places the
                // call. Position indexes phoneLinkMans directly, because the adapter shows that
                // same list in order.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneLinkMans.get(position).get(KEY_PHONE)));
                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(call);
            }
        });
    }

    @Override
    public void initData() {
        // Queries phone data rows, not contacts, so a contact with two numbers appears as two
        // rows. Rows are sorted by display name, and column 0 is the name and column 1 is the
        // number, matching the projection order.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // The query can return null. In that case the list stays empty and the empty image is
        // shown below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, String> item = new HashMap<>();
                item.put(KEY_NAME, cursor.getString(0));
                item.put(KEY_PHONE, cursor.getString(1));
                phoneLinkMans.add(item);
            }
            cursor.close();
        }
        // Maps KEY_NAME to tvName and KEY_PHONE to tvPhone by array position.
        lvPhoneLinkMan.setAdapter(new SimpleAdapter(this, phoneLinkMans, R.layout.item_linkman_phone,
                new String[]{KEY_NAME, KEY_PHONE}, new int[]{R.id.tvName, R.id.tvPhone}));
        // Exactly one of list and empty image is visible. With zero rows, the list is gone and the
        // image shows.
        lvPhoneLinkMan.setVisibility(phoneLinkMans.size() > 0 ? View.VISIBLE : View.GONE);
        ivNoData.setVisibility(phoneLinkMans.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
