/*
 * Starts the app and signs the user in. A saved userID in the default preferences skips the form
 * and opens AdminActivity or MainActivity by the saved admin flag. Otherwise, send asks ControlSms
 * to text a code to the phone, and event_sms stores the code. Enter checks the typed code against
 * the stored one before ControlUser.login runs, and event_user_login saves the user and opens
 * home. Both replies arrive over EventBus, which is registered only between onStart and onStop.
 */
package com.galroria;

import Control.Control.ControlSms;
import Control.Control.ControlUser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galroria.admin.AdminActivity;

import event.event_sms;
import event.event_user_login;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Launcher. A signed-in user goes straight to the home screen (or the admin side); otherwise the
 * user is signed in with the code the server sends by SMS.
 */
public class SplashActivity extends AppCompatActivity {

    EditText name, family, phone, code;
    Button send, enter;
    ProgressBar progress;
    String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // 0 is the default when nothing is stored, so a userID of 0 means no saved sign-in.
        if (prefs.getInt("userID", 0) != 0) {
            openHome(prefs.getBoolean("admin", false));
            return;
        }
        setContentView(R.layout.activity_splash);
        name = (EditText) findViewById(R.id.name);
        family = (EditText) findViewById(R.id.family);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        send = (Button) findViewById(R.id.send);
        enter = (Button) findViewById(R.id.enter);
        progress = (ProgressBar) findViewById(R.id.progress);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress.setVisibility(View.VISIBLE);
                ControlSms controlSms = new ControlSms();
                // The bar made visible here is hidden again in event_sms when the reply arrives.
                controlSms.smsSend(SplashActivity.this, phone.getText().toString(), progress);
            }
        });

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // smsCode stays null until a successful event_sms, so enter is refused before a
                // code has arrived; the typed text must match exactly.
                if (smsCode != null && smsCode.equals(code.getText().toString())) {
                    progress.setVisibility(View.VISIBLE);
                    ControlUser controlUser = new ControlUser();
                    controlUser.login(SplashActivity.this, name.getText().toString(), family.getText().toString(), phone.getText().toString());
                } else {
                    Toast.makeText(SplashActivity.this, "کد وارد شده صحیح نمیباشد", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void event_sms(event_sms event) {
        progress.setVisibility(View.GONE);
        if (event.isStatus()) {
            // Each later successful send overwrites the kept code, so only the newest code is
            // accepted.
            smsCode = event.getCode();
            Toast.makeText(this, "کد تایید ارسال شد", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "شماره موبایل صحیح نمیباشد", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void event_user_login(event_user_login event) {
        progress.setVisibility(View.GONE);
        if (event.isLogin()) {
            // commit writes synchronously, so the userID is stored before home opens and the next
            // launch skips the form.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("userID", event.getEnt_user().getId())
                    .putString("name", event.getEnt_user().getName())
                    .putString("family", event.getEnt_user().getFamily())
                    .putBoolean("admin", event.getEnt_user().isAdmin())
                    .commit();
            openHome(event.getEnt_user().isAdmin());
        } else {
            Toast.makeText(this, "ورود انجام نشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * finish takes the splash screen off the back stack, so back does not return to the sign-in
     * form.
     */
    private void openHome(boolean admin) {
        startActivity(new Intent(this, admin ? AdminActivity.class : MainActivity.class));
        finish();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
