/*
 * Base activity that supplies a shared options menu. onCreateOptionsMenu inflates the common menu
 * resource, and onOptionsItemSelected opens the home, bookmarks or settings screen for the
 * matching item. Subclasses get this navigation by extending it.
 */
package com.zalrira.learnenglish;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class ActivityWrapper extends AppCompatActivity{

    /**
     * Public and non-final, so any class can read or reassign this key at runtime.
     */
    public static String USER_PREF_LANGUAGE = "app_langauge";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        // Each handled item starts its screen with FLAG_ACTIVITY_CLEAR_TOP. If that activity is
        // already in the back stack, the activities above it are closed instead of a second copy
        // being pushed. Returning true marks the event consumed, and unknown items fall through to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.menu_home:
                Intent activityHome = new Intent(this, HomeActivity.class);
                activityHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(activityHome);

                break;
            case R.id.menu_bookmark:
                Intent activitybookmark = new Intent(this, BookmarksActivity.class);
                activitybookmark.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(activitybookmark);

                break;
            case R.id.menu_setting:
                Intent activityFeedback = new Intent(this, SettingActivity.class);
                activityFeedback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(activityFeedback);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
