/*
 * Home screen. After binding its views, it shows the stored user's full name and starts the
 * NotificationAlert service. It then wires the drawer items and tiles to other activities or to
 * external links. Log out clears the stored userID and returns to SplashActivity. The library and
 * daily tiles request items through ControlItems with a category code and open
 * MainSessionActivity, which fills its list when an item event arrives. A slider of six remote
 * images maps each position to a destination. The header clock and date use a font loaded from
 * assets.
 */
package com.galroria;

import Control.Control.ControlItems;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import ir.apend.slider.model.Slide;
import ir.apend.slider.ui.Slider;

import java.util.ArrayList;
import java.util.List;

import tools.Utilities;

public class MainActivity extends AppCompatActivity {

    /**
     * Display name built once in onCreate from the stored name and family.
     */
    String nameFamily;
    private DrawerLayout mDrawerLayout;
    RelativeLayout menu, session, shop, download, library, daily, site, question;
    TextClock time;
    TextView profile, nameID, date, log_out, cover, product, my_download, result, contact;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        time = (TextClock) findViewById(R.id.time);
        date = (TextView) findViewById(R.id.date);
        log_out = (TextView) findViewById(R.id.log_out);
        product = (TextView) findViewById(R.id.product);
        cover = (TextView) findViewById(R.id.cover);
        profile = (TextView) findViewById(R.id.profile);
        my_download = (TextView) findViewById(R.id.my_download);
        result = (TextView) findViewById(R.id.result);
        contact = (TextView) findViewById(R.id.contact);
        session = (RelativeLayout) findViewById(R.id.session);
        download = (RelativeLayout) findViewById(R.id.download);
        library = (RelativeLayout) findViewById(R.id.library);
        daily = (RelativeLayout) findViewById(R.id.daily);
        question = (RelativeLayout) findViewById(R.id.question);
        shop = (RelativeLayout) findViewById(R.id.shop);
        site = (RelativeLayout) findViewById(R.id.site);
        menu = (RelativeLayout) findViewById(R.id.menu);
        nameID = (TextView) findViewById(R.id.nameID);

        // Missing preferences become empty strings, so name "N" and family "F" show "N F", and
        // with nothing stored the label is a single space.
        nameFamily = PreferenceManager.getDefaultSharedPreferences(this).getString("name", "") + " " + PreferenceManager.getDefaultSharedPreferences(this).getString("family", "");
        nameID.setText(nameFamily);

        // Called on every creation of this activity; if the service is already running, it
        // receives another onStartCommand rather than starting a second instance.
        startService(new Intent(this, NotificationAlert.class));
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation view is looked up on each click; it must be a drawer child of
                // drawer_layout, or openDrawer throws.
                mDrawerLayout.openDrawer(findViewById(R.id.navigation_layout));
            }
        });

        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing 0 makes the stored userID equal to the default that every reader in
                // these screens uses when no ID exists; commit writes synchronously, so the value
                // is saved before SplashActivity starts.
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putInt("userID", 0).commit();
                Intent again = new Intent(MainActivity.this, SplashActivity.class);
                startActivity(again);
                // finish removes the home screen, so Back from the splash does not return to it.
                finish();
            }
        });

        session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The session tile and slide 1 both open RootActivity, which requests sessions for
                // the stored userID.
                Intent again = new Intent(MainActivity.this, RootActivity.class);
                startActivity(again);
            }
        });

        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent again = new Intent(MainActivity.this, StoreActivity.class);
                startActivity(again);
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The download tile and the my_download drawer item open the same
                // DownloadActivity.
                Intent again = new Intent(MainActivity.this, DownloadActivity.class);
                startActivity(again);
            }
        });


        my_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent again = new Intent(MainActivity.this, DownloadActivity.class);
                startActivity(again);
            }
        });

        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Product in the drawer, the shop tile and slide 4 all lead to StoreActivity.
                Intent again = new Intent(MainActivity.this, StoreActivity.class);
                startActivity(again);
            }
        });

        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // External links use ACTION_VIEW, so a browser or a matching installed app handles
                // them; startActivity throws if no app can.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_user_one"));
                startActivity(browserIntent);

            }
        });

        library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlItems controlItems = new ControlItems();
                // Category code 100 is passed for the library and 200 for daily.
                // MainSessionActivity receives its list only as an event_items event after it
                // registers in onStart, so a non-sticky event posted before that registration does
                // not reach it.
                controlItems.getItems(100);

                Intent again = new Intent(MainActivity.this, MainSessionActivity.class);
                // sessionName is forwarded to Adapter_Items_Main; for these two tiles it is a
                // fixed label, not a session picked from a list.
                again.putExtra("sessionName", "کتابخانه");
                startActivity(again);


            }
        });


        daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlItems controlItems = new ControlItems();
                controlItems.getItems(200);
                Intent again = new Intent(MainActivity.this, MainSessionActivity.class);
                again.putExtra("sessionName", "روزانه");
                startActivity(again);

            }
        });

        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example"));
                startActivity(browserIntent);

            }
        });

        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/EXAMPLE_GROUP_ONE"));
                startActivity(browserIntent);
            }
        });

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/EXAMPLE_GROUP_TWO"));
                startActivity(browserIntent);

            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_user_two"));
                startActivity(browserIntent);

            }
        });


        Slider slider = (Slider) findViewById(R.id.slider);

        List<Slide> slideList = new ArrayList<>();
        // Slide IDs 0 to 5 match the list positions used by the click listener below; the last
        // argument is the corner radius in pixels from slider_image_corner.
        slideList.add(new Slide(0, "http://app-site.example/app/pics/mm1.jpg", getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(1, "http://app-site.example/app/pics/mm2.jpg", getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(2, "http://app-site.example/app/pics/mm3.jpg", getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(3, "http://app-site.example/app/pics/mm4.jpg", getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(4, "http://app-site.example/app/pics/mm5.jpg", getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(5, "http://app-site.example/app/pics/mm6.jpg", getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));

        slider.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position chooses the target: 0 is the website, 1 is RootActivity, 2 and 5
                // are Telegram links, 3 is another external page and 4 is StoreActivity. Any other
                // position does nothing.
                if (i == 0) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example"));
                    startActivity(browserIntent);
                }
                if (i == 1) {

                    Intent again = new Intent(MainActivity.this, RootActivity.class);
                    startActivity(again);
                }
                if (i == 2) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/EXAMPLE_GROUP_ONE"));
                    startActivity(browserIntent);
                }

                if (i == 3) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://aparat.com/example_channel"));
                    startActivity(browserIntent);
                }

                if (i == 4) {

                    Intent again = new Intent(MainActivity.this, StoreActivity.class);
                    startActivity(again);
                }
                if (i == 5) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_user_one"));
                    startActivity(browserIntent);
                }

            }
        });

        slider.addSlides(slideList);



        // The font is loaded from assets on each onCreate; if fonts/Sans.ttf is missing,
        // createFromAsset throws.
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Sans.ttf");
        time.setTypeface(myTypeFace);
        date.setTypeface(myTypeFace);
        // The date is set once here and does not change while the screen stays open, unlike the
        // TextClock, which updates itself.
        date.setText(Utilities.getCurrentShamsidate());


    }
}
