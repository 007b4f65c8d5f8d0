/*
 * Talks to the server's item endpoint for one session: it lists items, deletes one and uploads a
 * new one with its picture and content files. Lists reach the UI only through an event_items
 * posted on the default EventBus. deleteItem and setItem both call getItems once they end, so
 * subscribers see the updated list. setItem shows a ProgressDialog during the upload and resets
 * the caller's progress bar and save button when it finishes.
 */
package Control.Control;

import android.app.ProgressDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ent.ent_item;

import event.event_items;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlItems {

    /**
     * Fetches every item of a session and posts them as an event_items. When the reply's status is
     * false nothing is posted. Failures are logged only, with no toast.
     */
    public void getItems(final int sessionID) {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();

        params.put("status", "getSessionItems");
        params.put("sessionID", sessionID);

        client.post("http://app-host.example/api/Control/ControlItems.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    final JSONObject one_all_obj = new JSONObject(response.toString());
                    // Logs the raw reply with the session id appended, to help match replies to
                    // requests.
                    Log.d("jjsx 1", response.toString() + sessionID);
                    if (one_all_obj.getBoolean("status")) {

                        List<ent_item> items = new ArrayList<>();

                        if (one_all_obj.getInt("count") != 0) {
                            final String result = one_all_obj.getString("result");
                            final JSONArray resultArray = new JSONArray(result);
                            final int len = resultArray.length();

                            for (int i = 0; i < len; i++) {

                                final JSONObject object = resultArray.getJSONObject(i);
                                final ent_item item = new ent_item();
                                item.setId(object.getInt("id"));
                                item.setTypeID(object.getInt("typeID"));
                                item.setUserID(object.getInt("userID"));
                                item.setSessionID(object.getInt("sessionID"));
                                // The server returns a relative path, which is prefixed with the
                                // API base, so a "pic" of "u/a.jpg" becomes the base URL followed
                                // by "api/u/a.jpg". The same happens for "content".
                                item.setPic(
                                        "http://app-host.example/api/" +
                                                object.getString("pic")
                                );
                                item.setName(object.getString("name"));
                                item.setContent("http://app-host.example/api/" +
                                        object.getString("content"));
                                // "view" and "visible" are read as ints, not booleans.
                                item.setView(object.getInt("view"));
                                item.setVisible(object.getInt("visible"));
                                item.setDate(object.getString("date"));
                                items.add(item);
                            }

                        }
                        EventBus.getDefault().post(new event_items(items));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jjsx 2", "" + e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("jjsx 3", "" + errorResponse);
            }
        });
    }

    /**
     * Deletes an item by id and, only on success, reloads the session's items so subscribers drop
     * it.
     */
    public void deleteItem(int id, final Context mContext, final int sessionID) {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "delete");
        params.put("id", id);
        client.post("http://app-host.example/api/Control/ControlItems.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(mContext, "آیتم حذف گردید", Toast.LENGTH_SHORT).show();
                getItems(sessionID);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, "آیتم حذف نگردید", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Uploads a new item as a multipart request. The item's pic and content fields must hold local
     * file paths here, whereas getItems fills them with URLs.
     */
    public void setItem(final Context mContext, final ent_item item, final ProgressBar progress, final Button save) {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "set");
        params.put("sessionID", item.getSessionID());
        params.put("typeID", item.getTypeID());

        // The uploader is taken from default shared preferences, and is 0 when nothing is stored.
        int userID = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("userID", 0);
        params.put("userID", userID);

        try {
            // RequestParams throws FileNotFoundException for a missing file, and in that case an
            // empty string is sent in place of the picture.
            params.put("pic", new File(item.getPic()));
        } catch (FileNotFoundException e) {
            params.put("pic", "");
        }
        params.put("name", item.getName());
        try {
            // A missing content file is also replaced by an empty string, but here a toast shows
            // as well and the upload still goes ahead.
            params.put("content", new File(item.getContent()));
        } catch (FileNotFoundException e) {
            params.put("content", "");
            Toast.makeText(mContext, "no", Toast.LENGTH_SHORT).show();
        }
        params.put("view", item.getView());
        params.put("visible", item.getVisible());

        client.setTimeout(600);
        // A raw-bytes handler is used, so the reply body is never parsed and any 2xx response
        // counts as success.
        client.post("http://app-host.example/api/Control/ControlItems.php", params, new AsyncHttpResponseHandler() {
            // Created in onStart and used by onProgress and onFinish, which the library calls
            // after onStart for the same request.
            ProgressDialog pd;

            @Override
            public void onProgress(long bytesWritten, long length) {
                super.onProgress(bytesWritten, length);
                // Turns the bytes written into a whole percentage for the dialog. For example,
                // 512000 of 2048000 gives 0.25, which becomes 25 and is shown as "25".
                double result = ((double) bytesWritten) / ((double) length);
                Log.d("sjsjjs", "" + result);
                result = result * 100;
                pd.setMessage("" + (int) result);
            }

            @Override
            public void onStart() {
                String uploadingMessage = "start";
                pd = new ProgressDialog(mContext);
                pd.setTitle("wait");
                pd.setMessage(uploadingMessage);
                pd.setIndeterminate(false);
                pd.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Toast.makeText(mContext, "ثبت گردید", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                pd.dismiss();
                progress.setVisibility(View.GONE);
                save.setEnabled(true);
                getItems(item.getSessionID());
            }
        });
    }


}
