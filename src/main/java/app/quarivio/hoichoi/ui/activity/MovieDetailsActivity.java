/*
 * Shows one movie from the launching intent's extras: its name, category and description, and a
 * poster and banner that loadImage loads. onCreate copies the extras into fields so the Play click
 * can forward source_url, category_name and channel_name to MoviePlayerActivity. inputType must be
 * read before loadImage runs, because it decides the image address. Without extras, the views keep
 * their layout content and Play shows a toast.
 */
package app.quarivio.hoichoi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.utils.AppConfig;

import com.squareup.picasso.Picasso;

/**
 * One movie's details from the extras that CategoryWiseMovieActivity passes; Play opens
 * MoviePlayerActivity on its source.
 */
public class MovieDetailsActivity extends AppCompatActivity {

    /**
     * Null until onCreate reads the extras. It stays null when the extra is missing, and Play
     * treats that as having no source.
     */
    private String source_url = null;
    private String category_name = null;
    private String channel_name = null;
    /**
     * Read by loadImage, so it is set before the two loadImage calls below.
     */
    private String inputType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Entertainment");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        TextView tvChannelName = findViewById(R.id.tvChannelName);
        TextView tvCategoryName = findViewById(R.id.tvCategoryName);
        TextView tvDescription = findViewById(R.id.tvDescription);
        ImageView imageViewPoster = findViewById(R.id.imageViewPoster);
        ImageView imageViewBanner = findViewById(R.id.imageViewBanner);
        Button btnPlay = findViewById(R.id.btnPlay);

        // getExtras returns null when the intent carries no extras; every field then stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            source_url = bundle.getString("source_url");
            category_name = bundle.getString("category_name");
            channel_name = bundle.getString("channel_name");
            inputType = bundle.getString("inputType");
            tvChannelName.setText(channel_name);
            tvCategoryName.setText(category_name);
            tvDescription.setText(bundle.getString("description"));
            // The poster uses AppConfig's logo base and the banner uses the banner base; a null or
            // empty name shows apps_logo instead.
            loadImage(bundle.getString("image"), AppConfig.TMDB_IMAGE_LOGO, imageViewPoster);
            loadImage(bundle.getString("banner"), AppConfig.TMDB_IMAGE_BANNER, imageViewBanner);
        }

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so a null or empty source gives a toast instead of
                // opening a player with nothing to play.
                if (source_url != null && !source_url.isEmpty()) {
                    Intent i = new Intent(MovieDetailsActivity.this, MoviePlayerActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("source_url", source_url);
                    extras.putString("category_name", category_name);
                    extras.putString("channel_name", channel_name);
                    // Only these three extras reach the player; the description, images and
                    // inputType are not forwarded.
                    i.putExtras(extras);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "Data Not Found!. Try Again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * As in MovieAdapter: a "Menual" movie's image is a file name on the media server, any other a
     * TMDB path under tmdbBase.
     */
    private void loadImage(String image, String tmdbBase, ImageView imageView) {
        // A null or empty name sets the app logo directly, with no network request.
        if (image == null || image.isEmpty()) {
            imageView.setImageResource(R.drawable.apps_logo);
        } else if ("Menual".equalsIgnoreCase(inputType)) {
            Picasso.get().load("https://media.example/images/" + image).placeholder(R.drawable.apps_logo).into(imageView);
        } else {
            // Plain string concatenation, so image must carry any separator that tmdbBase lacks;
            // the placeholder shows until Picasso finishes the load.
            Picasso.get().load(tmdbBase + image).placeholder(R.drawable.apps_logo).into(imageView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((item.getItemId() == android.R.id.home)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
