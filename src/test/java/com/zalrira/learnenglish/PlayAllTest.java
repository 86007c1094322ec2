/*
 * Robolectric tests for PlayAllActivity and PlayerInNotificationService. They cover play-all over
 * three stored phrases, the notification's control actions, the refresh flags set on back, pausing
 * for phone calls, and the threads that poll the seek bar. playAll() creates the service,
 * registers its binder so that the activity's bind receives it, then starts the activity with the
 * phrase list. Each test waits for PlayAllActivity.getService() to report running before it acts.
 * The service field holds the controller from the latest playAll() call.
 */
package com.zalrira.learnenglish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dto.RandomPhrase;
import com.utils.Constants;
import com.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayAllTest extends AppTestBase {

    /**
     * Prefix of the service's intent actions; the tests append "prev", "next", "play" and
     * "stopforeground".
     */
    static final String ACTION = "com.marothiatechs.customnotification.action.";

    ServiceController<PlayerInNotificationService> service;

    ArrayList<RandomPhrase> phrases() {
        // storePhrases is given ids 1, 2 and 3 for sub-category "101", and its result is the list
        // passed to play-all.
        return storePhrases("101", false, 1, 2, 3);
    }

    /** Opens play-all for the list, with the service bound as Android binds it. */
    ActivityController<PlayAllActivity> playAll(ArrayList<RandomPhrase> list) {
        // the lists that open play-all have read the home settings already
        Constants.BASE_URL_AUDIO = server.baseUrl() + "audio/";
        service = Robolectric.buildService(PlayerInNotificationService.class).create();
        // Robolectric answers bindService for this component with this binder, so the activity is
        // connected to the same service instance the tests then drive.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerInNotificationService.class), service.get().onBind(null));
        Intent intent = new Intent(app, PlayAllActivity.class).putExtra("data", list);
        return Robolectric.buildActivity(PlayAllActivity.class, intent).setup();
    }

    @Test
    public void playAllPlaysEveryPhraseWithTheNotificationPlayerThenFinishes() {
        ArrayList<RandomPhrase> list = phrases();
        ActivityController<PlayAllActivity> controller = playAll(list);
        PlayAllActivity screen = controller.get();
        waitFor("the first phrase", () -> PlayAllActivity.getService() != null && PlayAllActivity.getService().isRunning());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The popup shows the first phrase's text while that phrase plays.
        assertEquals("hindi 1", ((android.widget.TextView) screen.findViewById(R.id.hindiTextPopUp)).getText().toString());
        // The activity finishes after the last phrase, and by then every stored phrase is marked
        // read.
        waitFor("the end of the list", screen::isFinishing);
        for (RandomPhrase stored : storedPhrases("101")) {
            assertEquals(1, stored.getIsRead());
        }
        // the notification player fetched the clips without a dialog of its own
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationButtonsPageWrapPauseAndClose() {
        ActivityController<PlayAllActivity> controller = playAll(phrases());
        waitFor("the first phrase", () -> PlayAllActivity.getService() != null && PlayAllActivity.getService().isRunning());
        PlayerInNotificationService player = service.get();
        // The poller count is taken once the first track has started and serves as the baseline
        // for the check after two track changes.
        long polling = pollers();

        // prev on the first phrase wraps to the last, which gets marked read; next from there
        // wraps back to the first, whose 1_H clip plays.
        player.onStartCommand(new Intent(ACTION + "prev"), 0, 1);
        waitFor("the last phrase", () -> player.isRunning() && storedPhrases("101").get(2).getIsRead() == 1);
        player.onStartCommand(new Intent(ACTION + "next"), 0, 1);
        waitFor("back to the first", () -> player.isRunning() && playsClip(ReflectionHelpers.getField(player, "mp"), audioFile("101", "1_H.mp3")));
        // each track start polls the seek bar anew, and the older pollers stop
        waitFor("the older seek bar pollers to stop", () -> pollers() <= polling);
        // play toggles: the first press pauses and the second resumes.
        player.onStartCommand(new Intent(ACTION + "play"), 0, 1);
        assertFalse(player.isRunning());
        player.onStartCommand(new Intent(ACTION + "play"), 0, 1);
        assertTrue(player.isRunning());

        // stopforeground also finishes the activity.
        player.onStartCommand(new Intent(ACTION + "stopforeground"), 0, 1);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backSetsTheRefreshFlagsOfTheLists() {
        ActivityController<PlayAllActivity> controller = playAll(phrases());
        waitFor("the first phrase", () -> PlayAllActivity.getService() != null && PlayAllActivity.getService().isRunning());
        // Clearing the three flags first lets the assertions show that back sets each one.
        Helper.setRefreshActivity(app, false);
        Helper.setRefreshTopContent(app, false);
        Helper.setRefreshLatestContent(app, false);
        controller.get().onBackPressed();
        assertTrue(Helper.needToRefreshContent(app));
        assertTrue(Helper.needToRefreshTopContent(app));
        assertTrue(Helper.needToRefreshLatestContent(app));
    }

    @Test
    public void callPausesPlayAllAndIdleResumesIt() {
        playAll(phrases());
        waitFor("the first phrase", () -> PlayAllActivity.getService() != null && PlayAllActivity.getService().isRunning());
        // The broadcast, followed by idling the main looper, lets the app register its call-state
        // listener before the call states are set.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses play-all and idle resumes it, both seen without waiting.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        assertFalse(PlayAllActivity.getService().isRunning());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "123");
        assertTrue(PlayAllActivity.getService().isRunning());

        // a pause by the user outlasts a call and a new registration of the listener
        PlayAllActivity.getService().playPausePlayer();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "123");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PlayAllActivity.getService().isRunning());
    }

    /** Live threads polling PlayAllActivity's seek bar. */
    static long pollers() {
        // A thread counts if any frame of its stack is a run method of a nested or anonymous class
        // of PlayAllActivity, since those class names start with "PlayAllActivity$".
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(frame ->
                frame.getClassName().startsWith(PlayAllActivity.class.getName() + "$") && frame.getMethodName().equals("run"))).count();
    }
}
