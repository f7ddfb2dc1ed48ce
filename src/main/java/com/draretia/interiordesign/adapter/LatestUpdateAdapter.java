/*
 * Binds latest-update thumbnails to list rows, each showing like, rating and comment counts beside
 * a thumbnail loaded over the network. Rows use the view-holder pattern. A row's layout and its
 * image and progress views are built once and stored in the row's tag, then refilled for each
 * position the recycled row is reused for.
 */
package com.draretia.interiordesign.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.draretia.designutils.model.NewThumbItem;
import com.draretia.interiordesign.R;
import com.draretia.interiordesign.activity.InteriorApplication;
import com.draretia.util.ImageViewUtils;

import java.util.List;

public class LatestUpdateAdapter extends ArrayAdapter<NewThumbItem> {
	/**
	 * The same list handed to ArrayAdapter, so getView indexes it by the positions the adapter
	 * reports.
	 */
	private List<NewThumbItem> mNewThubmItems;
	private Context mContext;
	/**
	 * Holds a row's child views so recycled rows skip lookups and view creation.
	 */
	static class NewThubmItemViewHolder {
		public FrameLayout networkImgViewHolder;
		public ProgressBar mProgressBar;
		NetworkImageView mNetworkImageView;
		public ImageView iv_idea_img;
		public TextView tv_like_count;
		public TextView tv_rating_count;
		public TextView tv_idea_comment;
	}

	public LatestUpdateAdapter(Context context, int textViewResourceId, List<NewThumbItem> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mNewThubmItems = objects;

	}

	/**
	 * add, addAll and getCount only delegate to ArrayAdapter.
	 */
	@Override
	public void add(NewThumbItem object) {
		super.add(object);
	}

	@Override
	public void addAll(NewThumbItem... ds) {
		super.addAll(ds);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewThubmItemViewHolder viewHolder;

		if (convertView == null) {

			// Inflated with a null parent, so the root's layout parameters are not resolved
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_wnew_item, null);
			viewHolder = new NewThubmItemViewHolder();
			viewHolder.networkImgViewHolder = (FrameLayout) convertView.findViewById(R.id.networkImgViewHolder);
			
			// The image view and its 100x100 centred progress bar are made in code and added to
			// the networkImgViewHolder frame; the image fills the frame, stretched by FIT_XY.
			viewHolder.mProgressBar = new ProgressBar(getContext());
			viewHolder.tv_idea_comment = (TextView) convertView.findViewById(R.id.tv_idea_comment);
			viewHolder.mNetworkImageView = new NetworkImageView(getContext(), viewHolder.mProgressBar);
			viewHolder.tv_rating_count = (TextView) convertView.findViewById(R.id.tv_rating_count);
			viewHolder.tv_like_count = (TextView) convertView.findViewById(R.id.tv_like_count);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;

			viewHolder.mNetworkImageView.setLayoutParams(params);
			
			FrameLayout.LayoutParams paramsPg = new FrameLayout.LayoutParams(100, 100);
			paramsPg.gravity = Gravity.CENTER;
			viewHolder.mProgressBar.setLayoutParams(paramsPg);
			
			viewHolder.networkImgViewHolder.addView(viewHolder.mNetworkImageView);
			
			viewHolder.networkImgViewHolder.addView(viewHolder.mProgressBar);
			viewHolder.mNetworkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewThubmItemViewHolder) convertView.getTag();
		}
		// Bound on every call, new or recycled, so a reused row never keeps the previous item's
		// counts or thumbnail.
		viewHolder.tv_like_count.setText(String.valueOf(mNewThubmItems.get(position).getEntity().getLikeCount()));
		viewHolder.tv_rating_count.setText(String.valueOf(mNewThubmItems.get(position).getEntity().getRating()));
		viewHolder.tv_idea_comment.setText(String.valueOf(mNewThubmItems.get(position).getEntity().getCommentCount()));

		viewHolder.mNetworkImageView.setImageUrl(mNewThubmItems.get(position).getEntity().getThumbUrl(), InteriorApplication.mImageLoader);
		ImageViewUtils.setViewImage(mContext, viewHolder.iv_idea_img, mNewThubmItems.get(position).getEntity().getFileUrl());
		return convertView;
	}
}
