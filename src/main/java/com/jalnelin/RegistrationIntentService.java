/*
 * Obtains a push registration token for the app's sender ID on a worker thread and reports it to
 * the backend together with the device ID and a fixed app version. onHandleIntent fetches the
 * token, then sendRegistrationToServer posts it. On a SUCCESS reply, it sets the GCM_STATUS
 * preference to false and, if the SELECT_LANGUAGE preference is 1, reports language H through an
 * asynchronous request. That request resets SELECT_LANGUAGE to 0 once the server answers SUCCESS,
 * so the language is reported again on later registrations until it is acknowledged.
 */
package com.jalnelin;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.zalrira.learnenglish.R;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.MyAsyncTask;
import com.utils.WebService;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        System.out.println("Inside onHandleIntent....");
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks for a network round trip. The null argument is the optional extras
            // bundle.
            String token = instanceID.getToken(getString(R.string.gcm_sender_id),GoogleCloudMessaging.INSTANCE_ID_SCOPE,null);
            Log.e(TAG, "GCM Registration Token received");
            Log.e("SENDER ID ", getString(R.string.gcm_sender_id));

            sendRegistrationToServer(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            e.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String token) {

        // When the device is offline, nothing is sent and nothing here schedules a retry.
        if (Helper.isConnected(this)) {
            System.out.println("Inside sendRegistrationToServer....");
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imeiNo = telephonyManager.getDeviceId();
            String appVersion = "1.3";

            // For example, PUSH_URL + "id=123&devicekey=abc&version=1.3", with values appended as
            // they are.
            String gcmURL = Constants.PUSH_URL + "id=" + imeiNo + "&devicekey=" + token + "&version=" + appVersion;

            String gcmResponse = WebService.POST(gcmURL);
            System.out.println("GCM RESPONSE " + gcmResponse);

            Log.e("GCM ", gcmResponse);
            Log.e("GCM ", imeiNo);
            Log.e("GCM ", appVersion);
            Log.e("GCM ", gcmResponse);
            // The match is case-insensitive, and any other reply leaves both preferences
            // untouched.
            if (gcmResponse.equalsIgnoreCase("SUCCESS")) {
                Helper.setBooleanValueinPrefs(this, Constants.GCM_STATUS, false);
                System.out.println("...............REGISTERED SUCCESSFULLY...............");
                if (Helper.getIntValueFromPrefs(this, Constants.SELECT_LANGUAGE) == 1) {
                    sendNotificationLanguagetoServer("H");
                }
            }
        }
    }

    private void sendNotificationLanguagetoServer(String lang) {
        String url = getLangUrl(lang);
        System.out.println("URL is........" + url);
        // onResponseReceived runs when MyAsyncTask delivers the reply. A SUCCESS reply sets
        // SELECT_LANGUAGE to 0, so a later registration does not send the language again.
        MyAsyncTask tasker = new MyAsyncTask(this, url, true) {
            @Override
            public void onResponseReceived(String response) {
                System.out.println("Rsponse is....." + response);
                Log.e("NOtification on off ", "" + response);

                if (response.equalsIgnoreCase("SUCCESS")) {

                    Helper.saveIntValueInPrefs(RegistrationIntentService.this, Constants.SELECT_LANGUAGE, 0);

                }
            }
        };
        if (Helper.isConnected(this)) {
            tasker.execute();
        } else {
            Helper.showAlertDialog(this, "Alert", "No Internet", "OK");
        }
    }

    /**
     * Builds Notification_LANG_URL + "id=<device id>&lang=H" for the language request.
     */
    private String getLangUrl(String lang) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imeiNo = telephonyManager.getDeviceId();
        String url = Constants.Notification_LANG_URL + "id=" + imeiNo + "&lang=" + lang;
        return url;
    }
}
