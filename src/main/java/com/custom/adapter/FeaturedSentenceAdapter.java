/*
 * Builds the pages of a ViewPager, one per RandomPhrase, each showing source, target and phonetic
 * text with previous and next arrows and an audio button. One MediaPlayer serves all pages, and
 * playingIndex records which page owns it. Tapping that page's button pauses or resumes it, while
 * tapping another page resets the old page's icon and starts the new phrase. playSong plays the
 * phrase's from clip and, when that finishes, its to clip. When the local clip paths are unknown,
 * DownloadFile fetches both clips into a Featured folder, writes the paths through LearnEnglishDB
 * and then calls playSong.
 */
package com.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dto.RandomPhrase;
import com.zalrira.fragments.SpaceWarningPopup;
import com.zalrira.learnenglish.HomeActivity;
import com.zalrira.learnenglish.R;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.LearnEnglishDB;
import com.utils.MusicDownloader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FeaturedSentenceAdapter extends PagerAdapter {
    /**
     * -1 means no page owns the player. playSong sets it, and it goes back to -1 when a phrase
     * finishes, fails to prepare or has no path.
     */
    int playingIndex = -1;
    /**
     * The path last given to the player; the completion listener compares it with the from path to
     * learn which of the two clips just ended.
     */
    String audioName;
    Context context;
    LayoutInflater inflater;
    ArrayList<RandomPhrase> phraseList;
    /**
     * One player for the whole adapter, reset before each clip, so only one clip plays at a time.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    String title;
    public FeaturedSentenceAdapter(Context context, ArrayList<RandomPhrase> phraseList, String title){
        this.context = context;
        this.phraseList = phraseList;
        this.title = title;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself as its key, so the key and the view are
        // the same object.
        return view == ((RelativeLayout) object);
    }
    @Override
    public int getCount() {
        return phraseList!=null ? phraseList.size() : 0;
    }
    /*********
     * @return View of AutoScroll
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        System.out.println("..........get View");
        // Each page is inflated fresh, with no parent, and added to the pager at the end of this
        // method.
        this.inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.inflate_home_view_pager, null, false);
        // The position as a string lets the audio listener find this page later with
        // findViewWithTag and reset its icon.
        itemView.setTag(""+position);
        TextView engTxt,noEngTxt,phoneticTxt;
        final ImageView audioImage;
        ImageView leftBtn,rightBtn;

       final ProgressBar progressDialog;


        noEngTxt = (TextView) itemView.findViewById(R.id.noEngTxtHome);
        engTxt = (TextView) itemView.findViewById(R.id.engTxtHome);

        rightBtn = (ImageView) itemView.findViewById(R.id.rightBtn);
        leftBtn = (ImageView) itemView.findViewById(R.id.leftBtn);
        phoneticTxt = (TextView) itemView.findViewById(R.id.phoneticTxtHome);
        audioImage = (ImageView) itemView.findViewById(R.id.audioBtnHome);
        progressDialog = (ProgressBar) itemView.findViewById(R.id.progressBar);
        // The progress bar stays hidden until a DownloadFile for this page starts.
        progressDialog.setVisibility(View.GONE);



        final RandomPhrase positionPhrase = phraseList.get(position);
        noEngTxt.setText(positionPhrase.getLang_text_from());
        engTxt.setText(positionPhrase.getLang_text_to());
        phoneticTxt.setText(" ("+positionPhrase.getPhonetic_text()+")");

        // With 3 phrases, page 0 hides the left arrow, page 2 hides the right arrow, and page 1
        // shows both. A single phrase is at position 0, so only its left arrow is hidden.
        if (position == 0) {
            leftBtn.setVisibility(View.GONE);
        } else if (position == phraseList.size() - 1) {
            rightBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
        }

        // The arrows cast the context to HomeActivity, which moves the pager to the next or
        // previous page.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)context).nextPager();
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)context).previousPager();
            }
        });


        audioImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the page that owns the player toggles it: a playing clip pauses and
                // shows the play icon, and a paused clip resumes and shows the pause icon.
                if(position == playingIndex){
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            audioImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.audio_circle));
                        } else {
                            System.out.println(".........current position = "+mediaPlayer.getCurrentPosition());
                            mediaPlayer.start();
                            audioImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.pause_circle));
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else{
                    // The page that was playing shows the play icon again, as its clip is stopped.
                    View playingPage = container.findViewWithTag("" + playingIndex);
                    if (playingPage != null)
                        ((ImageView) playingPage.findViewById(R.id.audioBtnHome)).setImageDrawable(context.getResources().getDrawable(R.mipmap.audio_circle));
                    // When both local paths are known, playback starts with the from clip.
                    if(positionPhrase.getAudio_from_path()!=null && positionPhrase.getAudio_to_path()!=null){
                        System.out.println("...play from path = "+positionPhrase.getAudio_from_path());
                        System.out.println("...play to path = "+positionPhrase.getAudio_from_path());

                        playSong(positionPhrase.getAudio_from_path(), positionPhrase, position, audioImage);
                    }else{
                        // With no local paths but at least one remote name, a download runs only
                        // when the space check passes and the device is connected. A failed space
                        // check shows the free-space popup, and with neither name the tap does
                        // nothing.
                        if(positionPhrase.getAudio_to()!=null || positionPhrase.getAudio_from()!=null) {
                            if(Helper.checkAvailableSpaceOnExternalStorage(1)) {
                                DownloadFile downloadFile = new DownloadFile(positionPhrase, progressDialog, position, audioImage);
                                if (Helper.isConnected(context))
                                    downloadFile.execute();
                                else
                                    Helper.showAlertDialog(context, Constants.ALERT, Constants.NO_INTERNET, "OK");
                            }
                            else {
                                showDialogForFreeSpace();
                            }
                        }
                    }
                }

            }
        });

        ((ViewPager) container).addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((RelativeLayout) object);

    }

    public void playSong(final String songPath, final RandomPhrase phrase, final int index,final ImageView audioBtn){

        // Set before anything else, so while a missing file downloads this page already counts as
        // the playing page.
        playingIndex = index;
        System.out.println("....audioPath = "+songPath);
        if(songPath != null ) {
            audioBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.pause_circle));
            try{
                // reset clears the previous clip so that a new data source can be set.
                mediaPlayer.reset();

                File f = new File(songPath);
                if (f.exists()) {

                        audioName  = songPath;
                        mediaPlayer.setDataSource(songPath);
                        // prepare loads the clip synchronously, on the thread that called
                        // playSong.
                        mediaPlayer.prepare();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaPlayer.start();
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                System.out.println("......audio name = "+audioName);
                                System.out.println("......audio phrse from  = "+phrase.getAudio_from_path());
                                // After the from clip ends, a new playSong call plays the to clip.
                                // After any other clip, the icon goes back to play and
                                // playingIndex goes back to -1.
                                if (audioName.equalsIgnoreCase(phrase.getAudio_from_path())) {
                                    System.out.println(".......inside if");
                                    playSong(phrase.getAudio_to_path(), phrase,index,audioBtn);
                                } else {
                                    System.out.println(".......inside else");
                                    audioBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.audio_circle));
                                    playingIndex = -1;

                                }
                            }
                        });
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Returning true marks the error as handled, so the player does
                                // not go on to call the completion listener.
                                return true;
                            }
                        });


                } else {

                    System.out.println(".........inside else");

                    // A path whose file does not exist is handed to MusicDownloader, and its
                    // response calls playSong again with the same path.
                    MusicDownloader musicDownloader = new MusicDownloader(context, phrase  , true,"Featured") {
                        @Override
                        public void onResponseReceived(String result) {
                          playSong(songPath,phrase,index,audioBtn);
                        }
                    };

                    if (Helper.isConnected(context)) {
                        System.out.println("......connected");
                        musicDownloader.execute();
                    } else {
                        System.out.println("......disconnected");
                        Helper.showAlertDialog(context, Constants.ALERT, Constants.NO_INTERNET, "OK");
                    }
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A clip that can't be prepared leaves nothing playing on this page.
                e.printStackTrace();
                audioBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.audio_circle));
                playingIndex = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // A null path, for example a to path that was never set when the from clip ends, only
            // clears playingIndex and changes no icon.
            playingIndex = -1;
        }
    }

    /**
     * Fetches both clips of one phrase in the background while the page's progress bar shows, then
     * writes the paths and starts playback in onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        RandomPhrase phrase;
        ProgressBar progressDialog;
        int index;
        ImageView audioBtn;
        public DownloadFile(RandomPhrase phrase, ProgressBar progressDialog, int i, ImageView audioBtn ){
            this.phrase = phrase;
            this.progressDialog = progressDialog;
            this.index = i;
            this.audioBtn = audioBtn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Pass 0 fetches the from clip and pass 1 fetches the to clip; an exception in one
            // pass is printed and the other pass still runs.
            for(int i=0;i<2;i++) {

                try {
                    URL url;
                    if (i == 0) {
                        url = new URL(Constants.BASE_URL_AUDIO + phrase.getAudio_from());
                    } else {
                        url = new URL(Constants.BASE_URL_AUDIO + phrase.getAudio_to());
                    }
                    System.out.println("......url = " + url);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int lenghtOfFile = connection.getContentLength();
                    File cacheDir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.FOLDER_NAME) + "/Featured");
                    if (!cacheDir.exists())
                        cacheDir.mkdirs();
                    File  f;
                    if (i == 0) {
                        // The from clip is named with the trimmed phrase id plus _E.mp3, and the
                        // to clip with _H.mp3. The path is stored on the phrase before the
                        // download, so it is set even when the file already exists or the download
                        // fails.
                        f = new File(cacheDir, phrase.getId().trim() + "_E.mp3");
                        phrase.setAudio_from_path(f.getPath());

                    } else {
                         f = new File(cacheDir, phrase.getId().trim() + "_H.mp3");
                        phrase.setAudio_to_path(f.getPath());
                    }
                // An existing file is reused as it is.
                if(!f.exists()) {
                    System.out.println("......... downloading audio for ");
                    // The whole response is written to the file through Helper.saveUrlToFile.
                    Helper.saveUrlToFile(url, f);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.setVisibility(View.GONE);

            System.out.println("..........from path = "+phrase.getAudio_from_path());
            System.out.println("..........to path = "+phrase.getAudio_to_path());

            // Both paths are written through LearnEnglishDB, which is opened before the two
            // updates and closed after them.
            LearnEnglishDB learnEnglishDB = new LearnEnglishDB(context);
            learnEnglishDB.open();
            learnEnglishDB.updateFromPath(phrase);
            learnEnglishDB.updateToPath(phrase);
            learnEnglishDB.close();
            System.out.println("......playing");
            // Playback starts from the from path that doInBackground stored on the phrase.
            playSong(phrase.getAudio_from_path(), phrase,index,audioBtn);

        }
    }

    public MediaPlayer getMediaPlayer(){
        // Gives callers the single player that every page shares.
        return  mediaPlayer;
    }

    public int getPlayingIndex(){
        // Returns -1 when no page owns the player.
        return playingIndex;
    }


    public  void showDialogForFreeSpace()
    {
        // The context must be an Activity; the popup is shown through the platform fragment
        // manager, not the support one.
        android.app.FragmentManager fm = ((Activity) context).getFragmentManager();
        SpaceWarningPopup.getInstance(context.getResources().getString(R.string.space_warning), context.getResources().getString(R.string.space_warning_detail_page),2).show(fm, "Dialog Fragment");

    }
}
