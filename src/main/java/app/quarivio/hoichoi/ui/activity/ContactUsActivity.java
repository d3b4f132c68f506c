/*
 * Builds the contact screen: a toolbar with a back arrow, then three text rows whose labels and
 * intents come from AppConfig's constants. contactPoint gives each row its label and a click that
 * starts the row's intent. The click catches the case where no installed app handles the intent.
 * The up arrow finishes the activity.
 */
package app.quarivio.hoichoi.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.utils.AppConfig;

/**
 * The contact points that AppConfig holds; each opens a mail app or a browser.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Contact Us");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // Guards against a null action bar before the up arrow is set up; onOptionsItemSelected
        // handles that arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        // ACTION_SENDTO with a mailto: URI is answered only by apps that handle mail.
        contactPoint(R.id.tvEmail, "Email: " + AppConfig.CONTACT_EMAIL,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConfig.CONTACT_EMAIL)));
        contactPoint(R.id.tvWebsite, "Website: " + AppConfig.OFFICIAL_WEBSITE,
                new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.OFFICIAL_WEBSITE)));
        contactPoint(R.id.tvTelegram, "Telegram: " + AppConfig.TELEGRAM,
                new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.TELEGRAM)));
    }

    /**
     * The intent is built once in onCreate and reused on every click of the row.
     */
    private void contactPoint(int id, String text, final Intent intent) {
        TextView textView = findViewById(id);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Throws ActivityNotFoundException when no installed app handles the intent;
                    // the catch turns that into a short toast.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Unable to find browser.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow. finish returns to the screen below, and the
        // call still falls through to the superclass.
        if ((item.getItemId() == android.R.id.home)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
