/*
 * Drives the settings screens under Robolectric against the test server held in server. It tests
 * the notification switch, the rows that start other screens, and the manage-space screen that
 * deletes subcategories. The switch test follows one device through on, off, on, a failed tap and
 * off again. After each tap it checks the switch icon, the flag the server stored for DEVICE_ID
 * and the saved preference. Answers arrive after the click returns, so each check first waits on a
 * condition through waitFor.
 */
package com.zalrira.learnenglish;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;

import com.utils.Constants;
import com.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Icons are compared by the resource id that the button's background drawable was created
     * from, as Robolectric's shadow records it.
     */
    int switchIcon(SettingActivity screen) {
        return shadowOf(((ImageButton) screen.findViewById(R.id.switch_notification)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void notificationSwitchChangesOnlyOnSuccess() throws Exception {
        loadHomeSettings();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch first shows the on icon.
        assertEquals(R.mipmap.on_icon, switchIcon(screen));

        // A tap while the switch is on sends the flag no; the icon, the server's flag and the
        // NOTIFICATION_ON_OFF preference must all follow it.
        screen.findViewById(R.id.switch_notification).performClick();
        waitFor("the server's answer", () -> switchIcon(screen) == R.mipmap.off_icon);
        assertEquals("no", server.notificationFlags.get(DEVICE_ID));
        assertFalse(Helper.getBooleanValueFromPrefs(app, Constants.NOTIFICATION_ON_OFF));

        // a screen opened later starts from the saved state
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This screen starts from the saved off state, so its tap sends yes.
        again.findViewById(R.id.switch_notification).performClick();
        waitFor("the switch on", () -> switchIcon(again) == R.mipmap.on_icon);
        assertEquals("yes", server.notificationFlags.get(DEVICE_ID));

        // a failed tap changes nothing, so the next tap asks the same
        String onOff = Constants.Notification_ON_OFF_URL;
        // The URL now points at a path the server does not know, so the request fails; the
        // trailing ? keeps the form of the URLs in the home JSON.
        Constants.Notification_ON_OFF_URL = server.baseUrl() + "unknown?";
        again.findViewById(R.id.switch_notification).performClick();
        waitFor("the failure", () -> alertSays("Please Retry"));
        // After the failure, both the icon and the preference still say on.
        assertEquals(R.mipmap.on_icon, switchIcon(again));
        assertTrue(Helper.getBooleanValueFromPrefs(app, Constants.NOTIFICATION_ON_OFF));
        // Constants keeps this URL in a static field, so it must be restored before the next tap
        // and before later tests.
        Constants.Notification_ON_OFF_URL = onOff;
        again.findViewById(R.id.switch_notification).performClick();
        waitFor("the switch off", () -> switchIcon(again) == R.mipmap.off_icon);
        assertEquals("no", server.notificationFlags.get(DEVICE_ID));
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each click starts one activity, and getNextStartedActivity returns the intents in order,
        // so every check sees the intent from the click just before it.
        screen.findViewById(R.id.txtvw_rate_app).performClick();
        // The rate row opens this package's store page through a market URI.
        assertEquals("market://details?id=com.zalrira.learnenglish", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.txtvw_share_app).performClick();
        // The share row wraps its intent in a chooser; the share intent itself is carried in
        // EXTRA_INTENT, and its text ends with the Play link.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.APP_GOOGLE_PLAY_URL));
        screen.findViewById(R.id.txtvw_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.txtvw_contact).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.txtvw_bookmarks).performClick();
        assertEquals(BookmarksActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Clear cache starts DeleteSubCategory for a result, so its intent goes to Robolectric's
        // for-result queue, not the plain one.
        screen.findViewById(R.id.txtvw_clearcashe).performClick();
        assertEquals(DeleteSubCategory.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The header's back button finishes the about screen.
        about.findViewById(R.id.headerback).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void manageSpaceDeletesTheCheckedSubcategoriesAudioAndRows() throws Exception {
        // storePhrases gets two values for 101 and one for 102; after the checked row's
        // subcategory is deleted, two stored phrases are expected to remain.
        storePhrases("101", false, 1, 2);
        storePhrases("102", false, 13);
        for (String sub : new String[]{"101", "102"}) {
            com.dto.SubCategory subCategory = new com.dto.SubCategory();
            subCategory.setId(sub);
            subCategory.setHindiText("sub " + sub);
            subCategory.setCategoryId("1");
            new com.utils.LearnEnglishDB(app).insertSubCategoryData(subCategory);
            // An empty clip file for each subcategory, with its folders created first, gives the
            // delete a file to remove.
            File clip = audioFile(sub, "x_H.mp3");
            clip.getParentFile().mkdirs();
            new FileOutputStream(clip).close();
        }
        ActivityController<DeleteSubCategory> controller = Robolectric.buildActivity(DeleteSubCategory.class).setup();
        DeleteSubCategory screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        // One list row per stored subcategory.
        assertEquals(2, list.getAdapter().getCount());

        // The first click on select all checks both rows; the test then clicks it again and clicks
        // row 1 before pressing OK.
        screen.findViewById(R.id.selectAllCheckBox).performClick();
        assertEquals(2, list.getCheckedItemCount());
        screen.findViewById(R.id.selectAllCheckBox).performClick();
        shadowOf(list).performItemClick(1);
        screen.findViewById(R.id.btn_ok).performClick();

        // On OK, the screen returns RESULT_OK to its caller and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(2, storedPhrases("101").size() + storedPhrases("102").size());
        // The list rows show each subcategory's Hindi text, so row 1's label tells which
        // subcategory's clip must be gone.
        assertFalse(audioFile(list.getAdapter().getItem(1).equals("sub 101") ? "101" : "102", "x_H.mp3").exists());

        // A fresh screen with no row checked answers OK with RESULT_CANCELED.
        DeleteSubCategory nothingChecked = Robolectric.buildActivity(DeleteSubCategory.class).setup().get();
        nothingChecked.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(nothingChecked).getResultCode());
    }
}
