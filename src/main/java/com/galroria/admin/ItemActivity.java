/*
 * Lists the items of one session picked from a spinner. Session names come from an event_session
 * and fill the spinner. Picking one shows the progress bar, clears the list and asks ControlItems
 * for that session's items. The matching event_items hides the progress bar and binds
 * Adapter_Items together with the current sessionID. The add button saves sessionID in default
 * preferences under "sessionID" before opening AddItemActivity.
 */
package com.galroria.admin;

import Adapter.Adapter_Items;

import Control.Control.ControlItems;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.galroria.R;

import ent.ent_session;

import event.event_items;
import event.event_session;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ItemActivity extends AppCompatActivity {

    ListView list_item;
    Spinner spinner_session;
    LinearLayout item_add;
    ProgressBar progress;

    Adapter_Items adapter_items;

    /**
     * Holds the last received sessions so spinner positions can be mapped back to session IDs.
     */
    event_session session;
    /**
     * Stays 0, the int default, until a session is selected.
     */
    int sessionID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        list_item = (ListView)findViewById(R.id.list_item);
        spinner_session = (Spinner)findViewById(R.id.spinner_session);
        item_add = (LinearLayout)findViewById(R.id.item_add);
        progress = (ProgressBar)findViewById(R.id.progress);

        spinner_session.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                progress.setVisibility(View.VISIBLE);
                list_item.setAdapter(null);
                ControlItems controlItems = new ControlItems();
                // The spinner was built from this same list in the same order, so position 2 maps
                // to the third session's ID.
                controlItems.getItems(session.getSessions().get(position).getId());
                sessionID = session.getSessions().get(position).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no session was ever selected, 0 is stored; commit() completes the write
                // before the next activity starts.
                PreferenceManager.getDefaultSharedPreferences(ItemActivity.this).edit().putInt("sessionID", sessionID).commit();
                Intent intent = new Intent(ItemActivity.this,AddItemActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void event_session(event_session event) {
        // The array is sized to the list so each name keeps its list index as its spinner
        // position.
        String[] spinnerString = new String[event.getSessions().size()];
        session = event;

        for (int i = 0; i < event.getSessions().size(); i++) {
            spinnerString[i] = event.getSessions().get(i).getName();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, spinnerString);
        spinner_session.setAdapter(adapter);
    }
    @Subscribe
    public void event_items(event_items event) {
        progress.setVisibility(View.GONE);
        list_item.setAdapter(null);
        // The adapter receives the session ID along with the rows, tying the displayed items to
        // that session.
        adapter_items = new Adapter_Items(this,event.getItems(),sessionID);
        list_item.setAdapter(adapter_items);
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
