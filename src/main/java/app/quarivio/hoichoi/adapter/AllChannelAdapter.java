/*
 * Shows a list of AllChannel items as image cards in a RecyclerView, loading each icon with
 * Picasso and reporting taps through AllActionListener. onCreateViewHolder inflates
 * channel_layout, and the ViewHolder caches the row's views and its first layout params.
 * onBindViewHolder restores those params, loads the icon or the apps_logo placeholder, and
 * attaches one tap handler to three views. The adapter holds the caller's list by reference, and
 * updateList swaps it and redraws every row. The activity or fragment given to a constructor must
 * implement AllActionListener.
 */
package app.quarivio.hoichoi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.model.AllChannel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AllChannelAdapter extends RecyclerView.Adapter<AllChannelAdapter.ViewHolder> {
    private Context context;
    private List<AllChannel> dataList;
    private AllActionListener actionListener;
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewChannel;
        private CardView cardViewItem;
        private RelativeLayout lyChannel;
        /**
         * Layout params the inflated row had before any bind, kept so that a row shrunk to 0x0 by
         * a failed bind can be given its real size again.
         */
        private ViewGroup.LayoutParams layoutParams;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row is inflated against its parent with attachToRoot false, so it already
            // carries params made by that parent when this reads them.
            layoutParams = itemView.getLayoutParams();
            imageViewChannel = itemView.findViewById(R.id.imageViewChannel);
            cardViewItem = itemView.findViewById(R.id.cardViewItem);
            lyChannel = itemView.findViewById(R.id.lyChannel);

        }
    }
    public AllChannelAdapter(Context context, List<AllChannel> dataList) {
        this.context=context;
        this.dataList=dataList;
        // The cast runs at construction and throws ClassCastException if the context does not
        // implement AllActionListener.
        actionListener=(AllActionListener) context;
    }
    public AllChannelAdapter(Context context, List<AllChannel> dataList, Fragment fragment) {
        this.context=context;
        this.dataList=dataList;

        // Here the fragment, not the context, must implement AllActionListener; the context is
        // used only to inflate rows and show toasts.
        actionListener=(AllActionListener) fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives; both null
        // and an empty list give 0 rows.
        if(dataList!=null && dataList.size()>0) {
            return dataList.size();
        }else {
            return 0;
        }
    }
    /**
     * Keeps the given list itself, not a copy, and redraws all rows because no changed range is
     * worked out.
     */
    public void updateList(List<AllChannel> list){
        this.dataList=list;
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try{
            // A row that failed to bind before is given its own size back.
            holder.itemView.setLayoutParams(holder.layoutParams);
            if(dataList.get(position).getChannelIcon()!=null && !dataList.get(position).getChannelIcon().isEmpty()) {
                Picasso.get().load(dataList.get(position).getChannelIcon()).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
            }else {
                // no image: the placeholder, in place of what a recycled row showed before
                Picasso.get().load((String) null).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
            }
        }catch (Exception e){
            // collapse items that fail to bind, until the holder's next bind
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }

        // The row, its card and its inner layout get the same handler, so a tap on any of them
        // reports this item, or shows a toast when the list holds null at this index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dataList.get(position)!=null){
                    // Reports the position captured when this row was bound.
                    actionListener.onItemChannel(dataList.get(position),position);

                }else {
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.cardViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dataList.get(position)!=null){
                    actionListener.onItemChannel(dataList.get(position),position);

                }else {
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.lyChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dataList.get(position)!=null){
                    actionListener.onItemChannel(dataList.get(position),position);

                }else {
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, but passing the parent
        // still gives the row parent-sized layout params.
        View itemView= LayoutInflater.from(context).inflate(R.layout.channel_layout,parent,false);
        return new ViewHolder(itemView);
    }

    /**
     * Callback for a tapped channel, given the item and its index in the current list.
     */
    public interface AllActionListener
    {
        void onItemChannel(AllChannel channel, int my_position);
    }

}
