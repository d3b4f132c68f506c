/*
 * Shows a grid of live channels loaded from a remote API and opens the video player for the
 * channel the user taps. onCreate sets up the toolbar, views, scroll listener and pull-to-refresh,
 * then calls getPlayList. getPlayList enqueues a Retrofit request, and its callback passes a
 * non-empty list to showList, which builds the grid and adapter; otherwise the not-found image is
 * shown. AllChannelAdapter calls back into onItemChannel, which copies channel fields into extras
 * for VideoPlayerActivity. The static allChannelsPublic keeps the most recently loaded list.
 */
package app.quarivio.hoichoi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.adapter.AllChannelAdapter;
import app.quarivio.hoichoi.model.AllChannel;
import app.quarivio.hoichoi.network.RetrofitClient;
import app.quarivio.hoichoi.utils.AppConfig;
import app.quarivio.hoichoi.utils.StoreData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllChannelActivity extends AppCompatActivity implements AllChannelAdapter.AllActionListener {

    /**
     * Public and static, so it outlives any one instance and can be read from other classes; it is
     * replaced on every successful response and again in showList.
     */
    public static List<AllChannel> allChannelsPublic = new ArrayList<>();
    private RecyclerView recyclerView;
    private AllChannelAdapter allChannelAdapter;
    /**
     * Starts as an empty list and is replaced by the response body on each successful load.
     */
    private List<AllChannel> allChannels = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private GridLayoutManager glm;
    private LinearLayoutManager llm;
    private ProgressBar progressBar;
    private StoreData storeData;
    private ImageView imageViewNotFound;

    /**
     * The request runs asynchronously, so this method returns at once and all view changes happen
     * later in the callback.
     */
    private void getPlayList() {
        progressBar.setVisibility(View.VISIBLE);
        Call<List<AllChannel>> call = RetrofitClient.getInstance().getApi().getAllChannel();
        call.enqueue(new Callback<List<AllChannel>>() {
            @Override
            public void onResponse(Call<List<AllChannel>> call, Response<List<AllChannel>> response) {
                // The progress bar is hidden before any branch runs, so every path through
                // onResponse clears it.
                progressBar.setVisibility(View.GONE);
                try {
                    // A non-2xx status, a null body and an empty list all end the same way, with
                    // the grid hidden and the not-found image shown.
                    if (response.isSuccessful() && response.body() != null) {
                        allChannels = response.body();
                        allChannelsPublic = response.body();
                        if (allChannels != null && allChannels.size() > 0) {
                            showList(response.body());
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            imageViewNotFound.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        imageViewNotFound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    recyclerView.setVisibility(View.GONE);
                    imageViewNotFound.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<AllChannel>> call, Throwable t) {
                // On a network failure only a toast appears, so the grid or not-found image keeps
                // whatever state the previous load left.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * A refresh repeats the full load rather than updating the current list in place.
     */
    private void setSwipeRefreshLayout() {
        getPlayList();
    }

    /**
     * Each call builds a new layout manager and a new adapter, so the previous adapter and scroll
     * position are discarded. The size check repeats the caller's check so that a direct call with
     * an empty list still shows the not-found image.
     */
    private void showList(List<AllChannel> allChannels) {
        if (allChannels.size() > 0) {
            allChannelsPublic = allChannels;
            recyclerView.setVisibility(View.VISIBLE);
            imageViewNotFound.setVisibility(View.GONE);
            int mNumberOfColumns = AppConfig.CalNoOfColumns(AllChannelActivity.this, 115);
            glm = new GridLayoutManager(AllChannelActivity.this, mNumberOfColumns);
            // The RecyclerView sits inside a NestedScrollView, so turning off its own nested
            // scrolling lets the outer view do all the scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(glm);
            allChannelAdapter = new AllChannelAdapter(AllChannelActivity.this, allChannels);
            recyclerView.setAdapter(allChannelAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            imageViewNotFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_channel);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Live TV");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        scrollView = findViewById(R.id.scrollView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        imageViewNotFound = findViewById(R.id.imageViewNotFound);
        progressBar = findViewById(R.id.progressBar);

        final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is allowed only near the top. At scrollY 30 it is enabled, and
                // at 120 it is disabled, so a downward drag in the middle of the grid scrolls
                // instead of starting a reload.
                if (scrollView.getScrollY() < 50) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        };

        scrollView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        setSwipeRefreshLayout();
                        // The swipe spinner stops right after the request is queued, and the
                        // progress bar then shows the load.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.BLACK);

        // The first load starts once the views and listeners are in place, because the callback
        // uses recyclerView, imageViewNotFound and progressBar.
        getPlayList();
    }

    @Override
    public void onItemChannel(AllChannel channel, int position) {
        // A null channel and a channel with missing fields show the same toast. The category name
        // is forwarded even when it is null.
        if (channel != null) {
            // The player opens only when the source URL and the channel name are non-empty. The
            // position travels as a string under "channel_pos".
            if (channel.getSourceUrl() != null && !channel.getSourceUrl().isEmpty() &&
                    channel.getChannelName() != null && !channel.getChannelName().isEmpty()) {
                Intent i = new Intent(AllChannelActivity.this, VideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("source_url", channel.getSourceUrl());
                bundle.putString("category_name", channel.getCategoryName());
                bundle.putString("channel_name", channel.getChannelName());
                bundle.putString("channel_pos", String.valueOf(position));
                i.putExtras(bundle);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Data Not Found!. Try Again!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Data Not Found!. Try Again!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and the item is still passed to the
        // superclass, whose result is returned.
        if ((item.getItemId() == android.R.id.home)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
