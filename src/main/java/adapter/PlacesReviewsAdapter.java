/*
 * Binds a list of PlacesReviewsData to review rows: each row shows the author name, relative time
 * and review text, the rating when one is present, and the author photo fetched through the shared
 * image loader. The constructor needs a context whose application is beutopianmemebers and which
 * is itself a PlacesDetalisWithTab, since it takes the loader from one and the display options
 * from the other; any other context fails the casts. Taps on a row go to the listener set with
 * setOnItemClickListener, with the position the row was bound at.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import belletia.nearbyme.android.PlacesDetalisWithTab;
import belletia.nearbyme.android.R;
import belletia.nearbyme.android.beutopianmemebers;

import java.util.ArrayList;
import java.util.List;

import model.PlacesReviewsData;

/**
 * Adapter listing the reviews of a place: author, rating, when, text and the author's photo.
 */
public class PlacesReviewsAdapter extends RecyclerView.Adapter<PlacesReviewsAdapter.ViewHolder> {


    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * The caller's list is kept by reference, so the caller can change it and then call a notify
     * method to refresh the rows.
     */
    private List<PlacesReviewsData> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public PlacesReviewsAdapter(Context ctx, List<PlacesReviewsData> items) {
        this.items = items;
        beutopianmemebers application = (beutopianmemebers) ctx.getApplicationContext();
        // The details screen that hosts the reviews gives the gray placeholder options.
        options = ((PlacesDetalisWithTab) ctx).getImageOptions();
        imageLoader = application.getImageLoader();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public PlacesReviewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_place_review, parent, false);
        return new PlacesReviewsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PlacesReviewsData r = items.get(position);
        holder.txtAuthorName.setText(r.getAuthorName());
        holder.txtTime.setText(r.getRelativeTimeDescription());
        holder.txtReview.setText(r.getText());
        // A null Integer would fail when unboxed for setRating, so the bar is only set when the
        // review has a rating.
        if (r.getRating() != null) {
            holder.ratingBar.setRating(r.getRating());
        }
        // The photo is loaded through the shared loader with the host's options, and a recycled
        // row's ImageView is simply pointed at the new URL.
        imageLoader.displayImage(r.getProfilePhotoUrl(), holder.imgAuthor, options);
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing, so rows can be shown before one is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtAuthorName, txtTime, txtReview;
        ImageView imgAuthor;
        RatingBar ratingBar;
        LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            txtAuthorName = (TextView) v.findViewById(R.id.txtAuthorName);
            txtTime = (TextView) v.findViewById(R.id.txtTime);
            txtReview = (TextView) v.findViewById(R.id.txtReview);
            imgAuthor = (ImageView) v.findViewById(R.id.imgAuthor);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
        }
    }

}
