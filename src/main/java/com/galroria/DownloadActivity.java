/*
 * Lists the folders found under the public Downloads directory's Jazb folder, one row per folder
 * name. A tap opens DownloadSessionActivity with that name as "sessionName". Ordinary files in the
 * folder are left out.
 */
package com.galroria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the session folders under Downloads/Jazb; a tap opens that session's downloaded files.
 */
public class DownloadActivity extends AppCompatActivity {

    ListView session_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session layout is reused, and its progress bar is hidden because nothing is loaded
        // from the network here.
        setContentView(R.layout.activity_main_session);
        session_list = (ListView) findViewById(R.id.session_list);
        findViewById(R.id.progress).setVisibility(View.GONE);

        final List<String> sessions = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty. The names keep the order listFiles gives, without sorting.
        File[] folders = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb").listFiles();
        if (folders != null) {
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    sessions.add(folder.getName());
                }
            }
        }
        session_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sessions));
        session_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DownloadActivity.this, DownloadSessionActivity.class);
                // The position indexes the same list the adapter was built from, so it picks the
                // tapped folder's name.
                intent.putExtra("sessionName", sessions.get(position));
                startActivity(intent);
            }
        });
    }
}
