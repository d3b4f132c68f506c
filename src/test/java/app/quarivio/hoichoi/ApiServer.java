package app.quarivio.hoichoi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The tests' API on 127.0.0.1: each apicall answers with the JSON a test sets, or 404.
 * RetrofitClient reaches it through the hoichoi.base_url setting.
 */
public final class ApiServer {
    public static final MockWebServer SERVER = new MockWebServer();
    private static final Map<String, String> ANSWERS = new HashMap<>();

    static {
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = ANSWERS.get(request.getRequestUrl().queryParameter("apicall"));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        try {
            SERVER.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("hoichoi.base_url", SERVER.url("/").toString());
    }

    private ApiServer() {
    }

    public static void answer(String apicall, String json) {
        ANSWERS.put(apicall, json);
    }

    /** The next request for apicall (earlier others are passed over), or null when none came within 5 s. */
    public static RecordedRequest take(String apicall) throws InterruptedException {
        RecordedRequest request;
        while ((request = SERVER.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (apicall.equals(request.getRequestUrl().queryParameter("apicall"))) {
                return request;
            }
        }
        return null;
    }
}
