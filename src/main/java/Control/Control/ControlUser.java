/*
 * Talks to the user endpoint with AsyncHttpClient form posts whose "status" field picks the
 * action. login sends name, family and phone and posts an event_user_login. getUsers posts an
 * event_user with the list of users. Both build each user with user(), which reads fixed JSON
 * keys. Results reach the screens only through EventBus; failures show a toast, or are logged for
 * a failed parse in getUsers.
 */
package Control.Control;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ent.ent_user;

import event.event_user;
import event.event_user_login;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlUser {

    public void login(final Context mContext, String name, String family, String phone) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "login");
        params.put("name", name);
        params.put("family", family);
        params.put("phone", phone);
        // The fields are sent form-encoded, and JsonHttpResponseHandler calls onSuccess with the
        // body already parsed as a JSON object.
        client.post("https://backend.example/api/Control/ControlUser.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A copy of the response is parsed from its text; the code below reads only
                    // from this copy.
                    JSONObject one_all_obj = new JSONObject(response.toString());
                    if (one_all_obj.getBoolean("status")) {
                        // The user's fields are read from the top level of the response, beside
                        // "status", not from a nested object.
                        EventBus.getDefault().post(new event_user_login(true, user(one_all_obj)));
                    } else {
                        EventBus.getDefault().post(new event_user_login(false, null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, "ارتباط برقرار نمیباشد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getUsers(final Context mContext) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "get");
        client.post("https://backend.example/api/Control/ControlUser.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject one_all_obj = new JSONObject(response.toString());
                    // When "status" is false nothing is posted.
                    if (one_all_obj.getBoolean("status")) {
                        List<ent_user> users = new ArrayList<ent_user>();
                        // With a count of 0 the result is never read, and an empty list is posted.
                        if (one_all_obj.getInt("count") != 0) {
                            // getString returns the text of the "result" value, which is then
                            // parsed as an array; this works whether the server sends an array or
                            // a string holding one.
                            JSONArray resultArray = new JSONArray(one_all_obj.getString("result"));
                            for (int i = 0, len = resultArray.length(); i < len; i++) {
                                users.add(user(resultArray.getJSONObject(i)));
                            }
                        }
                        EventBus.getDefault().post(new event_user(users));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Log.d("jjsx 2", "" + ex.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, "ارتباط برقرار نمیباشد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Every key is required: a missing key or one of the wrong type throws JSONException. In
     * getUsers that drops the whole list, not just one user.
     */
    private ent_user user(JSONObject object) throws JSONException {
        ent_user user = new ent_user();
        user.setId(object.getInt("id"));
        user.setName(object.getString("name"));
        user.setFamily(object.getString("family"));
        user.setPhone(object.getString("phone"));
        user.setAdmin(object.getBoolean("admin"));
        return user;
    }
}
