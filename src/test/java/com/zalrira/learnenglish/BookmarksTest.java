/*
 * Robolectric tests of BookmarksActivity on AppTestBase's clean app. Phrases are stored through
 * storePhrases, some bookmarked, before the screen is built. The list, player, delete button and
 * listen-all layout are then driven directly. Only bookmarked rows must be listed, rows play on
 * this screen, and deletion asks for confirmation first.
 */
package com.zalrira.learnenglish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import android.widget.TextView;

import com.dto.RandomPhrase;
import com.utils.Constants;
import com.utils.LearnEnglishDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookmarksTest extends AppTestBase {

    @Test
    public void bookmarksListPlayAndListenToAll() throws IOException {
        for (RandomPhrase phrase : storePhrases("101", true, 1, 2)) {
            // the list screen's DownloadManager fetched the clips when the phrases were stored
            downloaded(phrase.getAudio_from_path());
            downloaded(phrase.getAudio_to_path());
        }
        // This unbookmarked phrase must stay out of the list: the expected count of 2 covers only
        // phrases 1 and 2.
        storePhrases("102", false, 13);
        BookmarksActivity screen = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_book_marks);
        assertEquals(2, list.getAdapter().getCount());

        // Clicking the row view itself, unlike the item click below, starts phrase 2's clip;
        // waitFor keeps running the main looper until the player reports playing.
        list.getAdapter().getView(1, null, list).performClick();
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        waitFor("the bookmark's clip", player::isPlaying);
        assertEquals("hindi 2", ((TextView) screen.findViewById(R.id.musicNameTxt)).getText().toString());
        // choosing a row through the list plays it on this screen too
        shadowOf(list).performItemClick(0);
        assertEquals("hindi 1", ((TextView) screen.findViewById(R.id.musicNameTxt)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The listen-all layout hands off to PlayAllActivity, which the shadow records as the next
        // started activity.
        screen.findViewById(R.id.layoutListenAll).performClick();
        assertEquals(PlayAllActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Creates an empty file at the path, making its parent folders first, so a file exists where
     * the stored phrase points.
     */
    static void downloaded(String path) throws IOException {
        new File(path).getParentFile().mkdirs();
        new FileOutputStream(path).close();
    }

    @Test
    public void checkedBookmarksAreRemovedAfterConfirmation() {
        storePhrases("101", true, 1, 2);
        BookmarksActivity screen = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_book_marks);

        // With no row checked, delete shows this message instead of a confirmation.
        screen.findViewById(R.id.book_btn_del).performClick();
        assertEquals("कृपया कोई बुकमार्क चुनें", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.chbox_bookmark)).setChecked(true);
        screen.findViewById(R.id.book_btn_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the confirmation's positive button removes anything; the list then shrinks from 2
        // rows to 1 once the looper runs.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the removal", () -> list.getAdapter().getCount() == 1);
        LearnEnglishDB db = new LearnEnglishDB(app);
        db.open();
        // The one row read back is phrase 2, so the checked first row, phrase 1, is the one that
        // was deleted.
        assertEquals("2", db.getAllData(1).get(0).getId());
    }

    @Test
    public void noBookmarksShowsTheEmptyText() {
        // With nothing stored, the list must use empty_list_item as its empty view, and the
        // listen-all layout stays hidden.
        BookmarksActivity screen = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_book_marks);
        assertEquals(screen.findViewById(R.id.empty_list_item), list.getEmptyView());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutListenAll).getVisibility());
    }
}
