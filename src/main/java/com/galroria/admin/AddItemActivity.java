/*
 * Builds an ent_item from the form and hands it to ControlItems.setItem for upload. The session id
 * comes from the "sessionID" preference and the type from the text field. The save button is
 * disabled and the progress bar shown before the request, and both are passed along with the item.
 */
package com.galroria.admin;

import Control.Control.ControlItems;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galroria.R;

import ent.ent_item;

/**
 * Adds an item to the session ItemActivity left in the "sessionID" preference, uploading the
 * picture and content files from the paths typed in.
 */
public class AddItemActivity extends AppCompatActivity {

    EditText item_name, item_type, item_pic, item_content;
    Button save;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        item_name = (EditText) findViewById(R.id.item_name);
        item_type = (EditText) findViewById(R.id.item_type);
        item_pic = (EditText) findViewById(R.id.item_pic);
        item_content = (EditText) findViewById(R.id.item_content);
        save = (Button) findViewById(R.id.save);
        progress = (ProgressBar) findViewById(R.id.progress);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ent_item item = new ent_item();
                // 0 is used when no session id is stored.
                item.setSessionID(PreferenceManager.getDefaultSharedPreferences(AddItemActivity.this).getInt("sessionID", 0));
                item.setName(item_name.getText().toString());
                // Type must be an integer string from 1 to 4.
                try {
                    item.setTypeID(Integer.parseInt(item_type.getText().toString()));
                } catch (NumberFormatException e) {
                    Toast.makeText(AddItemActivity.this, "نوع فایل صحیح نمیباشد", Toast.LENGTH_SHORT).show();
                    return;
                }
                item.setPic(item_pic.getText().toString());
                item.setContent(item_content.getText().toString());
                // New items are always saved with visible set to 1.
                item.setVisible(1);
                // Save is disabled before the request starts so a second tap cannot send the item
                // twice; setItem receives the button and the bar.
                save.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
                ControlItems controlItems = new ControlItems();
                controlItems.setItem(AddItemActivity.this, item, progress, save);
            }
        });
    }
}
