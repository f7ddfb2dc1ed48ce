/*
 * Supplies list rows for comments, each showing the guest name, the comment text and the creation
 * date as year/month/day. Rows are recycled: the first inflation stores the three text views in a
 * holder set as the view's tag, and later calls read that tag back instead of searching the view
 * tree.
 */
package com.draretia.interiordesign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draretia.gallery.client.model.Comment;
import com.draretia.interiordesign.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class CommentAdapter extends ArrayAdapter<Comment>
{
  private Context mContext;
  /**
   * One formatter is shared by all instances; SimpleDateFormat keeps internal state, so calls to
   * it must not overlap across threads.
   */
  public static SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");

  public CommentAdapter(Context context, int textViewResourceId, ArrayList<Comment> commentsItems)
  {
    super(context, textViewResourceId, commentsItems);
    this.mContext = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CommentViewHandler commentViewHandler;
    Date date;
    if (convertView == null)
    {
      commentViewHandler = new CommentViewHandler();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.row_comment, null);
      commentViewHandler.mAuthorName = (TextView) convertView.findViewById(R.id.tv_author_name);
      commentViewHandler.mComment = (TextView) convertView.findViewById(R.id.tv_comment);
      commentViewHandler.mDate = (TextView) convertView.findViewById(R.id.tv_comment_date);
      convertView.setTag(commentViewHandler);
    }
    else
    {
      commentViewHandler = (CommentViewHandler)convertView.getTag();
    }
    // created is read as milliseconds since the epoch and shown in the device's default time zone.
    date = new Date(getItem(position).created);
    date.setTime(getItem(position).created);
    commentViewHandler.mAuthorName.setText(getItem(position).guest_name);
    commentViewHandler.mDate.setText(df.format(date));
    commentViewHandler.mComment.setText(getItem(position).text);
    // Set on every bind so recycled rows get the same rounded background.
    convertView.setBackgroundResource(R.drawable.bg_white_round_lined);
    return convertView;
  }

  static class CommentViewHandler
  {
    public TextView mAuthorName;
    public TextView mDate;
    public TextView mComment;
  }
}
