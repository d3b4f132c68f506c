/*
 * Follows the movie path from the category grid to the movie list, the details screen and the
 * movie player, with two categories and two movies served. The category id travels as the catID
 * query parameter and the category name becomes the toolbar title. A movie with no source_url
 * still opens its details, but its play button only toasts. A second test covers the movie list
 * started without a name or without any extras. Each screen is taken from the one before with
 * Host.startNext and waited on until its progress bar is gone.
 */
package app.quarivio.hoichoi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.hoichoi.ApiServer;
import app.quarivio.hoichoi.Host;
import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.utils.StoreData;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieFlowTest {

    @Before
    public void setUp() {
        Host.createProviders();
        // Drama has id 7, so tapping the first category must request catID 7.
        ApiServer.answer("movie_category", "[{\"id\":7,\"category_name\":\"Drama\"},{\"id\":8,\"category_name\":\"Comedy\"}]");
        // The second movie, "No Source", has only a name and a category, which drives the toast
        // path.
        ApiServer.answer("category_wise_movie", "[{\"channel_name\":\"Quiet Harbour\",\"category_name\":\"Drama\","
                + "\"description\":\"A keeper's winter.\",\"channel_icon\":\"/qh.jpg\",\"input_type\":\"TMDB\","
                + "\"source_url\":\"http://127.0.0.1:9/qh.m3u8\"},{\"channel_name\":\"No Source\",\"category_name\":\"Drama\"}]");
    }

    @After
    public void tearDown() {
        StoreData.store = null;
    }

    private static <T extends android.app.Activity> T waitLoaded(T screen) {
        Host.waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return screen;
    }

    private static void tapRow(android.app.Activity screen, int row) {
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void categoryShowsItsMoviesThenDetailsThenPlayer() throws Exception {
        MovieCategoryActivity categories = waitLoaded(Robolectric.buildActivity(MovieCategoryActivity.class).setup().get());
        RecyclerView grid = categories.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Drama", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvChannelName)).getText().toString());

        tapRow(categories, 0);
        CategoryWiseMovieActivity movies = waitLoaded((CategoryWiseMovieActivity) Host.startNext(categories));
        // take gives the recorded request, whose query names the tapped category.
        RecordedRequest request = ApiServer.take("category_wise_movie");
        assertEquals("7", request.getRequestUrl().queryParameter("catID"));
        assertEquals("Drama", ((Toolbar) movies.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, ((RecyclerView) movies.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        tapRow(movies, 0);
        MovieDetailsActivity details = (MovieDetailsActivity) Host.startNext(movies);
        // The details show the name, category and description from the tapped movie row.
        assertEquals("Quiet Harbour", ((TextView) details.findViewById(R.id.tvChannelName)).getText().toString());
        assertEquals("Drama", ((TextView) details.findViewById(R.id.tvCategoryName)).getText().toString());
        assertEquals("A keeper's winter.", ((TextView) details.findViewById(R.id.tvDescription)).getText().toString());

        // Play passes the movie's source URL, name and category on to the player.
        details.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/qh.m3u8", play.getStringExtra("source_url"));
        assertEquals("Quiet Harbour", play.getStringExtra("channel_name"));
        assertEquals("Drama", play.getStringExtra("category_name"));

        // The movie list remains usable, so its second row is tapped to open a second details
        // screen.
        tapRow(movies, 1);
        MovieDetailsActivity noSource = (MovieDetailsActivity) Host.startNext(movies);
        noSource.findViewById(R.id.btnPlay).performClick();
        // Without a source URL no player starts.
        assertNull(shadowOf(noSource).getNextStartedActivity());
        assertEquals("Data Not Found!. Try Again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryScreenExtrasHandling() throws Exception {
        // no extras: the default title and catID 0
        CategoryWiseMovieActivity none = waitLoaded(Robolectric.buildActivity(CategoryWiseMovieActivity.class).setup().get());
        assertEquals("Entertainment", ((Toolbar) none.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("0", ApiServer.take("category_wise_movie").getRequestUrl().queryParameter("catID"));

        // an id without a category name: the id is kept, the title stays
        Intent idOnly = new Intent().putExtra("id", 9);
        // The int extra 9 reaches the request as catID "9".
        CategoryWiseMovieActivity noName = waitLoaded(Robolectric.buildActivity(CategoryWiseMovieActivity.class, idOnly).setup().get());
        assertEquals("Entertainment", ((Toolbar) noName.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("9", ApiServer.take("category_wise_movie").getRequestUrl().queryParameter("catID"));
    }
}
