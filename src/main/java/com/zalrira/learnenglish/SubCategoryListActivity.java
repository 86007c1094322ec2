/*
 * Shows a category's subcategories as tabs in a view pager and plays phrase audio in a bottom
 * player bar. Callers pass in a list of RandomPhrase items through play or setAudioList. playSong
 * plays an item's source-language clip from a local file, downloading the file first if it is
 * missing. When that clip completes, it plays the item's target-language clip, and when that one
 * ends it marks the phrase read in the database. The MediaPlayer is created in onResume and
 * released in onPause, after the current track, position and list are handed to a notification
 * service. audioIndex, audioList and audioCompleted are shared by the button handlers, the
 * completion callback and the page listener, while a background thread feeds the seek bar.
 */
package com.zalrira.learnenglish;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.custom.adapter.SubCategoryTabAdapter;
import com.dto.Category;
import com.dto.RandomPhrase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.interfaces.VolleyCallback;
import com.zalrira.fragments.SpaceWarningPopup;
import com.zalrira.fragments.WakyaFragment;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.LearnEnglishDB;
import com.utils.MusicDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The seek bar callbacks below are all empty, so dragging the bar never changes the playback
 * position; the bar only displays progress.
 */
public class SubCategoryListActivity extends ActivityWrapper implements SeekBar.OnSeekBarChangeListener {

