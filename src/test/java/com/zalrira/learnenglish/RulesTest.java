/*
 * Checks the rules that the app's screens depend on. It covers how JSONParser turns server JSON
 * into phrase, subcategory and category lists and into the base URLs in Constants, and how
 * LearnEnglishDB keeps practice, featured, top and latest rows apart and tracks read and
 * bookmarked phrases. It also covers how SubCategoryAdapter shows the number of unread phrases in
 * a row. Each database test opens its own LearnEnglishDB on app and builds its rows with the
 * phrase helper. parseHomeJson writes static fields of Constants, so its effect lasts beyond the
 * test that calls it.
 */
package com.zalrira.learnenglish;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.adapter.SubCategoryAdapter;
import com.dto.Category;
import com.dto.RandomPhrase;
import com.dto.SubCategory;
import com.utils.Constants;
import com.utils.JSONParser;
import com.utils.LearnEnglishDB;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The parsing and storage rules that the screens rest on. */
public class RulesTest extends AppTestBase {

    /**
     * A complete content object; the tests either remove a key from it or parse it and then
     * overwrite the id, subcategory and featured flag.
     */
    static final String PHRASE = "{\"audio_from\":\"1_H.mp3\",\"audio_to\":\"1_E.mp3\",\"category\":\"1\",\"id\":\"1\","
            + "\"lang_text_from\":\"नमस्ते\",\"lang_text_to\":\"Hello\",\"level\":\"1\",\"phonetic_text\":\"Hello\","
            + "\"subcategory\":\"101\",\"tag\":\"t\",\"type\":\"sentence\"}";

    @Test
    public void parsersStopAtAMissingKeyButCategoriesKeepOptionalFields() {
        String noTag = PHRASE.replace(",\"tag\":\"t\"", "");
        // The middle element lacks tag, and the expected count is 1, not 2: phrase parsing keeps
        // entries only up to the first one with a missing key, so the valid third copy is lost as
        // well.
        assertEquals(1, JSONParser.parseFeaturedPhrase("{\"contents\":{\"content\":[" + PHRASE + "," + noTag + "," + PHRASE + "]}}").size());
        // Text that is not JSON gives an empty list rather than an exception.
        assertEquals(0, JSONParser.parseFeaturedPhrase("not json").size());
        // The second subcategory has no total_contents, so here too only the entry before it is
        // kept.
        assertEquals(1, JSONParser.parseSubCategoryList("{\"categories\":{\"category\":["
                + "{\"id\":\"1\",\"text_from\":\"a\",\"text_to\":\"b\",\"type\":\"\",\"total_contents\":\"3\"},"
                + "{\"id\":\"2\",\"text_from\":\"a\",\"text_to\":\"b\",\"type\":\"\"}]}}").size());
        // Categories follow a looser rule: an entry holding only id and text_from is still kept.
        ArrayList<Category> categories = new JSONParser().ParseCategory("{\"categories\":{\"category\":[{\"id\":\"7\",\"text_from\":\"a\"}]}}");
        assertEquals("7", categories.get(0).getId());
        // A missing image reads back as an empty string.
        assertEquals("", categories.get(0).getImage());

        // This JSON has no asset_url, and BASE_URL_ASSET is expected to become empty; all three
        // values stay in static fields for later tests in the same run.
        new JSONParser().parseHomeJson("{\"api_url\":\"http://a/\",\"audio_url\":\"http://b/\"}");
        assertEquals("http://a/", Constants.BASE_URL_API);
        assertEquals("http://b/", Constants.BASE_URL_AUDIO);
        assertEquals("", Constants.BASE_URL_ASSET);
    }

    /**
     * Parses the fixture again on each call, so every row is a separate object and only the three
     * fields passed in differ between rows.
     */
    static RandomPhrase phrase(String id, String subcategory, int featured) {
        RandomPhrase phrase = JSONParser.parseFeaturedPhrase("{\"contents\":{\"content\":[" + PHRASE + "]}}").get(0);
        phrase.setId(id);
        phrase.setSubcategory(subcategory);
        phrase.setIsFeatured(featured);
        return phrase;
    }

