/*
 * Holds fixed service, image, website and contact addresses as constants, plus one helper that
 * works out how many fixed-width columns fit across the current screen. Image paths are built by
 * appending to the API base address.
 */
package app.quarivio.hoichoi.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppConfig
{

    public static final String NEW_CONNECTION=
            "https://docs.google.com/forms/d/FORM_ID/prefill";
    public static final String BASE_URL = "https://api.example/";
    /**
     * Derived from BASE_URL, so changing the base also moves the image path.
     */
    public static final String IMAGE_BASE_URL =BASE_URL+"images/";
    public static final String TMDB_IMAGE_LOGO ="https://image.tmdb.org/t/p/w600_and_h900_bestv2";
    public static final String TMDB_IMAGE_BANNER ="https://image.tmdb.org/t/p/w1920_and_h800_multi_faces";
    public static final String OFFICIAL_WEBSITE="https://website.example/";
    public static final String TELEGRAM="https://t.me/example_channel";

    public static final String GSTL_OFFICIAL_WEBSITE ="https://developer.example/";
    public static final String MOVIE="http://media.example";
    public static final String CONTACT_EMAIL="contact@website.example";

    /**
     * Converts the screen width from pixels to dp and divides by the column width, dropping any
     * fraction. A 1080 px screen at density 3 is 360 dp, so 120 dp columns give 3. A column wider
     * than the screen gives 0, and a width of 0 gives Integer.MAX_VALUE because the float result
     * is infinite.
     */
    public static int CalNoOfColumns(Context context, int columnWidthDp)
    {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        return (int) (dpWidth / columnWidthDp);
    }


}
