/*
 * Exercises the home screen against canned server replies. The settings call fills the store, the
 * title and the promotion dialog, and the verification call decides whether the live TV and BDIX
 * cards open. The cards and drawer items then start their screens, or toast when offline. setUp
 * gives the setting and user_verification calls their default replies, and individual tests
 * override a reply before startHome. startHome waits until both progress bars are gone, and click
 * returns the next intent the screen started, or null when the tap started nothing.
 */
package app.quarivio.hoichoi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.quarivio.hoichoi.ApiServer;
import app.quarivio.hoichoi.Host;
import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.utils.StoreData;

import com.google.android.material.navigation.NavigationView;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The default settings reply has every link filled, popup_status 1 so the promotion shows, and
     * popup_image_url naming its image.
     */
    private static final String SETTINGS = "{\"data\":{\"billing_link\":\"http://b.test/pay\","
            + "\"new_connection_link\":\"http://n.test/form\",\"official_website_title\":\"Our Site\","
            + "\"official_website_url\":\"http://w.test/\",\"popup_status\":1,\"popup_image_url\":\"promo.png\"}}";

    @Before
    public void setUp() {
        ApiServer.answer("setting", SETTINGS);
        // Status 1 for line L-1 marks the account active, so the gated cards open in the default
        // case.
        ApiServer.answer("user_verification", "{\"data\":{\"lineid\":\"L-1\",\"status\":1}}");
        Host.createProviders();
    }

    @After
    public void tearDown() {
        StoreData.store = null;
    }

    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returning only once both progress bars are gone lets tests read views and stored values
        // after loading has finished.
        Host.waitFor(() -> home.findViewById(R.id.progressBar2).getVisibility() == View.GONE
                && home.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return home;
    }

    private static Intent click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity also takes the intent off Robolectric's queue, so each click sees
        // only what its own tap started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void settingsAreStoredTitleShownAndPromotionShows() {
        HomeActivity home = startHome();
        StoreData storeData = StoreData.getInstance(home);
        assertEquals("http://b.test/pay", storeData.getBilling());
        assertEquals("http://n.test/form", storeData.getNewConnection());
        assertEquals("http://w.test/", storeData.getOfficialWebsiteUrl());
        // The title is compared after trim, so spacing around it in the view text is ignored.
        assertEquals("Our Site", ((TextView) home.findViewById(R.id.tvDeveloped)).getText().toString().trim());

        // The promotion is the latest dialog because popup_status is 1, and tapping its cross
        // button must dismiss it.
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertTrue(promotion.isShowing());
        promotion.findViewById(R.id.imageViewCross).performClick();
        assertFalse(promotion.isShowing());
    }

    @Test
    public void emptySettingsFieldsKeepWhatWasStored() {
        // Values are stored before the screen starts so the blank reply has something it could
        // overwrite.
        StoreData storeData = StoreData.getInstance(RuntimeEnvironment.getApplication());
        storeData.setOfficialWebsiteTitle("Stored Site");
        storeData.setOfficialWebsiteUrl("http://stored.test/");
        storeData.setNewConnection("http://stored.test/form");
        // This reply has a blank billing link and title, no URL or new connection link at all, and
        // a null popup_status.
        ApiServer.answer("setting", "{\"data\":{\"billing_link\":\"\",\"official_website_title\":\"\",\"popup_status\":null}}");

        HomeActivity home = startHome();
        // Neither a blank field nor an absent one replaced the stored URL, title or link.
        assertEquals("http://stored.test/", storeData.getOfficialWebsiteUrl());
        assertEquals("Stored Site", ((TextView) home.findViewById(R.id.tvDeveloped)).getText().toString().trim());
        assertEquals("http://stored.test/form", storeData.getNewConnection());
        // a stored link alone leaves the New Connection card inert, and no popup status, no popup
        assertNull(click(home, R.id.cardViewNewConnection));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cardsStartTheirScreensOrSayNoInternet() {
        HomeActivity home = startHome();
        assertEquals(AllChannelActivity.class.getName(), click(home, R.id.cardViewLiveTV).getComponent().getClassName());
        assertEquals(MovieCategoryActivity.class.getName(), click(home, R.id.cardViewEntertainment).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), click(home, R.id.cardViewBDIX).getComponent().getClassName());
        Intent web = click(home, R.id.cardViewNewConnection);
        assertEquals(WebPageLoaderActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Request For Channel", web.getStringExtra("title"));
        assertEquals("http://n.test/form", web.getStringExtra("url"));

        // Clearing the active network sends every card down its offline path, and the loop resets
        // the toast so each card must raise its own.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int card : new int[]{R.id.cardViewLiveTV, R.id.cardViewEntertainment, R.id.cardViewNewConnection, R.id.cardViewBDIX}) {
            assertNull(click(home, card));
            assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    @Test
    public void inactiveLineKeepsLiveTvAndBdixClosed() throws Exception {
        StoreData.getInstance(RuntimeEnvironment.getApplication()).setLineID("L-2");
        ApiServer.answer("user_verification", "{\"data\":{\"lineid\":\"L-2\",\"status\":0}}");
        HomeActivity home = startHome();
        // Finding the request that names L-2 proves the stored line ID, not the default one, was
        // sent for verification.
        RecordedRequest verification;
        do { // earlier tests' requests come first
            verification = ApiServer.take("user_verification");
        } while (!"L-2".equals(verification.getRequestUrl().queryParameter("lineid")));
        // Status 0 makes the screen toast once verification returns.
        assertEquals("Active Your Account!", ShadowToast.getTextOfLatestToast());
        for (int card : new int[]{R.id.cardViewLiveTV, R.id.cardViewBDIX}) {
            assertNull(click(home, card));
            assertEquals("Waiting For Account Verification!", ShadowToast.getTextOfLatestToast());
        }
        // Entertainment is not gated by verification and still opens.
        assertEquals(MovieCategoryActivity.class.getName(), click(home, R.id.cardViewEntertainment).getComponent().getClassName());
    }

    @Test
    public void drawerItemsStartScreensSwitchThemeAndExit() throws Exception {
        HomeActivity home = startHome();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // In the default light mode only the dark theme item shows.
        assertTrue(menu.findItem(R.id.nav_dark_theme).isVisible());
        assertFalse(menu.findItem(R.id.nav_light_theme).isVisible());

        home.onNavigationItemSelected(menu.findItem(R.id.nav_live_tv));
        assertEquals(AllChannelActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onNavigationItemSelected(menu.findItem(R.id.nav_movie));
        assertEquals(MovieCategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Picking a theme sets the global night mode and finishes the screen, so the test takes
        // the screen started next and checks that its menu now offers the other theme.
        home.onNavigationItemSelected(menu.findItem(R.id.nav_dark_theme));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(home.isFinishing());
        HomeActivity dark = (HomeActivity) Host.startNext(home);
        Menu darkMenu = ((NavigationView) dark.findViewById(R.id.nav_view)).getMenu();
        assertFalse(darkMenu.findItem(R.id.nav_dark_theme).isVisible());
        assertTrue(darkMenu.findItem(R.id.nav_light_theme).isVisible());

        dark.onNavigationItemSelected(darkMenu.findItem(R.id.nav_light_theme));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        HomeActivity light = (HomeActivity) Host.startNext(dark);
        // The exit item finishes the screen.
        light.onNavigationItemSelected(((NavigationView) light.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_exit));
        assertTrue(light.isFinishing());
    }

    @Test
    public void websiteLinkOpensStoredUrlOrSaysNotFound() {
        HomeActivity home = startHome();
        Intent site = click(home, R.id.tvDeveloped);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://w.test/", site.getDataString());

        // With the stored URL cleared, the link starts nothing and toasts instead.
        StoreData.getInstance(home).setOfficialWebsiteUrl(null);
        assertNull(click(home, R.id.tvDeveloped));
        assertEquals("Website Not Found!", ShadowToast.getTextOfLatestToast());
    }
}
