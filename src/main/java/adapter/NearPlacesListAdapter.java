/*
 * Binds a list of nearby places into a RecyclerView, where each non-null Result becomes a detail
 * row and each null entry becomes a pagination loader row. getItemViewType picks the row type from
 * whether the entry is null, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills only detail rows. Each adapter instance serves one place type, which decides the row
 * images: listed types load one of five remote images through the shared ImageLoader with the
 * options built at construction, and other types show the bundled logo. Row taps go to the
 * listener set through setOnItemClickListener.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import belletia.nearbyme.android.R;
import belletia.nearbyme.android.beutopianmemebers;

import java.util.ArrayList;
import java.util.List;

import pojo.Result;

public class NearPlacesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Receives the tapped row's position, the tapped view and a third int, which this adapter
     * passes as 0.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, int i);
    }

    private List<Result> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * One place type for every row, compared case-insensitively and inserted into the image file
     * name.
     */
    String StrPlaceType = "";
    beutopianmemebers application;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Image suffix for the row being bound, from 1 to 5 at the moment the URL is built.
     */
    int ThisPosImage = 0;

    /**
     * Keeps the caller's list by reference, so later changes to it show once the adapter is
     * notified.
     */
    public NearPlacesListAdapter(Context ctx, List<Result> items, String strtype) {
        this.items = items;
        this.StrPlaceType = strtype;
        beutopianmemebers application = (beutopianmemebers) ctx.getApplicationContext();
        // Built once so that every row shares the same display options.
        options = getImageOptions();
        application.getImageLoader();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Caches images in memory and on disk, honours EXIF orientation and shows the app logo while
     * loading, for an empty URI and on failure. RGB_565 stores two bytes per pixel instead of
     * four, which halves bitmap memory but drops alpha.
     */
    public DisplayImageOptions getImageOptions() {
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.img_app_logo)
                .showImageForEmptyUri(R.drawable.img_app_logo)
                .showImageOnFail(R.drawable.img_app_logo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return imageOptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than 0 or 1, but getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder holder = null;
        View v;

        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nearplaces_list, parent, false);
            holder = new ViewHolder(v);

        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pagination_loader, parent, false);
            holder = new ViewHolderLast(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Loader rows (ViewHolderLast) have nothing to bind and are skipped.
        if (holder instanceof ViewHolder) {
            final ViewHolder vItem = (ViewHolder) holder;
            Result p = items.get(position);
            vItem.txtPlaceName.setText(p.getName());
            // The time field shows the coordinates as "lat, lng".
            vItem.txtTime.setText(p.getGeometry().getLocation().getLat() + ", " + p.getGeometry().getLocation().getLng());
            vItem.txtKM.setText("GOOGLE");
            // Three states are shown: open now, closed now, or no opening-hours data, each with
            // its own text and colour.
            if (p.getOpeningHours() != null) {
                if (p.getOpeningHours().getOpenNow()) {
                    vItem.txtOpenTime.setText("Currently Open");
                    vItem.txtOpenTime.setTextColor(Color.parseColor("#43a047"));
                } else {
                    vItem.txtOpenTime.setText("Closed Now");
                    vItem.txtOpenTime.setTextColor(Color.parseColor("#b71c1c"));
                }
            } else {
                vItem.txtOpenTime.setText("Information not available");
                vItem.txtOpenTime.setTextColor(Color.parseColor("#fbc02d"));
            }
            vItem.txtAddress.setText(p.getVicinity());
            // A result without a rating clears the bar, which may still hold a reused row's rating.
            if (p.getRating() != null) {
                vItem.ratingBar.setRating(p.getRating().floatValue());
            } else {
                vItem.ratingBar.setRating(0);
            }

            // Cycles through five stock images per place type, by row position
            ThisPosImage = position % 5 + 1;
            // The file name is the type plus the suffix. For example, type "bank" at position 2
            // gives "bank-3.png".
            String StrImageURL = "http://www.nearby-images.example/uploads/social_news/" + StrPlaceType + "-" + ThisPosImage + ".png";
            if (ThisPosImage == 5) {
                ThisPosImage = 0;
            }

            // Only these fifteen types get a remote image; any other type shows the bundled logo
            // with no network request.
            if (!StrPlaceType.equalsIgnoreCase("hospital") && !StrPlaceType.equalsIgnoreCase("doctor")
                    && !StrPlaceType.equalsIgnoreCase("pharmacy") && !StrPlaceType.equalsIgnoreCase("atm")
                    && !StrPlaceType.equalsIgnoreCase("bank") && !StrPlaceType.equalsIgnoreCase("car_repair")
                    && !StrPlaceType.equalsIgnoreCase("shopping_mall") && !StrPlaceType.equalsIgnoreCase("school")
                    && !StrPlaceType.equalsIgnoreCase("library") && !StrPlaceType.equalsIgnoreCase("book_store")
                    && !StrPlaceType.equalsIgnoreCase("restaurant") && !StrPlaceType.equalsIgnoreCase("gas_station")
                    && !StrPlaceType.equalsIgnoreCase("gym") && !StrPlaceType.equalsIgnoreCase("movie_theater")
                    && !StrPlaceType.equalsIgnoreCase("police")) {
                vItem.imgPlaceImage.setImageResource(R.drawable.img_app_logo);
            } else {
                imageLoader.displayImage(StrImageURL, vItem.imgPlaceImage, options);
            }


            // The listener is replaced on every bind, so a recycled row reports the position it
            // was last bound to.
            vItem.LinearMainThis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, view, 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null entry yields type 1, the pagination loader; a non-null entry yields type 0, a place
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        return (items.get(position) != null ? 0 : 1);
    }

    /**
     * Looks up the row's child views once at creation, so binding does no repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtPlaceName, txtTime, txtKM, txtOpenTime, txtAddress;
        ImageView imgPlaceImage;
        RatingBar ratingBar;
        LinearLayout LinearMainThis;

        public ViewHolder(View v) {
            super(v);
            txtPlaceName = (TextView) v.findViewById(R.id.txtPlaceName);
            txtTime = (TextView) v.findViewById(R.id.txtTime);
            txtKM = (TextView) v.findViewById(R.id.txtKM);
            txtOpenTime = (TextView) v.findViewById(R.id.txtOpenTime);
            txtAddress = (TextView) v.findViewById(R.id.txtAddress);
            imgPlaceImage = (ImageView) v.findViewById(R.id.imgPlaceImage);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
            LinearMainThis = (LinearLayout) v.findViewById(R.id.LinearMainThis);
        }
    }

    /**
     * Holds the loader row, which needs no child views.
     */
    public class ViewHolderLast extends RecyclerView.ViewHolder {

        public ViewHolderLast(View rowView) {
            super(rowView);
        }
    }

}
