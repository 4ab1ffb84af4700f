/*
 * Holds one tab of mail search results, laid out from fragment_theme with a list and a no-data
 * image that replace each other. setData makes the list visible with a new adapter over the given
 * mails, and setIvNoData swaps back to the image. The adapter reports taps to this fragment
 * through MailListItemClickInterface, and a tap opens the mail details activity with the tapped
 * message id. Both setters rely on onCreateView having already stored the views.
 */
package com.zenvafen.app.fragment.mailsearchfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvafen.app.R;
import com.zenvafen.app.data.MailListInfo;
import com.zenvafen.app.mailbox.MailDetailsActivity;
import com.zenvafen.app.mailbox.adapters.MailListAdapter;

import java.util.List;

public class ThemeFragment extends Fragment implements MailListAdapter.MailListItemClickInterface{
    private ListView listView;
    private ImageView ivNoData;
    private MailListAdapter mailListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View themeFragment = inflater.inflate(R.layout.fragment_theme, container, false);
        ivNoData = (ImageView) themeFragment.findViewById(R.id.ivNoData);
        listView = (ListView) themeFragment.findViewById(R.id.search_theme_list);
        listView.setFocusable(false);
        return themeFragment;
    }

    /**
     * Each call discards the earlier adapter and registers this fragment on the new one.
     */
    public void setData(List<MailListInfo> mailListInfoList) {
        ivNoData.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        mailListAdapter = new MailListAdapter(getActivity(), mailListInfoList);
        mailListAdapter.setMailListItemClickInterface(this);
        listView.setAdapter(mailListAdapter);
    }

    public void setIvNoData() {
        ivNoData.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Ignores the position and selection state and passes only the message id, under "messageId".
     */
    @Override
    public void MailListItemClick(int position, MailListInfo mailListInfo, boolean isSelectMode, boolean isSelect) {
        Intent intent = new Intent(getActivity(), MailDetailsActivity.class);
        intent.putExtra("messageId", mailListInfo.getMessageId());
        startActivity(intent);
    }

    @Override
    public void MailListItemLongClick(int position, MailListInfo mailListInfo) {

    }
}
