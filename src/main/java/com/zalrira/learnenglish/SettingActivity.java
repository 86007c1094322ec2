/*
 * Runs the settings screen. It applies the saved language, keeps a notification on/off switch in
 * step with a server, and opens screens for rating, sharing, about, contact, bookmarks and
 * removing downloaded sub-categories. onCreate sends an analytics view hit, then setLocaleURLS
 * sets the locale, inflates the layout and calls initviews to bind the controls. After that the
 * saved notification preference picks the switch icon and the starting flag. A switch tap goes to
 * sendNotificationStatustoServer, which builds a device-keyed URL with getUrl and runs
 * MyAsyncTask. Only a "SUCCESS" reply changes the icon, the NOTIFICATION_ON_OFF preference and
 * flag together.
 */
package com.zalrira.learnenglish;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.MyAsyncTask;

import java.io.File;
import java.util.Locale;

public class SettingActivity extends AppCompatActivity implements
        View.OnClickListener {

    Toolbar toolbar;
    TextView headerText;
    CoordinatorLayout corCoordinatorLayout;
    TextView txtvw_manage, txtvw_rateapp, txtvw_shareapp, txtvw_about, txtvw_contact_us, txtvw_boomarks;
    /**
     * Its background image is the only on-screen sign of the notification state. It stays null
     * until initviews assigns it inside setLocaleURLS.
     */
    ImageButton switch_notif;

    // 0: next tap turns notifications off, 1: next tap turns them on
    private int flag = 0;
    TextView txtv_clearcashe;
    int selected_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is inflated again in setLocaleURLS after the locale changes, and the views
        // are bound only there.
        setContentView(R.layout.activity_setting);



        // Obtain the shared Tracker instance.
        Tracker mTracker = ((LearnEnglishApplication) getApplication())
                .getTracker(LearnEnglishApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Setting Activity");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        Helper.getIntValueFromPrefs(this, Constants.SELECT_LANGUAGE);

        // Must come before the preference check below, because switch_notif is assigned by
        // initviews inside this call, and using it earlier would throw a NullPointerException.
        setLocaleURLS();
        // When the saved value is false, the off icon is shown and flag becomes 1, so the first
        // tap sends "yes". When it is true, flag keeps its initial 0 and the first tap sends "no".
        if (Helper.getBooleanValueFromPrefs(SettingActivity.this, Constants.NOTIFICATION_ON_OFF)) {
            switch_notif.setBackgroundResource(R.mipmap.on_icon);
        } else {
            switch_notif.setBackgroundResource(R.mipmap.off_icon);
            flag = 1;
        }

    }

    /**
     * The index order matches the "Locale" preference codes read in setLocaleURLS: 0 is Hindi and
     * 1 is English.
     */
    String[] arraylanguageNew = new String[]{"Hindi", "English"};

    /**
     * Binds the toolbar and controls of the layout that is currently inflated, so it must run
     * after each setContentView. Every control except the back arrow routes its clicks to onClick
     * in this activity.
     */
    private void initviews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);
        ImageView headerBackBtn = (ImageView) toolbar.findViewById(R.id.headerback);
        headerText = (TextView) toolbar.findViewById(R.id.headerText);
        headerText.setText(getResources().getString(R.string.action_settings));

        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen and returns to whatever activity started it.
                finish();
            }
        });

        corCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.settings_coordinator);

        // ////////////////////INITIALIZE CONTROLS////////////
        txtvw_manage = (TextView) findViewById(R.id.txtvw_manage_notif);
        txtvw_rateapp = (TextView) findViewById(R.id.txtvw_rate_app);
        txtvw_shareapp = (TextView) findViewById(R.id.txtvw_share_app);
        txtvw_about = (TextView) findViewById(R.id.txtvw_about_us);
        txtvw_contact_us = (TextView) findViewById(R.id.txtvw_contact);
        switch_notif = (ImageButton) findViewById(R.id.switch_notification);
        txtvw_boomarks = (TextView) findViewById(R.id.txtvw_bookmarks);
        txtv_clearcashe = (TextView) findViewById(R.id.txtvw_clearcashe);

        // //////////////Set Event listeners//////////
        txtvw_shareapp.setOnClickListener(this);
        txtvw_about.setOnClickListener(this);
        txtvw_contact_us.setOnClickListener(this);
        switch_notif.setOnClickListener(this);
        txtvw_manage.setOnClickListener(this);
        txtvw_rateapp.setOnClickListener(this);
        txtvw_boomarks.setOnClickListener(this);
        txtv_clearcashe.setOnClickListener(this);

    }

    /**
     * Maps the saved "Locale" int to a language code, 0 to "hi" and 1 to "en", and writes it to
     * the shared Constants.LOCALE as well. Any other value leaves Constants.LOCALE as it was.
     */
    private void setLocaleURLS() {

        String lang = "";
        if (Helper.getIntValueFromPrefs(this, "Locale") == 0) {
            Constants.LOCALE = "hi";
            lang = "hi";
        } else if (Helper.getIntValueFromPrefs(this, "Locale") == 1) {
            Constants.LOCALE = "en";
            lang = "en";
        }

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        // Changes the configuration of the app's shared Resources, so strings loaded after this
        // point come from the chosen language.
        res.updateConfiguration(conf, dm);
        // Inflates the layout again so its text is read with the new locale. This replaces the
        // views inflated in onCreate, which is why initviews follows.
        setContentView(R.layout.activity_setting);

        initviews();
    }

    /**
     * Wipes the app's internal cache directory, including the directory itself. Any exception is
     * swallowed and the boolean from deleteDir is dropped, so the caller never learns about a
     * partial failure.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because a directory can only be deleted once it is empty. For example,
     * with cache/sub/b.txt, b.txt goes first, then sub, then cache. It stops and returns false at
     * the first failed delete, which leaves the remaining entries in place. A null path, or one
     * that is neither a file nor a directory, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.switch_notification:
                // flag follows the saved state: 0 while notifications are on, so a tap sends "no".
                // It changes only when the server accepts, so a failed or skipped request sends
                // the same again on the next tap.
                if (flag == 0) {
                    sendNotificationStatustoServer("no");
                } else {
                    sendNotificationStatustoServer("yes");
                }
                break;

            case R.id.txtvw_rate_app:
                // The market scheme opens the installed store app directly on this package's page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store activity out of the back stack once the user leaves
                // it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {

                    // Runs only when no activity can handle the market URI, and opens the same
                    // listing as a web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

                }
                break;

            case R.id.txtvw_share_app:

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String bodylabel = "Hey, \n"
                        + "Brush up on your English speaking. Checkout this app !!\n"
                        + " Download now  \n ";

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodylabel + Constants.APP_GOOGLE_PLAY_URL);
                // The chooser makes the user pick the target app each time instead of using a
                // remembered default.
                startActivity(Intent.createChooser(sharingIntent, "Share the App"));

                break;
            case R.id.txtvw_about_us:
                Intent intentabout_screen = new Intent(getApplicationContext(), AboutUsActivity.class);
                startActivity(intentabout_screen);
                break;

            case R.id.txtvw_contact:

                Helper.openGmail(null, this);

                break;

            case R.id.txtvw_bookmarks:
                Intent i = new Intent(getApplicationContext(), BookmarksActivity.class);
                startActivity(i);
                break;
            case R.id.txtvw_clearcashe:
                Intent intent1 = new Intent(this, DeleteSubCategory.class);
                // If a DeleteSubCategory activity is already in the task, the activities above it
                // are cleared and that existing one is reused.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent1, 1);
                break;

            default:
                break;

        }

    }

    /**
     * Builds the on/off request by appending the device ID and status. For example, "no" gives
     * Notification_ON_OFF_URL + "id=<device id>&flag=no". getDeviceId needs the phone-state
     * permission to be granted.
     */
    private String getUrl(String notifStatus) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imeiNo = telephonyManager.getDeviceId();
        String url = Constants.Notification_ON_OFF_URL + "id=" + imeiNo + "&flag=" + notifStatus;
        System.out.println("URL is for yes no is............" + url);
        return url;
    }

    /**
     * Same pattern as getUrl, but the query ends in "&lang=" plus the given code, such as "hi" or
     * "en".
     */
    private String getLangUrl(String lang) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imeiNo = telephonyManager.getDeviceId();
        String url = Constants.Notification_LANG_URL + "id=" + imeiNo + "&lang=" + lang;
        return url;
    }

    /**
     * status is captured by the callback, so the reply is matched against the value that was
     * actually sent.
     */
    private void sendNotificationStatustoServer(String status) {

        String onOffUrl = getUrl(status);
        MyAsyncTask tasker = new MyAsyncTask(SettingActivity.this, onOffUrl, true) {

            @Override
            public void onResponseReceived(String mResponse) {

                Log.e("NOtification on off ", "" + mResponse);

                // The comparison ignores case. Any other reply leaves the icon, the preference and
                // flag unchanged, so the next tap repeats the same request.
                if (mResponse.equalsIgnoreCase("SUCCESS")) {

                    if (status.equalsIgnoreCase("yes")) {
                        System.out.println("Notifiction is yes.......");
                        switch_notif.setBackgroundResource(R.mipmap.on_icon);
                        Helper.setBooleanValueinPrefs(SettingActivity.this, Constants.NOTIFICATION_ON_OFF, true);
                        // Resets flag so that the next tap asks to turn notifications off again.
                        flag = 0;
                    } else if (status.equalsIgnoreCase("no")) {
                        System.out.println("Notifiction is no.......");
                        switch_notif.setBackgroundResource(R.mipmap.off_icon);
                        Helper.setBooleanValueinPrefs(SettingActivity.this, Constants.NOTIFICATION_ON_OFF, false);
                        flag = 1;
                    }
                } else {
                    Helper.showAlertDialog(SettingActivity.this, "Alert", "Please Retry", "OK");

                }
            }
        };

        // The task is created before this check but runs only when a connection exists. Offline,
        // only the alert appears and no state changes.
        if (Helper.isConnected(this)) {
            tasker.execute();

        } else {
            Helper.showAlertDialog(SettingActivity.this, "Alert", "No Internet", "OK");

        }

    }

    /**
     * Sends the chosen language to the server using the same task pattern. Only a failure is
     * reported to the user, and no local state or preference changes either way.
     */
    private void sendNotificationLanguagetoServer(String lang) {

        String langUrl = getLangUrl(lang);
        System.out.println("URL is........" + langUrl);

        MyAsyncTask tasker = new MyAsyncTask(SettingActivity.this, langUrl, true) {

            @Override
            public void onResponseReceived(String mResponse) {
                System.out.println("Rsponse is....." + mResponse);

                Log.e("NOtification on off ", "" + mResponse);

                if (!mResponse.equalsIgnoreCase("SUCCESS")) {
                    Helper.showAlertDialog(SettingActivity.this, "Alert", "Please Retry", "OK");
                }

            }
        };

        if (Helper.isConnected(this)) {
            tasker.execute();

        } else {
            Helper.showAlertDialog(SettingActivity.this, "Alert", "No Internet", "OK");

        }

    }

    /**
     * Show dialog; confirming it clears the app cache.
     *
     * @param context     - context to show the dialog in.
     * @param msg         - message to show.
     * @param title       - title of the dialog. Pass null if no title to be set.
     * @param okBtnText   - text to show in OK button. pass null to hide button.
     */
    public void showDialog(Context context, String title, String msg, String okBtnText) {
        // Any exception while building or showing the dialog is printed and swallowed, so the
        // caller gets no error.
        try {

            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
            if (msg != null) {
                dlgAlert.setMessage(msg);
            }
            if (title != null) {
                dlgAlert.setTitle(title);
            }
            // Confirming runs deleteCache on this activity's cache directory before closing the
            // dialog.
            DialogInterface.OnClickListener mOkClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    deleteCache(SettingActivity.this);
                    dialog.dismiss();
                }
            };
            DialogInterface.OnClickListener mCancelClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            };
            // With a null okBtnText neither button is added, so nothing deletes the cache and the
            // dialog can only be cancelled.
            if (okBtnText != null) {
                dlgAlert.setPositiveButton(okBtnText, mOkClickListener);
                dlgAlert.setNegativeButton("Cancel", mCancelClickListener);
            }
            // Lets back or a tap outside close the dialog, the same as Cancel.
            dlgAlert.setCancelable(true);

            dlgAlert.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onExitForeground in onPause, so comScore counts only the time this screen is
        // in the foreground.
        comScore.onEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

}
