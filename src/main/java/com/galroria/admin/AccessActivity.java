/*
 * Shows a list of accesses and, when launched with a non-zero "userID" extra, lets the admin grant
 * that user access to a session ID typed into a text field. The list arrives over the default
 * EventBus. event_access() stores each event in the accesses field and binds its list to the
 * ListView through Adapter_Access. The click handler checks the typed ID against that stored list
 * before calling ControlAccess.setAccess. The plain @Subscribe method only receives events posted
 * while the activity is registered, between onStart and onStop.
 */
package com.galroria.admin;

import Adapter.Adapter_Access;

import Control.Control.ControlAccess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galroria.R;

import ent.ent_access;

import event.event_access;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccessActivity extends AppCompatActivity {

    ListView access_list;
    Button access_add;
    EditText access_text;
    LinearLayout linear;


    /**
     * Starts as an empty list so the duplicate check in the click handler finds nothing, rather
     * than failing on null, before the first event arrives.
     */
    event_access accesses = new event_access(new ArrayList<ent_access>());
    
    Adapter_Access adapter_access;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access);
        
        access_list = (ListView)findViewById(R.id.access_list);
        access_add = (Button)findViewById(R.id.access_add);
        access_text = (EditText) findViewById(R.id.access_text);
        linear = (LinearLayout)findViewById(R.id.linear);
        Intent thisIntent = getIntent();
        // The launcher must put an int "userID" extra, which the cast unboxes; AdminActivity's
        // sell path passes 0.
        final int userID = (int) thisIntent.getExtras().get("userID");
        // With userID 0 the add button gets no listener, so the screen only lists accesses.
        if(userID != 0) {
            access_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // run stays true only if no loaded access has the typed session ID (none
                    // before the user's first event_access arrives); text that is not an int is
                    // refused.
                    boolean run = true;
                    int sessionID;
                    try {
                        sessionID = Integer.parseInt(access_text.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(AccessActivity.this, "شناسه دوره صحیح نمیباشد", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Linear scan without break. With loaded session IDs 3 and 5, typing 5 sets
                    // run false and shows the toast, while typing 7 calls setAccess(this, userID,
                    // 7, "0").
                    for (int i = 0; i < accesses.getAccesses().size(); i++) {
                        if (accesses.getAccesses().get(i).getSessionId()
                                == sessionID) {
                            run = false;
                        }
                    }
                    if (run) {
                        ControlAccess controlAccess = new ControlAccess();
                        controlAccess.setAccess(AccessActivity.this, userID, sessionID, "0");
                    }
                    else{
                        Toast.makeText(AccessActivity.this,"دسترسی وجود دارد",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the activity subscribed only while it
        // is started.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void event_access(event_access event){
        // Keeping the whole event makes later duplicate checks use the latest list.
        accesses = event;
        // A new adapter per event replaces the shown rows instead of appending to them.
        adapter_access = new Adapter_Access(this,event.getAccesses());
        access_list.setAdapter(adapter_access);
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
