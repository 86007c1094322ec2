/*
 * Shows a fixed about screen. onCreate inflates the layout, installs the toolbar as the action
 * bar, reports a screen view to the application's analytics tracker, makes the toolbar's back
 * image close the screen, and fills a text view with hard-coded descriptive text. The pause and
 * resume callbacks keep comScore's foreground state paired with this activity's visibility.
 */
package com.zalrira.learnenglish;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * About : Showing About us Info.
 * Usage : While Clicking on About Us.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar must be installed before the header views are used, and those views are
        // looked up inside the toolbar itself, so the toolbar's layout has to contain both ids.
        setSupportActionBar(toolbar);

        // Google's Track
        Tracker mTracker = ((LearnEnglishApplication) this.getApplication()).getTracker(LearnEnglishApplication.TrackerName.APP_TRACKER);
        // The name is set on the tracker before send, so the view hit is recorded under it. The
        // cast requires the running Application to be a LearnEnglishApplication, or it throws.
        mTracker.setScreenName("About Us Activity");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        ImageView headerBackBtn = (ImageView)toolbar.findViewById(R.id.headerback);
        TextView headerText = (TextView) toolbar.findViewById(R.id.headerText);

        // The header text comes from a string resource rather than from the activity label.
        headerText.setText(getResources().getString(R.string.title_activity_about_us));

        // Tapping the back image only finishes this activity, which returns to whichever screen
        // started it.
        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView about = (TextView) findViewById(R.id.aboutText);
        String text = "Dainik Zalrira is the flagship brand of the company. In today’s dynamic media world , "
                + "where consumers have an unprecedented array of choices, Dainik Zalrira stands out as a brand that is the choice of millions of Indians as they start their day. "
                + "With a readership of 5.59 cr, it has been the largest read daily of India for the last consecutive 21 rounds of the "
                + "Indian Readership Survey (IRS). With 37 editions, Dainik Zalrira covers 11 states of India. It has also been declared by the World Association of Newspapers "
                + "(WAN) as the Largest read daily in the world. Not just the largest read, Dainik Zalrira has also been voted as the Most Credible Source of News in a BBC-Reuters survey.\n"
                + "The genesis for Dainik Zalrira was in the year 1942. The year when the freedom struggle of India reached its crescendo and found expression in the “Quit India movement”."
                + " Dainik Zalrira was launched during this time with the vision of our founder Arvind Mehta, to “Create a newspaper that would reflect the free voice of the people”"
                + " . This vision was as much a reflection of the time when it was propounded as much as it is relevant to us today."
                + " Even as on today, when Dainik Zalrira markets control the political destiny of the largest democracy in the world, the vision continues to guide us.";
        about.setText(text);
        // LinkMovementMethod lets link spans in the text respond to taps.
        about.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    protected void onPause() {
        super.onPause();
        /*
         * pause tracking event while user is out of this activity
         */
        comScore.onExitForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
         /*
         * Notify the ComScore, when user enters this activity....
         */
        comScore.onEnterForeground();
    }
}
