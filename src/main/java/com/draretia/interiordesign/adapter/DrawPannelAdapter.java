/*
 * Feeds an expandable list whose groups are title strings and whose children are panel items
 * looked up in a map by the group's title. Group rows are disabled text views inflated fresh on
 * each call. Child rows show a network-loaded thumbnail, the title, the idea count with a
 * localized suffix, and a badge for new ideas. Group and child ids are just their positions.
 */
package com.draretia.interiordesign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.interiordesign.R;
import com.draretia.interiordesign.activity.InteriorApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawPannelAdapter extends BaseExpandableListAdapter {

  private Context mContext;
  private ArrayList<String> mGroup;
  private HashMap<String, ArrayList<DrawPanelItem>> mChildren;

  public DrawPannelAdapter(Context context, ArrayList<String> groupTitles, HashMap<String,
      ArrayList<DrawPanelItem>> itemsList) {

    mContext = context;
    mGroup = groupTitles;
    mChildren = itemsList;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Returns the boxed position itself, not the panel item.
    return childPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                           ViewGroup parerent) {

    ChildViewHolder vh = null;

    if (convertView == null) {
      vh = new ChildViewHolder();
      LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
      convertView = mLayoutInflater.inflate(R.layout.row_drawpanel_child, null);
    } else {
      // A reused child view carries the holder stored by the setTag call at the end of this
      // method.
      vh = (ChildViewHolder) convertView.getTag();
    }

    // These lookups run on every call, recycled or not, so the holder keeps no work between binds.
    vh.dp_iv_item = (NetworkImageView) convertView.findViewById(R.id.dp_iv_item);
    vh.dp_tv_new_count = (TextView) convertView.findViewById(R.id.dp_tv_new_count);
    vh.dp_tv_item_title = (TextView) convertView.findViewById(R.id.dp_tv_item_title);
    vh.dp_tv_item_ideas = (TextView) convertView.findViewById(R.id.dp_tv_item_ideas);

    // Children are keyed by group title, so groups sharing a title share one list.
    ArrayList<DrawPanelItem> drawPanelItems = mChildren.get(mGroup.get(groupPosition));

    // Fetching and caching of the image go through the application's shared Volley image loader.
    vh.dp_iv_item.setImageUrl(drawPanelItems.get(childPosition).mThumbUri,
        InteriorApplication.mImageLoader);
    vh.dp_tv_new_count.setText(String.valueOf(drawPanelItems.get(childPosition).mNewIdeaCount));
    vh.dp_tv_item_title.setText(drawPanelItems.get(childPosition).mTitle);
    vh.dp_tv_item_ideas.setText(drawPanelItems.get(childPosition).mIdeaCount + " " +
      mContext.getString(R.string.dp_ideas));

    // For example, a new-idea count of 0 hides the badge and 3 shows it. It is set on every bind
    // because a recycled row may carry the previous item's state.
    vh.dp_tv_new_count.setVisibility(drawPanelItems.get(childPosition).mNewIdeaCount == 0 ?
      View.GONE : View.VISIBLE);

    convertView.setTag(vh);
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    ArrayList<DrawPanelItem> childArr = mChildren.get(mGroup.get(groupPosition));
    // A group whose title has no map entry reports zero children instead of failing.
    return childArr == null ? 0 : childArr.size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groupPosition;
  }

  @Override
  public int getGroupCount() {
    // A null title list shows as an empty list.
    return mGroup == null ? 0 : mGroup.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parerent) {
    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
    TextView textView = (TextView) mLayoutInflater.inflate(R.layout.row_drawpanel_group, null);
    textView.setText(mGroup.get(groupPosition));
    textView.setEnabled(false);
    return textView;
  }

  @Override
  public boolean hasStableIds() {
    // Ids are positions, so they stay stable only while groups and children keep their order.
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  public static class ChildViewHolder {
    public TextView dp_tv_item_ideas;
    public TextView dp_tv_item_title;
    public TextView dp_tv_new_count;
    public NetworkImageView dp_iv_item;
  }

}
