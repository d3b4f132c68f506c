/*
 * Robolectric tests that check the app keeps a device id and reports online status to the API with
 * that id. setUp queues a reply for "user_online_status" and calls Host.createProviders before
 * each test, and tearDown clears the stored data. Each test drives HomeActivity or
 * AppKilledService through lifecycle steps. After each step it reads the next request that
 * ApiServer recorded and checks its status and device_id query parameters.
 */
package app.quarivio.hoichoi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.quarivio.hoichoi.ApiServer;
import app.quarivio.hoichoi.Host;
import app.quarivio.hoichoi.ui.activity.HomeActivity;

import java.time.Duration;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PresenceTest {

    @Before
    public void setUp() {
        ApiServer.answer("user_online_status", "{\"data\":{\"status\":1}}");
        Host.createProviders();
    }

    @After
    public void tearDown() {
        // StoreData.store is static state, so it is nulled to keep one test's stored data from
        // reaching the next test.
        StoreData.store = null;
    }

    @Test
    public void appStartStoresDeviceIdAndForegroundStartsKilledService() {
        String deviceId = StoreData.getDeviceID();
        assertNotNull(deviceId);
        assertFalse(deviceId.isEmpty());
        // a process started in the background starts no service
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppKilledService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void foregroundSendsOneBackgroundAndTaskRemovalSendZero() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertStatus("1");

        home.pause().stop();
        // the lifecycle owner reports the background after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStatus("0");

        // The service is created directly and its task is removed without any activity being
        // involved, so a status of 0 must come from the service itself.
        Robolectric.buildService(AppKilledService.class).create().get().onTaskRemoved(new Intent());
        assertStatus("0");
    }

    private void assertStatus(String status) throws InterruptedException {
        // The tests rely on each take call returning the next recorded request. Here that is 1
        // after setup, then 0 after stop, then 0 after removal.
        HttpUrl url = ApiServer.take("user_online_status").getRequestUrl();
        assertEquals(status, url.queryParameter("status"));
        assertEquals(StoreData.getDeviceID(), url.queryParameter("device_id"));
    }
}
