/*
 * Backs the admin's session list: it turns each ent_session of the list handed in into a row with
 * name, type and price, and a delete button. Pressing delete opens a yes/no dialog, and only the
 * yes answer passes the session's id to ControlSession.deleteSession with the activity. Rows are
 * read straight from that list by position.
 */
package Adapter;

import Control.Control.ControlSession;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galroria.R;

import ent.ent_session;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin session list; each row shows name, type and price and a delete button that asks first.
 */
public class Adapter_Session extends BaseAdapter {

    /**
     * The empty list is only a starting value; the constructor replaces it with the caller's list
     * itself, so the rows show whatever that list holds.
     */
    private List<ent_session> resultList = new ArrayList<ent_session>();
    private Activity mContext;

    public Adapter_Session(Activity context, List<ent_session> list) {
        mContext = context;
        resultList = list;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public ent_session getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row's id is simply its position.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused; attachToRoot
        // is false so the ListView adds the row itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.list_session, viewGroup, false);
        TextView session_name = (TextView) view.findViewById(R.id.session_name);
        TextView session_type = (TextView) view.findViewById(R.id.session_type);
        TextView session_price = (TextView) view.findViewById(R.id.session_price);
        Button session_delete = (Button) view.findViewById(R.id.session_delete);

        session_name.setText(resultList.get(position).getName());
        // The int type goes through String.valueOf because setText(int) would read the number as a
        // string resource id.
        session_type.setText(String.valueOf(resultList.get(position).getType()));
        session_price.setText(resultList.get(position).getPrice());

        session_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both dialog buttons; only BUTTON_POSITIVE deletes, and the
                // negative button just closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ControlSession controlSession = new ControlSession();
                            // The session is read by the captured position when yes is pressed;
                            // this adapter does not remove the row, it only hands the id and the
                            // activity to ControlSession.
                            controlSession.deleteSession(resultList.get(position).getId(), mContext);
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
}
