/*
 * Wraps one server endpoint for session records. Each public method posts form parameters with a
 * "status" action through a fresh AsyncHttpClient and returns at once, and the results arrive
 * later in callbacks. The writes (set, update and delete) show a short toast, and on success they
 * call getSession so the full list is fetched again. The reads parse the JSON reply into
 * ent_session objects, either alone or wrapped in ent_session_userID with an access flag, and hand
 * them out by posting an event on the default EventBus. Callers therefore receive data as
 * subscribers, not as return values.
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

import ent.ent_session;
import ent.ent_session_userID;

import event.event_session;
import event.event_session_userID;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so calls share nothing; each call builds its own params and client.
 */
public class ControlSession {

    /**
     * Creates a record from name, price and type, with the owner taken from preferences; any id
     * already set on ent_session is not sent.
     */
    public void setSession(final Context mContext, ent_session ent_session) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "set");
        params.put("name", ent_session.getName());
        params.put("price", ent_session.getPrice());
        params.put("type", ent_session.getType());
        // Reads the stored user id from default shared preferences; if none was stored, 0 is sent.
        params.put("userID", PreferenceManager.getDefaultSharedPreferences(mContext).getInt("userID", 0));
        client.post("http://backend.example/api/Control/ControlSession.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The reply body is never inspected, so any JSON object that comes back with a
                // success status counts as saved.
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(mContext, "ثبت گردید", Toast.LENGTH_SHORT).show();
                // Refreshes the list after a successful write; the new data reaches event_session
                // subscribers rather than this method's caller.
                getSession();
            }

            // The two failure overloads cover replies with a JSON error body and replies with
            // plain text or none; both show the same retry toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends only id and name, so price and type keep whatever values the server already holds; the
     * id selects which record changes.
     */
    public void updateSession(final Context mContext, ent_session ent_session) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "update");
        params.put("id", ent_session.getId());
        params.put("name", ent_session.getName());
        params.put("userID", PreferenceManager.getDefaultSharedPreferences(mContext).getInt("userID", 0));
        client.post("http://backend.example/api/Control/ControlSession.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(mContext, "ثبت گردید", Toast.LENGTH_SHORT).show();
                getSession();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes by id alone; unlike set and update, no userID is sent.
     */
    public void deleteSession(final int id, final Context mContext) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "delete");
        params.put("id", id);
        client.post("http://backend.example/api/Control/ControlSession.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Toast.makeText(mContext, "آیتم حذف گردید", Toast.LENGTH_SHORT).show();
                getSession();
            }

            // Only the failure overload for a JSON error body is overridden here, so a plain-text
            // failure shows no toast from this handler.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, "آیتم حذف نگردید", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches sessions without any user or type filter and broadcasts them as an event_session.
     */
    public void getSession() {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "get");
        client.post("http://backend.example/api/Control/ControlSession.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject one_all_obj = new JSONObject(response.toString());
                    // When status is false no event is posted, so subscribers keep whatever list
                    // they last received.
                    if (one_all_obj.getBoolean("status")) {
                        List<ent_session> sessions = new ArrayList<ent_session>();
                        // A count of 0 skips reading result but still posts an empty list, so
                        // subscribers get an answer either way.
                        if (one_all_obj.getInt("count") != 0) {
                            // result is read as text and parsed again as an array; every element
                            // must carry all six fields, or the matching getter throws.
                            String result = one_all_obj.getString("result");
                            JSONArray resultArray = new JSONArray(result);
                            for (int i = 0, len = resultArray.length(); i < len; i++) {
                                JSONObject object = resultArray.getJSONObject(i);
                                ent_session ent_session = new ent_session();
                                ent_session.setId(object.getInt("id"));
                                ent_session.setName(object.getString("name"));
                                ent_session.setUserID(object.getInt("userID"));
                                ent_session.setPrice(object.getString("price"));
                                ent_session.setType(object.getInt("type"));
                                ent_session.setDate(object.getString("date"));
                                sessions.add(ent_session);
                            }
                        }
                        EventBus.getDefault().post(new event_session(sessions));
                    }
                } catch (JSONException ex) {
                    // Any missing or mistyped field aborts the whole parse, so the partly built
                    // list is dropped and no event is posted.
                    ex.printStackTrace();
                    Log.d("jjsx 2", "" + ex.toString());
                }
            }


            // Concatenating with an empty string lets a null error body log as the text null
            // instead of throwing.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("jjsx 3", "" + errorResponse);
            }
        });
    }

    public void getSessionUserID(int userID){
        // Delegates with type 0, the all-types value described below.
        getSessionUserID(userID, 0);
    }

    // Type 0 asks for the sessions of every type.
    public void getSessionUserID(int userID, int type){
        // Builds a per-user query; each result is wrapped as ent_session_userID so the session
        // travels with an access flag.
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "getSessionUserID");
        params.put("userID", userID);
        params.put("type", type);
        client.post("http://backend.example/api/Control/ControlSession.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject one_all_obj = new JSONObject(response.toString());
                    if (one_all_obj.getBoolean("status")) {
                        List<ent_session_userID> sessions = new ArrayList<ent_session_userID>();
                        if (one_all_obj.getInt("count") != 0) {
                            String result = one_all_obj.getString("result");
                            JSONArray resultArray = new JSONArray(result);
                            for (int i = 0, len = resultArray.length(); i < len; i++) {
                                JSONObject object = resultArray.getJSONObject(i);
                                ent_session_userID ent_session_userID = new ent_session_userID();

                                ent_session ent_session = new ent_session();
                                ent_session.setId(object.getInt("id"));
                                ent_session.setName(object.getString("name"));
                                ent_session.setUserID(object.getInt("userID"));
                                ent_session.setPrice(object.getString("price"));
                                ent_session.setType(object.getInt("type"));
                                ent_session.setDate(object.getString("date"));
                                ent_session_userID.setEnt_session(ent_session);

                                // access arrives as a nested JSON object in text form, and its
                                // status boolean becomes the flag; for example, access
                                // {"status":true} yields setAccess(true).
                                JSONObject access = new JSONObject(object.getString("access"));
                                ent_session_userID.setAccess(access.getBoolean("status"));

                                sessions.add(ent_session_userID);
                            }
                        }
                        // Posts the same event type as getGiftUserID, so a subscriber cannot tell
                        // from the event alone which request produced it.
                        EventBus.getDefault().post(new event_session_userID(sessions));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Log.d("jjsx 2", "" + ex.toString());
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
     * Same request shape as getSessionUserID, but with the getGiftUserID action and no type; the
     * reply is parsed the same way.
     */
    public void getGiftUserID(int userID){
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "getGiftUserID");
        params.put("userID", userID);
        client.post("http://backend.example/api/Control/ControlSession.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject one_all_obj = new JSONObject(response.toString());
                    if (one_all_obj.getBoolean("status")) {
                        List<ent_session_userID> sessions = new ArrayList<ent_session_userID>();
                        if (one_all_obj.getInt("count") != 0) {
                            String result = one_all_obj.getString("result");
                            JSONArray resultArray = new JSONArray(result);
                            for (int i = 0, len = resultArray.length(); i < len; i++) {
                                JSONObject object = resultArray.getJSONObject(i);
                                ent_session_userID ent_session_userID = new ent_session_userID();

                                ent_session ent_session = new ent_session();
                                ent_session.setId(object.getInt("id"));
                                ent_session.setName(object.getString("name"));
                                ent_session.setUserID(object.getInt("userID"));
                                ent_session.setPrice(object.getString("price"));
                                ent_session.setType(object.getInt("type"));
                                ent_session.setDate(object.getString("date"));
                                ent_session_userID.setEnt_session(ent_session);

                                JSONObject access = new JSONObject(object.getString("access"));
                                ent_session_userID.setAccess(access.getBoolean("status"));

                                sessions.add(ent_session_userID);
                            }
                        }
                        // Shares event_session_userID with getSessionUserID, so both replies
                        // arrive at the same subscriber methods.
                        EventBus.getDefault().post(new event_session_userID(sessions));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Log.d("jjsx 2", "" + ex.toString());
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("jjsx 3", "" + errorResponse);
            }
        });
    }

}
