/*
 * Asks the server for an update by sending the last stored update code from default shared
 * preferences. When the reply's status is true, it saves the returned zarrin value and the new
 * code, then posts an event_update carrying title and content. Otherwise it posts an empty event
 * with false. Parse errors and connection failures show toasts and post nothing.
 */
package Control.Control;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import event.event_update;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlUpdate {
    public void checkUpdate(final Context mContext) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "update");
        // The code defaults to 0 when nothing has been stored yet.
        params.put("code", PreferenceManager.getDefaultSharedPreferences(mContext).getInt("code",0));
        client.post("http://backend.example/api/Control/ControlUpdate.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.d("jhjh",PreferenceManager.getDefaultSharedPreferences(mContext).getInt("code",0) + response.toString());
                    JSONObject one_all_obj = new JSONObject(response.toString());
                    if (one_all_obj.getBoolean("status"))
                    {
                        // title and content are read before any preference is written, so if
                        // either is missing, nothing is saved.
                        String title = one_all_obj.getString("title");
                        String content = one_all_obj.getString("content");

                        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("zarrin",one_all_obj.getString("zarrin")).commit();
                        // commit writes synchronously, so the next checkUpdate already sends this
                        // code; if code is missing from the reply, zarrin has already been saved
                        // by the line above while the stored code keeps its old value.
                        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("code",one_all_obj.getInt("code")).commit();

                        EventBus.getDefault().post(new event_update(title,content,true));
                    }
                    else {
                        EventBus.getDefault().post(new event_update("","",false));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Only failures with a JSON error body reach this toast, and no event is posted.
                Toast.makeText(mContext, "ارتباط برقرار نمیباشد", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
