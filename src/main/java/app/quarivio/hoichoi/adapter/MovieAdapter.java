/*
 * Shows AllChannel entries as movie posters in a RecyclerView and forwards taps to an
 * AllActionListener. Each poster URL is built from the item's input type: one kind of entry gets a
 * fixed server image path as prefix and the others get AppConfig.TMDB_IMAGE_LOGO. Rows come from
 * movie_list_layout, and the ViewHolder keeps the row's first layout params so a bind can undo a
 * collapse left by an earlier failed bind. The list is the caller's own and is replaced through
 * updateList. The host activity or fragment passed in must implement AllActionListener.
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
import app.quarivio.hoichoi.utils.AppConfig;

import com.squareup.picasso.Picasso;

import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
    private Context context;
    private List<AllChannel> dataList;
    private AllActionListener actionListener;
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewChannel;
        private CardView cardViewItem;
        private RelativeLayout lyChannel;
        /**
         * The row's layout params from inflation, used to restore a row that an earlier failed
         * bind shrank to 0x0.
         */
        private ViewGroup.LayoutParams layoutParams;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutParams = itemView.getLayoutParams();
            imageViewChannel = itemView.findViewById(R.id.imageViewChannel);
            cardViewItem = itemView.findViewById(R.id.cardViewItem);
            lyChannel = itemView.findViewById(R.id.lyChannel);

        }
    }
    public MovieAdapter(Context context, List<AllChannel> dataList) {
        this.context=context;
        this.dataList=dataList;
        // Throws ClassCastException at construction if the context does not implement
        // AllActionListener.
        actionListener=(AllActionListener) context;
    }
    public MovieAdapter(Context context, List<AllChannel> dataList, Fragment fragment) {
        this.context=context;
        this.dataList=dataList;

        // The fragment must implement AllActionListener; the context still inflates rows and shows
        // toasts.
        actionListener=(AllActionListener) fragment;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, the same as an empty one.
        if(dataList!=null && dataList.size()>0) {
            return dataList.size();
        }else {
            return 0;
        }
    }
    /**
     * Stores the list reference as given and redraws every row, since no changed range is known.
     */
    public void updateList(List<AllChannel> list){
        this.dataList=list;
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A null item or a null input type throws inside this try, so the row collapses instead of
        // the bind failing.
        try{
            // A row that failed to bind before is given its own size back.
            holder.itemView.setLayoutParams(holder.layoutParams);
            // manually entered movies keep their poster on the app server, others use TMDB paths
            if(dataList.get(position).getInputType().equalsIgnoreCase("Menual")){
                // The icon is taken as a file name after the fixed images base address; for
                // example an icon "poster.jpg" loads that base followed by "poster.jpg".
                if(dataList.get(position).getChannelIcon()!=null && !dataList.get(position).getChannelIcon().isEmpty()) {
                    Picasso.get().load("https://media.example/images/"+dataList.get(position).getChannelIcon()).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
                }else {
                    // no image: the placeholder, in place of what a recycled row showed before
                    Picasso.get().load((String) null).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
                }
            }else {
                // Any input type other than "Menual", in any letter case, lands here, and the icon
                // is joined to AppConfig.TMDB_IMAGE_LOGO with no separator added.
                if(dataList.get(position).getChannelIcon()!=null && !dataList.get(position).getChannelIcon().isEmpty()) {
                    Picasso.get().load(AppConfig.TMDB_IMAGE_LOGO+dataList.get(position).getChannelIcon()).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
                }else {
                    // no image: the placeholder, in place of what a recycled row showed before
                    Picasso.get().load((String) null).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
                }
            }

        }catch (Exception e){
            // Any failure while binding makes the row 0x0 so it takes no space, until the holder's
            // next bind.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }

        // Row, card and inner layout share one handler, so a tap anywhere on the row reports the
        // same item and position; a null entry shows a toast instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dataList.get(position)!=null){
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
        // Uses movie_list_layout; attachToRoot is false because RecyclerView attaches the row
        // itself.
        View itemView= LayoutInflater.from(context).inflate(R.layout.movie_list_layout,parent,false);
        return new ViewHolder(itemView);
    }

    /**
     * Callback for a tapped movie, given the item and its index in the current list.
     */
    public interface AllActionListener
    {
        void onItemChannel(AllChannel channel, int my_position);
    }

}
