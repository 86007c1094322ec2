/*
 * Lists bookmarked phrases loaded from the local database and plays their audio in a bottom player
 * bar. A row tap or the play button calls play, which sets the shared bookmarkdata and audioIndex
 * and then calls playSong. onCompletion then plays the phrase's second recording and, after that
 * one ends, marks the phrase read and hides the bar. The listen-all row hands the whole list to
 * PlayAllActivity instead. A MediaPlayer is created in onResume and released in onPause, and a
 * background thread polls it to move the seek bar.
 */
package com.zalrira.learnenglish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.comscore.analytics.comScore;
import com.custom.adapter.BookmarksAdapter;
import com.dto.RandomPhrase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.LearnEnglishDB;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class is list of bookmarks activity.
 *
 */
public class BookmarksActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {

    ListView mListViewBookMarks;
    Button btnDelete;
    TextView emptyView;
    ImageView playBtn, nextBtn, prevBtn;
    /**
     * Stays null until setAdapter runs; the delete handler checks it before reading adapter.data.
     */
    BookmarksAdapter adapter = null;
    SeekBar seekbarWakya;
    TextView musicNameTxt;
    TextView tv_header;

    /**
     * A fresh instance is created in every onResume and released in onPause, so any method
     * touching it assumes onResume has already run.
     */
    MediaPlayer mediaPlayer;
    /**
     * Read only in onPause, to decide whether playback position is handed to the notification
     * service; play sets it to false.
     */
    boolean isPlayAll;
    LinearLayout layoutListenAll, layoutmusic;
    /**
     * Path of the file last passed to playSong. onCompletion compares it with the phrase's second
     * path to tell which of the two recordings has just ended.
     */
    String audioName;
    public ArrayList<RandomPhrase> bookmarkdata = new ArrayList<RandomPhrase>();
    /**
     * Position in bookmarkdata of the phrase being played. play treats -1 as the whole list, and
     * onResume resets it to 0.
     */
    int audioIndex = 0;
    /**
     * False until play starts a single phrase. It decides whether the play button starts
     * audioIndex from scratch or toggles pause and resume.
     */
    boolean isListViewClicked = false;
    boolean isLoading = true;
    /**
     * True when no playback session is running: after onResume and after both recordings of a
     * phrase finish. It becomes false once play is called, and the delete confirmation is offered
     * only while it is true.
     */
    Boolean newset =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_header = (TextView) findViewById(R.id.tvheader);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(R.mipmap.back_icon);
            // These three Helper refresh flags are set to true only when an action bar is present.
            Helper.setRefreshActivity(this, true);
            Helper.setRefreshLatestContent(this, true);
            Helper.setRefreshTopContent(this, true);
            tv_header.setText(getString(R.string.book_marks));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Google's Tracker
        Tracker mTracker = ((LearnEnglishApplication) this.getApplication()).getTracker(LearnEnglishApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("BookMark Activity");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        // initview must run first, because initArray uses the list, empty view, delete button and
        // layouts that initview looks up.
        initview();
        initArray();

    }

