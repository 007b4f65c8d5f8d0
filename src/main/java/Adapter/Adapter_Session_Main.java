/*
 * Backs the user's session list: each ent_session_userID gives a row with the session's name and
 * price, and its access flag decides two things. The flag hides the not-bought marker, and it
 * chooses what a tap on the row opens. With access, the session's items are requested through
 * ControlItems and MainSessionActivity opens; without it, PurchaseActivity opens with the
 * session's id, price and name.
 */
package Adapter;

import Control.Control.ControlItems;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galroria.MainSessionActivity;
import com.galroria.PurchaseActivity;
import com.galroria.R;

import ent.ent_session;
import ent.ent_session_userID;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's session list: name, price and a marker for sessions not yet bought. A tap opens the
 * session's items, or its purchase when the user has no access.
 */
public class Adapter_Session_Main extends BaseAdapter {

    private List<ent_session_userID> resultList = new ArrayList<ent_session_userID>();
    private Activity mContext;

    public Adapter_Session_Main(Activity context, List<ent_session_userID> list) {
        mContext = context;
        resultList = list;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public ent_session_userID getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.list_session_main, viewGroup, false);
        TextView session_name = (TextView) view.findViewById(R.id.session_name);
        TextView session_price = (TextView) view.findViewById(R.id.session_price);
        // Session and access flag are read once here and captured final, so the click listener
        // uses the values of this row.
        final ent_session session = resultList.get(position).getEnt_session();
        final boolean access = resultList.get(position).isAccess();

        session_name.setText(session.getName());
        // The price is a String, so this appends the currency word to the server's text rather
        // than formatting a number.
        session_price.setText(session.getPrice() + " تومان");
        // The marker stays visible only for sessions the user has no access to.
        if (access)
            view.findViewById(R.id.session_access).setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (access) {
                    ControlItems controlItems = new ControlItems();
                    // The item request for this session starts before MainSessionActivity opens,
                    // and that screen gets only the session name as an extra.
                    controlItems.getItems(session.getId());
                    Intent intent = new Intent(mContext, MainSessionActivity.class);
                    intent.putExtra("sessionName", session.getName());
                    mContext.startActivity(intent);
                } else {
                    // The purchase screen receives the id as an int extra and the price and name
                    // as String extras.
                    Intent intent = new Intent(mContext, PurchaseActivity.class);
                    intent.putExtra("sessionID", session.getId());
                    intent.putExtra("sessionPrice", session.getPrice());
                    intent.putExtra("sessionName", session.getName());
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }
}
