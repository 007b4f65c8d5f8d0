/*
 * Shows a list of ent_access records, one row per entry, with each row's labels filled from the
 * record at that position. Every getView call inflates a new row, so the text already in each
 * label comes from the layout and the record value is appended after it. Each row's delete button
 * opens a yes/no confirmation dialog. Confirming only shows a short toast and changes neither the
 * list nor any stored data.
 */
package Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galroria.R;

import ent.ent_access;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Access extends BaseAdapter{

    /**
     * The constructor replaces this empty list with the caller's list reference. The adapter
     * therefore reads the same list the caller holds, and shows later changes once
     * notifyDataSetChanged is called.
     */
    private List<ent_access> resultList = new ArrayList<ent_access>();
    private Activity mContext;
    private EditText input;

    public Adapter_Access(Activity context, List<ent_access> list) {
        mContext = context;
        resultList = list;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public ent_access getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift when items are inserted or removed before
        // a row.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The passed-in view is ignored and a new row is inflated each time. That keeps the
        // concatenation below from piling up on redisplay: a layout text X with id 7 always gives
        // X7.
        view = LayoutInflater.from(mContext).inflate(R.layout.list_access, viewGroup, false);

        TextView access_id = (TextView) view.findViewById(R.id.access_id);
        TextView access_username = (TextView) view.findViewById(R.id.access_username);
        TextView access_userID = (TextView) view.findViewById(R.id.access_userID);
        TextView access_sessionID = (TextView) view.findViewById(R.id.access_sessionID);
        TextView access_date = (TextView) view.findViewById(R.id.access_date);
        final Button access_delete = (Button) view.findViewById(R.id.access_delete);

        // Each line reads the entry at position, so a position outside the list throws before the
        // row is returned.
        access_id.setText(access_id.getText().toString()+resultList.get(position).getId());
        access_username.setText(access_username.getText().toString()+resultList.get(position).getUsername());
        access_userID.setText(access_userID.getText().toString()+resultList.get(position).getUserID());
        access_sessionID.setText(access_sessionID.getText().toString()+resultList.get(position).getSessionId());
        access_date.setText(access_date.getText().toString()+resultList.get(position).getDate());


        access_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, and which tells them apart. The
                        // negative case does nothing.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE: {
                                Toast.makeText(mContext , "دسترسی حذف وجود ندارد" , Toast.LENGTH_SHORT).show();
                            }
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("مطمین به حذف هستید ؟")
                        .setPositiveButton("بله", dialogClickListener)
                        .setNegativeButton("خیر", dialogClickListener)
                        .show();
            }
        });

        return view;
    }

    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }
}
