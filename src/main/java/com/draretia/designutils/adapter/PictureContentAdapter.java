/*
 * Binds Item objects to rows that show a like count, a rating, a comment count and a thumbnail.
 * getView inflates row_new_item only for a new row. It builds a NetworkImageView and a ProgressBar
 * in code inside the row's frame and stores these views in a holder set as the view's tag. Each
 * call then fills the holder from the item at that position and loads the thumb URL through one
 * CustomImageLoader that every row shares.
 */
package com.draretia.designutils.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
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
import com.draretia.designutils.R;
import com.draretia.gallery.client.model.Item;

import java.util.List;

public class PictureContentAdapter extends ArrayAdapter<Item> {
    public CustomImageLoader mImageLoader;
    private Context mContext;

    private List<Item> mNewThubmItems;

    public PictureContentAdapter(final Context context, int textViewResourceId, List<Item> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        this.mNewThubmItems = objects;
        // The cast requires the context to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        this.mImageLoader = new CustomImageLoader((FragmentActivity) context);
    }

    /**
     * add, addAll and getCount only delegate to ArrayAdapter.
     */
    @Override
    public void add(Item object) {

        super.add(object);
    }

    @Override
    public void addAll(Item... items) {

        super.addAll(items);
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final NewThubmItemViewHolder holder;

        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(this.mContext);
            // Inflating with a null parent means the row root's layout_* attributes are not
            // applied.
            view = vi.inflate(R.layout.row_new_item, null);

            holder = new NewThubmItemViewHolder();

            holder.networkImgViewHolder = (FrameLayout) view.findViewById(R.id.networkImgViewHolder);

            holder.mProgressBar = new ProgressBar(getContext());

            holder.tv_idea_comment = (TextView) view.findViewById(R.id.tv_idea_comment);

            holder.mNetworkImageView = new NetworkImageView(getContext(), holder.mProgressBar);

            holder.tv_rating_count = (TextView) view.findViewById(R.id.tv_rating_count);
            holder.tv_like_count = (TextView) view.findViewById(R.id.tv_like_count);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            holder.mNetworkImageView.setLayoutParams(params);

            // The progress bar is 50 by 50 raw pixels, not density-independent units, centred in
            // the frame.
            FrameLayout.LayoutParams paramsPg = new FrameLayout.LayoutParams(50, 50);
            paramsPg.gravity = Gravity.CENTER;

            holder.mProgressBar.setLayoutParams(paramsPg);
            // The image is added before the progress bar, so the FrameLayout draws the progress
            // bar on top of it.
            holder.networkImgViewHolder.addView(holder.mNetworkImageView);
            holder.networkImgViewHolder.addView(holder.mProgressBar);

            holder.mNetworkImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            view.setTag(holder);

        } else {
            // Recycled rows reuse their holder, so the image and progress views are built once per
            // inflated row.
            holder = (NewThubmItemViewHolder) view.getTag();

        }

        // Every call sets all fields, recycled views included, so nothing from the row's previous
        // position stays visible.
        holder.tv_like_count.setText(String.valueOf(this.mNewThubmItems.get(position).getEntity().getLikeCount()));
        holder.tv_rating_count.setText(String.valueOf(this.mNewThubmItems.get(position).getEntity().getRating()));
        holder.tv_idea_comment
                .setText(String.valueOf(this.mNewThubmItems.get(position).getEntity().getCommentCount()));
        // A recycled view receives the URL for its new position, loaded through mImageLoader.
        holder.mNetworkImageView
                .setImageUrl(this.mNewThubmItems.get(position).getEntity().getThumbUrl(), this.mImageLoader);

        return view;
    }

    /**
     * Keeps one row's views so findViewById runs only when the row is first inflated.
     */
    static class NewThubmItemViewHolder {
        public TextView tv_rating_count;
        public TextView tv_like_count;
        public FrameLayout networkImgViewHolder;
        public TextView tv_idea_comment;
        public ImageView iv_idea_img;
        NetworkImageView mNetworkImageView;
        public ProgressBar mProgressBar;

    }

}
