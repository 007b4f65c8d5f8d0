/*
 * Lists ent_item records with a type icon and name. Tapping a row opens VideoActivity for that
 * item, handing it the item's content, name and type id as intent extras. Every getView call
 * inflates a new row, and nothing is downloaded or checked on disk here.
 */
package Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.galroria.R;
import com.galroria.VideoActivity;
import com.squareup.picasso.Picasso;

import ent.ent_item;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Items_Download extends BaseAdapter{

    /**
     * Not assigned or read anywhere in this adapter.
     */
    EasyVideoPlayer vidDisplay;
    private List<ent_item> resultList = new ArrayList<ent_item>();
    private Activity mContext;

    public Adapter_Items_Download(Activity context, List<ent_item> list) {
        mContext = context;
        resultList = list;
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
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.list_item_download, viewGroup, false);
        TextView item_name = (TextView) view.findViewById(R.id.item_name);
        final ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
        // The same id-to-icon mapping as the other item adapters: 1 video, 2 audio, 3 PDF, 4
        // document. Other ids keep the layout's icon.
        if( resultList.get(position).getTypeID() ==1 )
            Picasso.with(mContext).load(R.drawable.video).into(item_icon);
        if( resultList.get(position).getTypeID() ==2 )
            Picasso.with(mContext).load(R.drawable.audio).into(item_icon);
        if( resultList.get(position).getTypeID() ==3 )
            Picasso.with(mContext).load(R.drawable.pdf).into(item_icon);
        if( resultList.get(position).getTypeID() ==4 )
            Picasso.with(mContext).load(R.drawable.document).into(item_icon);

        item_name.setText(resultList.get(position).getName());

        // The whole row is the click target, and every type goes to VideoActivity, not just video.
        // The url extra is the item's content value as stored, and type is the integer id.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent videoActivityIntent = new Intent(mContext, VideoActivity.class);
                videoActivityIntent.putExtra("url", resultList.get(position).getContent());
                videoActivityIntent.putExtra("name", resultList.get(position).getName());
                videoActivityIntent.putExtra("type", resultList.get(position).getTypeID());
                mContext.startActivity(videoActivityIntent);

            }
        });

        return view;
    }

    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }
}
