/*
 * Shows the Entertainment category grid. getCategoryList fetches the categories on create and
 * again on each pull-to-refresh. Each success with a non-empty list rebuilds the grid through
 * showList; error and empty paths swap the grid for a not-found image. A scroll listener allows
 * pull-to-refresh only near the top of the NestedScrollView. Tapping a category opens
 * CategoryWiseMovieActivity with the category's id, name and image.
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
import app.quarivio.hoichoi.adapter.MovieCategoryAdapter;
import app.quarivio.hoichoi.model.MovieCategory;
import app.quarivio.hoichoi.network.RetrofitClient;
import app.quarivio.hoichoi.utils.AppConfig;
import app.quarivio.hoichoi.utils.StoreData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onItemChannel is this activity's implementation of the adapter's AllActionListener interface.
 * The adapter is built with this activity.
 */
public class MovieCategoryActivity extends AppCompatActivity implements MovieCategoryAdapter.AllActionListener {

    private NestedScrollView scrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView imageViewNotFound;
    private GridLayoutManager glm;
    private LinearLayoutManager llm;
    private MovieCategoryAdapter movieCategoryAdapter;
    private List<MovieCategory> movieCategoryList = new ArrayList<>();

    private ProgressBar progressBar;
    private StoreData storeData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Entertainment");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        this.scrollView = findViewById(R.id.scrollView);
        this.swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.imageViewNotFound = findViewById(R.id.imageViewNotFound);
        this.progressBar = findViewById(R.id.progressBar);

        // Pull-to-refresh only while the content is scrolled near the top
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new
                ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // getScrollY is in pixels. At scrollY 30 refresh is enabled; at 80 it is
                        // disabled, so an upward swipe in mid-list scrolls instead of refreshing.
                        if (scrollView.getScrollY() < 50) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                };


        this.scrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getCategoryList is started first, then the swipe indicator is cleared at once.
                // The load therefore shows through progressBar, not the swipe indicator.
                setSwipeRefreshLayout();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.BLACK);

        getCategoryList();
    }


    private void getCategoryList() {
        progressBar.setVisibility(View.VISIBLE);

        RetrofitClient.getInstance()
                .getApi()
                .getMovieCategory()
                .enqueue(new Callback<List<MovieCategory>>() {
                    @Override
                    public void onResponse(Call<List<MovieCategory>> call, Response<List<MovieCategory>> response) {
                        progressBar.setVisibility(View.GONE);

                        try {
                            if (response.isSuccessful()) {

                                if (response.body() != null) {
                                    // The field is replaced by the response list, and showList
                                    // then builds the adapter on that same list.
                                    movieCategoryList = response.body();
                                    if (movieCategoryList != null && movieCategoryList.size() > 0) {
                                        showList(response.body());

                                    } else {
                                        // Error paths hide the grid and show the not-found image.
                                        // These are an empty list, a null body, an unsuccessful
                                        // status or an exception.
                                        recyclerView.setVisibility(View.GONE);
                                        imageViewNotFound.setVisibility(View.VISIBLE);
                                    }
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
                    public void onFailure(Call<List<MovieCategory>> call, Throwable t) {
                        // A transport failure only shows a toast and leaves whatever grid or
                        // not-found image was showing before.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG).show();
                    }
                });


    }

    private void setSwipeRefreshLayout() {
        getCategoryList();
    }


    private void showList(List<MovieCategory> movieCategoryList) {
        if (movieCategoryList.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            imageViewNotFound.setVisibility(View.GONE);
            // Every call builds a new layout manager and adapter, so a refresh replaces the grid
            // instead of updating the old adapter.
            int mNoOfColumns = AppConfig.CalNoOfColumns(MovieCategoryActivity.this, 115);
            glm = new GridLayoutManager(MovieCategoryActivity.this, mNoOfColumns);
            // With nested scrolling off, the outer NestedScrollView does the scrolling, so the
            // scrollY check that gates pull-to-refresh sees the real position.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(glm);
            movieCategoryAdapter = new MovieCategoryAdapter(MovieCategoryActivity.this, movieCategoryList);
            recyclerView.setAdapter(movieCategoryAdapter);

        } else {
            recyclerView.setVisibility(View.GONE);
            imageViewNotFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChannel(MovieCategory movieCategory, int position) {
        if (movieCategory != null) {
            Intent intent = new Intent(MovieCategoryActivity.this, CategoryWiseMovieActivity.class);
            Bundle bundle = new Bundle();
            // The receiving screen must read these same extra keys: "id", "category_name" and
            // "category_image".
            bundle.putInt("id", movieCategory.getCatId());
            bundle.putString("category_name", movieCategory.getCategoryName());
            bundle.putString("category_image", movieCategory.getCategoryImage());
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            Toast.makeText(getApplicationContext(), "Data Not Found!. Try Again!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar's up arrow finishes this screen, the same result as the back key.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
