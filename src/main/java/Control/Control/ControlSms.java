/*
 * Posts a phone number to the SMS endpoint and reports the outcome on the EventBus as an
 * event_sms. When the reply's status is true, the event carries the returned code with true;
 * otherwise it carries an empty code with false. Parse errors and connection failures show toasts
 * instead of posting an event, so subscribers hear nothing in those cases.
 */
package Control.Control;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import event.event_sms;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlSms {
    public void smsSend(final Context mContext, String number, final ProgressBar progressBar) {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("status", "sms");
        params.put("phoneNumber", number);
        client.post("https://backend.example/api/Sms/smsSend.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject one_all_obj = new JSONObject(response.toString());
                    // A false status still posts an event, so subscribers get an answer for both
                    // outcomes; only exceptions and failures stay silent.
                    if (one_all_obj.getBoolean("status"))
                    {
                        String code = one_all_obj.getString("code");
                        EventBus.getDefault().post(new event_sms(code,true));
                    }
                    else {
                        EventBus.getDefault().post(new event_sms("",false));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                }

            }

            // Only failures with a JSON error body reach this toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(mContext, "ارتباط برقرار نمیباشد", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
