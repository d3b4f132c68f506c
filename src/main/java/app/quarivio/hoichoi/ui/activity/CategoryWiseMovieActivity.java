/*
 * Lists the movies of one category in a grid and opens a details screen for the item the user
 * taps. onCreate reads the category id, name and image from the launching intent, sets up the
 * toolbar and pull-to-refresh, then calls getMovies with that id. The Retrofit callback passes a
 * non-empty list to showList, which builds the grid and MovieAdapter; otherwise the not-found
 * image is shown. MovieAdapter calls back into onItemChannel, which forwards the item's fields to
 * MovieDetailsActivity. A refresh reuses the stored catID, and the static allChannelsPublic holds
 * the latest list.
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
import app.quarivio.hoichoi.adapter.MovieAdapter;
import app.quarivio.hoichoi.model.AllChannel;
import app.quarivio.hoichoi.network.RetrofitClient;
import app.quarivio.hoichoi.utils.AppConfig;
import app.quarivio.hoichoi.utils.StoreData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryWiseMovieActivity extends AppCompatActivity implements MovieAdapter.AllActionListener {

    /**
     * This static list is separate from AllChannelActivity's and is overwritten by every
     * successful category load.
     */
    public static List<AllChannel> allChannelsPublic = new ArrayList<>();
    private RecyclerView recyclerView;
    private MovieAdapter movieAdapter;
    private List<AllChannel> allChannels = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private GridLayoutManager glm;
    private LinearLayoutManager llm;
    private ProgressBar progressBar;
    private StoreData storeData;
    private ImageView imageViewNotFound;
    /**
     * Stays 0 when the intent has no "id" extra, because Bundle.getInt returns 0 for a missing
     * key, and that 0 is then sent in the request.
     */
    private int catID = 0;
    /**
     * When this is non-empty it replaces the default "Entertainment" toolbar title.
     */
    private String category_name = null;
    private String category_image = null;

    /**
     * The whole relative URL, query included, is built here and passed to getCategoryWiseMovie.
     * The id is appended last, so pos 7 makes the path end with "&catID=7".
     */
    private void getMovies(int pos) {
        progressBar.setVisibility(View.VISIBLE);
        Call<List<AllChannel>> call = RetrofitClient
                .getInstance()
                .getApi()
                .getCategoryWiseMovie("api?apicall=category_wise_movie&key=apikeyapikey&catID=" + pos);
        call.enqueue(new Callback<List<AllChannel>>() {
            @Override
            public void onResponse(Call<List<AllChannel>> call, Response<List<AllChannel>> response) {
                // Hiding the progress bar first guarantees it is cleared on every outcome of the
                // response.
                progressBar.setVisibility(View.GONE);
                try {
                    // An unsuccessful status, a null body and an empty list all lead to the
                    // not-found image rather than an empty grid.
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
                // On a network failure only a toast is shown, and the views keep the state of the
                // previous load.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A refresh reloads the same category, using the id read from the intent in onCreate.
     */
    private void setSwipeRefreshLayout() {
        getMovies(catID);
    }

    /**
     * A new GridLayoutManager and MovieAdapter are built on every call, so the old adapter and
     * scroll position are dropped. The empty-list branch covers direct calls with an empty list.
     */
    private void showList(List<AllChannel> allChannels) {
        if (allChannels.size() > 0) {
            allChannelsPublic = allChannels;
            recyclerView.setVisibility(View.VISIBLE);
            imageViewNotFound.setVisibility(View.GONE);
            int mNumberOfColumns = AppConfig.CalNoOfColumns(CategoryWiseMovieActivity.this, 115);
            glm = new GridLayoutManager(CategoryWiseMovieActivity.this, mNumberOfColumns);
            // Turning off the list's own nested scrolling leaves all scrolling to the enclosing
            // NestedScrollView.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(glm);
            movieAdapter = new MovieAdapter(CategoryWiseMovieActivity.this, allChannels);
            recyclerView.setAdapter(movieAdapter);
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
        setContentView(R.layout.activity_category_wise_movie);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Entertainment");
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


        // A null extras bundle or a missing string extra throws a NullPointerException that the
        // catch absorbs. catID is read first, so it survives that. For example, extras holding
        // only id 4 give catID 4, leave the title as "Entertainment" and leave category_image
        // null, because the image check is never reached.
        try {
            Bundle bundle = getIntent().getExtras();
            catID = bundle.getInt("id");
            if (!bundle.getString("category_name").isEmpty()) {
                category_name = bundle.getString("category_name");
                toolbar.setTitle("" + category_name);
            }
            if (!bundle.getString("category_image").isEmpty()) {
                category_image = bundle.getString("category_image");
            }
        } catch (Exception e) {
            // missing extras keep the defaults
        }

        final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is enabled only while the scroll view is less than 50 pixels
                // from the top. At scrollY 30 it is on, and at 120 it is off, so a drag mid-list
                // scrolls instead of reloading.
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
                        // The swipe spinner stops as soon as the request is queued, and the
                        // progress bar then shows the load.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.BLACK);

        // The first load runs after the extras are read, so it uses the intent's category id, or 0
        // if that was missing.
        getMovies(catID);
    }

    @Override
    public void onItemChannel(AllChannel channel, int position) {
        // Only the name must be non-empty here, unlike the live-TV player path. source_url is
        // forwarded even if null or empty, and no position is sent.
        if (channel != null) {
            if (channel.getChannelName() != null && !channel.getChannelName().isEmpty()) {
                Intent i = new Intent(CategoryWiseMovieActivity.this, MovieDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("source_url", channel.getSourceUrl());
                bundle.putString("category_name", channel.getCategoryName());
                bundle.putString("channel_name", channel.getChannelName());
                bundle.putString("description", channel.getDescription());
                bundle.putString("image", channel.getChannelIcon());
                bundle.putString("banner", channel.getChannelBanner());
                // inputType travels alongside the other fields so that MovieDetailsActivity
                // receives everything the list item holds without a second request.
                bundle.putString("inputType", channel.getInputType());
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
        // The up arrow closes the screen, and the item still goes to the superclass, whose return
        // value is passed back.
        if ((item.getItemId() == android.R.id.home)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
