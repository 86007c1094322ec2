/*
 * An activity that plays a list of phrases, passed in the launching intent, through a bound
 * PlayerInNotificationService, and shows the current phrase text, a seek bar and previous, play
 * and next buttons. onCreate sets up the toolbar, ads, analytics and views, reads the "data" list,
 * opens descriptors for the mp3 assets and then binds the service. When the service connects, it
 * gets this activity as its callback and starts playing the list. The service then calls
 * notifyTrackStarted and notifyTrackCompleted, which mark phrases as read in the database, restart
 * seek bar polling, and finish the activity after the last track. Back, pause and destroy all set
 * the Helper refresh flags, and back and destroy also pause the player and unbind.
 */
package com.zalrira.learnenglish;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.comscore.analytics.comScore;
import com.dto.RandomPhrase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.MusicServiceInterface;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.LearnEnglishDB;
import com.utils.LoadAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class PlayAllActivity extends AppCompatActivity implements MusicServiceInterface{
    TextView hindiText , engTextPhonetic , musicText;
    int audioIndex;
    ImageView prevBtn, nextBtn, playBtn;
    ProgressDialog pd;
    SeekBar seekbarWakya;
    /**
     * Main-thread handler on which primarymSeekBarUpdater reposts itself; looperRunable keeps the
     * pending callback so seekmpToSeekBarTouch can remove it.
     */
    private final Handler handler = new Handler();
    Runnable looperRunable;
    ArrayList<RandomPhrase> audioList;
    ArrayList<AssetFileDescriptor> mFDList;
    int totalAudioPlayed = 0;
    /**
     * When true, the next notifyTrackStarted shows the from-language text; otherwise it shows the
     * phonetic text. It is set by next, previous and track completion, and cleared after each
     * track start.
     */
    boolean newSet = true ;


    /**
     * Set in onCreate, so it refers to the most recently created instance, which getInstance
     * returns.
     */
    public static PlayAllActivity instance;

    ServiceConnection mConnection ;
    /**
     * Static: set when the service connects, and cleared on disconnect and back press. Every
     * button handler returns early while it is null.
     */
    public static PlayerInNotificationService mServer = null;
    boolean mBounded = false;
    /** Numbers the seek bar pollers; only the newest keeps polling. */
    volatile int progressPoller;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        instance = this;
        ImageView headerBackBtn = (ImageView)toolbar.findViewById(R.id.headerback);
        TextView headerText = (TextView)toolbar.findViewById(R.id.headerText);
        headerText.setText(getResources().getString(R.string.title_listen_all)+"" );

        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        // Ads are requested only when Helper reports a connection.
        if (Helper.isConnected(PlayAllActivity.this)) {
            LinearLayout adview = (LinearLayout) findViewById(R.id.adview_bottom);
            LoadAds.getAdmobAds(PlayAllActivity.this,adview, 250);
        }

        // keep the screen on while the seek bar is updating
        try {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }


        /*Send screen view to analytics*/
        Tracker mTracker = ((LearnEnglishApplication) getApplication()).getTracker (LearnEnglishApplication.TrackerName.APP_TRACKER );
        mTracker.setScreenName("Play All Activity");
        mTracker.send(new HitBuilders.AppViewBuilder().build());


        initView();
        // audioList must be filled before binding: onServiceConnected starts playback only when it
        // is non-null. Without extras, the service binds but nothing plays.
        if (getIntent().getExtras() != null) {
            audioList = getIntent().getParcelableArrayListExtra("data");
        }
        mFDList = new ArrayList<>();
        fillArrayListFromAssests();
        startAudioService();

    }

    @Override
    protected void onResume() {
        super.onResume();

        //For comScore
        comScore.onEnterForeground();

    }




    /**
     * to initialize views of the current activity
     */
    public void initView(){

        seekbarWakya = (SeekBar) findViewById(R.id.seekbarWakya);
        prevBtn = (ImageView) findViewById(R.id.prevBtn);
        playBtn = (ImageView) findViewById(R.id.playBtn);
        nextBtn = (ImageView) findViewById(R.id.nextBtn);
        musicText = (TextView) findViewById(R.id.hindiTextPopUp);


        // SeekBar change listener
        seekbarWakya.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                try{
                    // If the server is missing, the user is told and the bar snaps back to 0.
                    if (mServer != null && mServer.isRunning()) {

                    } else {

                        if (mServer == null) {
                            Toast.makeText(PlayAllActivity.this, "Media is not running",
                                    Toast.LENGTH_SHORT).show();
                            seekBar.setProgress(0);
                        }

                    }
                    // Only user drags are forwarded to the player. The poller's setProgress calls
                    // also fire this callback, but with fromUser false. Progress is already a
                    // position, because updateProgressBar sets max to the duration.
                    if (fromUser && mServer != null) {
                        mServer.seekTo(progress);

                    }

                }catch(Exception e){
                    Log.e("seek bar",""+e);
                    seekBar.setEnabled(false);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Next Button Listener
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mServer == null)
                    return;
                // Marks a new set so the next started track shows its from-language text.
                newSet = true ;
                        mServer.playNextTrack();
                        // Starts a poller right away; the one started later by notifyTrackStarted
                        // replaces it.
                        updateProgressBar();

            }
        });




        // Prev Button Listener
        prevBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mServer == null)
                    return;
                newSet = true;

                        mServer.playPreviousTrack();
                        updateProgressBar();


            }

        });


        playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                    if (mServer == null)
                        return;

                    // playPausePlayer returns the state after toggling: a pause icon while
                    // playing, a play icon while paused.
                    boolean isplaying = mServer.playPausePlayer();
                    if (isplaying){
                        playBtn
                                .setImageDrawable(getResources().getDrawable(R.mipmap.pause_icon));
                    }else{
                        playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.play_icon));
                    }
            }
        });



    }

    /**
     * Update progress on seekbar
     */
    public void updateProgressBar() {
        // Resets the bar and sets max to the service duration. If that call throws (for example,
        // with no server), the previous max stays.
        seekbarWakya.setProgress(0);
        try{
            seekbarWakya.setMax(mServer.getDuration());
        }catch(Exception e){}
        // Claims a new poller number. Example: track one starts poller 1, then Next starts poller
        // 2; after its next sleep, poller 1 fails the check and exits.
        final int poller = ++progressPoller;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    int totalduration, currentPostion;
                    // The duration is read once per poller. A missing server here throws into the
                    // outer catch, and the thread ends without polling.
                    currentPostion = mServer.getCurrentPosition();
                    totalduration = mServer.getDuration();
                    // Polls the player every 100 ms on this worker thread until the position
                    // passes the duration, the server is cleared, a newer poller starts, or any
                    // call throws; each pass ends the loop on the first exception.
                    while (mServer != null && poller == progressPoller && (currentPostion <= totalduration)) {
                        // Each pass sleeps 100 ms and then rereads the position. Passing the
                        // duration, an interrupt or any call failure ends the loop before
                        // setProgress.
                        try {
                            Thread.sleep(100);
                            currentPostion = mServer.getCurrentPosition();
                            if (currentPostion>totalduration) {
                                break;
                            }
                        } catch (InterruptedException ie) {
                            break;
                        } catch (Exception e) {
                            break;
                        }
                        seekbarWakya.setProgress(currentPostion);
                    }
                } catch (Exception e) {

                }
            }
        };
        new Thread(run).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes every descriptor opened by fillArrayListFromAssests.
            for (AssetFileDescriptor afd : mFDList) {
                afd.close();
            }

            // Binding used the application context, so unbinding uses it too. Any throw skips the
            // remaining steps silently. For example, after onBackPressed has cleared mServer,
            // pause() throws here, and the unbind and flags are skipped.
            mServer.pause();
            getApplicationContext().unbindService(mConnection);
            mConnection = null;

            Helper.setRefreshActivity(PlayAllActivity.this,true);
            Helper.setRefreshLatestContent(PlayAllActivity.this, true);
            Helper.setRefreshTopContent(PlayAllActivity.this, true);

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }
        catch(Exception ex){}
    }

    @Override
    public void onBackPressed(){

        try {

            // Flags are set first, so they stick even if pausing or unbinding throws. Clearing
            // mServer makes getService return null afterwards.
            Helper.setRefreshActivity(PlayAllActivity.this,true);
            Helper.setRefreshLatestContent(PlayAllActivity.this, true);
            Helper.setRefreshTopContent(PlayAllActivity.this, true);

            mServer.pause();
            getApplicationContext().unbindService(mConnection);
            mConnection = null;
            mServer = null;

        }
        catch(Exception ex){}
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The refresh flags are set on every pause, not only on exit.
        Helper.setRefreshActivity(PlayAllActivity.this,true);
        Helper.setRefreshLatestContent(PlayAllActivity.this, true);
        Helper.setRefreshTopContent(PlayAllActivity.this, true);

        //For comScore
        comScore.onExitForeground();
    }

    public void startAudioService() {
        // The connection object must exist before bindService uses it.
        initializeServiceConnection();
        Intent mIntent = new Intent(PlayAllActivity.this, PlayerInNotificationService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running. The callbacks below
        // arrive later on the main thread.
        getApplicationContext().bindService( mIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void initializeServiceConnection(){
        mConnection  = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Android calls this only when the service connection is lost, not after
                // unbindService.
                System.out.println(".....disconnected");
                mBounded = false;
                mServer = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                System.out.println(".....connected");
                mBounded = true;
                // The cast relies on the service returning its LocalBinder, which works only
                // within the same process.
                PlayerInNotificationService.LocalBinder mLocalBinder = (PlayerInNotificationService.LocalBinder)service;
                mServer = mLocalBinder.getServerInstance();
                if(audioList!=null) {
                    mServer.setServiceInterface(PlayAllActivity.this);
                    mServer.play(audioList, true);
                }
            }
        };
    }

    @Override
    public void notifyTrackChange(int trackPosition) {
    }

    @Override
    public void notifyTrackStarted(int audioItem) {

        // For each started track, the icon switches to pause, and the phrase is marked read, saved
        // to the database and stored back in the list. Polling then restarts for the new duration.
        playBtn
                .setImageDrawable(getResources().getDrawable(R.mipmap.pause_icon));
        // audioItem indexes audioList, so an index from the service outside the list throws here.
        RandomPhrase positionWakya = audioList.get(audioItem);
        positionWakya.setIsRead(1);
        LearnEnglishDB db = new LearnEnglishDB(PlayAllActivity.this);
        db.open();
        db.updateRead(positionWakya);
        db.close();
        audioList.set(audioItem,positionWakya);
        updateProgressBar();

        // Example: after Next, newSet is true and the from-language text shows. If the service
        // starts another track without a completion or button press, that track shows the phonetic
        // text.
        if(newSet)
            musicText.setText(audioList.get(audioItem).getLang_text_from());
        else
            musicText.setText(audioList.get(audioItem).getPhonetic_text());

        newSet = false;

    }

    /**
     * Treats bar progress as a percentage of the duration. Example: duration 45050 and progress 50
     * give (45050/100)*50 = 450*50 = 22500; integer division drops the remainder first.
     */
    private void seekmpToSeekBarTouch(View v) {
        handler.removeCallbacks(looperRunable); //to stop the working of looper

        SeekBar sb = (SeekBar) v;
        int Duration = mServer.getDuration();

        int currentProgress = sb.getProgress();
        int progress = seekbarWakya.getProgress();
        int fixedDuration = mServer.getDuration();

        int playPosition = (fixedDuration / 100) * sb.getProgress();
        Log.e("TAG ","");
        Log.e("TAG sb.getProgress()",""+sb.getProgress());
        Log.e("TAG  Wakya.get()",""+seekbarWakya.getProgress());

        Log.e("TAG ","");

        Log.e("TAG playPosition ",""+playPosition);
        mServer.seekToMP(playPosition);

    }

    /**
     * Sets the bar to the position as a percentage of the duration, then reposts itself every 1000
     * ms. Example: position 15000 of 60000 gives 0.25, so progress is 25.
     */
    private void primarymSeekBarUpdater() {

        int fixedDurationAudio = mServer.getDuration();

        float progressPercentage = (float) mServer.getCurrentPosition()
                / fixedDurationAudio;
        seekbarWakya.setProgress((int) (progressPercentage * 100));

        looperRunable = new Runnable() {
            @Override
            public void run() {
                primarymSeekBarUpdater();
            }
        };
        handler.postDelayed(looperRunable, 1000);

    }

    private void fillArrayListFromAssests() {
        // Opens a descriptor for each listed asset ending in .mp3. Files that fail to open are
        // skipped without notice, so the list may hold fewer entries than there are names.
        String[] allMP3Files = PlayAllActivity.getAllFilesInAssetByExtension(this, "", ".mp3");
        for (int h = 0; h < allMP3Files.length; h++) {
            try {
                AssetFileDescriptor afd = getAssets().openFd(allMP3Files[h]);
                mFDList.add(afd);
            } catch (Exception e) {
            }

        }
    }

    public static String[] getAllFilesInAssetByExtension(Context ctx, String path, String extension) {
        // Throws JUnit's AssertionFailedError when ctx is null.
        Assert.assertNotNull(ctx);
        String retVal[] = null;
        try {
            String[] files = ctx.getAssets().list(path);
            List<String> filesWithExtension = new ArrayList<String>();
            for (String file : files) {
                // A case-sensitive suffix check, so with ".mp3" a file named "a.MP3" is not
                // matched.
                if (file.endsWith(extension)) {
                    filesWithExtension.add(file);
                }
            }
            retVal = filesWithExtension.toArray(new String[filesWithExtension.size()]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null if listing the assets throws an IOException.
        return retVal;
    }

    @Override
    public void notifyTrackCompleted(int audioIndex) {

        System.out.println("....inside notify track completed");
        // Marks a new set so the next track shows its from-language text.
        newSet = true ;
        RandomPhrase positionWakya = audioList.get(audioIndex);
        positionWakya.setIsRead(1);
        LearnEnglishDB db = new LearnEnglishDB(PlayAllActivity.this);
        db.open();
        db.updateRead(positionWakya);
        db.close();

        // Finishes on the last index or beyond. Example: with 10 phrases, completing index 9
        // closes the activity.
        if(audioIndex >= audioList.size()-1){
            finish();

        }
    }

    /**
     * Shows loading progress bar
     */
    public void showProgressDialog() {
        // Builds a new dialog on each call, and pd keeps only the latest. dismissProgressDialog
        // must follow a call to this method, or pd is null.
        pd = new ProgressDialog(this);
        pd.setTitle("कृपया प्रतीक्षा करें");
        pd.setMessage(Constants.NO_FILE);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    /**
     * Shows no internet connection dialog
     */
    public void showNoInternetDialog() {
        Helper.showAlertDialog(this, Constants.ALERT, Constants.NO_INTERNET, "Ok");
    }

    /**
     * Dismisses loading progress bar
     */
    public void dismissProgressDialog() {
        pd.dismiss();
    }

    public static PlayAllActivity getInstance(){
        return instance;
    }

    /**
     * Returns the static service reference, which is null until connected and after a back press
     * or disconnect.
     */
    public static PlayerInNotificationService getService(){
        return mServer;
    }
}
