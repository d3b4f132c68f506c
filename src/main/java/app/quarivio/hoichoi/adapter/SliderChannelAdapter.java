/*
 * Shows a numbered vertical list of AllChannel items with icon and name, and keeps one row
 * highlighted as the selected channel. The state shared across binds is row_index, the highlighted
 * position, and channelFind, which lets the row whose name matches channel_name be reported
 * through onItemSliderCurrentChannel a single time. A tap reports the item through
 * onItemSliderChannel, moves row_index to it and redraws every row so that the old highlight
 * clears. Each bind sets the highlight last, from row_index. The host passed to a constructor must
 * implement AllActionListener.
 */
package app.quarivio.hoichoi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.model.AllChannel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderChannelAdapter extends RecyclerView.Adapter<SliderChannelAdapter.ViewHolder> {
    private Context context;
    private List<AllChannel> dataList;
    private AllActionListener actionListener;
    /**
     * The channel to highlight on first display, compared ignoring case; it stays null under the
     * fragment constructor, so that path highlights nothing until a tap.
     */
    private String channel_name=null;
    /**
     * Position of the highlighted row; -1 means none, so every row gets the transparent background
     * until a name match or a tap.
     */
    private int row_index=-1;
    /**
     * Set once the name match has fired, after which binds stop comparing names.
     */
    private boolean channelFind=false;
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewChannel;
        private TextView tvSerial,tvChannelName;
        private LinearLayout lyChannel;
        private RelativeLayout lySelected;
        private ViewGroup.LayoutParams layoutParams;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutParams = itemView.getLayoutParams();
            imageViewChannel = itemView.findViewById(R.id.imageViewChannel);
            tvSerial = itemView.findViewById(R.id.tvSerial);
            tvChannelName = itemView.findViewById(R.id.tvChannelName);
            lyChannel = itemView.findViewById(R.id.lyChannel);
            lySelected = itemView.findViewById(R.id.lySelected);

        }
    }
    public SliderChannelAdapter(Context context, List<AllChannel> dataList,String name) {
        this.context=context;
        this.dataList=dataList;
        this.channel_name=name;
        this.channelFind=false;
        // The cast throws ClassCastException at construction if the context does not implement
        // AllActionListener.
        actionListener=(AllActionListener) context;
    }
    public SliderChannelAdapter(Context context, List<AllChannel> dataList, Fragment fragment) {
        this.context=context;
        this.dataList=dataList;

        // channel_name and channelFind keep their defaults of null and false here, so no row is
        // matched by name.
        actionListener=(AllActionListener) fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives 0 rows.
        if(dataList!=null && dataList.size()>0) {
            return dataList.size();
        }else {
            return 0;
        }
    }
    /**
     * row_index and channelFind are not reset, so the highlight stays on the same index even if
     * the new list orders channels differently.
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
            // The serial number counts from 1: position 0 shows "1." and position 9 shows "10.".
            holder.tvSerial.setText(""+(position+1)+".");
            // Joining with the empty string shows a null name as "null" instead of throwing.
            holder.tvChannelName.setText(""+dataList.get(position).getChannelName());
            if(dataList.get(position).getChannelIcon()!=null && !dataList.get(position).getChannelIcon().isEmpty()) {
                Picasso.get().load(dataList.get(position).getChannelIcon()).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
            }else {
                // no image: the placeholder, in place of what a recycled row showed before
                Picasso.get().load((String) null).placeholder(R.drawable.apps_logo).into(holder.imageViewChannel);
            }
            // highlight the channel that is currently playing
            if( !channelFind && channel_name !=null && channel_name!="" && dataList.get(position).getChannelName()!=null && dataList.get(position).getChannelName()!="" && dataList.get(position).getChannelName().equalsIgnoreCase(channel_name)
                    ) {

                // Only the first bind of the matching row gets here, so onItemSliderCurrentChannel
                // fires once, and rebinds after scrolling or notifyDataSetChanged keep a row_index
                // set by a later tap.
                row_index=position;
                // Runs during the bind, before this row's background is chosen below, so the
                // matched row is highlighted in this same pass.
                actionListener.onItemSliderCurrentChannel(position);
                channelFind=true;
            }

        }catch (Exception e){
            // Any failure while binding makes the row 0x0 so it takes no space, until the holder's
            // next bind.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }

        // Row and inner layout share this handler, so a tap on either selects the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dataList.get(position)!=null){
                    actionListener.onItemSliderChannel(dataList.get(position),position);

                }else {
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
                // row_index is set even when the entry is null, so a null row can still take the
                // highlight.
                row_index = position;
                // The old row_index has just been overwritten, so redrawing every row is what
                // clears the previous highlight.
                notifyDataSetChanged();
            }
        });


        holder.lyChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(dataList.get(position)!=null){
                    actionListener.onItemSliderChannel(dataList.get(position),position);

                }else {
                    Toast.makeText(context,"Data Not Found!. Try Again!",Toast.LENGTH_LONG).show();
                }
                row_index = position;
                notifyDataSetChanged();
            }
        });

        // Set on every bind, including binds that failed above, because a recycled holder may
        // still carry the focus drawable from another position.
        if(row_index==position){
            holder.lySelected.setBackground(ContextCompat.getDrawable(context,R.drawable.focus_background_slider));
        }else{
            holder.lySelected.setBackground(ContextCompat.getDrawable(context,R.drawable.background_trans));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView= LayoutInflater.from(context).inflate(R.layout.slider_channel_vertical_layout,parent,false);
        return new ViewHolder(itemView);
    }

    /**
     * Two callbacks: onItemSliderChannel for a tap with the item, and onItemSliderCurrentChannel
     * for the single automatic name match, which gets only the index.
     */
    public interface AllActionListener
    {
        void onItemSliderChannel(AllChannel channel, int my_position);
        void onItemSliderCurrentChannel(int my_position);
    }

}
