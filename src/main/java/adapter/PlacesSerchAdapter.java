/*
 * Shows place-search predictions as a RecyclerView list of description rows and reports taps
 * through an optional listener. onBindViewHolder fills a row, wires its click and passes it to
 * setAnimation. setAnimation slides in only rows at a position higher than any animated so far,
 * which it tracks in lastPosition. onViewDetachedFromWindow clears a departing row's animation, so
 * a recycled view does not start its next binding mid-animation.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import belletia.nearbyme.android.R;
import belletia.nearbyme.android.beutopianmemebers;

import java.util.ArrayList;
import java.util.List;

import pojo.PlacesSearch.Prediction;

public class PlacesSerchAdapter extends RecyclerView.Adapter<PlacesSerchAdapter.ViewHolder> {


    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private List<Prediction> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    /**
     * Highest position animated so far; starting at -1 lets the first row, position 0, animate.
     */
    private int lastPosition = -1;
    beutopianmemebers application;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public PlacesSerchAdapter(Context ctx, List<Prediction> items) {
        this.ctx = ctx;
        // Keeps the caller's list by reference, so later changes to it show once the adapter is
        // notified.
        this.items = items;
        beutopianmemebers application = (beutopianmemebers) ctx.getApplicationContext();
        getImageOptions();
        application.getImageLoader();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Caches images in memory and on disk, honours EXIF orientation, uses two-byte RGB_565 pixels
     * and shows a grey placeholder while loading, for an empty URI and on failure.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_gray_image)
                .showImageForEmptyUri(R.drawable.default_gray_image)
                .showImageOnFail(R.drawable.default_gray_image)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return imageOptions;
    }

    @Override
    public PlacesSerchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_places_search, parent, false);
        PlacesSerchAdapter.ViewHolder vh = new PlacesSerchAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Prediction p = items.get(position);
        holder.txtPlaceName.setText(p.getDescription());
        // Replacing the listener on each bind keeps a recycled row reporting its current position.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, view);
                }
            }
        });
        setAnimation(holder.itemView, position);
    }

    @Override
    public void onViewDetachedFromWindow(PlacesSerchAdapter.ViewHolder holder) {
        if (holder != null) {
            holder.clearAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: binding positions 0 to 5 in turn animates each row and leaves lastPosition at 5;
     * scrolling back so that position 3 is bound again does nothing, since 3 is not above 5.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPlaceName;
        RelativeLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            txtPlaceName = (TextView) v.findViewById(R.id.txtPlaceName);
            lyt_parent = (RelativeLayout) v.findViewById(R.id.lyt_parent);
        }

        /**
         * Stops any animation running on the row's root view.
         */
        void clearAnimation() {
            itemView.clearAnimation();
        }
    }

}
