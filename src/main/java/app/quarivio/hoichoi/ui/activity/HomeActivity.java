/*
 * Shows the home screen: a navigation drawer, a footer link to the official website and four cards
 * that open Live TV, Entertainment, a new-connection web page and the BDIX screen. onCreate sends
 * two independent requests. getSetting saves links and the website title into StoreData and the
 * newConnectionLink field, and may open a promotion dialog. getVerification sets the
 * accountVerification flag, which the Live TV and BDIX cards check. Picking a theme in the drawer
 * saves the dark-mode flag, switches the night mode and restarts this screen. hideNavItem, run on
 * create and on every start, then shows only the opposite theme item.
 */
package app.quarivio.hoichoi.ui.activity;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.model.LoginResponse;
import app.quarivio.hoichoi.model.SettingResponse;
import app.quarivio.hoichoi.network.RetrofitClient;
import app.quarivio.hoichoi.utils.StoreData;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself as the drawer's item listener in onCreate, so every drawer tap
 * arrives at onNavigationItemSelected.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private TextView tvDeveloped;
    private NavigationView navigationView;
    private ProgressBar progressBar;
    private CardView cardViewLiveTV, cardViewEntertainment, cardViewNewConnection, cardViewBDIX;
    /**
     * Starts true, so the Live TV and BDIX cards open until the answer to getVerification, sent
     * from onCreate, arrives; only that answer sets it to false.
     */
    private boolean accountVerification = true;
    private ProgressBar progressBar2;
    private StoreData storeData;
    private ImageView imageViewHeaderLogo;
    /**
     * newConnectionLink stays null until a settings response carries a non-empty link. Until then,
     * a tap on the New Connection card does nothing.
     */
    private String contactUs = null, requestUrl = null, newConnectionLink = null, billingUrl = null;

    private String device_id = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // StoreData holds the values this screen shares with getSetting and the theme handlers:
        // website title and URL, billing and new-connection links, line id and the dark-mode flag.
        storeData = StoreData.getInstance(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        tvDeveloped = findViewById(R.id.tvDeveloped);
        progressBar = findViewById(R.id.progressBar);
        progressBar2 = findViewById(R.id.progressBar2);
        cardViewLiveTV = findViewById(R.id.cardViewLiveTV);
        cardViewEntertainment = findViewById(R.id.cardViewEntertainment);
        cardViewNewConnection = findViewById(R.id.cardViewNewConnection);
        cardViewBDIX = findViewById(R.id.cardViewBDIX);

        imageViewHeaderLogo = findViewById(R.id.imageViewHeaderLogo);

        // post runs the bounce animation only after the view has been attached and laid out.
        imageViewHeaderLogo.post(() -> {
            Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.bounce);
            imageViewHeaderLogo.startAnimation(anim);
        });

        // Renders the title already held in StoreData before any network reply. If either the
        // title or the URL is missing, the text keeps its layout default until getSetting saves
        // both.
        if (storeData.getOfficialWebsiteTitle() != null && storeData.getOfficialWebsiteUrl() != null) {
            // The server text is escaped before the HTML pass, so it shows literally. For example,
            // "A & B" becomes "A &amp; B" and renders as "A & B".
            String title = "<p>" + Html.escapeHtml(storeData.getOfficialWebsiteTitle()) + "</p>";
            // The two-argument fromHtml with a flag exists only from API 24 (N); older devices use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDeveloped.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvDeveloped.setText(Html.fromHtml(title));
            }
        }

        hideNavItem();

        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        // On a TV-type UI mode, focus starts on the Live TV card so D-pad navigation has a
        // starting point.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            cardViewLiveTV.requestFocus();
        }

        // Both calls are asynchronous and run at the same time; either answer may arrive first.
        // Each one drives its own spinner: progressBar2 for settings and progressBar for
        // verification.
        getSetting();
        getVerification();

        this.tvDeveloped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read at click time, so a value saved by a later settings response is
                // used without rebuilding the listener.
                if (storeData.getOfficialWebsiteUrl() != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(storeData.getOfficialWebsiteUrl()));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Unable to find browser.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Website Not Found!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        /**
         * Live TV
         * */
        this.cardViewLiveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first. While the verification answer is pending, or
                // after it failed, accountVerification is still true, so the card opens.
                if (isNetworkConnected()) {
                    if (accountVerification) {
                        Intent intent = new Intent(HomeActivity.this, AllChannelActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Waiting For Account Verification!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });


        /**
         * Entertainment
         * */
        this.cardViewEntertainment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    Intent intent = new Intent(HomeActivity.this, MovieCategoryActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        /**
         * New Connection
         * */
        this.cardViewNewConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    // With no link from settings yet, the tap is ignored without a message.
                    if (newConnectionLink != null) {
                        Intent intent = new Intent(HomeActivity.this, WebPageLoaderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "Request For Channel");
                        bundle.putString("url", newConnectionLink);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });

        /**
         *  BDIX
         * */
        this.cardViewBDIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    if (accountVerification) {
                        Intent intent = new Intent(HomeActivity.this, ContactUsActivity.class);
                        startActivity(intent);

                    } else {
                        Toast.makeText(getApplicationContext(), "Waiting For Account Verification!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Fetches app settings and copies each field only when it is non-null and non-empty. An empty
     * field leaves the earlier value in place: for example, an empty billing link keeps whatever
     * StoreData already held.
     */
    private void getSetting() {
        progressBar2.setVisibility(View.VISIBLE);
        RetrofitClient.getInstance()
                .getApi()
                .getSetting()
                .enqueue(new Callback<SettingResponse>() {
                    @Override
                    public void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {

                        // The spinner is hidden before any parsing, so it disappears on every path
                        // through onResponse.
                        progressBar2.setVisibility(View.GONE);
                        try {
                            if (response.isSuccessful()) {
                                // A null body makes the next line throw. The catch below then only
                                // hides the spinner, and nothing is saved.
                                SettingResponse rd = response.body();
                                if (rd.getData() != null) {

                                    if (rd.getData().getBillingLink() != null && !rd.getData().getBillingLink().isEmpty()) {
                                        storeData.setBilling(rd.getData().getBillingLink());
                                    }

                                    if (rd.getData().getNewConnectionLink() != null && !rd.getData().getNewConnectionLink().isEmpty()) {
                                        storeData.setNewConnection(rd.getData().getNewConnectionLink());
                                        newConnectionLink = rd.getData().getNewConnectionLink();
                                    }

                                    if (rd.getData().getContactUs() != null && !rd.getData().getContactUs().isEmpty()) {
                                        contactUs = rd.getData().getContactUs();
                                    }

                                    if (rd.getData().getOfficialWebsiteTitle() != null && !rd.getData().getOfficialWebsiteTitle().isEmpty()) {
                                        storeData.setOfficialWebsiteTitle(rd.getData().getOfficialWebsiteTitle());
                                    }

                                    if (rd.getData().getOfficialWebsiteUrl() != null && !rd.getData().getOfficialWebsiteUrl().isEmpty()) {
                                        storeData.setOfficialWebsiteUrl(rd.getData().getOfficialWebsiteUrl());
                                    }

                                    // Re-renders the footer title from StoreData after saving.
                                    // Either the title or the URL may therefore come from an
                                    // earlier run if this response lacked it.
                                    if (storeData.getOfficialWebsiteTitle() != null && storeData.getOfficialWebsiteUrl() != null) {
                                        String title = "<p>" + Html.escapeHtml(storeData.getOfficialWebsiteTitle()) + "</p>";
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            tvDeveloped.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                                        } else {
                                            tvDeveloped.setText(Html.fromHtml(title));
                                        }
                                    }

                                    if (rd.getData().getRequestUrl() != null && !rd.getData().getRequestUrl().isEmpty()) {
                                        requestUrl = rd.getData().getRequestUrl();
                                    }

                                    // The popup needs a status equal to 1 and a non-empty image
                                    // name. A null status throws into the catch block, so no popup
                                    // appears, while the fields assigned above keep their new
                                    // values.
                                    if (rd.getData().getPopupStatus().equals(1) &&
                                            rd.getData().getPopupImageUrl() != null &&
                                            !rd.getData().getPopupImageUrl().isEmpty()) {
                                        promotionDialog(rd.getData().getPopupImageUrl(), rd.getData().getPopupClickLink());
                                    }

                                }
                            }
                        } catch (Exception e) {
                            progressBar2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingResponse> call, Throwable t) {
                        progressBar2.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * check account validation
     */
    private void getVerification() {

        progressBar.setVisibility(View.VISIBLE);
        // Verification is requested with the line id stored in StoreData.
        RetrofitClient.getInstance()
                .getApi()
                .userVerification(storeData.getLineID())
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                        progressBar.setVisibility(View.GONE);

                        try {
                            if (response.isSuccessful()) {
                                LoginResponse rd = response.body();
                                if (rd.getData() != null) {
                                    // Access is granted only for status 1 together with a
                                    // non-empty line id. For example, status 1 with line id ""
                                    // sets the flag to false and shows the activation toast, and
                                    // so does status 0.
                                    if (rd.getData().getStatus() != null && rd.getData().getStatus() != 0
                                            && rd.getData().getStatus().equals(1)) {

                                        if (rd.getData().getLineid() != null && !rd.getData().getLineid().isEmpty()) {
                                            accountVerification = true;
                                        } else {
                                            accountVerification = false;
                                            Toast.makeText(getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                        }

                                    } else {
                                        accountVerification = false;
                                        Toast.makeText(getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    accountVerification = false;
                                    Toast.makeText(getApplicationContext(), "Active Your Account!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unsuccessful HTTP response only shows a toast and leaves
                                // accountVerification unchanged, so it stays true.
                                Toast.makeText(getApplicationContext(), "Response Failed!. Try Again!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something going wrong. Try Again!", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // A transport failure also leaves accountVerification unchanged, so the
                        // gated cards keep opening.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Connection Error!\nTry Again", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Hide Night Mode Items
     */
    private void hideNavItem() {
        navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();

        // Only the item that switches to the other theme is shown. With dark mode on, "light
        // theme" is visible and "dark theme" is hidden.
        if (storeData.getDarkMode()) {
            nav_Menu.findItem(R.id.nav_dark_theme).setVisible(false);
            nav_Menu.findItem(R.id.nav_light_theme).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.nav_dark_theme).setVisible(true);
            nav_Menu.findItem(R.id.nav_light_theme).setVisible(false);
        }
    }

    /**
     * App Mode changing
     */

    public void onModeChange() {
        // Starting a fresh HomeActivity and finishing this one rebuilds the screen under the night
        // mode set just before.
        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here
        int id = item.getItemId();

        // The drawer's Live TV entry checks only the network, not accountVerification, unlike the
        // Live TV card.
        if (id == R.id.nav_live_tv) {
            if (isNetworkConnected()) {
                Intent intent = new Intent(HomeActivity.this, AllChannelActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_exit) {
            // finishAffinity closes this activity together with the activities below it in the
            // same task.
            finishAffinity();
        } else if (id == R.id.nav_movie) {
            if (isNetworkConnected()) {
                Intent intent = new Intent(HomeActivity.this, MovieCategoryActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_dark_theme) {
            // The flag is saved before the restart, so hideNavItem in the new instance's onStart
            // reads the new value.
            storeData.setDarkMode(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            onModeChange();
        } else if (id == R.id.nav_light_theme) {
            storeData.setDarkMode(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            onModeChange();
        }

        // The drawer is closed after every choice. Returning true marks the tapped item as
        // handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Internet Connection Checking
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports itself connected. It returns
        // false when there is no active network at all.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onStart() {
        // Runs on every return to this screen, so the theme items match the stored flag even when
        // it changed elsewhere.
        hideNavItem();
        super.onStart();
    }


    /**
     * image is a file name appended to a fixed base URL; clickLink may be null. Called from
     * getSetting when the popup status is 1.
     */
    private void promotionDialog(String image, String clickLink) {

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.promotion_dialog_layout, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // The transparent window background means only the inflated layout is drawn, with no
        // default dialog frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The views below come from dialogView, inflated before create, so looking them up after
        // show works.
        dialog.show();

        final ImageView imageViewCross = dialogView.findViewById(R.id.imageViewCross);

        CardView cardViewDetails = dialogView.findViewById(R.id.cardViewDetails);
        cardViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null click link, tapping the details card does nothing.
                if (clickLink != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(clickLink));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Unable to find browser.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        final ImageView imageViewPromotion = dialogView.findViewById(R.id.imageViewPromotion);
        final ProgressBar progressBarDia = dialogView.findViewById(R.id.progressBarDia);
        if (image != null && !image.isEmpty()) {
            // The app logo is shown while Picasso loads the image, and it remains if the load
            // fails.
            Picasso.get().load("https://media.example/images/" + image)
                    .placeholder(R.drawable.apps_logo).into(imageViewPromotion);
        } else {
            imageViewPromotion.setImageDrawable(getResources().getDrawable(R.drawable.apps_logo));
        }

        // The cross closes the dialog. Because setCancelable(true) is set above, back or an
        // outside tap also closes it.
        imageViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


}
