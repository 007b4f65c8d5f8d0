/*
 * Shows the users delivered by an event_user as "name family - phone" rows. Tapping a row starts
 * ControlAccess.getUserAccesses for that user's id and opens AccessActivity with the id as
 * "userID". Events are received only while the activity is started.
 */
package com.galroria.admin;

import Control.Control.ControlAccess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galroria.R;

import ent.ent_user;

import event.event_user;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the users that arrive through EventBus; a tap fetches that user's accesses and opens
 * AccessActivity for them.
 */
public class UserActivity extends AppCompatActivity {

    ListView user_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        user_list = (ListView) findViewById(R.id.user_list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart means a users event posted while the screen is stopped does not
        // reach it.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void event_user(final event_user event) {
        List<String> users = new ArrayList<>();
        for (ent_user user : event.getUsers()) {
            // For example, a user with name Ali, family Rezaei and phone 0912 gives the row "Ali
            // Rezaei - 0912".
            users.add(user.getName() + " " + user.getFamily() + " - " + user.getPhone());
        }
        user_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, users));
        // Each new event replaces both the adapter and the click listener, so taps always refer to
        // the latest list.
        user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows were built in the same order from the same list, so the position picks
                // the tapped user.
                int userID = event.getUsers().get(position).getId();
                ControlAccess controlAccess = new ControlAccess();
                // The access request starts before AccessActivity opens; the new screen gets only
                // the user id.
                controlAccess.getUserAccesses(UserActivity.this, userID);
                Intent intent = new Intent(UserActivity.this, AccessActivity.class);
                intent.putExtra("userID", userID);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
