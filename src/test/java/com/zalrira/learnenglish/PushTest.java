/*
 * Robolectric tests for push registration and message handling. RegistrationIntentService sends
 * the device id, version and language to the content server; MyGcmListenerService turns each
 * message type into a notification; WebViewGCM shows a pushed page. Messages are delivered by
 * starting the listener service with a RECEIVE intent. Notifications are inspected through the
 * shadow NotificationManager and the intents saved in their content PendingIntents.
 */
package com.zalrira.learnenglish;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnelin.MyGcmListenerService;
import com.jalnelin.RegistrationIntentService;
import com.utils.Constants;
import com.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /** Runs the registration service that the home screen starts, as Android runs it. */
    void registerFromStart() {
        // The home screen is built first so that the registration service it starts can be
        // captured and then run to completion with handleIntent().
        Robolectric.buildActivity(HomeActivity.class).setup();
        Robolectric.buildIntentService(RegistrationIntentService.class, startedService(RegistrationIntentService.class))
                .create().handleIntent();
    }

    @Test
    public void registrationFromStartReachesTheServerAndSendsTheLanguage() {
        registerFromStart();
        // The server records the device id and version "1.3"; success clears GCM_STATUS, and
        // language index 0 is sent as "H".
        assertEquals(DEVICE_ID, server.registrations.get(0).get("id"));
        assertEquals("1.3", server.registrations.get(0).get("version"));
        assertFalse(Helper.getBooleanValueFromPrefs(app, Constants.GCM_STATUS));
        waitFor("the language", () -> Helper.getIntValueFromPrefs(app, Constants.SELECT_LANGUAGE) == 0);
        assertEquals("H", server.notificationLanguages.get(DEVICE_ID));
    }

    @Test
    public void onlySuccessClearsTheRegistrationFlag() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // PUSH_URL points to a path the server does not handle, so registration fails and
        // GCM_STATUS stays true; here the service runs with a new intent rather than the captured
        // one.
        Constants.PUSH_URL = server.baseUrl() + "unknown?";
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class))
                .create().handleIntent();
        assertTrue(Helper.getBooleanValueFromPrefs(app, Constants.GCM_STATUS));
    }

    List<Notification> push(String type, String title, String data) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll() clears earlier notifications, so the returned list holds only those from
        // this message; post() skips this step so that earlier notifications remain.
        manager.cancelAll();
        return post(type, title, data);
    }

    /** Delivers a message as GCM does, beside the notifications already shown. */
    List<Notification> post(String type, String title, String data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1044212340987")
                .putExtra("title", title).putExtra("data", data);
        // type is left out when null so that the missing-type case can be tested.
        if (type != null) {
            message.putExtra("type", type);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is created and startCommand is called directly, which is how the message
        // reaches the listener here.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        return shadowOf(manager).getAllNotifications();
    }

    static Intent opens(Notification notification) {
        // Returns the intent saved in the notification's content PendingIntent, that is, what
        // tapping the notification would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachMessageTypePostsANotificationThatOpensItsScreen() {
        Intent detail = opens(push("id", "New phrases", "101").get(0));
        assertEquals(DetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("subCategoryId"));
        assertTrue(detail.getBooleanExtra("isfromNotification", false));
        // A list opened from a notification goes to HomeActivity when its header back button is
        // pressed.
        DetailListActivity list = Robolectric.buildActivity(DetailListActivity.class, detail).setup().get();
        list.findViewById(R.id.headerback).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        Intent update = opens(push("UPDATE", "Update", "http://localhost:8086/page").get(0));
        assertEquals(WebViewGCM.class.getName(), update.getComponent().getClassName());
        assertEquals("http://localhost:8086/page", update.getStringExtra("data"));

        assertEquals(HomeActivity.class.getName(), opens(push("launch", "Open", null).get(0)).getComponent().getClassName());

        // a second message of the same type leaves the first notification opening its own data
        push("id", "Greetings", "101");
        List<Notification> shown = post("id", "Family", "102");
        Set<String> opened = new HashSet<String>();
        for (Notification notification : shown) {
            opened.add(opens(notification).getStringExtra("subCategoryId"));
        }
        // Each notification must open a distinct sub-category; if the second message's intent
        // replaced the first one's, the set would be smaller than the list.
        assertEquals(shown.size(), opened.size());
    }

    @Test
    public void urlMessagePostsAPictureNotificationAfterTheImageLoads() {
        // The data holds the image URL and the page URL separated by "###"; the notification
        // appears only after the image has loaded, hence the waitFor.
        push("url", "Look", server.baseUrl() + "images/daily.png###" + server.baseUrl() + "page");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the picture", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification picture = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(server.baseUrl() + "page", opens(picture).getStringExtra("data"));
    }

    @Test
    public void unknownOrMissingTypeAndUrlWithoutSeparatorPostNothing() {
        assertTrue(push("other", "x", "y").isEmpty());
        assertTrue(push(null, "x", "y").isEmpty());
        // A url message without the "###" separator posts nothing, and so do an unknown type and a
        // missing type.
        assertTrue(push("url", "x", server.baseUrl() + "images/daily.png").isEmpty());
    }

    @Test
    public void webViewShowsThePageAndBackGoesHome() {
        Intent intent = new Intent(app, WebViewGCM.class).putExtra("data", server.baseUrl() + "page")
                .putExtra("actionbar_title", "Speak English").putExtra("isfromNotification", true);
        WebViewGCM screen = Robolectric.buildActivity(WebViewGCM.class, intent).setup().get();
        assertEquals("Speak English", ((TextView) screen.findViewById(R.id.headerText)).getText().toString());
        // The page URL is loaded into the WebView; back on a page opened from a notification
        // starts HomeActivity and finishes this screen.
        assertEquals(server.baseUrl() + "page", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        screen.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
