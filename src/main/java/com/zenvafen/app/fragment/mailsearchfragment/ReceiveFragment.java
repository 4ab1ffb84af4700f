/*
 * Recipient-match results are shown either as a list backed by a new adapter on each setData call,
 * or, through setIvNoData, as a no-data image in its place. The two calls toggle the visibility of
 * the same pair of views. Both views are found in onCreateView from fragment_receive, so neither
 * call may run before it. Tapping a row starts the detail activity for that message.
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
 * Search-result tab for recipient matches; same contract as ContentFragment.
 */
public class ReceiveFragment extends Fragment implements MailListAdapter.MailListItemClickInterface{
    /**
     * Stays null until onCreateView finds it in the inflated layout.
     */
    private ListView listView;
    private ImageView ivNoData;
    private MailListAdapter mailListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View receiveFragment = inflater.inflate(R.layout.fragment_receive, container, false);
        ivNoData = (ImageView) receiveFragment.findViewById(R.id.ivNoData);
        listView = (ListView) receiveFragment.findViewById(R.id.search_receive_list);
        listView.setFocusable(false);
        return receiveFragment;
    }

    /**
     * A new adapter wraps the given list on every call, with this fragment as its click callback.
     * The no-data image is hidden first so only the list remains visible.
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
     * Opens the detail screen with the row's message id under "messageId". The position and
     * select-mode arguments have no effect here.
     */
    @Override
    public void MailListItemClick(int position, MailListInfo mailListInfo, boolean isSelectMode, boolean isSelect) {
        Intent intent = new Intent(getActivity(), MailDetailsActivity.class);
        intent.putExtra("messageId", mailListInfo.getMessageId());
        startActivity(intent);
    }

    /**
     * Left empty, so a long press on a recipient result has no effect.
     */
    @Override
    public void MailListItemLongClick(int position, MailListInfo mailListInfo) {

    }
}
