/*
 * Checks the row rules shared by the list adapters by driving each adapter directly against a real
 * activity, not through a RecyclerView. A row whose element is null binds at zero width and height
 * and answers a tap with a toast, while the same holder rebound to a real element grows back.
 * Movie rows also collapse when the input type is absent, and the slider marks the row whose
 * channel name matches the selected one. Each test builds its screens with Robolectric after
 * Host.createProviders, and the static store is cleared after each test.
 */
package app.quarivio.hoichoi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.hoichoi.Host;
import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.model.AllChannel;
import app.quarivio.hoichoi.model.MovieCategory;
import app.quarivio.hoichoi.ui.activity.AllChannelActivity;
import app.quarivio.hoichoi.ui.activity.CategoryWiseMovieActivity;
import app.quarivio.hoichoi.ui.activity.MovieCategoryActivity;
import app.quarivio.hoichoi.ui.activity.VideoPlayerActivity;
import app.quarivio.hoichoi.utils.StoreData;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * One Gson instance parses every JSON fixture into the model classes; fields a fixture leaves
     * out are simply not set by the parse.
     */
    private static final Gson GSON = new Gson();

    @Before
    public void setUp() {
        Host.createProviders();
    }

    @After
    public void tearDown() {
        // Clears the static store so values written during one test do not reach the next.
        StoreData.store = null;
    }

    private static AllChannel channel(String json) {
        return GSON.fromJson(json, AllChannel.class);
    }

    /** Binds row 0 (a null element) in a parent of the screen and taps it, then binds row 1 (no image) in its holder. */
    private static <VH extends RecyclerView.ViewHolder> void assertNullRowCollapsesAndToasts(
            android.app.Activity screen, RecyclerView.Adapter<VH> adapter) {
        // A fresh FrameLayout on the screen serves as the parent, and view type 0 is passed to
        // every adapter.
        VH holder = adapter.createViewHolder(new FrameLayout(screen), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(0, holder.itemView.getLayoutParams().width);
        assertEquals(0, holder.itemView.getLayoutParams().height);
        // Resetting first means the toast read after the tap can only come from this click.
        ShadowToast.reset();
        holder.itemView.performClick();
        assertEquals("Data Not Found!. Try Again!", ShadowToast.getTextOfLatestToast());
        // Rebinding the same holder to a non-null row checks that the collapse is undone, so a
        // recycled holder does not stay hidden.
        adapter.bindViewHolder(holder, 1);
        assertNotEquals(0, holder.itemView.getLayoutParams().height);
    }

    @Test
    public void nullElementRowCollapsesAndTapSaysDataNotFoundThenItsHolderShowsARowWithoutImage() {
        // the server's empty image names, as parsed
        AllChannel noIcon = channel("{\"channel_name\":\"A\",\"channel_icon\":\"\",\"input_type\":\"Menual\"}");
        AllChannelActivity liveTv = Robolectric.buildActivity(AllChannelActivity.class).setup().get();
        // The live TV, movie and slider adapters all get the same null-then-no-icon pair, while
        // the category adapter gets a category with an empty image instead.
        assertNullRowCollapsesAndToasts(liveTv, new AllChannelAdapter(liveTv, Arrays.asList(null, noIcon)));
        CategoryWiseMovieActivity movies = Robolectric.buildActivity(CategoryWiseMovieActivity.class).setup().get();
        assertNullRowCollapsesAndToasts(movies, new MovieAdapter(movies, Arrays.asList(null, noIcon)));
        MovieCategoryActivity categories = Robolectric.buildActivity(MovieCategoryActivity.class).setup().get();
        assertNullRowCollapsesAndToasts(categories, new MovieCategoryAdapter(categories, Arrays.asList(null,
                GSON.fromJson("{\"category_name\":\"Drama\",\"category_image\":\"\"}", MovieCategory.class))));
        // The slider adapter needs a VideoPlayerActivity, which startPlayer launches with source,
        // category and channel extras.
        VideoPlayerActivity player = startPlayer("x");
        assertNullRowCollapsesAndToasts(player, new SliderChannelAdapter(player, Arrays.asList(null, noIcon), "x"));
    }

    @Test
    public void movieWithoutInputTypeCollapses() {
        CategoryWiseMovieActivity movies = Robolectric.buildActivity(CategoryWiseMovieActivity.class).setup().get();
        // Row A has no input_type and row B has "menual"; the first test's "Menual" row also stays
        // visible in MovieAdapter, so both casings keep a row shown.
        MovieAdapter adapter = new MovieAdapter(movies, Arrays.asList(channel("{\"channel_name\":\"A\",\"channel_icon\":\"a.jpg\"}"),
                channel("{\"channel_name\":\"B\",\"channel_icon\":\"b.jpg\",\"input_type\":\"menual\"}")));
        // Each position gets its own holder, so row B's height cannot be left over from row A's
        // collapse.
        MovieAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(movies), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(0, holder.itemView.getLayoutParams().height);
        MovieAdapter.ViewHolder manual = adapter.createViewHolder(new FrameLayout(movies), 0);
        adapter.bindViewHolder(manual, 1);
        assertTrue(manual.itemView.getLayoutParams().height != 0);
    }

    private static VideoPlayerActivity startPlayer(String channelName) {
        // Builds the player from the three extras its intent carries; only the channel name varies
        // between callers.
        Intent intent = new Intent().putExtra("source_url", "http://127.0.0.1:9/live.m3u8")
                .putExtra("category_name", "News").putExtra("channel_name", channelName);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void sliderHighlightsTheRowWhoseNameMatchesIgnoringCase() {
        List<AllChannel> channels = Arrays.asList(channel("{\"channel_name\":\"News 24\"}"), channel("{\"channel_name\":\"Sports One\"}"));
        VideoPlayerActivity player = startPlayer("sports one");
        SliderChannelAdapter adapter = new SliderChannelAdapter(player, channels, "sports one");
        SliderChannelAdapter.ViewHolder first = adapter.createViewHolder(new FrameLayout(player), 0);
        SliderChannelAdapter.ViewHolder second = adapter.createViewHolder(new FrameLayout(player), 0);
        // Binding row 1 before row 0 shows that the highlight follows the name match, not the bind
        // order.
        adapter.bindViewHolder(second, 1);
        adapter.bindViewHolder(first, 0);
        // getCreatedFromResId reports which drawable resource set each background; "sports one"
        // matches "Sports One" despite the case difference.
        assertEquals(R.drawable.focus_background_slider, shadowOf(second.itemView.findViewById(R.id.lySelected).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.background_trans, shadowOf(first.itemView.findViewById(R.id.lySelected).getBackground()).getCreatedFromResId());

        // With a null selected name no row matches, so row 1 gets the plain background.
        SliderChannelAdapter noName = new SliderChannelAdapter(player, channels, (String) null);
        SliderChannelAdapter.ViewHolder row = noName.createViewHolder(new FrameLayout(player), 0);
        noName.bindViewHolder(row, 1);
        assertEquals(R.drawable.background_trans, shadowOf(row.itemView.findViewById(R.id.lySelected).getBackground()).getCreatedFromResId());
    }
}
