/*
 * Wraps the server's access and session endpoints in fire-and-forget HTTP POST calls, each
 * choosing a server action through the "status" request parameter. Read calls parse the JSON reply
 * into ent_access objects and hand them to subscribers by posting an event_access on the default
 * EventBus, rather than returning them, so callers must be registered subscribers to see results.
 * Write calls (set, delete, update) only show a toast. setAccess chains into getUserAccesses so
 * listeners get a fresh list once a write succeeds. No state is kept between calls: every method
 * builds its own client and parameters.
 */
package Control.Control;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galroria.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ent.ent_access;
import ent.ent_session;

import event.event_access;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlAccess {

    /**
     * Asks the server whether userID may use sessionID and, when the reply's boolean "status" is
     * true, hides the session_access view inside the given view. A false status leaves the view
     * unchanged. A missing or non-boolean field throws JSONException, which is logged and ignored.
     */
    public void getUserAccess(final Context mContext, final int userID, int sessionID, final View view) {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();

        params.put("status", "get");
        params.put("token", "get");
        params.put("userID", userID);
        params.put("sessionID", sessionID);

        // The reply's "status" field is a boolean result flag, which is different from the
        // "status" request parameter that names the action.
        client.post("http://app-host.example/api/Control/ControlAccess.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    final JSONObject one_all_obj = new JSONObject(response.toString());
                    if (one_all_obj.getBoolean("status")) {
                        view.findViewById(R.id.session_access).setVisibility(View.GONE);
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
                // A failure with a JSON error body only shows a toast, so the view keeps whatever
                // visibility it already had.
                Toast.makeText(mContext, "ارتباط برقرار نمیباشد", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Loads the access records for one user and publishes them as an event_access. Nothing is
     * posted when the reply's status is false, so subscribers then get no event at all rather than
     * an empty list.
     */
    public void getUserAccesses(final Context mContext, final int userID) {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();

        params.put("status", "getAll");
        params.put("userID", userID);

        client.post("http://app-host.example/api/Control/ControlAccess.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    final JSONObject one_all_obj = new JSONObject(response.toString());
                    if (one_all_obj.getBoolean("status")) {

                        // Starts empty so that a reply with count 0 still posts an event, carrying
                        // an empty list.
                        List<ent_access> accesses = new ArrayList<>();

                        if (one_all_obj.getInt("count") != 0) {
                            // The "result" value is read as a string and parsed again as an array.
                            // For example, count 2 with a two-element result gives two ent_access
                            // objects, in the server's order.
                            final String result = one_all_obj.getString("result");
                            final JSONArray resultArray = new JSONArray(result);
                            final int len = resultArray.length();

                            for (int i = 0; i < len; i++) {

                                // If any field is missing or has the wrong type, JSONException
                                // aborts the whole loop and no event is posted, even for rows
                                // already parsed.
                                final JSONObject object = resultArray.getJSONObject(i);
                                final ent_access access = new ent_access();
                                access.setId(object.getInt("id"));
                                access.setUserID      (object.getInt("userID"));
                                access.setSessionId      (object.getInt("sessionID"));
                                access.setDate      (object.getString("date"));
                                accesses.add(access);
                            }

                        }
                        EventBus.getDefault().post(
                            new event_access(
                                accesses
                            )
                        );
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
                Toast.makeText(mContext, "ارتباط برقرار نمیباشد", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Same flow as getUserAccesses but with no user filter. Each row also carries a username,
     * which the per-user call does not read.
     */
    public void getAllAccesses(final Context mContext) {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();

        params.put("status", "getAllAccess");

        client.post("http://app-host.example/api/Control/ControlAccess.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    final JSONObject one_all_obj = new JSONObject(response.toString());
                    if (one_all_obj.getBoolean("status")) {

                        List<ent_access> accesses = new ArrayList<>();

                        // The count field is only a gate. The loop length comes from the parsed
                        // array itself.
                        if (one_all_obj.getInt("count") != 0) {
                            final String result = one_all_obj.getString("result");
                            final JSONArray resultArray = new JSONArray(result);
                            final int len = resultArray.length();

                            for (int i = 0; i < len; i++) {

                                final JSONObject object = resultArray.getJSONObject(i);
                                final ent_access access = new ent_access();
                                access.setId(object.getInt("id"));
                                access.setUserID    (object.getInt("userID"));
                                access.setSessionId      (object.getInt("sessionID"));
                                access.setUsername      (object.getString("username"));
                                access.setDate      (object.getString("date"));
                                accesses.add(access);
                            }

                        }
                        EventBus.getDefault().post(
                            new event_access(
                                accesses
                            )
                        );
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
                Toast.makeText(mContext, "ارتباط برقرار نمیباشد", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Deletes one access record by id and only shows a toast. Unlike setAccess, it does not reload
     * any list, so callers must refresh their own display.
     */
    public void deleteAccess(int id, final Context mContext) {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "delete");
        params.put("id", id);
        client.post("http://app-host.example/api/Control/ControlAccess.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(mContext, "آیتم حذف گردید", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, "آیتم حذف نگردید", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Creates an access grant linking userID to sessionID together with the given refID. On
     * success it reloads that user's grants so subscribers receive an updated event_access.
     */
    public void setAccess(final Context mContext, final int userID, final int sessionID, String refID) {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "set");
        params.put("userID", userID);
        params.put("sessionID", sessionID);
        params.put("refID", refID);

        client.post("http://app-host.example/api/Control/ControlAccess.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Toast.makeText(mContext, "ثبت گردید", Toast.LENGTH_SHORT).show();
                // Runs only after the server accepts the write, so the reloaded list already
                // includes the new grant.
                getUserAccesses(mContext, userID);
            }

            // This overload handles failures whose body parsed as JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }

            // This overload handles failures whose body is plain text or not valid JSON, so both
            // kinds of failure show the same toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();

            }

        });
    }

    /**
     * Renames a session on the session endpoint. Only the id and name are taken from the
     * ent_session.
     */
    public void updateSession(final Context mContext, ent_session session) {

        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();

        params.put("status", "update");
        params.put("id", session.getId());
        params.put("name", session.getName());
        // The acting user comes from default shared preferences, and is 0 when no "userID" has
        // been stored.
        params.put("userID", PreferenceManager.getDefaultSharedPreferences(mContext).getInt("userID", 0));

        client.post("http://app-host.example/api/Control/ControlSession.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(mContext, "ثبت گردید", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }

            // Without this override, non-JSON failure bodies would produce no toast at all.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
