/*
 * Binds TabFragmentHomeData categories to grid cells, each showing the category's display name and
 * drawable icon over a background parsed from its colour string. The cell layout is
 * row_place_list_search. Taps go to the listener from setOnItemClickListener with the bound
 * position; without a listener they do nothing.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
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

/**
 * Adapter for the home grid: each cell shows a category's icon and display name on its colour.
 */
public class TabFragmentHomeAdapter extends RecyclerView.Adapter<TabFragmentHomeAdapter.ViewHolder> {


    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private List<TabFragmentHomeData> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    Context ctx;

    public TabFragmentHomeAdapter(Context ctx, List<TabFragmentHomeData> items) {
        this.ctx = ctx;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public TabFragmentHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_place_list_search, parent, false);
        return new TabFragmentHomeAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TabFragmentHomeData m = items.get(position);
        holder.txtSocityName.setText(m.getStrDisplayName());
        // getImage() must return a drawable resource id, since it goes straight to
        // setImageResource.
        holder.imgGridImage.setImageResource(m.getImage());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and some colour names,
        // for example "#E53935"; any other string throws IllegalArgumentException while the cell
        // is bound, so every item's colour must be in one of those forms.
        holder.lyt_parent.setBackgroundColor(Color.parseColor(m.getColor()));
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the grid be shown before any listener is attached.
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
