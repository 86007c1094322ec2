package com.zalrira.learnenglish;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;

import contentserver.ContentServer;

/**
 * Starts the app as its host would (README: mvn test -Dtest=AppStart): the manifest's launcher
 * activity under Robolectric, against the content server stand-in on this machine's port 8086, then
 * prints what the home screen shows. Not part of the normal test run.
 */
public class AppStart extends AppTestBase {

    /** Uses the stand-in that the README starts first; starts one only when none answers. */
    @Override
    protected ContentServer startServer() throws IOException {
        try (Socket running = new Socket("localhost", ContentServer.DEFAULT_PORT)) {
            return null;
        } catch (ConnectException none) {
            return super.startServer();
        }
    }

    @Test
    public void start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView categories = (ListView) home.findViewById(R.id.listViewHome);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewPagerHome);
        waitFor("the home screen", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0
                && pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0);
        StringBuilder screen = new StringBuilder("\n===== " + home.getSupportActionBar().getTitle() + " =====\n");
        View page = pager.findViewWithTag("" + pager.getCurrentItem());
        screen.append("Featured: ").append(text(page, R.id.noEngTxtHome)).append(" | ")
                .append(text(page, R.id.engTxtHome)).append(text(page, R.id.phoneticTxtHome)).append('\n');
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            screen.append("Category: ").append(text(row, R.id.tv_heading)).append(" / ")
                    .append(text(row, R.id.tv_sub_heading)).append('\n');
        }
        System.out.println(screen);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
