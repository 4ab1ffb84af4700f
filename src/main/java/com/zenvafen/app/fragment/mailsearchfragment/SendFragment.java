/*
 * Sender-match search results: onCreateView inflates fragment_send and keeps the list and the
 * no-data image, after which the caller shows results with setData or an empty state with
 * setIvNoData. Results get a new adapter each time, with this fragment registered to receive row
 * clicks. A click launches the mail detail screen for that row's message id. Calling either setter
 * before onCreateView finds both views still null.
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

/**
 * Search-result tab for sender matches; same contract as ContentFragment.
 */
public class SendFragment extends Fragment implements MailListAdapter.MailListItemClickInterface{
    private ListView listView;
    private ImageView ivNoData;
    private MailListAdapter mailListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View sendFragment = inflater.inflate(R.layout.fragment_send, container, false);
        ivNoData = (ImageView) sendFragment.findViewById(R.id.ivNoData);
        listView = (ListView) sendFragment.findViewById(R.id.search_send_list);
        listView.setFocusable(false);
        return sendFragment;
    }

    /**
     * Replaces rather than updates: the old adapter is dropped and the list shows only the new
     * entries, with this fragment as the click receiver.
     */
    public void setData(List<MailListInfo> mailListInfoList) {
        ivNoData.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        mailListAdapter = new MailListAdapter(getActivity(), mailListInfoList);
        mailListAdapter.setMailListItemClickInterface(this);
        listView.setAdapter(mailListAdapter);
    }

    /**
     * Empty state: the image is shown and the list is set to GONE, so it takes no layout space.
     */
    public void setIvNoData() {
        ivNoData.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * The position, isSelectMode and isSelect arguments are unused; only the message id reaches
     * the detail screen.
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
