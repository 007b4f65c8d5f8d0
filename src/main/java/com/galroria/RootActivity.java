/*
 * Lists the sessions for the stored user. onCreate asks ControlSession for the sessions of the
 * stored userID, which is 0 when none is stored. The event_session_userID subscriber fills
 * session_list through Adapter_Session_Main and hides the progress bar.
 */
package com.galroria;

import Adapter.Adapter_Session_Main;

import Control.Control.ControlSession;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import event.event_session_userID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RootActivity extends AppCompatActivity {

    Adapter_Session_Main adapter_session;
    ListView session_list;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);


        session_list = (ListView) findViewById(R.id.session_list);
        progress = (ProgressBar) findViewById(R.id.progress);

        ControlSession controlSession = new ControlSession();
        // The request starts in onCreate, before onStart registers with EventBus, so a non-sticky
        // result event posted before registration would not reach this activity.
        controlSession.getSessionUserID(PreferenceManager.getDefaultSharedPreferences(this).getInt("userID", 0));

    }

    @Override
    public void onStart() {

        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs only while registered between onStart and onStop; each new event replaces the adapter
     * with a fresh one.
     */
    @Subscribe
    public void event_session_userID(event_session_userID event_session) {

        adapter_session = new Adapter_Session_Main(this, event_session.getSessions());
        session_list.setAdapter(adapter_session);

        progress.setVisibility(View.GONE);

    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