    ViewPager subCategoryTabContainer;
    TextView musicNameTxt;
    TabLayout tabLayout;
    ArrayList<Category> subCategoryArrayList = new ArrayList<Category>();
    ListView subCategoryListView;
    MediaPlayer mediaPlayer;
    /** Numbers the seek bar pollers; only the newest keeps polling. */
    volatile int progressPoller;
    Handler mHandler;
    LinearLayout musicPlayer;
    SeekBar seekbarWakya;
    ImageView prevBtn;
    ImageView nextBtn;
    ImageView playBtn;
    ProgressDialog progressDialog;
    /**
     * audioCompleted starts true and goes back to true when a phrase's second clip ends;
     * playPausePlayer then restarts the item instead of resuming. isListViewClicked decides
     * whether the play button starts an item or toggles pause.
     */
    boolean audioCompleted=true,isListViewClicked=false, isPlayAll;
    /**
     * Index into audioList of the item being played; the prev/next handlers and the completion
     * callback all read it.
     */
    int audioIndex =0;
    ArrayList<RandomPhrase> audioList;
    /**
     * Replaces the list the player buttons step through, without starting playback or changing
     * audioIndex.
     */
    public void setAudioList(ArrayList<RandomPhrase> audioList) {
        this.audioList = audioList;
    }
    /**
     * audioName holds the path of the clip last loaded by playSong; the completion callback
     * compares it with the item's target path to tell the first clip from the second.
     */
    String audioName,categoryId,SubCategoryName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView headerBackBtn = (ImageView) toolbar.findViewById(R.id.headerback);
        final TextView headerText = (TextView) toolbar.findViewById(R.id.headerText);
        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent() != null) {
            // If an extra is absent, its field stays null, and both values still flow to the
            // header text, the analytics screen name and the tab adapter.
            categoryId = getIntent().getStringExtra("category_id");
            SubCategoryName = this.getIntent().getStringExtra("category_name");
            headerText.setText(SubCategoryName);

            // Subcategory Screen google analytics code
            Tracker mTracker = ((LearnEnglishApplication) getApplication())
                    .getTracker(LearnEnglishApplication.TrackerName.APP_TRACKER);
            mTracker.setScreenName(SubCategoryName);
            mTracker.send(new HitBuilders.AppViewBuilder().build());

        }
        // initView must run first, because setupTabLayout uses the pager and tab views that
        // initView looks up.
        initView();
        setupTabLayout();
    }

    public void initView() {
        subCategoryTabContainer = (ViewPager) findViewById(R.id.sub_cat_tabs_container);
        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still kept alive.
        subCategoryTabContainer.setOffscreenPageLimit(0);
        tabLayout = (TabLayout) findViewById(R.id.sub_cat_tabs);
        musicPlayer = (LinearLayout) findViewById(R.id.bottomLayoutDetailsCat);
        seekbarWakya = (SeekBar) findViewById(R.id.seekbarWakya);
        prevBtn = (ImageView) findViewById(R.id.prevBtn);
        playBtn = (ImageView) findViewById(R.id.playBtn);
        nextBtn = (ImageView) findViewById(R.id.nextBtn);
        musicNameTxt = (TextView) findViewById(R.id.musicNameTxt);

        seekbarWakya.setOnSeekBarChangeListener(this);
        // mutate gives this bar its own thumb drawable, so the zero alpha hides the thumb here
        // without changing other bars that share the resource.
        seekbarWakya.getThumb().mutate().setAlpha(0);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextTrack();
            }
        });

        // Dimmed at start because audioIndex begins at 0 and there is no earlier item.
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
                // Before any item has been started since the last onResume, the button plays the
                // current index; afterwards it pauses or resumes and swaps the icon to match.
                if(!isListViewClicked){
                    play(audioList,audioIndex);
                }else {
                    boolean isplaying = playPausePlayer();
                    if (isplaying) {
                        playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.pause_icon));
                    } else {
                        playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.play_icon));
                    }
                }
            }
        });


        subCategoryTabContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs pauses the player and rewinds the UI to the first item. This
                // relies on onResume having already created mediaPlayer.
                mediaPlayer.pause();
                musicNameTxt.setText("");
                seekbarWakya.setProgress(0);
                audioIndex = 0;
                prevBtn.setAlpha(20);
                playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.play_icon));
                seekbarWakya.setProgress(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setupTabLayout() {
        SubCategoryTabAdapter detailTabAdapter = new SubCategoryTabAdapter(getSupportFragmentManager(), categoryId, this,SubCategoryName);
        subCategoryTabContainer.setAdapter(detailTabAdapter);
        tabLayout.setupWithViewPager(subCategoryTabContainer);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                subCategoryTabContainer.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Reads the subcategories asset into a string through Helper; an IOException is only printed.
     */
    public void ReadSubCategoryFileFromAssests() {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("subcategories.txt");
            Helper.getStringFromInputStream(inputStream);
            subCategoryArrayList.size();
        } catch (IOException ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Streams the URL into an ID-named .mp3 file under a folder on external storage, creating the
     * folder first. The network read blocks the calling thread, and any failure is printed rather
     * than thrown.
     */
    public void downloadMusic(String ID, String musicUrl) {
        try {
            File SDCardRoot = new File(Environment.getExternalStorageDirectory(), "Folder Name");
            if (!SDCardRoot.exists()) {
                SDCardRoot.mkdirs();
            }
            File f = new File(SDCardRoot, ID + ".mp3");
            URL url = new URL(musicUrl);
            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = new FileOutputStream(f);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            try {
                while ((count = input.read(data)) != -1) {
                    // Counts 1 KB read chunks, not bytes; a 5000-byte file logs about five
                    // iterations.
                    total++;
                    Log.e("while", "A" + total);
                    output.write(data, 0, count);
                }
                output.flush();
            } finally {
                output.close();
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests category data through Helper's Volley callback and logs the response.
     */
    private void ReadSubCategoryFromServer() {
        String url = "http://203.0.113.58/learnEnglish/api/categories.php?pid=1";
        Helper.getServerData(url, this, new VolleyCallback() {
            @Override
            public void requestResponse(String response) {
                Log.e("TAG", response + "");
                if (response.length() > 0) {
                    if (subCategoryArrayList.size() > 0) {

                    }
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Matches the comScore foreground call in onResume.
        comScore.onExitForeground();
        int pos =0;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The position is taken only when the player was playing; otherwise 0 is handed to
                // the service.
                pos = mediaPlayer.getCurrentPosition();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the player throws here, for example because it is already released, the track
            // index is advanced before the hand-off.
            audioIndex ++;
        }
        // The service receives the list, index and position before release, so playback can
        // continue in the notification after the player is gone.
        startService(pos);
        releaseMediaPlayer();
    }



    @Override
    protected void onResume() {
        super.onResume();
        comScore.onEnterForeground();
        // A fresh player is needed because onPause released the previous one; the index and click
        // flag are reset so the play button starts from the first item.
        mediaPlayer = new MediaPlayer();
        audioIndex =0;
        isListViewClicked = false;
    }

    public void hideMusicPlayer() {
        musicPlayer.setVisibility(View.GONE);
    }

    public void showMusicPlayer() {
        musicPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Plays one item, or opens PlayAllActivity for the whole list. With 5 items, pos 2 plays item
     * 2, while pos -1 or pos 5 sends the list to PlayAllActivity under "data".
     */
    public void play(ArrayList audioList,int pos) {
        this.audioList = audioList;
        audioIndex = pos;
        showMusicPlayer();
        if(audioList!= null) {
            // Only an in-range index plays here; any other value falls to the play-all branch.
            if(pos != -1 && pos < audioList.size()) {
                isPlayAll = false;
                isListViewClicked = true;
                if(audioList.get(pos) instanceof RandomPhrase) {
                    final RandomPhrase positionWakya = (RandomPhrase) audioList.get(pos);
                    if (positionWakya != null) {
                        playSong(positionWakya.getAudio_from_path(), positionWakya.getLang_text_from());
                    }
                }
            }else{
                Intent intent = new Intent(this,PlayAllActivity.class);
                intent.putExtra("data",audioList);
                startActivity(intent);
            }
        }
    }

    public String DownloadAudio() {

        return null;
    }


    /**
     * Loads one clip into the shared player. A phrase's source clip is played first, and the
     * completion listener then calls back into this method with its target clip. If the file is
     * absent, it is downloaded and this method is called again with the same arguments.
     */
    public void playSong(final String songPath, final String songName) {
        audioName = songPath;
        // Button dimming by position, for a 3-item list: index 0 dims prev, index 1 brightens
        // both, and index 2 dims next.
        if(audioIndex == 0){  prevBtn.setAlpha(20); }
        else if(audioIndex >0 && audioIndex < audioList.size() - 1){
            System.out.println("...... mid else");
            prevBtn.setAlpha(255);
            nextBtn.setAlpha(255);
        }else if(audioIndex == audioList.size() - 1){
            nextBtn.setAlpha(20);
        }
        System.out.println("......songPath = "+songPath);
        if (songPath != null) {
            try {
                musicNameTxt.setText(songName);
                // Captured here so that the callbacks below act on this item even if audioIndex
                // changes later.
                final RandomPhrase positionWakya = audioList.get(audioIndex);
                // reset returns the player to the idle state, which setDataSource requires when
                // the player was used before.
                mediaPlayer.reset();

                File file = new File(songPath);
                if(file.exists()) {
                    System.out.println(".......setting data source = "+songPath);
                    mediaPlayer.setDataSource(songPath);
                    // When the prepared callback runs, it clears audioCompleted, shows the pause
                    // icon, starts playback if it is not already running and begins progress
                    // polling.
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
                        // prepare is synchronous; a failure is printed, and the listeners below
                        // are still attached.
                        mediaPlayer.prepare();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Registered after prepare, so it serves the clip that has just been loaded.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            System.out.println("........music Completed");
                            System.out.println("........audioName = "+audioName);
                            System.out.println("........audioName2 = "+audioList.get(audioIndex).getAudio_to_path());
                            musicNameTxt.setText("");
                            seekbarWakya.setProgress(0);
                            System.out.println(".....");
                            // Nothing happens on completion unless the item has a target path and
                            // a clip name was recorded.
                            if(audioList.get(audioIndex).getAudio_to_path() != null && audioName != null){
                                // A case-insensitive match means the target clip has just
                                // finished, so the phrase is complete. A mismatch means the source
                                // clip finished, and the else branch plays the target clip,
                                // showing the phonetic text as its name.
                                if (audioName.equalsIgnoreCase(audioList.get(audioIndex).getAudio_to_path())) {
                                    System.out.println(".....completion if");
                                    audioCompleted = true;
                                    // The read flag is written to the database and to the
                                    // in-memory list, so both stay in step.
                                    positionWakya.setIsRead(1);
                                    System.out.println("....... mark read id = "+positionWakya.getId());
                                    LearnEnglishDB learnEnglishDB = new LearnEnglishDB(SubCategoryListActivity.this);
                                    learnEnglishDB.open();
                                    learnEnglishDB.updateRead(positionWakya);
                                    learnEnglishDB.close();
                                    audioList.set(audioIndex, positionWakya);
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    // Pushes the updated list into each WakyaFragment's adapter,
                                    // so the read state shows without reloading.
                                    for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                                        Fragment fragment = fragmentManager.getFragments().get(i);
                                        System.out.println("........#### fragment = "+fragment);
                                        if (fragment instanceof WakyaFragment) {
                                            System.out.println("........####inside wakyafragment");
                                            WakyaFragment wakyaFragment = (WakyaFragment) fragment;
                                            wakyaFragment.getWakyaListAdapter().setWakyaArrayList(audioList);
                                            wakyaFragment.getWakyaListAdapter().notifyDataSetChanged();
                                        }
                                    }
                                    playBtn.setImageDrawable(getResources().getDrawable(R.mipmap.play_icon));
                                    hideMusicPlayer();
                                } else {
                                    System.out.println(".....completion else");
                                    if(mediaPlayer.isPlaying()){
                                        mediaPlayer.pause();
                                    }
                                    playSong(positionWakya.getAudio_to_path(), positionWakya.getPhonetic_text());
                                }
                            }
                        }
                    });

                    // Returning true marks the error as handled, so Android does not follow it
                    // with a completion callback.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });

                }else {
                    System.out.println(".........inside else");
                    // After the downloader reports a result, playSong runs again; the retry finds
                    // the file and plays it.
                    MusicDownloader musicDownloader = new MusicDownloader(this, positionWakya, true,positionWakya.getSubcategory()) {
                        @Override
                        public void onResponseReceived(String result) {
                            playSong(songPath, songName);
                        }

                    }

                    ;

                    // The download starts only when Helper reports a connection; otherwise a
                    // no-internet alert is shown and nothing plays.
                    if(Helper.isConnected(this)){
                        musicDownloader.execute();
                    }else {
                        Helper.showAlertDialog(this,Constants.ALERT,Constants.NO_INTERNET,"Ok");
                    }

                }
            } catch (IOException e) {
                Log.v(getString(R.string.app_name), e.getMessage());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }


    /**
     * Polls the player on a background thread every 100 ms. The max is the duration in
     * milliseconds, so a 3000 ms clip gives about 30 progress updates. The loop ends once the
     * position passes the duration, a newer poller starts, or any call on the player throws, for
     * example after it is released.
     */
    public void updateProgressBar() {
        if (mediaPlayer != null) {
            seekbarWakya.setProgress(0);
            seekbarWakya.setMax(mediaPlayer.getDuration());
            // Each call takes the next number: the first call gets 1 and a second call gets 2. The
            // thread holding 1 then fails the equality test on its next pass and ends.
            final int poller = ++progressPoller;
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    // The thread polls only if the player is already playing when it starts;
                    // otherwise it ends at once.
                    if (mediaPlayer.isPlaying()) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int total = mediaPlayer.getDuration();
                        // The duration is read once, so the loop compares each new position
                        // against that fixed total.
                        while (mediaPlayer != null && poller == progressPoller && currentPosition <= total) {
                            try {
                                Thread.sleep(100);
                                currentPosition = mediaPlayer.getCurrentPosition();
                                if (currentPosition > total) {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                return;
                            } catch (Exception e) {
                                return;
                            }
                            seekbarWakya.setProgress(currentPosition);
                        }
                    }
                }
            };
            new Thread(run).start();
        }
    }

    /**
     * Steps forward and plays the new item's source clip. At the end of the list the increment is
     * undone: with 3 items at index 2, the index becomes 3, fails the size check and returns to 2.
     */
    public void playNextTrack() {
        seekbarWakya.setProgress(0);
        if(audioList != null){
            audioIndex++;
            if (audioIndex < audioList.size()) {
                if (audioList.get(audioIndex) instanceof RandomPhrase) {
                    final RandomPhrase positionWakya = (RandomPhrase) audioList.get(audioIndex);
                    playSong(positionWakya.getAudio_from_path(), positionWakya.getLang_text_from());
                }
            } else {
                audioIndex--;
            }
        }
    }

    /**
     * Mirror of playNextTrack: at index 0 the index becomes -1, fails the check and returns to 0,
     * so nothing plays.
     */
    public void playPreviousTrack() {
        seekbarWakya.setProgress(0);
        if(audioList != null){
            audioIndex--;
            if (audioIndex > -1) {

                if (audioList.get(audioIndex) instanceof RandomPhrase) {
                    final RandomPhrase positionWakya = (RandomPhrase) audioList.get(audioIndex);
                    playSong(positionWakya.getAudio_from_path(), positionWakya.getLang_text_from());
                }
            } else {
                audioIndex++;
            }
        }
    }

    /**
     * Returns true only when it resumes a paused clip. Pausing a playing clip, restarting a
     * finished item or hitting an exception all return false, and the caller shows the play icon
     * in those cases.
     */
    public boolean playPausePlayer() {
        boolean retVal = false;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

            } else {
                // A finished phrase, or one never started, is restarted from its source clip
                // through play.
                if(audioCompleted) {
                    play(audioList, audioIndex);
                }else {
                    updateProgressBar();
                    mediaPlayer.start();
                    retVal = true;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return retVal;
    }

    /**
     * Sends the notification service the playback position, the track index and the phrase list.
     * No intent is sent when no list has been set.
     */
    public void startService(int pos){
        if(audioList != null) {
            Intent intent = new Intent(this, PlayerInNotificationService.class);
            intent.putExtra("current_position", pos);
            intent.putExtra("track_number", audioIndex);
            intent.putExtra("data", audioList);
            intent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(intent);
        }
    }

    /**
     * After release the field still points at the released player until onResume replaces it; a
     * poller thread that touches it then throws and stops.
     */
    public void releaseMediaPlayer(){
        mediaPlayer.release();
    }



    /**
     * Uses the framework fragment manager, not the support one, to show the storage-space warning
     * dialog with this screen's detail text.
     */
    public void showDialogForFreeSpace(){
        System.out.println("..........show11");
        android.app.FragmentManager fm = getFragmentManager();
        System.out.println("..........show12");
        SpaceWarningPopup dFragment = SpaceWarningPopup.getInstance(getResources().getString(R.string.space_warning),getResources().getString(R.string.space_warning_detail_page),1);
        System.out.println("..........show13");
        dFragment.show(fm,"Dialog Fragment");
        System.out.println("..........show14");
    }

}
