/*
 * Shows the items of one session. It reads sessionName from the intent and prepares the
 * PRDownloader library with its database enabled. It then shows a progress bar until an
 * event_items event delivers the list, which goes to Adapter_Items_Main together with sessionName.
 */
package com.galroria;

import Adapter.Adapter_Items_Main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import event.event_items;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainSessionActivity extends AppCompatActivity {

    Adapter_Items_Main adapter_items_main;
    ListView session_list;
    String sessionName;
    ProgressBar progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_session);


        session_list = (ListView) findViewById(R.id.session_list);
        progress = (ProgressBar) findViewById(R.id.progress);

        sessionName = getIntent().getExtras().getString("sessionName");
        PRDownloader.initialize(getApplicationContext());

        // Enabling the database lets the downloader keep download state, so paused downloads can
        // resume later.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);


    }

    @Override
    public void onStart() {

        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs only between onStart and onStop. With the default thread mode it runs on the posting
     * thread, which must be the main thread because it changes views.
     */
    @Subscribe
    public void event_items(event_items event_items) {
        adapter_items_main = new Adapter_Items_Main(sessionName, MainSessionActivity.this, event_items.getItems());
        session_list.setAdapter(adapter_items_main);

        progress.setVisibility(View.GONE);

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
