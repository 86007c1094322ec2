/*
 * Plays the recorded audio of a list of phrases through one MediaPlayer while a foreground
 * notification shows the current phrase and prev, play/pause, next and close buttons. A client
 * binds, receives the service through LocalBinder, and then calls play(), which must run first
 * because it builds the notification views that playSong() later edits. Notification buttons send
 * intents back to onStartCommand, which moves audioIndex and calls playSong(). In play-all mode,
 * onCompletion chains each phrase's source audio, then its translation audio, then the next
 * phrase. Audio files that are not on disk are downloaded first, and playback of the same phrase
 * is then retried.
 */
package com.zalrira.learnenglish;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.dto.RandomPhrase;
import com.interfaces.MusicServiceInterface;
import com.utils.Helper;
import com.utils.MusicDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlayerInNotificationService extends Service implements OnCompletionListener {

    private final String LOG_TAG = "NotificationService";

    /**
     * Layout for the notification, built in showNotification() and later edited to change the
     * title text and the play/pause icon.
     */
    RemoteViews views;
    RemoteViews bigViews;
    NotificationManager notificationManager;
    /**
     * The one foreground notification, always shown under id 101; playSong() and playPausePlayer()
     * repost it with that id to refresh its content.
     */
    Notification status;
    /**
     * Position in randomPhrases of the phrase that is playing, shared by the playback, completion
     * and track-skip methods.
     */
    int audioIndex;
    /**
     * When true, onCompletion keeps going through the list; setAudioIndex() turns it off so that
     * only one phrase plays.
     */
    boolean isPlayAll;

    ArrayList<RandomPhrase> randomPhrases;
    MediaPlayer mp;
    /**
     * Path last given to the player as its data source; onCompletion compares it with the phrase's
     * source path to tell which of the two clips has just finished.
     */
    String audioName;

    MusicServiceInterface serviceInterface;

    int completedIndex = 0;
    int position;

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
        isPlayAll = false;
    }

    /**
     * The notification manager is fetched only here, so the field stays null until a client hands
     * over its callback interface.
     */
    public void setServiceInterface(MusicServiceInterface serviceInterface) {
        this.serviceInterface = serviceInterface;
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("....destroyed");
        try {
            stopForeground(true);
            stopSelf();
            mp.stop();
            mp.release();
        } catch (Exception ex) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new player is created on every bind, and onUnbind releases it.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        System.out.println(".....unbind");
        try {
            stopForeground(true);
            stopSelf();
            mp.stop();
        } catch (Exception ex) {
        } finally {
            // Released even when stop() throws, as it does for a player that never prepared.
            mp.release();
        }
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public PlayerInNotificationService getServerInstance() {
            return PlayerInNotificationService.this;
        }
    }

    IBinder mBinder = new LocalBinder();

    /**
     * Sorts the notification button presses by action string. Any exception is swallowed,
     * including one from a null intent or action. START_STICKY asks the system to recreate the
     * service if it kills it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent.getAction().equals("com.marothiatechs.customnotification.action.prev")) {
                playPreviousTrack();
                Log.i(LOG_TAG, "Clicked Previous");
            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {
                Log.i(LOG_TAG, "Clicked Play333");
                playPausePlayer();
            } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.next")) {
                playNextTrack();
                Log.i(LOG_TAG, "Clicked Next");
            } else if (intent.getAction().equals(
                    "com.marothiatechs.customnotification.action.stopforeground")) {
                try {
                    stopForeground(true);
                    stopSelf();
                    // The close button also finishes the player screen along with the service and
                    // the player.
                    PlayAllActivity.getInstance().finish();
                    mp.stop();
                    mp.release();
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
        return START_STICKY;
    }

    /**
     * Posts a separate plain notification under id 1 that opens HomeActivity; it does not touch
     * the foreground player notification.
     */
    public void showNotificationSecond() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.mipmap.ic_launcher;
        CharSequence notiText = "Your notification from the service";
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, notiText, when);
        Context context = getApplicationContext();

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;

        int SERVER_DATA_RECEIVED = 1;
        notificationManager.notify(SERVER_DATA_RECEIVED, notification);
    }

    /**
     * Each button gets a PendingIntent aimed at this service. They all use request code 0 but
     * differ in action, so the system keeps them as separate PendingIntents and onStartCommand can
     * tell them apart.
     */
    public void showNotification() {
        views = new RemoteViews(getPackageName(), R.layout.status_bar_player);

        // Opens the player screen when the notification is pressed

        Intent notificationIntent = new Intent(this, PlayAllActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent previousIntent = new Intent(this, PlayerInNotificationService.class);
        previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, PlayerInNotificationService.class);
        playIntent.setAction("com.marothiatechs.customnotification.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, PlayerInNotificationService.class);
        nextIntent.setAction("com.marothiatechs.customnotification.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent closeIntent = new Intent(this, PlayerInNotificationService.class);
        closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);

        // Starts with the pause icon because play() calls this just before playback begins.
        views.setImageViewResource(R.id.status_bar_play, R.mipmap.pause_white_icon);
        views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        views.setOnClickPendingIntent(R.id.status_bar_cross, pcloseIntent);

        status = new Notification.Builder(this).build();
        status.contentView = views;
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.mipmap.ic_launcher;
        status.contentIntent = pendingIntent;
        // Marks the service as foreground under id 101, the id every later refresh reuses.
        startForeground(101, status);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isPlayAll && (audioName != null) && (audioIndex < randomPhrases.size())) {

            if (audioName.equalsIgnoreCase(randomPhrases.get(audioIndex).getAudio_from_path())) {
                playSong(audioIndex, 1);
            } else {
                if (serviceInterface != null)
                    serviceInterface.notifyTrackCompleted(audioIndex);

                audioIndex++;
                if (audioIndex < randomPhrases.size())
                    playSong(audioIndex, 0);
            }

        }
    }

    /**
     * Resets to the first phrase and plays its source clip, showing the notification first because
     * playSong() writes into views and status.
     */
    public void play(ArrayList<RandomPhrase> randomPhrases, boolean isPlayAll) {
        this.isPlayAll = isPlayAll;
        this.randomPhrases = randomPhrases;
        showNotification();
        audioIndex = 0;
        playSong(0, 0);
    }

    /**
     * An audioType of 0 plays the phrase's source audio and shows its source text. Any other value
     * plays its translation audio and shows the phonetic text. An index outside the list ends the
     * service and releases the player.
     */
    public void playSong(final int audioIndex, final int audioType) {
        if (randomPhrases == null) {
            return;
        }
        if (-1 < audioIndex && audioIndex < randomPhrases.size()) {
            try {
                File file;
                if (audioType == 0) {
                    file = new File(randomPhrases.get(audioIndex).getAudio_from_path());
                } else {
                    file = new File(randomPhrases.get(audioIndex).getAudio_to_path());
                }

                // The file is checked first so that a missing clip can be downloaded before the
                // player is given the path.
                if (file.exists()) {
                    System.out.println("file exist");
                    // reset() returns the player to its idle state so a new data source can be set
                    // after earlier playback.
                    mp.reset();
                    if (audioType == 0) {
                        mp.setDataSource(randomPhrases.get(audioIndex).getAudio_from_path());
                        audioName = randomPhrases.get(audioIndex).getAudio_from_path();
                        views.setTextViewText(R.id.audioTitleTxt, randomPhrases.get(audioIndex).getLang_text_from());
                        status.contentView = views;
                        startForeground(101, status);
                    } else {
                        mp.setDataSource(randomPhrases.get(audioIndex).getAudio_to_path());
                        audioName = randomPhrases.get(audioIndex).getAudio_to_path();
                        views.setTextViewText(R.id.audioTitleTxt, randomPhrases.get(audioIndex).getPhonetic_text());
                        status.contentView = views;
                        startForeground(101, status);
                    }
                    System.out.println("......audio name = " + audioName);
                    // prepare() runs synchronously on the calling thread.
                    mp.prepare();
                    mp.setOnErrorListener(new OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });

                    // The prepared listener starts playback and reports the index to the bound
                    // client.
                    mp.setOnPreparedListener(new OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            if (serviceInterface != null)
                                serviceInterface.notifyTrackStarted(audioIndex);
                        }
                    });
                } else {
                    System.out.println("file not exist");
                    // Once the download responds, the same phrase and clip type are played again,
                    // which then finds the file on disk.
                    MusicDownloader musicDownloader = new MusicDownloader(this, randomPhrases.get(audioIndex), false, randomPhrases.get(audioIndex).getSubcategory()) {

                        @Override
                        public void onResponseReceived(String result) {
                            playSong(audioIndex, audioType);
                        }
                    };


                    // With no connection, nothing is downloaded. The player screen is asked to
                    // show its offline dialog if it is open.
                    if (Helper.isConnected(this)) {
                        musicDownloader.execute();
                    } else {
                        try {
                            if (PlayAllActivity.getInstance() != null)
                                PlayAllActivity.getInstance().showNoInternetDialog();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mp.release();
                mp = new MediaPlayer();
                mp.setOnCompletionListener(this);
                mp.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });

                mp.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (serviceInterface != null)
                            serviceInterface.notifyTrackStarted(audioIndex);
                    }
                });

                playSong(audioIndex, audioType);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("......self stopping");
            stopForeground(true);
            stopSelf();
            mp.stop();
            mp.release();
        }
    }

    /**
     * Moves forward and wraps past the end. With three phrases, index 2 becomes 3, which is not
     * below the size, so playback goes back to 0. It always plays the source clip and needs play()
     * to have set the list.
     */
    public void playNextTrack() {
        mp.pause();
        mp.reset();
        audioIndex++;
        if (audioIndex < randomPhrases.size()) {
            playSong(audioIndex, 0);
        } else {
            audioIndex = 0;
            playSong(audioIndex, 0);
        }
    }

    /**
     * Moves back and wraps before the start. Index 0 becomes -1, which fails the range check, so
     * the last phrase (size minus one) is played.
     */
    public void playPreviousTrack() {
        mp.pause();
        mp.reset();
        audioIndex--;
        if ((-1 < audioIndex) && (audioIndex < randomPhrases.size())) {
            playSong(audioIndex, 0);
        } else {
            audioIndex = randomPhrases.size() - 1;
            playSong(audioIndex, 0);
        }
    }


    /**
     * Cancels the given id and then every notification this app has posted.
     */
    public static void cancelNotification(final Context ctx, final int notifyId) {
        final String ns = Context.NOTIFICATION_SERVICE;
        final NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
        nMgr.cancelAll();
    }

    /**
     * Unlike seekTo(), this does not catch exceptions, so any error from the player reaches the
     * caller.
     */
    public void seekToMP(int playPositionInMillisecconds) {

        mp.seekTo(playPositionInMillisecconds);
    }


    public int getDuration() {
        return mp.getDuration();
    }


    /**
     * Returns 0 when the player throws, for example after it has been released.
     */
    public int getCurrentPosition() {
        int pos = 0;
        try {
            pos = mp.getCurrentPosition();
        } catch (Exception ex) {

        }
        return pos;
    }

    /**
     * Reports false when the player throws, in the same way as getCurrentPosition().
     */
    public boolean isRunning() {
        boolean isRunning = false;
        try {
            isRunning = mp.isPlaying();
        } catch (Exception ex) {

        }
        return isRunning;
    }

    public void seekTo(int progress) {
        try {
            mp.seekTo(progress);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getSeekToPosition(int position) {
        mp.seekTo(position);
    }

    /**
     * start() is called only while the player is not already playing, and pause() below only while
     * it is.
     */
    public void start() {
        try {
            if (!mp.isPlaying())
                mp.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (mp.isPlaying())
                mp.pause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toggles playback and switches the notification icon to match. It returns true only when
     * playback was started. If the player throws, the current phrase's source clip is loaded again
     * and false is returned.
     */
    public boolean playPausePlayer() {
        boolean isPlaying = false;
        System.out.println("...inside if 333");
        try {
            if (mp.isPlaying()) {
                System.out.println("...pausing 333 ");
                mp.pause();
                views.setImageViewResource(R.id.status_bar_play, R.mipmap.play_white_icon);
                status.contentView = views;
                startForeground(101, status);
            } else {

                System.out.println("...starting 3333");
                mp.start();
                views.setImageViewResource(R.id.status_bar_play, R.mipmap.pause_white_icon);
                status.contentView = views;
                startForeground(101, status);
                isPlaying = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The range check keeps playSong() from reaching its out-of-range branch, which would
            // stop the service.
            if (audioIndex > -1 && audioIndex < randomPhrases.size()) {
                playSong(audioIndex, 0);
            }
        }

        return isPlaying;
    }
}
