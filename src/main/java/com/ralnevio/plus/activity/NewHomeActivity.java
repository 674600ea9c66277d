/*
 * The home screen: onCreate wires each button to open a container activity with a named fragment,
 * then starts loading settings. The settings reply, a flat JSON object, is written key by key into
 * the preferences held by MyApplication, where other screens read them. Buttons work before the
 * reply arrives, so a screen opened early sees the values stored by an earlier run, or "" for keys
 * never stored.
 */
package com.ralnevio.plus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.ralnevio.plus.Fragments.CreditDebitBalanceFragment;
import com.ralnevio.plus.Fragments.KYCUpdateFragment;
import com.ralnevio.plus.Fragments.LanguageFragment;
import com.ralnevio.plus.Fragments.PaymentRequestFragment;
import com.ralnevio.plus.Fragments.PendingFragment;
import com.ralnevio.plus.Fragments.RechargeHistory;
import com.ralnevio.plus.Fragments.RechargeTabSelection;
import com.ralnevio.plus.R;
import com.ralnevio.plus.container.Container_Activity;
import com.ralnevio.plus.container.RechargeContainerActivity;
import com.ralnevio.plus.utils.Apiclass;
import com.ralnevio.plus.utils.PostRequest;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. On start it loads the settings into the stored preferences, where the screens
 * read their feature flags and balances; each button opens one screen.
 */
public class NewHomeActivity extends AppCompatActivity {

    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        myApplication = MyApplication.getInstance();

        // Recharge and payment requests open in RechargeContainerActivity; the other screens use
        // Container_Activity.
        open(R.id.home_recharge, RechargeContainerActivity.class, RechargeTabSelection.class);
        open(R.id.home_payment_request, RechargeContainerActivity.class, PaymentRequestFragment.class);
        open(R.id.home_credit_debit_balance, Container_Activity.class, CreditDebitBalanceFragment.class);
        open(R.id.home_transactions, Container_Activity.class, RechargeHistory.class);
        open(R.id.home_pending, Container_Activity.class, PendingFragment.class);
        open(R.id.home_update_kyc, Container_Activity.class, KYCUpdateFragment.class);
        open(R.id.home_change_language, Container_Activity.class, LanguageFragment.class);

        // Runs on every onCreate, so each recreation of the activity fetches and stores the
        // settings again.
        getSettings();
    }

    private void open(int buttonId, final Class<?> activity, final Class<?> fragment) {
        // Each button view must be a Button, since the click handler casts it to read its label.
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewHomeActivity.this, activity);
                // The fragment goes by its class name, a string the intent can carry.
                intent.putExtra(Container_Activity.FRAGMENT, fragment.getName());
                // PendingFragment titles itself with the label of the button that opened it.
                intent.putExtra("title", ((Button) v).getText().toString());
                startActivity(intent);
            }
        });
    }

    private void getSettings() {
        Volley.newRequestQueue(this).add(new PostRequest(Apiclass.GET_SETTINGS, new HashMap<String, String>(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not a JSON object throws here and nothing is stored.
                            JSONObject jsonObject = new JSONObject(response);
                            // Keys absent from the reply are not removed, so earlier stored values
                            // stay.
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // Every value is stored as a string: optString turns numbers and
                                // booleans into text, so true is saved as "true", and a nested
                                // object as its JSON text.
                                myApplication.saveIntoPrefs(key, jsonObject.optString(key));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
