/*
 * Shows a titled list of sessions for the stored user. onCreate reads the title and a type from
 * the launching intent, reads the user ID from default shared preferences, and passes both to
 * ControlSession.getSessionUserID. The event_session_userID subscriber on the default EventBus
 * fills and animates the list, then hides the progress bar. This activity only receives events
 * between onStart and onStop.
 */
package com.galroria;

import Adapter.Adapter_Session_Main;

import Control.Control.ControlSession;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import event.event_session_userID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExploreSessionActivity extends AppCompatActivity {

	ProgressBar progressBar;
	TextView sessionName;
	ListView sessionList;
	Adapter_Session_Main sessionAdapter;
	
	// Receives the loaded sessions and fills the list
	@Subscribe
	public void event_session_userID(event_session_userID event) {
		// Each event builds a new adapter, replacing any list shown before.
		sessionAdapter = new Adapter_Session_Main(ExploreSessionActivity.this, event.getSessions());
		sessionList.setAdapter(sessionAdapter);

		Animation animation = AnimationUtils.loadAnimation(
				ExploreSessionActivity.this, R.anim.item_animation_fall_down);
		sessionList.setAnimation(animation);
		progressBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_session);
		
		sessionList = (ListView) findViewById(R.id.session_list);
		sessionName = (TextView) findViewById(R.id.name);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		
		// The launching intent must carry extras; "type" reads as 0 when absent.
		Bundle extras = getIntent().getExtras();
		sessionName.setText(extras.getString("session"));
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// This is 0 when no user ID is stored, and 0 is still passed to getSessionUserID.
		int userID = prefs.getInt("userID", 0);
		ControlSession session = new ControlSession();
		session.getSessionUserID(userID, extras.getInt("type"));
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Registering here pairs with unregistering in onStop, so events posted while the activity
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }
	 
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
