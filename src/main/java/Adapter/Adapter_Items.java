/*
 * Lists ent_item records with a type icon, a remote picture and a name. A delete button on each
 * row asks for confirmation before passing the item's id to ControlItems. The session value given
 * to the constructor is stored and forwarded unchanged with every delete request. Every getView
 * call inflates a new row rather than reusing the recycled one.
 */
package Adapter;

import Control.Control.ControlItems;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galroria.R;
import com.squareup.picasso.Picasso;

import ent.ent_item;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Items extends BaseAdapter{

    private List<ent_item> resultList = new ArrayList<ent_item>();
    /**
     * The session is passed through as the third argument of ControlItems.deleteItem and is not
     * read anywhere else here.
     */
    private int session;
    private Activity mContext;

    public Adapter_Items(Activity context, List<ent_item> list,int s) {
        mContext = context;
        resultList = list;
        session=s;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public ent_item getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they do not stay attached to an item when the list order
        // changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.list_item, viewGroup, false);
        TextView item_name = (TextView) view.findViewById(R.id.item_name);
        final ImageView item_pic = (ImageView) view.findViewById(R.id.item_pic);
        final ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
        final Button session_delete = (Button) view.findViewById(R.id.session_delete);

        // Type ids 1 to 4 choose the video, audio, PDF and document icons. Any other id leaves the
        // icon as the layout defines it, since no branch matches.
        if( resultList.get(position).getTypeID() ==1 )
            Picasso.with(mContext).load(R.drawable.video).into(item_icon);
        if( resultList.get(position).getTypeID() ==2 )
            Picasso.with(mContext).load(R.drawable.audio).into(item_icon);
        if( resultList.get(position).getTypeID() ==3 )
            Picasso.with(mContext).load(R.drawable.pdf).into(item_icon);
        if( resultList.get(position).getTypeID() ==4 )
            Picasso.with(mContext).load(R.drawable.document).into(item_icon);

        // The picture comes from getPic. The main drawable is shown as a placeholder until Picasso
        // has loaded it.
        Picasso.with(mContext).load(resultList.get(position).getPic()).placeholder(R.drawable.main).into(item_pic);
        item_name.setText(resultList.get(position).getName());

        session_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE: {
                                ControlItems ci = new ControlItems();
                                // The item is read from the list when the button is confirmed, not
                                // when the row was built. If the list changes in between, the id
                                // sent is that of whatever item is now at this position.
                                ci.deleteItem(resultList.get(position).getId(),mContext,session);
                            }
                            // The negative button reaches this case directly and does nothing.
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
