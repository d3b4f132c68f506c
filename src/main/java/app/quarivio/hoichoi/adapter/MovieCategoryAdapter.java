/*
 * Shows MovieCategory items as cards with an image and a name in a RecyclerView, and reports taps
 * through AllActionListener. onCreateViewHolder inflates movie_category_layout, and the ViewHolder
 * caches the image, card, layout and name views along with the row's first layout params.
 * onBindViewHolder restores those params, loads the category image as a full URL or the apps_logo
 * placeholder, sets the name, and wires three views to one tap handler. The list is held by
 * reference and replaced by updateList, and the host activity or fragment must implement
 * AllActionListener.
 */
package app.quarivio.hoichoi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.model.MovieCategory;

import com.squareup.picasso.Picasso;

import java.util.List;

public class MovieCategoryAdapter extends RecyclerView.Adapter<MovieCategoryAdapter.ViewHolder> {
    private Context context;
    private List<MovieCategory> dataList;
    private AllActionListener actionListener;
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewChannel;
        private CardView cardViewItem;
        private RelativeLayout lyChannel;
        private TextView tvChannelName;
        /**
         * The layout params from inflation, put back at the start of each bind so that a row
         * collapsed by an earlier failure regains its size.
         */
        private ViewGroup.LayoutParams layoutParams;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutParams = itemView.getLayoutParams();
            imageViewChannel = itemView.findViewById(R.id.imageViewChannel);
            cardViewItem = itemView.findViewById(R.id.cardViewItem);
            lyChannel = itemView.findViewById(R.id.lyChannel);
            // Despite its id, this view shows the category name.
            tvChannelName = itemView.findViewById(R.id.tvChannelName);

        }
    }
    public MovieCategoryAdapter(Context context, List<MovieCategory> dataList) {
        this.context=context;
        this.dataList=dataList;
        // The cast throws ClassCastException right away if the context does not implement
        // AllActionListener.
        actionListener=(AllActionListener) context;
    }
    public MovieCategoryAdapter(Context context, List<MovieCategory> dataList, Fragment fragment) {
        this.context=context;
        this.dataList=dataList;

        // With this constructor the fragment is the listener and the context is used only to
        // inflate rows and show toasts.
        actionListener=(AllActionListener) fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields 0 rows.
        if(dataList!=null && dataList.size()>0) {
            return dataList.size();
        }else {
            return 0;
        }
    }
    /**
     * Keeps the caller's list reference and redraws all rows, since no changed positions are
     * worked out.
     */
    public void updateList(List<MovieCategory> list){
        this.dataList=list;
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try{
            // A row that failed to bind before is given its own size back.
            holder.itemView.setLayoutParams(holder.layoutParams);

            // Unlike movie posters, the category image is loaded as given, with no base path put
            // in front.
            if(dataList.get(position).getCategoryImage()!=null && !dataList.get(position).getCategoryImage().isEmpty()) {
                Picasso.get().load(dataList.get(position).getCategoryImage()).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
            }else {
                // no image: the placeholder, in place of what a recycled row showed before
                Picasso.get().load((String) null).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
            }
            // Joining with the empty string turns a null name into the text "null" instead of
            // throwing.
            holder.tvChannelName.setText(""+dataList.get(position).getCategoryName());

        }catch (Exception e){
            // Any failure while binding, such as a null element, makes the row 0x0 so it takes no
            // space, until the holder's next bind.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }

        // All three views report the same item and bound position, so a tap anywhere on the card
        // acts the same; a null entry shows a toast.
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
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView= LayoutInflater.from(context).inflate(R.layout.movie_category_layout,parent,false);
        return new ViewHolder(itemView);
    }

    /**
     * Callback for a tapped category, given the item and its index in the current list.
     */
    public interface AllActionListener
    {
        void onItemChannel(MovieCategory channel, int my_position);
    }

}
