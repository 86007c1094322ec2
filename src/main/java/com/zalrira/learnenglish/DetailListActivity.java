/*
 * Shows one subcategory's phrases and plays their audio in a bottom player bar. onCreate reads the
 * subcategory and category from the launching Intent. initView then adds either a WakyaFragment
 * list (categories "3" and "33") or a tabbed ViewPager, and wires the previous, play and next
 * buttons. play either hands the whole list to PlayAllActivity or calls playSong, which plays a
 * phrase's source audio and then its target audio, and only then marks it read. A new MediaPlayer
 * is made in onResume. onPause releases it and passes the list, track and position to
 * PlayerInNotificationService.
 */
package com.zalrira.learnenglish;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.custom.adapter.DetailTabAdapter;
import com.custom.adapter.WakyaListAdapter;
import com.dto.RandomPhrase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalrira.fragments.SpaceWarningPopup;
import com.zalrira.fragments.WakyaFragment;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.LearnEnglishDB;
import com.utils.MusicDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DetailListActivity extends ActivityWrapper implements SeekBar.OnSeekBarChangeListener {

    ViewPager detailsTabContainer;
    TabLayout tabLayout;
    ListView detailListView;
    ImageView headerBackBtn, nextBtn, prevBtn, playBtn;
    View footerView;
    TextView musicNameTxt, noDataText;
    public LinearLayout musicPlayer;
    FrameLayout frameLayout;
    ProgressBar progressBar;
    LinearLayout listSection;
    SeekBar seekbarWakya;
    /**
     * Created anew in each onResume and released in onPause, so it is only usable between those
     * two calls.
     */
    MediaPlayer mediaPlayer;
    /** Numbers the seek bar pollers; only the newest keeps polling. */
    volatile int progressPoller;
    Handler mHandler;
    RelativeLayout layoutListenAll;
    ProgressDialog progressDialog;
    /**
     * Phrases that the player walks through; set by play or setAudioList and indexed by
     * audioIndex.
     */
    ArrayList<RandomPhrase> audioList = null;
    boolean isPlayAll;
    ArrayList<RandomPhrase> randomPhrases;
    /**
     * Path most recently passed to playSong; on completion it is compared with the phrase's target
     * path to tell which half of the phrase just ended.
     */
    String audioName;
    /**
     * Starts true so that the first press of the play button (or a press after a full phrase ends)
     * restarts through play instead of resuming.
     */
    boolean audioCompleted = true;
    boolean isLoading = true;
    String subCategoryId, subCategoryName, pedingProcess, categoryId;
    Boolean isFromNotification;
    WakyaListAdapter subCategoryAdapter;
    /**
     * Position in audioList of the phrase being played; onResume resets it to 0.
     */
    int audioIndex = 0;
    /**
     * False until play picks a single phrase; while false the play button calls play, afterwards
     * it toggles pause and resume.
     */
    boolean isListViewClicked = false;
    String parentActivity;

    public void setAudioList(ArrayList<RandomPhrase> audioList) {
        this.audioList = audioList;
    }

    public SeekBar getSeekbarWakya() {
        return seekbarWakya;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            subCategoryId = getIntent().getStringExtra("subCategoryId");
            subCategoryName = getIntent().getStringExtra("title");
            isFromNotification = getIntent().getBooleanExtra("isfromNotification", false);
            categoryId = getIntent().getStringExtra("categoryId");
            parentActivity = getIntent().getStringExtra("parentActivity");
            System.out.println("............categoryid = " + categoryId);
            // Category "33" uses the words layout; every other category uses the list layout.
            if (categoryId.equals("33")) {
                setContentView(R.layout.activity_details_words);

            } else if (categoryId.equals("3")) {
                setContentView(R.layout.activity_detail_list);
            } else {
                setContentView(R.layout.activity_detail_list);

            }


            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            headerBackBtn = (ImageView) toolbar.findViewById(R.id.headerback);
            TextView headerText = (TextView) toolbar.findViewById(R.id.headerText);
            headerText.setText(getIntent().getStringExtra("title"));
            System.out.println();
        }

        System.out.println("....... subCategoryName + " + subCategoryName);
        Tracker mTracker = ((LearnEnglishApplication) getApplication()).getTracker(LearnEnglishApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(subCategoryName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        // When opened from a notification there may be no screen beneath, so the back button opens
        // HomeActivity with CLEAR_TOP before finishing; otherwise it just finishes.
        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromNotification) {
                    System.out.println("Inside from notification........");
                    Intent intent = new Intent(DetailListActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        // Created on the main thread and is never used inside this class.
        mHandler = new Handler();
        initView();
    }

    public void initView() {
        // Only non-"33" layouts are looked up for tabs; setupTabLayout runs only in the default
        // branch below, where tabLayout has been set.
        if (!categoryId.equals("33"))
            tabLayout = (TabLayout) findViewById(R.id.details_tabs);
        detailsTabContainer = (ViewPager) findViewById(R.id.details_tabs_container);
        seekbarWakya = (SeekBar) findViewById(R.id.seekbarWakya);
        prevBtn = (ImageView) findViewById(R.id.prevBtn);
        playBtn = (ImageView) findViewById(R.id.playBtn);
        nextBtn = (ImageView) findViewById(R.id.nextBtn);
        musicNameTxt = (TextView) findViewById(R.id.musicNameTxt);

        seekbarWakya.setOnSeekBarChangeListener(this);
        // mutate gives this seek bar its own thumb drawable, so hiding the thumb with alpha 0 does
        // not change other views sharing that drawable.
        seekbarWakya.getThumb().mutate().setAlpha(0);
        listSection = (LinearLayout) findViewById(R.id.listDetails);

        musicPlayer = (LinearLayout) findViewById(R.id.bottomLayoutDetails);

        musicPlayer.setVisibility(View.GONE);

        // Categories "3" and "33" show the WakyaFragment list and hide the pager; any other
        // category shows the tab pager and hides the list.
        switch (categoryId) {
            case "3":
                listSection.setVisibility(View.VISIBLE);
                detailsTabContainer.setVisibility(View.GONE);
                SetupListView();
                break;
            case "33":
                listSection.setVisibility(View.VISIBLE);
                detailsTabContainer.setVisibility(View.GONE);
                SetupListView();
                break;
            default:
                listSection.setVisibility(View.GONE);
                detailsTabContainer.setVisibility(View.VISIBLE);
                setupTabLayout();
                break;
        }


        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextTrack();
            }
        });
        // Dims the previous button at start because the first track is index 0.
        prevBtn.setAlpha(20);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPreviousTrack();
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any phrase has been chosen, the button plays audioList from audioIndex;
                // afterwards it pauses or resumes and sets the icon from playPausePlayer's result.
                if (!isListViewClicked) {
                    play(audioList, audioIndex);
                } else {
                    boolean isplaying = playPausePlayer();
                    if (isplaying) {
                        playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.pause_icon));
                    } else
                        playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.play_icon));
                }
            }


        });
    }

    public void SetupListView() {
        System.out.println(".......test1");
        WakyaFragment wakyaFragment = WakyaFragment.getInstance(subCategoryId, subCategoryName);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.listDetails, wakyaFragment, "wakya");
        fragmentTransaction.commit();
        // Runs the add at once, so the fragment is already in the fragment manager when this
        // method returns.
        fragmentManager.executePendingTransactions();

    }

    public void downloadMore() {

    }


    public void makeMusicPlayerVisible() {

        if (musicPlayer != null) {
            musicPlayer.setVisibility(View.VISIBLE);
        }
    }

    public void setupTabLayout() {
        DetailTabAdapter detailTabAdapter = new DetailTabAdapter(getSupportFragmentManager(), subCategoryId, this, subCategoryName);
        detailsTabContainer.setAdapter(detailTabAdapter);
        tabLayout.setupWithViewPager(detailsTabContainer);
    }

    /**
     * Index -1 or an index at or past the end hands the whole list to PlayAllActivity. Any other
     * index plays that one phrase and switches the play button to pause and resume mode. The bar
     * is made visible in either case.
     */
    public void play(ArrayList audioList, int audioIndex) {
        //If audioIndex is -1 then play all clicked from audio listing
        this.audioList = audioList;
        this.audioIndex = audioIndex;
        musicPlayer.setVisibility(View.VISIBLE);

        if (audioList != null) {
            if (audioIndex == -1 || audioIndex >= audioList.size()) {
                Intent intent = new Intent(DetailListActivity.this, PlayAllActivity.class);
                intent.putExtra("data", audioList);
                startActivity(intent);
            } else {
                isPlayAll = false;
                isListViewClicked = true;
                if (audioList.get(audioIndex) instanceof RandomPhrase) {
                    RandomPhrase positionWakya = (RandomPhrase) audioList.get(audioIndex);
                    if (positionWakya != null)
                        playSong(positionWakya.getAudio_from_path(), positionWakya.getLang_text_from());
                }
            }

        }
    }

    public String DownloadAudio() {
        return null;
    }

    /**
     * Buttons dim to alpha 20 at the ends: with 3 phrases, index 0 dims previous, index 1 lights
     * both and index 2 dims next. A one-item list takes the index 0 branch, so next keeps its
     * alpha. If the file is missing it is downloaded and this method runs again with the same
     * arguments.
     */
    public void playSong(final String songPath, final String songName) {
        audioName = songPath;
        if (audioIndex == 0) {

            prevBtn.setAlpha(20);
            if (audioList.size() > 1)
                nextBtn.setAlpha(255);

        } else if (audioIndex > 0 && audioIndex < audioList.size() - 1) {
            System.out.println("...... mid else");
            prevBtn.setAlpha(255);
            nextBtn.setAlpha(255);
        } else if (audioIndex == audioList.size() - 1) {
            prevBtn.setAlpha(255);
            nextBtn.setAlpha(20);
        }
        System.out.println("......songPath = " + songPath);

        if (songPath != null) {
            try {
                musicNameTxt.setText(songName);

                // Always the phrase at audioIndex, even when songPath is that phrase's target
                // audio on the second call.
                final RandomPhrase positionWakya = audioList.get(audioIndex);
                // Clears the previous source, since a data source can only be set on a player in
                // its idle state.
                mediaPlayer.reset();
                File file = new File(songPath);

                if (file.exists()) {
                    System.out.println(".......setting data source = " + songPath);
                    mediaPlayer.setDataSource(songPath);
                    // Set before prepare() so it is in place when preparation is reported. It
                    // flips audioCompleted, shows the pause icon, starts playback and starts a new
                    // seek bar poller.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            audioCompleted = false;
                            playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.pause_icon));
                            if (!mediaPlayer.isPlaying()) {
                                System.out.println("....media player already playing");
                                mediaPlayer.start();
                            }
                            updateProgressBar();
                        }
                    });

                    try {
                        mediaPlayer.prepare();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            System.out.println("........music Completed");
                            System.out.println("........audioName = " + audioName);
                            System.out.println("........audioName2 = " + audioList.get(audioIndex).getAudio_to_path());
                            musicNameTxt.setText("");

                            seekbarWakya.setProgress(0);

                            System.out.println(".....");

                            // A phrase plays in two halves. When the source audio ends, audioName
                            // differs from the target path, so the else branch plays the target
                            // audio with its phonetic text. When that ends, the names match, so
                            // the phrase is marked read and stored, and every WakyaFragment
                            // adapter gets the updated list. The player bar is then hidden.
                            if (audioList.get(audioIndex).getAudio_to_path() != null && audioName != null) {

                                if (audioName.equalsIgnoreCase(audioList.get(audioIndex).getAudio_to_path())) {
                                    System.out.println(".....completion if");
                                    audioCompleted = true;
                                    positionWakya.setIsRead(1);
                                    LearnEnglishDB learnEnglishDB = new LearnEnglishDB(DetailListActivity.this);
                                    learnEnglishDB.open();
                                    learnEnglishDB.updateRead(positionWakya);
                                    learnEnglishDB.close();

                                    audioList.set(audioIndex, positionWakya);

                                    FragmentManager fragmentManager = getSupportFragmentManager();

                                    for (int i = 0; i < fragmentManager.getFragments().size(); i++) {

                                        Fragment fragment = fragmentManager.getFragments().get(i);
                                        System.out.println("........#### fragment = " + fragment);
                                        if (fragment instanceof WakyaFragment) {
                                            System.out.println("........####inside wakyafragment");
                                            WakyaFragment wakyaFragment = (WakyaFragment) fragment;
                                            wakyaFragment.getWakyaListAdapter().setWakyaArrayList(audioList);
                                            wakyaFragment.getWakyaListAdapter().notifyDataSetChanged();
                                        }
                                    }

                                    playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.play_icon));
                                    musicPlayer.setVisibility(View.GONE);

                                } else {

                                    System.out.println(".....completion else");
                                    if (mediaPlayer.isPlaying())
                                        mediaPlayer.pause();
                                    playSong(positionWakya.getAudio_to_path(), positionWakya.getPhonetic_text());
                                }
                            }

                        }
                    });

                    // Returning true marks the error as handled, so the MediaPlayer does not go on
                    // to call the completion listener.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                } else {
                    System.out.println(".........inside else");

                    // The callback calls playSong again with the same path; by then the file is
                    // expected to exist, so that call takes the playback branch.
                    MusicDownloader musicDownloader = new MusicDownloader(DetailListActivity.this, positionWakya, true, positionWakya.getSubcategory()) {
                        @Override
                        public void onResponseReceived(String result) {
                            playSong(songPath, songName);
                        }
                    };
                    if (Helper.isConnected(DetailListActivity.this))
                        musicDownloader.execute();
                    else
                        Helper.showAlertDialog(DetailListActivity.this, Constants.ALERT, Constants.NO_INTERNET, "Ok");

                }

            } catch (IOException e) {
                Log.v(getString(R.string.app_name), e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Turns an adapter position into a child index of the visible rows: position 12 with first
     * visible 10 gives child 2. Rows scrolled off screen give null and are left as they are.
     */
    private void updateView(ListView listView, int index) {
        View v = listView.getChildAt(index -
                listView.getFirstVisiblePosition());

        if (v != null) {
            ImageView imageView = (ImageView) v.findViewById(R.id.readBtnWakya);
            imageView.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Steps forward one phrase. At the end it steps back again, so with 3 phrases index 2 becomes
     * 3 and then 2, and nothing new plays.
     */
    public void playNextTrack() {
        seekbarWakya.setProgress(0);
        if (audioList != null) {
            audioIndex++;
            if (audioIndex < audioList.size()) {
                if (audioList.get(audioIndex) instanceof RandomPhrase) {
                    RandomPhrase positionWakya = (RandomPhrase) audioList.get(audioIndex);
                    playSong(positionWakya.getAudio_from_path(), positionWakya.getLang_text_from());
                }
            } else {
                audioIndex--;
            }
        }
    }

    /**
     * Steps back one phrase. At index 0 it goes to -1 and back to 0, so nothing new plays.
     */
    public void playPreviousTrack() {
        seekbarWakya.setProgress(0);
        if (audioList != null) {
            audioIndex--;
            if (audioIndex > -1) {
                if (audioList.get(audioIndex) instanceof RandomPhrase) {
                    RandomPhrase positionWakya = (RandomPhrase) audioList.get(audioIndex);
                    playSong(positionWakya.getAudio_from_path(), positionWakya.getLang_text_from());
                }
            } else {
                audioIndex++;
            }
        }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // forward or backward to certain seconds
        try {
            if (mediaPlayer.isPlaying() || mediaPlayer != null) {
                // Only user drags seek. The poller's own setProgress calls arrive with fromUser
                // false, so they do not make the player seek. Progress is in milliseconds because
                // the max is the track duration.
                if (fromUser) {
                    System.out.println("...... user input");

                    mediaPlayer.seekTo(progress);
                }
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            // After a seek failure the bar stays disabled for the life of this activity.
            seekBar.setEnabled(false);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    /**
     * Polls the position every 100 ms on a separate thread. A new thread is started on every call,
     * and an older one stops at its next poll.
     */
    public void updateProgressBar() {
        if (mediaPlayer != null) {


            seekbarWakya.setProgress(0);
            seekbarWakya.setMax(mediaPlayer.getDuration());
            // Each call takes a new number. Older threads see that progressPoller has moved on and
            // leave their loop at their next check, so only the newest one moves the bar.
            final int poller = ++progressPoller;

            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    // If the player is not playing when the thread starts, the thread ends without
                    // polling.
                    if (
                            mediaPlayer.isPlaying()
                            ) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int total = mediaPlayer.getDuration();


                        while (mediaPlayer != null && poller == progressPoller && currentPosition <= total) {

                            try {
                                Thread.sleep(100);
                                currentPosition = mediaPlayer.getCurrentPosition();
                                if (currentPosition > total)
                                    return;

                            } catch (InterruptedException e) {
                                return;
                            } catch (Exception e) {
                                // Any failure while reading the position, such as the player
                                // having been released in onPause, ends this poller.
                                return;
                            }
                            seekbarWakya.setProgress(currentPosition);
                        }
                    }

                }
            };


            Thread thread = new Thread(run);
            thread.start();


        }

    }

    /**
     * Divides the total by 10 with integer division, multiplies by progress and then by 10:
     * progress 3 with total 2005 gives 3 * 200 * 10 = 6000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = (int) (((double) progress) * (totalDuration / 10));

        return currentDuration * 10;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        comScore.onExitForeground();


        // Stays 0 when nothing was playing, so the service is told to start from the beginning.
        int currentPosition = 0;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentPosition = mediaPlayer.getCurrentPosition();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            audioIndex++;
        }
        // Must run before releaseMediaPlayer, since the position is read from the player and
        // handed to the service along with the track index and list.
        startService(currentPosition);
        releaseMediaPlayer();

    }

    /**
     * Does nothing until a list has been set, so leaving before any playback starts no service.
     */
    public void startService(int currentPosition) {
        if (audioList != null) {
            Intent serviceIntent = new Intent(this, PlayerInNotificationService.class);
            serviceIntent.putExtra("current_position", currentPosition);
            serviceIntent.putExtra("track_number", audioIndex);
            serviceIntent.putExtra("data", audioList);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(serviceIntent);
        }
    }

    public void releaseMediaPlayer() {
        mediaPlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        comScore.onEnterForeground();


        // Each return to the foreground starts with a new player and index 0, and the play button
        // goes back to calling play.
        mediaPlayer = new MediaPlayer();
        audioIndex = 0;
        isListViewClicked = false;
    }

    /**
     * Returns true only when paused audio was resumed. Pausing, or restarting a finished phrase
     * through play, returns false. A resume also starts a new seek bar poller.
     */
    public boolean playPausePlayer() {
        boolean isplaying = false;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else if (audioCompleted) {
                play(audioList, audioIndex);
            } else {
                updateProgressBar();
                mediaPlayer.start();
                isplaying = true;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isplaying;
    }

    public void showDialogForFreeSpace() {
        System.out.println("..........show11");
        // Uses the platform FragmentManager, not the support one used for the list and tabs, to
        // show SpaceWarningPopup.
        android.app.FragmentManager fm = getFragmentManager();
        System.out.println("..........show12");
        SpaceWarningPopup dFragment = SpaceWarningPopup.getInstance(getResources().getString(R.string.space_warning), getResources().getString(R.string.space_warning_detail_page), 1);
        System.out.println("..........show13");
        // Show DialogFragment
        dFragment.show(fm, "Dialog Fragment");
        System.out.println("..........show14");

    }

    public void showDialog() {

        Helper.showAlertDialog(DetailListActivity.this, Constants.ALERT, getResources().getString(R.string.no_more_wakya), "Ok");
    }
}