    @Test
    public void databaseKeepsFeaturedTopLatestAndPracticeRowsApartAndTracksReadAndBookmarks() {
        // Each database test opens its own connection before its first insert or query.
        LearnEnglishDB db = new LearnEnglishDB(app);
        db.open();
        db.insertPraticeContentData(phrase("1", "101", 0));
        db.insertPraticeContentData(phrase("2", "101", 0));
        // All rows go through the same insert; the assertions below expect the featured row to be
        // found by its flag 1, and the "top1" and "latest1" rows to be found by the top and latest
        // queries for category "1".
        db.insertPraticeContentData(phrase("featured1", "featured", 1));
        db.insertPraticeContentData(phrase("top1", "top1", 0));
        db.insertPraticeContentData(phrase("latest1", "latest1", 0));
        // Only the two rows filed under 101 count as practice rows for it; the featured, top and
        // latest rows are left out.
        assertEquals(2, db.getPracticeContentData("101").size());
        assertEquals(1, db.getFaturedPhraseContentData().size());
        assertEquals(1, db.getTopContentData("1").size());
        assertEquals(1, db.getLatestContentData("1").size());

        // A new object with the same id and subcategory, so updateRead must find the stored row by
        // its values, not by object identity.
        RandomPhrase read = phrase("2", "101", 0);
        db.updateRead(read);
        assertEquals("2", db.getReadPracticeContentData("101").get(0).getId());
        // Row 1 stays unread, so the read list holds row 2 alone.
        assertEquals(1, db.getReadPracticeContentData("101").size());

        // getAllData(1) is expected to list bookmarked rows: one after the bookmark, and none once
        // deleteBookMarkArticle reports true for id 2.
        db.updateBookmark(read, true);
        assertEquals(1, db.getAllData(1).size());
        assertTrue(db.deleteBookMarkArticle("2"));
        assertEquals(0, db.getAllData(1).size());

        // Deleting the featured and top rows must leave the latest row, even though it belongs to
        // the same category 1 as the top row.
        db.deleteFeaturedFile();
        db.deleteTopFile("1");
        assertEquals(0, db.getFaturedPhraseContentData().size());
        assertEquals(0, db.getTopContentData("1").size());
        assertEquals(1, db.getLatestContentData("1").size());
    }

    @Test
    public void refreshedSubcategoriesReplaceTheirRowsAndOnlyStoredOnesCanBeDeleted() {
        LearnEnglishDB db = new LearnEnglishDB(app);
        db.open();
        // Each subcategory is inserted twice; a count of 2, not 4, shows that a second insert
        // replaces the row with the same id.
        for (int i = 0; i < 2; i++) {
            for (String id : new String[]{"101", "102"}) {
                SubCategory sub = new SubCategory();
                sub.setId(id);
                sub.setCategoryId("1");
                sub.setTotal("3");
                db.insertSubCategoryData(sub);
            }
        }
        assertEquals(2, db.getSubCategoryData("1").size());
        // Only 102 gets a stored phrase, so it is the one subcategory offered for deletion, while
        // 101 exists only in the subcategory table.
        db.insertPraticeContentData(phrase("1", "102", 0));
        assertEquals("102", db.getSubCategoryToDeleteData().get(0).getId());
        assertEquals(1, db.getSubCategoryToDeleteData().size());
    }

    @Test
    public void subcategoryRowShowsWhatIsLeftAndGreysWhenAllIsRead() {
        LearnEnglishDB db = new LearnEnglishDB(app);
        db.open();
        // One phrase of 101 is stored and marked read before the rows are drawn.
        RandomPhrase read = phrase("1", "101", 0);
        db.insertPraticeContentData(read);
        db.updateRead(read);
        ArrayList<SubCategory> subs = new ArrayList<SubCategory>();
        // Two rows for the same subcategory 101, with totals 3 and 1, counted against the one read
        // phrase.
        for (String total : new String[]{"3", "1"}) {
            SubCategory sub = new SubCategory();
            sub.setId("101");
            sub.setType("");
            sub.setCategoryId("1");
            sub.setTotal(total);
            subs.add(sub);
        }
        // The ListView serves as the parent that getView receives.
        ListView list = new ListView(app);
        SubCategoryAdapter adapter = new SubCategoryAdapter(app, subs, new TextView(app));
        TextView left = (TextView) adapter.getView(0, null, list).findViewById(R.id.text_total_left);
        // A total of 3 minus 1 read leaves 2, shown as the number followed by the shesh_shabd
        // string.
        assertEquals("2 " + app.getString(R.string.shesh_shabd), left.getText().toString());
        // A total of 1 minus 1 read leaves 0: the count is hidden and the row's container turns
        // grey, 0xFFCACACA.
        View done = adapter.getView(1, null, list);
        assertEquals(View.GONE, done.findViewById(R.id.text_total_left).getVisibility());
        assertEquals(0xFFCACACA, ((ColorDrawable) done.findViewById(R.id.sub_cat_container).getBackground()).getColor());
    }
}
