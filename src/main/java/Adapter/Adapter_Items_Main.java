/*
 * Lists ent_item records of one session and lets each row be opened or downloaded. Tapping a row
 * builds the folder Downloads/Jazb/<session>/<type folder>/ from the item's type id and looks for
 * a file with the item's name there. If one is found, VideoActivity opens with its local path.
 * Otherwise a yes/no dialog offers the download, which checks the storage permission and then
 * hands ControlManager the content url, the Downloads directory, a relative file name and the
 * row's progress bar. The folder names used for lookup and for saving must stay in step, or saved
 * files won't be found again.
 */
package Adapter;

import Control.Control.ControlManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galroria.R;
import com.galroria.VideoActivity;
import com.squareup.picasso.Picasso;

import ent.ent_item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Adapter_Items_Main extends BaseAdapter{

    private List<ent_item> resultList = new ArrayList<ent_item>();
    private Activity mContext;
    /**
     * Used as a folder segment under Downloads/Jazb, both when looking for an existing file and
     * when naming a new download.
     */
    private String sessionName;

    public Adapter_Items_Main(String name,Activity context, List<ent_item> list) {
        sessionName =name;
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.list_item_main, viewGroup, false);


        // Hidden until a download starts, then made visible and passed to ControlManager.download.
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        TextView item_name = (TextView) view.findViewById(R.id.item_name);
        final ImageView item_pic = (ImageView) view.findViewById(R.id.item_pic);
        final ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
        if( resultList.get(position).getTypeID() ==1 )
            Picasso.with(mContext).load(R.drawable.video).into(item_icon);
        if( resultList.get(position).getTypeID() ==2 )
            Picasso.with(mContext).load(R.drawable.audio).into(item_icon);
        if( resultList.get(position).getTypeID() ==3 )
            Picasso.with(mContext).load(R.drawable.pdf).into(item_icon);
        if( resultList.get(position).getTypeID() ==4 )
            Picasso.with(mContext).load(R.drawable.document).into(item_icon);


        item_name.setText(resultList.get(position).getName());

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //  Dir If Exist
                boolean downloadBool=true;
                String typeFolder=null,typeFile=null;
                // Type ids 1 to 4 map to the Video, Voice, PDF and Text folders. These names must
                // match the prefixes built in the download branch below.
                if(resultList.get(position).getTypeID() ==1) {
                    typeFolder = "/" + "Video" + "/";
                    // typeFile is always the empty string, so appending it to the url leaves the
                    // path unchanged.
                    typeFile="";
                }
                if(resultList.get(position).getTypeID() ==2) {
                    typeFolder = "/" + "Voice" + "/";
                    typeFile="";
                }
                if(resultList.get(position).getTypeID() ==3) {
                    typeFolder= "/" + "PDF" + "/";
                    typeFile="";
                }
                if(resultList.get(position).getTypeID() ==4) {
                    typeFolder= "/" + "Text" + "/";
                    typeFile="";
                }
                // For session S1 and type 3 this is <Downloads>/Jazb/S1/PDF/. The session name is
                // inserted as is, so any slash in it adds another folder level.
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" +"/"+sessionName+typeFolder);
                // When the folder does not exist or cannot be listed, downloadBool stays true and the download dialog
                // is shown.
                if(f.exists() && f.listFiles() != null) {
                    File[] files = f.listFiles();
                    for (File inFile : files) {
                        // A file named exactly like the item counts as already downloaded. It is
                        // opened from its local path instead of being fetched again.
                        if (inFile.isFile() && inFile.getName().equals(resultList.get(position).getName())) {
                            downloadBool=false;
                            Intent videoActivityIntent = new Intent(mContext, VideoActivity.class);
                            videoActivityIntent.putExtra("url", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" +"/"+sessionName+typeFolder+inFile.getName()+typeFile);
                            videoActivityIntent.putExtra("name", resultList.get(position).getName());
                            videoActivityIntent.putExtra("type", resultList.get(position).getTypeID());
                            mContext.startActivity(videoActivityIntent);
                        }
                        // Type 4 items are saved with a .jpg suffix, so for them a file named like
                        // the item plus .jpg also counts. For example, item Intro matches
                        // Intro.jpg.
                        if (resultList.get(position).getTypeID() == 4 && inFile.isFile() && inFile.getName().equals(resultList.get(position).getName()+".jpg")) {
                            downloadBool=false;
                            Intent videoActivityIntent = new Intent(mContext, VideoActivity.class);
                            videoActivityIntent.putExtra("url", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Jazb" +"/"+sessionName+typeFolder+inFile.getName()+typeFile);
                            videoActivityIntent.putExtra("name", resultList.get(position).getName());
                            videoActivityIntent.putExtra("type", resultList.get(position).getTypeID());
                            mContext.startActivity(videoActivityIntent);
                        }
                    }
                }
                // Reached only when no file in the folder matched, and it asks whether to
                // download.
                if(downloadBool) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    // From API 23, WRITE_EXTERNAL_STORAGE is granted at runtime,
                                    // so it is checked before anything is written; below 23 it
                                    // was granted at install.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermission()) {
                                        ControlManager downloadManager= new ControlManager();
                                        String fileName = resultList.get(position).getName();

                                        // The relative name mirrors the folder scanned above.
                                        // Session S1, type 3 and name Intro give Jazb/S1/PDF/Intro
                                        // under Downloads, which a later tap finds and opens. Type
                                        // 4 gives Jazb/S1/Text/Intro.jpg.
                                        if(resultList.get(position).getTypeID() ==1)
                                            fileName = "Video/" + fileName;

                                        if(resultList.get(position).getTypeID() ==2)
                                            fileName = "Voice/" + fileName;

                                        if(resultList.get(position).getTypeID() ==3)
                                            fileName = "PDF/" + fileName;

                                        if(resultList.get(position).getTypeID() ==4)
                                            fileName = "Text/" + fileName+".jpg";

                                        fileName = "Jazb/"+sessionName + "/" + fileName;

                                        // The bar is shown before the call. The Downloads
                                        // directory is passed separately from the relative name.
                                        progress.setVisibility(View.VISIBLE);
                                        downloadManager.download( resultList.get(position).getContent(), String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), fileName, mContext,progress);
                                    } else {
                                        // No download starts in this branch. After granting the
                                        // permission, the user has to tap the row and confirm
                                        // again.
                                        requestPermission();
                                    }
                                }
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("آیا دانلود شود ؟")
                            .setPositiveButton("بله", dialogClickListener)
                            .setNegativeButton("خیر", dialogClickListener)
                            .show();
                }
            }
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }

    //      Get Permission
    private boolean checkPermission() {
        // Returns true only when WRITE_EXTERNAL_STORAGE is currently granted for mContext.
        int result = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }
    private void requestPermission() {
        // When a rationale should be shown, only a long toast pointing to App Settings appears and
        // no request is made. Otherwise the system dialog is requested with request code 1, and
        // its result is delivered to the activity's onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, WRITE_EXTERNAL_STORAGE)){
            Toast.makeText(mContext,"Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(mContext, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
