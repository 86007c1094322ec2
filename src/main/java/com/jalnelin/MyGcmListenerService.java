/*
 * Turns incoming push messages into system notifications. onMessageReceived hands the message
 * bundle to sendNotification, which reads the type, title and data strings and picks a target
 * screen. That screen is a detail list, a web view or the home screen, and each is shown through
 * ShowNotification under a random ID. For type url, the data is split into an image address and a
 * web address, and the inner AsyncTask fetches the image off the main thread and then posts a
 * big-picture notification that opens the web address. A message with no type, or a type that
 * matches no branch, produces no notification.
 */
package com.jalnelin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalrira.learnenglish.DetailListActivity;
import com.zalrira.learnenglish.HomeActivity;
import com.zalrira.learnenglish.R;
import com.zalrira.learnenglish.WebViewGCM;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;
import java.util.regex.Pattern;

public class MyGcmListenerService extends GcmListenerService {
    public String USER_PREF_LANGUAGE = "app_langauge";

    public MyGcmListenerService() {
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        System.out.println("Inside onMessageReceived");
        sendNotification(data);

    }

    /**
     * Bundle.getString gives null for a missing key. A null type skips every branch, while a null
     * title or data is passed on as it is.
     */
    private void sendNotification(Bundle bundle) {
        String type, gcmTitle, gcmData;
        System.out.println("......receive notification");
        type = bundle.getString("type");
        gcmTitle = bundle.getString("title");
        gcmData = bundle.getString("data");

        System.out.println("......type............."+type);
        System.out.println("......gcmTitle............."+gcmTitle);
        System.out.println("......gcmData............."+gcmData);

        if (type != null) {
            // The type is compared with equalsIgnoreCase, so "ID" or "Id" also matches this
            // branch, and the same holds for the branches below.
            if (type.equalsIgnoreCase("id")) {
                // open subcategory or Detailed screen.
                System.out.println("Inside id");
                Intent intent = new Intent(this, DetailListActivity.class);
                intent.putExtra("title", "Detail List");
                // The data string is carried as the subcategory id. categoryId is set to empty,
                // and isfromNotification marks the launch as coming from a push.
                intent.putExtra("subCategoryId", gcmData);
                intent.putExtra("isfromNotification", true);
                intent.putExtra("categoryId", "");
                ShowNotification(intent, gcmTitle);
            } else if (type.equalsIgnoreCase("update")) {
                System.out.println("Inside update");
                // open the url from the data parameter in a web view.
                Intent intent = new Intent(this, WebViewGCM.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("data", gcmData);
                intent.putExtra("actionbar_title", "Speak English");
                intent.putExtra("isfromNotification", true);
                ShowNotification(intent, gcmTitle);
            } else if (type.equalsIgnoreCase("launch")) {
                // simply open the app.
                System.out.println("Inside launch");
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShowNotification(intent, gcmTitle);
            } else if (type.equalsIgnoreCase("url")) {
                System.out.println("Inside url");

                // data holds "<image url>###<web url>"
                String imageUrl, webUrl;
                // When the data is null or has no separator, the message is dropped and no
                // notification is shown.
                if (gcmData != null && gcmData.contains("###")) {
                    // Pattern.quote makes ### a literal separator, and limit -1 keeps trailing
                    // empty parts, so "img###" yields ["img", ""] and index 1 exists. For
                    // "a###b###c", webUrl is "b" and the third part is ignored.
                    String[] gcmDataArray = gcmData.split(Pattern.quote("###"), -1);
                    imageUrl = gcmDataArray[0];
                    webUrl = gcmDataArray[1];
                    System.out.println("image url is......." + imageUrl);
                    System.out.println("web url is......." + webUrl);
                    // The constructor's message argument receives the web address. It is stored as
                    // gcmData and later becomes the web view's data extra.
                    DownLoadImageNotification downLoadImageNotification = new DownLoadImageNotification(this, gcmTitle, webUrl, imageUrl);
                    // execute() is called with no parameters, and doInBackground reads the
                    // addresses from the task's fields rather than from params.
                    downLoadImageNotification.execute();
                }

            }

        }

    }

    /**
     * Any exception thrown while building or posting is swallowed, so a failure shows nothing and
     * raises nothing to the caller.
     */
    private void ShowNotification(Intent showIntent, String showGcmTitle) {
        try {
            int NOTIFICATION_ID;
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
            remoteViews.setTextViewText(R.id.title, showGcmTitle);

            // Every intent passed here gets CLEAR_TOP, including the id branch, which does not set
            // it itself. If the target activity is already running, it is brought forward and the
            // activities above it are finished.
            showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Random random = new Random();
            // IDs fall in 0..99. A push that draws an ID already on screen replaces that
            // notification instead of adding a new one. The ID is also the request code, so each
            // notification shown keeps its own extras.
            NOTIFICATION_ID = random.nextInt(100);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, showIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            // No content title is set here. The title goes in as the content text and into the
            // custom view.
            notificationBuilder.setContentText(showGcmTitle);

            // From Lollipop on, the system draws the small icon from its alpha channel only, so a
            // silhouette asset is used there and the launcher icon is used below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.mipmap.silhoutte_icon96x96);
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }


            // Auto-cancel removes the notification once it is tapped and its pending intent has
            // fired.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            Notification mNotification = notificationBuilder.build();
            // This is assigned after build(), so the custom layout carrying the title replaces the
            // standard collapsed view the builder produced.
            mNotification.contentView = remoteViews;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, mNotification);
        } catch (Exception ignored) {

        }

    }

    /**
     * As an inner, non-static class, it resolves getSystemService in onPostExecute to the
     * enclosing service. The image is fetched in doInBackground and the notification is posted
     * from onPostExecute on the main thread. A null bitmap means no notification is shown at all.
     */
    public class DownLoadImageNotification extends AsyncTask<String, Void, Bitmap> {

        /**
         * title is the notification text, gcmData is the web address opened on tap, and imageUrl
         * is the picture to fetch.
         */
        private String title, gcmData, imageUrl;
        private Context mContext;

        public DownLoadImageNotification(Context context, String title, String message, String imageUrl) {
            this.mContext = context;
            this.title = title;
            this.gcmData = message;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            InputStream in;
            Bitmap mybitmap = null;
            try {
                System.out.println("......image url at dobackground");
                // A malformed address throws MalformedURLException, which is caught below and
                // leaves the result null.
                URL url = new URL(imageUrl);
                URLConnection uconn = url.openConnection();
                uconn.connect();
                in = uconn.getInputStream();
                // decodeStream returns null when the bytes do not decode as an image, and that
                // null is returned as the result.
                mybitmap = BitmapFactory.decodeStream(in);
                in.close();

                System.out.println("......mybitmap =" + mybitmap);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result is null after any caught failure, and onPostExecute treats that as
            // nothing to show.
            return mybitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Exceptions while building or posting are swallowed here, as in ShowNotification.
            try {
                if (bitmap != null) {
                    System.out.println("Post execute of download image........");
                    int NOTIFICATION_ID;
                    RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.custom_notification);
                    remoteViews.setTextViewText(R.id.title, title);


                    // A tap opens the web view with the web address, the same target the update
                    // type uses, including the fixed action bar title and the notification marker.
                    Intent showIntent = new Intent(mContext, WebViewGCM.class);
                    showIntent.putExtra("data", gcmData);
                    showIntent.putExtra("actionbar_title", "Speak English");
                    showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    showIntent.putExtra("isfromNotification", true);


                    Random random = new Random();
                    // This uses the same 0..99 random ID scheme as ShowNotification, serving as
                    // both the notification ID and the request code.
                    NOTIFICATION_ID = random.nextInt(100);
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, NOTIFICATION_ID, showIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);
                    notificationBuilder.setContentText(title);
                    // Unlike ShowNotification, the title is set as both the content title and the
                    // content text.
                    notificationBuilder.setContentTitle(title);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        notificationBuilder.setSmallIcon(R.mipmap.silhoutte_icon96x96);
                    } else {
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    }
                    notificationBuilder.setLargeIcon(bitmap);

                    // The expanded form shows the full picture. The builder's mLargeIcon field is
                    // then also written directly with the bitmap already passed to setLargeIcon.
                    NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                    notificationBuilder.setStyle(s);
                    notificationBuilder.mLargeIcon = bitmap;


                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(defaultSoundUri);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                    Notification mNotification = notificationBuilder.build();
                    // Only the collapsed view is replaced here, and the expanded big-picture view
                    // built from the style stays in place.
                    mNotification.contentView = remoteViews;
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(NOTIFICATION_ID, mNotification);

                }

            } catch (Exception ignored) {

            }

        }
    }


}
