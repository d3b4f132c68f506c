/*
 * Checks the screens reached from two home cards. The new connection page loads the link from
 * settings under its title, and each contact line shows its value and starts the matching intent.
 * setUp answers settings first and waits for progressBar2 to clear before any test taps a card.
 */
package app.quarivio.hoichoi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.quarivio.hoichoi.ApiServer;
import app.quarivio.hoichoi.Host;
import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.utils.AppConfig;
import app.quarivio.hoichoi.utils.StoreData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebAndContactTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        Host.createProviders();
        // Only the new connection link is given, and popup_status 0 keeps the promotion from
        // covering the screen.
        ApiServer.answer("setting", "{\"data\":{\"new_connection_link\":\"http://n.test/form\",\"popup_status\":0}}");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.waitFor(() -> home.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        StoreData.store = null;
    }

    @Test
    public void newConnectionLoadsTheLinkUnderItsTitle() throws Exception {
        home.findViewById(R.id.cardViewNewConnection).performClick();
        WebPageLoaderActivity page = (WebPageLoaderActivity) Host.startNext(home);
        assertEquals("Request For Channel", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // getLastLoadedUrl shows the WebView was given the link from settings.
        assertEquals("http://n.test/form", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void contactPointsOpenTheirIntents() throws Exception {
        home.findViewById(R.id.cardViewBDIX).performClick();
        ContactUsActivity contact = (ContactUsActivity) Host.startNext(home);
        // Email opens as a mailto SENDTO intent, while the website and Telegram open as VIEW
        // intents with the raw link.
        assertContact(contact, R.id.tvEmail, AppConfig.CONTACT_EMAIL, Intent.ACTION_SENDTO, "mailto:" + AppConfig.CONTACT_EMAIL);
        assertContact(contact, R.id.tvWebsite, AppConfig.OFFICIAL_WEBSITE, Intent.ACTION_VIEW, AppConfig.OFFICIAL_WEBSITE);
        assertContact(contact, R.id.tvTelegram, AppConfig.TELEGRAM, Intent.ACTION_VIEW, AppConfig.TELEGRAM);
    }

    private static void assertContact(ContactUsActivity contact, int id, String shown, String action, String data) {
        TextView point = contact.findViewById(id);
        // The line only has to contain the value, so labels around it are allowed.
        assertEquals(true, point.getText().toString().contains(shown));
        point.performClick();
        Intent opened = shadowOf(contact).getNextStartedActivity();
        assertEquals(action, opened.getAction());
        assertEquals(data, opened.getDataString());
    }
}
