/*
 * Shows one tab of mail search results as a list, or a no-data image in its place. onCreateView
 * must run first because it looks up both views, and setData and setIvNoData use them directly.
 * setData builds a new adapter over the given mails and registers this fragment as its click
 * listener, so a tapped row comes back to MailListItemClick, which opens that mail's detail
 * screen.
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

public class ContentFragment extends Fragment implements MailListAdapter.MailListItemClickInterface {
    private ListView listView;
    private ImageView ivNoData;
    private MailListAdapter mailListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentFragment = inflater.inflate(R.layout.fragment_content, container, false);
        ivNoData = (ImageView) contentFragment.findViewById(R.id.ivNoData);
        listView = (ListView) contentFragment.findViewById(R.id.search_content_list);
        listView.setFocusable(false);
        return contentFragment;
    }

    /**
     * Each call replaces the earlier adapter rather than updating it, so the list shows only the
     * mails passed in. The no-data image is hidden so only one of the two views is visible.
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
     * Only the row's message id is forwarded, under the "messageId" extra. The position and
     * selection flags are ignored.
     */
    @Override
    public void MailListItemClick(int position, MailListInfo mailListInfo, boolean isSelectMode, boolean isSelect) {
        Intent intent = new Intent(getActivity(), MailDetailsActivity.class);
        intent.putExtra("messageId", mailListInfo.getMessageId());
        startActivity(intent);
    }

    /**
     * Long presses on a result row are accepted and do nothing.
     */
    @Override
    public void MailListItemLongClick(int position, MailListInfo mailListInfo) {

    }
}
