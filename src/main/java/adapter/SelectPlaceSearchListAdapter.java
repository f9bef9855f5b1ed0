/*
 * Shows a list of TabFragmentHomeData entries, each as a display name beside a drawable image, and
 * reports taps through an optional listener. onCreateViewHolder inflates the same row layout for
 * every item, and onBindViewHolder fills the row and wires its click. getItemId uses the position
 * as the id.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belletia.nearbyme.android.R;

import java.util.ArrayList;
import java.util.List;

import model.TabFragmentHomeData;

public class SelectPlaceSearchListAdapter extends RecyclerView.Adapter<SelectPlaceSearchListAdapter.ViewHolder> {


    /**
     * Unlike the listeners of the other two adapters, this one takes the view before the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<TabFragmentHomeData> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int lastPosition = -1;
    Context ctx;

    /**
     * Keeps the caller's list by reference, so later changes to it show once the adapter is
     * notified.
     */
    public SelectPlaceSearchListAdapter(Context ctx, List<TabFragmentHomeData> items) {
        this.ctx = ctx;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public SelectPlaceSearchListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_place_list_search, parent, false);
        SelectPlaceSearchListAdapter.ViewHolder vh = new SelectPlaceSearchListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TabFragmentHomeData m = items.get(position);
        holder.txtSocityName.setText(m.getStrDisplayName());
        // getImage supplies a drawable resource id, which is set directly without an image loader.
        holder.imgGridImage.setImageResource(m.getImage());
        // Rebinding replaces the click listener, so the reported position matches the row's
        // current binding.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so an entry's id changes whenever entries are added or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the name, image and clickable container once for each created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtSocityName;
        public ImageView imgGridImage;
        LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            txtSocityName = (TextView) v.findViewById(R.id.txtSocityName);
            imgGridImage = (ImageView) v.findViewById(R.id.imgGridImage);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);

        }
    }

}
