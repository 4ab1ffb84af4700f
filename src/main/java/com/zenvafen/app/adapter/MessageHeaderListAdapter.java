/*
 * Binds a list of to-do groups, each row showing a rounded image, a title and an optional nested
 * list of child items built by MessageChildListAdapter. A tap on a group header or a child item
 * whose group type is "web" fills placeholders in that group's navigation URL. It then opens
 * JsBridgeWebActivity with the result. The shared needToDoInfos list is read by position from
 * binding and from both click listeners, and the context serves inflation, Glide loading and
 * activity start.
 */
package com.zenvafen.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.R;
import com.zenvafen.app.data.NeedToDoInfo;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.ReplaceUtil;
import com.zenvafen.app.utils.Utility;
import com.zenvafen.app.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MessageHeaderListAdapter extends BaseAdapter {
    private Context context;
    private List<NeedToDoInfo> needToDoInfos;

    public MessageHeaderListAdapter(Context context, List<NeedToDoInfo> needToDoInfos) {
        this.context = context;
        this.needToDoInfos = needToDoInfos;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return needToDoInfos != null ? needToDoInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return needToDoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a view is inflated once and its ViewHolder kept in the tag, so later
        // binds skip the findViewById lookups.
        if(view == null) {
            view = View.inflate(context, R.layout.item_message_header, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The same icon serves as placeholder and error image, so a row with a missing or failing
        // image URL still shows it; with DiskCacheStrategy.NONE nothing is written to Glide's disk
        // cache.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_need_to_do_blue)
                .error(R.mipmap.ic_need_to_do_blue)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        Glide.with(context)
                .load(needToDoInfos.get(position).getImgUrl())
                .apply(options)
                .into(viewHolder.ivGroupImg);
        viewHolder.tvGroupTitle.setText(needToDoInfos.get(position).getName());
        // The listener is set on every bind so a recycled view acts on the position it now shows,
        // not the one it was first inflated for.
        viewHolder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "web" header type leads anywhere; any other type makes the header tap
                // do nothing.
                if(needToDoInfos.get(position).getHeadType().equals("web")) {
                    List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
                    // Each replaceInfo pairs a placeholder token found in the navigation template
                    // with the value ReplaceUtil.replaceUrl is given for it.
                    replaceInfos.add(new ReplaceUtil.replaceInfo("{account}", AppApplication.getInstance().getAccount()));
                    replaceInfos.add(new ReplaceUtil.replaceInfo("{password}", "")); // 密码不放进链接
                    replaceInfos.add(new ReplaceUtil.replaceInfo("{userId}", AppApplication.getInstance().getLoginData().getUserId()));
                    String url = ReplaceUtil.replaceUrl(needToDoInfos.get(position).getHeadNavigation(), replaceInfos);
                    startActivity(url);
                }
            }
        });
        // Both branches set visibility because a recycled row may come from a group with children;
        // the divider v1 and the child list show only for a non-empty data list.
        if(needToDoInfos.get(position).getData() != null && needToDoInfos.get(position).getData().size() > 0) {
            viewHolder.v1.setVisibility(View.VISIBLE);
            viewHolder.lvChild.setVisibility(View.VISIBLE);
            MessageChildListAdapter messageChildListAdapter = new MessageChildListAdapter(context, needToDoInfos.get(position).getStyleType(), needToDoInfos.get(position).getData());
            // Keeps the nested list from taking focus inside the outer row.
            viewHolder.lvChild.setFocusable(false);
            viewHolder.lvChild.setAdapter(messageChildListAdapter);
            viewHolder.lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    // The check uses the group's item type, so one setting applies to all its
                    // children; position2 selects which child entry supplies businessId.
                    if(needToDoInfos.get(position).getItemType().equals("web")) {
                        List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
                        replaceInfos.add(new ReplaceUtil.replaceInfo("{account}", AppApplication.getInstance().getAccount()));
                        replaceInfos.add(new ReplaceUtil.replaceInfo("{password}", "")); // 密码不放进链接
                        replaceInfos.add(new ReplaceUtil.replaceInfo("{userId}", AppApplication.getInstance().getLoginData().getUserId()));
                        replaceInfos.add(new ReplaceUtil.replaceInfo("{businessId}",needToDoInfos.get(position).getData().get(position2).get("businessId")));
                        String url = ReplaceUtil.replaceUrl(needToDoInfos.get(position).getItemNavigation(), replaceInfos);
                        startActivity(url);
                    }
                }
            });
            // Called after setAdapter so the height is worked out from the children just bound.
            Utility.setListViewHeightBasedOnChildren(viewHolder.lvChild);
        } else {
            viewHolder.v1.setVisibility(View.GONE);
            viewHolder.lvChild.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The URL travels inside a nested Bundle stored under the extra "bundle", key "url", so the
     * receiving activity has to unpack it in that shape.
     */
    private void startActivity(String url) {
        Intent intent = new Intent(context, JsBridgeWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    class ViewHolder {
        ImageView ivGroupImg;
        TextView tvGroupTitle;
        LinearLayout headLayout;
        View v1;
        NoScrollListView lvChild;

        public ViewHolder(View view) {
            headLayout = (LinearLayout) view.findViewById(R.id.headLayout);
            ivGroupImg = (ImageView) view.findViewById(R.id.ivGroupImg);
            tvGroupTitle = (TextView) view.findViewById(R.id.tvGroupTitle);
            v1 = view.findViewById(R.id.v1);
            lvChild = (NoScrollListView) view.findViewById(R.id.lvChild);
        }
    }
}
