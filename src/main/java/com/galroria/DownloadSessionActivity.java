/*
 * Lists the files already saved on the device for one session. It reads the session name from the
 * launching intent and scans four fixed subfolders (Video, Voice, PDF, Text) under a per-session
 * directory in the public Downloads folder. Each regular file becomes an ent_item whose type ID
 * records its subfolder. The combined list goes to Adapter_Items_Download and is shown in
 * session_list. Nothing is downloaded or changed here; the screen reflects what is on disk when it
 * is created.
 */
package com.galroria;

import Adapter.Adapter_Items_Download;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import ent.ent_item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadSessionActivity extends AppCompatActivity {

    String sessionName;
    ListView session_list;
    Adapter_Items_Download adapter_items_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_session);
        session_list = (ListView) findViewById(R.id.session_list);

        // The intent must carry extras with a sessionName, which names the session's folder; a
        // name that matches no folder on disk yields an empty list.
        sessionName = getIntent().getExtras().getString("sessionName");


        List<ent_item> sessionItem = new ArrayList<>();
        // Path layout is Downloads/<app folder>/<sessionName>/Video. For sessionName "S1" and a
        // file "a.mp4", the item gets type 1, name "a.mp4" and, as content, the full path ending
        // in S1/Video/a.mp4.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" + "/" + sessionName + "/" + "Video");
        File[] listOfFiles = folder.listFiles();
        // listFiles returns null when the folder is absent or not a directory, so a session with
        // no videos simply adds nothing; nested folders are skipped by isFile.
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    ent_item ent_item = new ent_item();
                    ent_item.setTypeID(1);
                    ent_item.setName(file.getName());
                    ent_item.setContent(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" + "/" + sessionName + "/" + "Video" + "/" + file.getName());
                    sessionItem.add(ent_item);
                }
            }
        }

        // Voice files get type 2, PDF type 3 and Text type 4, and they are appended in that order
        // after the videos; within one folder the order is whatever listFiles returns, which is
        // unspecified.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" + "/" + sessionName + "/" + "Voice");
        listOfFiles = folder.listFiles();
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    ent_item ent_item = new ent_item();
                    ent_item.setTypeID(2);
                    ent_item.setName(file.getName());
                    ent_item.setContent(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" + "/" + sessionName + "/" + "Voice" + "/" + file.getName());
                    sessionItem.add(ent_item);
                }
            }
        }

        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" + "/" + sessionName + "/" + "PDF");
        listOfFiles = folder.listFiles();
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    ent_item ent_item = new ent_item();
                    ent_item.setTypeID(3);
                    ent_item.setName(file.getName());
                    ent_item.setContent(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" + "/" + sessionName + "/" + "PDF" + "/" + file.getName());
                    sessionItem.add(ent_item);
                }
            }
        }

        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" + "/" + sessionName + "/" + "Text");
        listOfFiles = folder.listFiles();
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    ent_item ent_item = new ent_item();
                    ent_item.setTypeID(4);
                    ent_item.setName(file.getName());
                    ent_item.setContent(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" + "/" + sessionName + "/" + "Text" + "/" + file.getName());
                    sessionItem.add(ent_item);
                }
            }
        }


        adapter_items_download = new Adapter_Items_Download(DownloadSessionActivity.this, sessionItem);
        session_list.setAdapter(adapter_items_download);


    }

}
