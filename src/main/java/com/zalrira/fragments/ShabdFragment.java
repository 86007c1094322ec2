/*
 * Fills a phrase list from the local database for the subcategory id that getInstance puts in the
 * argument bundle. onCreate reads the id back, and onCreateView inflates fragment_wakya with its
 * play button and progress bar hidden. showStoredPhrases then loads the rows through
 * LearnEnglishDB into a WakyaListAdapter, and the same load runs again whenever the tab becomes
 * visible after its view exists.
 */
package com.zalrira.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.adapter.WakyaListAdapter;
import com.dto.RandomPhrase;
import com.utils.Constants;
import com.utils.LearnEnglishDB;
import com.zalrira.learnenglish.R;

import java.util.ArrayList;

/**
 * Words and conversation tabs of a subcategory: the phrases already stored for it, with no server
 * call.
 */
public class ShabdFragment extends Fragment {

    static final String ID = "id";
    String subCategoryId;

    public static ShabdFragment getInstance(String subCategoryId) {
        ShabdFragment fragment = new ShabdFragment();
        Bundle args = new Bundle();
        args.putString(ID, subCategoryId);
        // Keeping the id in the arguments, not only in a field, lets the framework hand it back
        // when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, subCategoryId stays null and that null goes to the database query.
        if (getArguments() != null) {
            subCategoryId = getArguments().getString(ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wakya, container, false);
        rootView.findViewById(R.id.fab).setVisibility(View.GONE);
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        showStoredPhrases(rootView);
        return rootView;
    }

    /**
     * The pager creates this tab beside the sentences tab, before that tab has stored its first
     * page, so the stored phrases are read again each time the tab is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, when there is no view yet; in that case
        // onCreateView does the first load itself.
        if (isVisibleToUser && getView() != null) {
            showStoredPhrases(getView());
        }
    }

    void showStoredPhrases(View rootView) {
        ListView listView = (ListView) rootView.findViewById(R.id.detailListView);
        TextView noDataText = (TextView) rootView.findViewById(R.id.noDataText);
        LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
        learnEnglishDB.open();
        ArrayList<RandomPhrase> phrases = learnEnglishDB.getPracticeContentData(subCategoryId);
        learnEnglishDB.close();

        // A fresh adapter on each load replaces the rows of an earlier load instead of appending
        // to them.
        WakyaListAdapter adapter = new WakyaListAdapter(getActivity(), listView);
        for (RandomPhrase phrase : phrases) {
            adapter.addItem(phrase);
        }
        listView.setAdapter(adapter);
        // An empty result shows NO_DATA in the placeholder text instead of leaving a blank list.
        if (phrases.size() > 0) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setText(Constants.NO_DATA);
            noDataText.setVisibility(View.VISIBLE);
        }
    }
}
