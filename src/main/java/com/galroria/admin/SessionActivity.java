/*
 * Creates sessions and lists the existing ones. onCreate requests sessions through ControlSession,
 * and every event_session received while registered rebuilds the list through Adapter_Session. The
 * add button builds an ent_session from the name, type and price fields and hands it to
 * ControlSession.setSession.
 */
package com.galroria.admin;

import Adapter.Adapter_Session;

import Control.Control.ControlSession;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galroria.R;

import ent.ent_session;

import event.event_session;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SessionActivity extends AppCompatActivity {

    ListView session_list;
    EditText session_text,type_text,price_text;
    Button session_add;

    Adapter_Session adapter_session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);

        session_list = (ListView)findViewById(R.id.session_list);
        session_text = (EditText)findViewById(R.id.session_text);
        type_text = (EditText)findViewById(R.id.type_text);
        price_text = (EditText)findViewById(R.id.price_text);
        session_add = (Button)findViewById(R.id.session_add);

        session_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ent_session session = new ent_session();
                session.setName(session_text.getText().toString());
                // Type must parse as an int: "2" passes, while "" or "2.5" shows the toast and
                // returns before any request.
                try {
                    session.setType(Integer.parseInt(type_text.getText().toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(SessionActivity.this, "نوع دوره صحیح نمیباشد", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Price is passed as raw text without any numeric check; the name is not checked
                // either.
                session.setPrice(price_text.getText().toString());
                ControlSession controlSession = new ControlSession();
                controlSession.setSession(SessionActivity.this, session);
            }
        });

        ControlSession controlSession = new ControlSession();
        // This request runs once per creation; the list fills later, when the event arrives after
        // onStart has registered the activity.
        controlSession.getSession();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void event_session(event_session event){
        // Each event replaces the adapter, so the list always mirrors the latest session list.
        adapter_session = new Adapter_Session(this,event.getSessions());
        session_list.setAdapter(adapter_session);
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
