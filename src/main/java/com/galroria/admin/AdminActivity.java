/*
 * Admin menu whose five tappable layouts each lead to another screen. Three taps first call a
 * Control method to request data and then start the activity that shows it; the data has to reach
 * that activity as an EventBus event after it registers in onStart. Log out resets the stored
 * userID in default shared preferences and returns to SplashActivity.
 */
package com.galroria.admin;

import Control.Control.ControlAccess;
import Control.Control.ControlSession;
import Control.Control.ControlUser;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.galroria.R;
import com.galroria.SplashActivity;

public class AdminActivity extends AppCompatActivity {
    LinearLayout session,items,log_out,users,sell;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        session = (LinearLayout)findViewById(R.id.session);
        items = (LinearLayout)findViewById(R.id.items);
        log_out = (LinearLayout)findViewById(R.id.log_out);
        users = (LinearLayout)findViewById(R.id.users);
        sell = (LinearLayout)findViewById(R.id.sell);

        session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No prefetch here, because SessionActivity sends its own session request in
                // onCreate.
                Intent intent = new Intent(AdminActivity.this,SessionActivity.class);
                startActivity(intent);
            }
        });

        items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlSession controlSession = new ControlSession();
                // ItemActivity sends no session request of its own; its spinner fills only from an
                // event_session it receives while registered.
                controlSession.getSession();
                Intent intent = new Intent(AdminActivity.this,ItemActivity.class);
                startActivity(intent);
            }
        });

        users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUser controlUser = new ControlUser();
                // The users list is requested before UserActivity starts, following the same
                // request-then-open pattern.
                controlUser.getUsers(AdminActivity.this);
                Intent intent = new Intent(AdminActivity.this,UserActivity.class);
                startActivity(intent);
            }
        });

        sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlAccess controlAccess = new ControlAccess();
                controlAccess.getAllAccesses(AdminActivity.this);
                Intent intent = new Intent(AdminActivity.this,AccessActivity.class);
                // Passing 0 makes AccessActivity leave the add button inactive, turning it into a
                // read-only list of all accesses.
                intent.putExtra("userID", 0);
                startActivity(intent);
            }
        });

        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so userID is already 0 when SplashActivity
                // starts; finish() then drops the admin menu from the back stack.
                PreferenceManager.getDefaultSharedPreferences(AdminActivity.this).edit().putInt("userID", 0).commit();
                Intent intent1 = new Intent(AdminActivity.this,SplashActivity.class);
                startActivity(intent1);
                finish();
            }
        });
    }
}
