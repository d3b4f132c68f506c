package app.quarivio.hoichoi.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.adapter.SliderChannelAdapter;
import app.quarivio.hoichoi.model.AllChannel;

/**
 * Live TV player: MoviePlayerActivity's player with the channel list beside it. The playing
 * channel is highlighted, and a tap on another channel switches the stream.
 */
public class VideoPlayerActivity extends MoviePlayerActivity implements SliderChannelAdapter.AllActionListener {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.lyChannelPanel).setVisibility(View.VISIBLE);
        tvCategoryName = findViewById(R.id.tvCategoryName);
        if (category_name != null) {
            tvCategoryName.setText(category_name);
        }

        recyclerView = findViewById(R.id.recyclerView);
        llmSlider = new LinearLayoutManager(VideoPlayerActivity.this);
        recyclerView.setLayoutManager(llmSlider);
        showChannels();
    }

    /**
     * A new adapter matches rows against the current channel_name, so the highlight follows it.
     */
    private void showChannels() {
        recyclerView.setAdapter(new SliderChannelAdapter(VideoPlayerActivity.this, allChannels, channel_name));
    }

    @Override
    public void onItemSliderCurrentChannel(int my_position) {
        // Called while the list binds its rows, so the scroll waits for that pass to end.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(my_position);
            }
        });
    }

    @Override
    public void onItemSliderChannel(AllChannel channel, int my_position) {
        if (channel.getSourceUrl() != null && !channel.getSourceUrl().isEmpty()) {
            video_url = channel.getSourceUrl();
            channel_name = channel.getChannelName();
            initPlayer(video_url);
            showChannels();
        }
    }
}