    private void initview() {
        mListViewBookMarks = (ListView) findViewById(R.id.list_book_marks);
        btnDelete = (Button) findViewById(R.id.book_btn_del);
        emptyView = (TextView) findViewById(R.id.empty_list_item);
        musicNameTxt = (TextView) findViewById(R.id.musicNameTxt);
        playBtn = (ImageView) findViewById(R.id.playBtn);
        seekbarWakya = (SeekBar) findViewById(R.id.seekbarWakya);
        nextBtn = (ImageView) findViewById(R.id.nextBtn);
        prevBtn = (ImageView) findViewById(R.id.prevBtn);
        layoutListenAll = (LinearLayout) findViewById(R.id.layoutListenAll);
        layoutmusic = (LinearLayout) findViewById(R.id.bottomLayoutDetails);
        // The player bar stays hidden until play calls showMusicPlayer.
        hideMusicPlayer();

        // ImageView alpha here is on a 0–255 scale. At 20 the previous button is nearly
        // transparent, since playback begins at index 0.
        prevBtn.setAlpha(20);
        seekbarWakya.setOnSeekBarChangeListener(this);
        // mutate gives this seek bar its own thumb drawable, so hiding it with alpha 0 does not
        // change other views that share the same drawable.
        seekbarWakya.getThumb().mutate().setAlpha(0);
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playNextTrack();
            }
        });

        prevBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playPreviousTrack();
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Before any phrase has started since resume, the button plays audioIndex, which
                // is 0 after onResume. After that, it toggles pause and resume and swaps the icon
                // according to playPausePlayer's result.
                if (!isListViewClicked) {

                    play(bookmarkdata, audioIndex);

                } else {
                    boolean isplaying = playPausePlayer();
                    if (isplaying) {
                        playBtn.setImageDrawable(getResources()
                                .getDrawable(R.mipmap.pause_icon));
                    } else {
                        playBtn.setImageDrawable(getResources().getDrawable(
                                R.mipmap.play_icon));
                    }
                }
            }
        });
        mListViewBookMarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Plays the bookmark here, as a tap on its row does.
                play(bookmarkdata, position);
            }
        });
        layoutListenAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing -1 makes play skip single-phrase playback and open PlayAllActivity with
                // the whole list.
                play(bookmarkdata, -1);

            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getBOOKMARK acts as the per-row selection flag here; removeBookMark later
                // deletes exactly the entries where it is true.
                Boolean isAnySelected = false;

                if (adapter != null) {
                    for (int k = 0; k < adapter.data.size(); k++) {
                        RandomPhrase bean = adapter.data.get(k);
                        if (bean.getBOOKMARK()) {
                            isAnySelected = true;
                            break;
                        }
                    }
                    if (isAnySelected) {
                        System.out.println("........newset = "+newset);
                        // Confirmation is offered only when the player is idle and no session is
                        // running. For example, after both recordings of a phrase finish, newset
                        // is true again and deletion is allowed; while a phrase plays, the second
                        // alert is shown instead.
                        if (!mediaPlayer.isPlaying() && newset) {

                            showDialog(BookmarksActivity.this, Constants.ALERT, "क्या आप बुकमार्क हटाना चाहते हैं ?", "ठीक है");
                        } else {

                            Helper.showAlertDialog(BookmarksActivity.this, Constants.ALERT, "मीडिया प्लेयर चल रहा है", "ठीक है");
                        }
                    } else {
                        Helper.showAlertDialog(BookmarksActivity.this, Constants.ALERT, "कृपया कोई बुकमार्क चुनें", "ठीक है");
                    }

                }

            }
        });
    }

    /**
     * Used to play the next track.
     */
    public void playNextTrack() {
        seekbarWakya.setProgress(0);
        if (bookmarkdata != null) {
            // Past the last entry, the index steps back so it stays on the final phrase and
            // nothing new plays. With 3 bookmarks at index 2, it becomes 3, fails the bound check
            // and returns to 2.
            audioIndex++;
            if (audioIndex < bookmarkdata.size()) {
                if (bookmarkdata.get(audioIndex) instanceof RandomPhrase) {
                    RandomPhrase positionWakya = bookmarkdata
                            .get(audioIndex);
                    playSong(positionWakya.getAudio_from_path(),
                            positionWakya.getLang_text_from());
                }
            } else {
                audioIndex -= 1;
            }
        }

    }
    /**
     * Used to play the previous track.
     */
    public void playPreviousTrack() {
        seekbarWakya.setProgress(0);
        if (bookmarkdata != null) {
            // At the first entry the index drops to -1, fails the check and returns to 0, so
            // nothing plays.
            audioIndex--;
            if (audioIndex > -1) {
                if (bookmarkdata.get(audioIndex) instanceof RandomPhrase) {
                    RandomPhrase positionWakya = bookmarkdata.get(audioIndex);
                    playSong(positionWakya.getAudio_from_path(), positionWakya.getLang_text_from());
                }
            } else {
                audioIndex += 1;
            }
        }
    }

    /**
     * Used to pause a running song and play a paused song.
     */

    public boolean playPausePlayer() {
        // Returns true only on the resume branch; pausing or any exception from the player leaves
        // it false. Progress 0 is taken to mean nothing is loaded or the track has ended, since
        // onCompletion resets the bar, so the current index is restarted through play.
        boolean playing = false;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                if (seekbarWakya.getProgress() == 0) {
                    play(bookmarkdata, audioIndex);
                } else {
                    // Resets the bar and starts a new polling thread before playback resumes.
                    updateProgressBar();
                    mediaPlayer.start();
                    playing = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return playing;
    }

    public void setAdapter() {

        if (bookmarkdata != null) {
            // A new adapter is built over the current list on every call, replacing the previous
            // one; the delete handler reads adapter.data from whichever adapter is current.
            adapter = new BookmarksAdapter(this, bookmarkdata);
            mListViewBookMarks.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Getting all saved Bookmark Data.
     */

    public void initArray() {
        LearnEnglishDB dbAdapter = new LearnEnglishDB(this);
        dbAdapter.open();
        // The returned list replaces bookmarkdata outright, so any earlier in-memory selection
        // flags are lost.
        bookmarkdata = dbAdapter.getAllData(1);
        dbAdapter.close();
        // When the list is empty, the ListView shows emptyView, and the delete button, listen-all
        // row and player bar are hidden.
        if (bookmarkdata.size() > 0) {
            setAdapter();
            System.out.println("Size of array is..." + bookmarkdata.size());
        } else {
            mListViewBookMarks.setEmptyView(emptyView);
            btnDelete.setVisibility(View.INVISIBLE);
            layoutListenAll.setVisibility(View.GONE);
            layoutmusic.setVisibility(View.GONE);

        }

    }

    /**
     * Used to removes saved bookmarks from database.
     */

    public void removeBookMark() {
        LearnEnglishDB dbAdapter = new LearnEnglishDB(this);
        dbAdapter.open();
        System.out.println("......remove size = " + bookmarkdata.size());
        if (bookmarkdata != null || bookmarkdata.size() != 0) {
            // Deletes every entry whose BOOKMARK flag is set, by its id. bookmarkdata itself is
            // not changed here; the caller reloads it from the database afterwards.
            for (int k = 0; k < bookmarkdata.size(); k++) {

                RandomPhrase bean = bookmarkdata.get(k);
                System.out.println(".......checked " + k
                        + bean.getIsBookMarked());
                if (bean.getBOOKMARK()) {
                    System.out.println("ID is........" + bean.getId());
                    dbAdapter.deleteBookMarkArticle(bean.getId());

                }
            }
        }
        dbAdapter.close();
    }
    /**
     * Show dialog
     * @param context
     * @param title
     * @param msg
     * @param okBtnText
     */
    public void showDialog(final Context context, final String title,
                           final String msg, String okBtnText) {


        try {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
            if (msg != null) {
                dlgAlert.setMessage(msg);
            }
            if (title != null) {
                dlgAlert.setTitle(title);
            }

            // The order matters: delete in the database, reload bookmarkdata, rebind the adapter,
            // then dismiss, so the list shows what remains.
            DialogInterface.OnClickListener mOkClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        removeBookMark();
                        initArray();
                        setAdapter();
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            };

            DialogInterface.OnClickListener mCancelClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            };

            // Buttons are added only when okBtnText is non-null; without them, the dialog can be
            // closed only by cancelling, which setCancelable allows.
            if (okBtnText != null) {
                dlgAlert.setPositiveButton(okBtnText, mOkClickListener);
                dlgAlert.setNegativeButton("अभी नहीं", mCancelClickListener);
            }

            dlgAlert.setCancelable(true);
            dlgAlert.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Start Player .
     * @param audioList
     * @param audioIndex
     */
    public void play(ArrayList audioList, int audioIndex) {
        // Marks a playback session as started, which blocks the delete confirmation until
        // onCompletion sets newset back to true.
        newset = false;
        this.bookmarkdata = audioList;
        this.audioIndex = audioIndex;
        showMusicPlayer();
        if (audioList != null) {
            // Any index that is -1 or not below the list size opens PlayAllActivity. For example,
            // index 5 with 3 bookmarks goes there rather than playing a single phrase.
            if ((audioIndex != -1) && (audioIndex < audioList.size())) {
                isPlayAll = false;
                isListViewClicked = true;
                if (audioList.get(audioIndex) instanceof RandomPhrase) {
                    RandomPhrase positionWakya = (RandomPhrase) audioList
                            .get(audioIndex);
                    if (positionWakya != null) {
                        playSong(positionWakya.getAudio_from_path(),
                                positionWakya.getLang_text_from());
                    }
                }
            } else {
                Intent intent = new Intent(BookmarksActivity.this,PlayAllActivity.class);
                // The list travels as a Serializable extra, so its elements must be serializable
                // when the intent is delivered.
                intent.putExtra("data", audioList);
                startActivity(intent);
            }

        }
    }

    /**
     * Used for handle play functionality
     * @param songPath
     * @param songName
     */
    public void playSong(String songPath, String songName) {
        audioName = songPath;

        // The index sets the button dimming. Index 0 dims previous, the last index dims next, and
        // any index in between shows both at full. With a single bookmark, index 0 matches only
        // the first branch, so next stays bright.
        if (audioIndex == 0) {
            prevBtn.setAlpha(20);
            nextBtn.setAlpha(255);
        } else if (audioIndex > 0 && audioIndex < bookmarkdata.size() - 1) {
            System.out.println("...... mid else");
            prevBtn.setAlpha(255);
            nextBtn.setAlpha(255);
        } else if (audioIndex == bookmarkdata.size() - 1) {
            nextBtn.setAlpha(20);
            prevBtn.setAlpha(255);
        }
        System.out.println("......songPath = " + songPath);
        if (songPath != null) {

            try {
                musicNameTxt.setText(songName);
                // reset returns the player to its idle state, which MediaPlayer requires before a
                // new setDataSource on a player that has already been used.
                mediaPlayer.reset();
                File file = new File(songPath);
                // If the file is missing, nothing is loaded and the player stays reset, although
                // the title has already been updated.
                if (file.exists()) {
                    mediaPlayer.setDataSource(songPath);

                    // prepare is the blocking variant, so loading finishes on the UI thread before
                    // the next line runs.
                    mediaPlayer.prepare();
                    mediaPlayer
                            .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    playBtn.setImageDrawable(getResources()
                                            .getDrawable(R.mipmap.pause_icon));
                                    mediaPlayer.start();
                                    updateProgressBar();
                                }
                            });
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // invoke onCompletion for it.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what,
                                               int extra) {
                            return true;
                        }
                    });
                }
            } catch (IOException e) {
                Log.v(getString(R.string.app_name), e.getMessage());
            } catch (Exception iException) {
            }
        }

    }

    /**
     * Audio progress update.
     */
    public void updateProgressBar() {

        if (mediaPlayer != null) {
            seekbarWakya.setProgress(0);
            // The maximum is the duration in milliseconds, so progress values are positions in ms,
            // the same unit seekTo takes in onProgressChanged.
            seekbarWakya.setMax(mediaPlayer.getDuration());

            Runnable run = new Runnable() {

                @Override
                public void run() {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    int total = mediaPlayer.getDuration();

                    // Polls every 100 ms on a worker thread. It stops within 100 ms of the end, on
                    // interrupt, or on any exception, for example once the player is released.
                    // With a 3000 ms track, it stops when the position passes 2900; total is read
                    // only once.
                    while (mediaPlayer != null && currentPosition <= total - 100) {
                        System.out.println(".....inside while loop");
                        try {
                            Thread.sleep(100);
                            currentPosition = mediaPlayer.getCurrentPosition();
                            if (currentPosition > total - 100) {
                                return;
                            }

                        } catch (InterruptedException e) {
                            return;
                        } catch (Exception e) {
                            return;
                        }
                        seekbarWakya.setProgress(currentPosition);
                    }

                }
            };
            new Thread(run).start();
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        System.out.println("........music Completed");
        System.out.println("........audioName = " + audioName);
        musicNameTxt.setText("");
        seekbarWakya.setProgress(0);

        if (bookmarkdata != null) {
            // Each phrase has two recordings. play starts the from-path, and when that ends
            // audioName differs from the to-path, so the to-path plays with the phonetic text.
            // When the to-path ends, the names match, so the phrase is marked read in both the
            // database and the list, the icon resets, newset becomes true and the bar is hidden.
            if (bookmarkdata.size() > audioIndex) {
                RandomPhrase positionWakya = bookmarkdata.get(audioIndex);
                if (audioName.equalsIgnoreCase(positionWakya
                        .getAudio_to_path())) {
                    positionWakya.setIsRead(1);
                    LearnEnglishDB learnEnglishDB = new LearnEnglishDB(this);
                    learnEnglishDB.open();
                    learnEnglishDB.updateRead(positionWakya);
                    learnEnglishDB.close();
                    bookmarkdata.set(audioIndex, positionWakya);
                    playBtn.setImageDrawable(getResources().getDrawable(
                            R.mipmap.play_icon));
                    newset = true;
                    hideMusicPlayer();

                } else {
                    playSong(positionWakya.getAudio_to_path(),
                            positionWakya.getPhonetic_text());
                }
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        try {
            if (!mediaPlayer.isPlaying() && mediaPlayer == null) {
                if (mediaPlayer == null) {
                    Toast.makeText(this, "Media is not running",
                            Toast.LENGTH_SHORT).show();
                    seekBar.setProgress(0);
                }
            } else if (fromUser) {
                mediaPlayer.seekTo(progress);

            }
        } catch (Exception e) {
            // Any failure here disables the seek bar for the rest of this activity's life.
            Log.e("seek bar", "" + e);
            seekBar.setEnabled(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    /**
     * Used to release MediaPlayer
     */
    public void releaseMediaPlayer() {
        mediaPlayer.release();

    }

    @Override
    protected void onPause() {
        super.onPause();
        /*
         * pause tracking event while user is out of this activity
         */
        comScore.onExitForeground();
        // In play-all mode, playback is paused and its position in ms recorded, then handed to the
        // notification service. If the player throws, audioIndex is advanced before the hand-off.
        int currentPosition = 0;
        if (isPlayAll) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    currentPosition = mediaPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
                audioIndex++;
            }

            startService(currentPosition);

        }

        // The player is released on every pause, and onResume builds a new one.
        releaseMediaPlayer();

    }

    /**
     * Starts a Service for Play all Bookmark with notification.
     * @param currentPosition
     */
    public void startService(int currentPosition) {
        if (bookmarkdata != null) {
            Intent serviceIntent = new Intent(this,PlayerInNotificationService.class);
            // The service receives the position in ms, the track index and the whole list under
            // these extra keys, together with the action string below.
            serviceIntent.putExtra("current_position", currentPosition);
            serviceIntent.putExtra("track_number", audioIndex);
            serviceIntent.putExtra("data", bookmarkdata);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(serviceIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new player is needed because onPause released the previous one; this activity receives
        // its completion events.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // Resets the session, so the play button starts again from the first bookmark and deletion
        // is allowed.
        audioIndex = 0;
        isListViewClicked = false;
        newset=true;

        /*
         * Notify the ComScore, when user enters this activity....
         */
        comScore.onEnterForeground();

    }

    public void hideMusicPlayer() {

        // GONE rather than INVISIBLE, so the bar's space collapses in the layout.
        layoutmusic.setVisibility(View.GONE);
    }

    public void showMusicPlayer() {

        layoutmusic.setVisibility(View.VISIBLE);
    }
}
