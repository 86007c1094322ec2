package com.zalrira.learnenglish;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.os.Environment;

import com.dto.RandomPhrase;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.utils.Constants;
import com.utils.Helper;
import com.utils.JSONParser;
import com.utils.LearnEnglishDB;
import com.utils.VolleySingleton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the content server stand-in once on its default port (the one the app's settings name)
 * and gives each test a clean app: static database handle, Volley queue and Constants reset, the
 * manifest's permissions granted as an install grants them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String DEVICE_ID = "356938035643809";

    static ContentServer server;

    protected Application app;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = startServer();
        }
        if (server != null) {
            server.registrations.clear();
            server.notificationFlags.clear();
            server.notificationLanguages.clear();
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        setConnected(true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId(DEVICE_ID);
        setStatic(LearnEnglishDB.class, "mDb", null);
        setStatic(LearnEnglishDB.class, "mCtx", null);
        setStatic(VolleySingleton.class, "mInstance", null);
        Constants.BASE_URL_API = "";
        Constants.BASE_URL_AUDIO = "";
        Constants.BASE_URL_ASSET = "";
        Constants.PUSH_URL = "";
        Constants.Notification_LANG_URL = "";
        Constants.Notification_ON_OFF_URL = "";
    }

    protected ContentServer startServer() throws IOException {
        return ContentServer.start(ContentServer.DEFAULT_PORT);
    }

    /** A Wi-Fi network that is up or down, named as a device names it. */
    protected void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
    }

    static NetworkInfo networkInfo(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** The home settings as the home screen leaves them: parsed from the asset home.txt. */
    protected void loadHomeSettings() throws Exception {
        new JSONParser().parseHomeJson(Helper.getStringFromInputStream(app.getAssets().open("home.txt")));
    }

    /** Stores phrases of a subcategory as its list screen does, bookmarked or not. */
    protected ArrayList<RandomPhrase> storePhrases(String subcategory, boolean bookmarked, int... ids) {
        ArrayList<RandomPhrase> list = new ArrayList<RandomPhrase>();
        LearnEnglishDB db = new LearnEnglishDB(app);
        db.open();
        for (int id : ids) {
            RandomPhrase phrase = new RandomPhrase();
            phrase.setId("" + id);
            phrase.setSubcategory(subcategory);
            phrase.setLang_text_from("hindi " + id);
            phrase.setPhonetic_text("phonetic " + id);
            phrase.setAudio_from(id + "_H.mp3");
            phrase.setAudio_to(id + "_E.mp3");
            phrase.setAudio_from_path(audioFile(subcategory, id + "_H.mp3").getPath());
            phrase.setAudio_to_path(audioFile(subcategory, id + "_E.mp3").getPath());
            registerClip(phrase.getAudio_from_path());
            registerClip(phrase.getAudio_to_path());
            db.insertPraticeContentData(phrase);
            if (bookmarked) {
                db.updateBookmark(phrase, true);
            }
            list.add(phrase);
        }
        return list;
    }

    /** The intent with which the app last started the given service (Robolectric only records it). */
    protected Intent startedService(Class<?> service) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(service.getName())) {
        }
        return started;
    }

    /** Taps the "download more" footer that the phrase lists wrap in a FrameLayout. */
    protected static void downloadMore(ListView list) {
        ((FrameLayout) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** Whether the newest alert (progress dialogs are alerts too) shows this message. */
    protected static boolean alertSays(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && shadowOf(alert).getMessage() != null && message.equals(shadowOf(alert).getMessage().toString());
    }

    /** Phrases stored in the database for a subcategory (or "top"/"latest" key). */
    protected ArrayList<RandomPhrase> storedPhrases(String subcategory) {
        LearnEnglishDB db = new LearnEnglishDB(app);
        db.open();
        return db.getPracticeContentData(subcategory);
    }

    /** Lets Robolectric's media player play the clip at this path, 300 ms long. */
    protected static void registerClip(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Whether the player's clip is the one at this file. */
    protected static boolean playsClip(MediaPlayer player, File clip) {
        return shadowOf(player).getDataSource().equals(DataSource.toDataSource(clip.getPath()));
    }

    protected static File audioFile(String folder, String name) {
        return new File(Environment.getExternalStorageDirectory(), "LearnEnglish/" + folder + "/" + name);
    }

    /**
     * The base URL of a server whose every answer breaks off: it promises a 1024-byte chunk, sends
     * 100 bytes and closes, as a dropped network does.
     */
    protected static String droppingServer() throws IOException {
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Socket client = listener.accept();
                    new Thread(() -> answerAndDrop(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "http://localhost:" + listener.getLocalPort() + "/";
    }

    static void answerAndDrop(Socket client) {
        try (Socket open = client) {
            InputStream in = open.getInputStream();
            for (int end = 0; end < 4; ) {
                int b = in.read();
                end = b == '\r' || b == '\n' ? end + 1 : b < 0 ? 4 : 0;
            }
            OutputStream out = open.getOutputStream();
            out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
            out.write(new byte[100]);
            out.flush();
        } catch (IOException e) {
            // the client went away first
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; fails after the deadline. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
