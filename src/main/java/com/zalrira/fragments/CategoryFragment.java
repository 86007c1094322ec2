/*
 * Shows the subcategories of one category in a list and opens the detail screen for a tapped row.
 * The category id and a name come in through the arguments bundle set by getInstance and are read
 * back in onCreate. onCreateView loads the list from the server when online, and a non-empty
 * result replaces that category's rows in the local database; offline, it loads from that
 * database. Banner ads load in onActivityCreated when online. Becoming visible hides the host's
 * music player, which needs the host to be SubCategoryListActivity.
 */
package com.zalrira.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.custom.adapter.SubCategoryAdapter;
import com.dto.SubCategory;
import com.interfaces.VolleyCallback;
import com.zalrira.learnenglish.DetailListActivity;
import com.zalrira.learnenglish.R;
import com.zalrira.learnenglish.SubCategoryListActivity;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.JSONParser;
import com.utils.LearnEnglishDB;
import com.utils.LoadAds;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CategoryFragment extends Fragment {
    static final String ID = "category_id";
    ListView subCategoryListView;
    /**
     * This list backs the adapter, and click positions index into it. It is reassigned from the
     * server or the database, each time just before a new adapter is set.
     */
    ArrayList<SubCategory> subCategoryArrayList = new ArrayList<SubCategory>();
    ArrayList<SubCategory> temp_subCategoryArrayList = new ArrayList<SubCategory>();
    String categoryId,SubCategoryName;
    LinearLayout layout_ads;
    TextView noDataText;
    ProgressBar progressBar;
    int pos;

    /**
     * The arguments bundle survives re-creation of the fragment, so onCreate reads the id and name
     * from it rather than relying on constructor state.
     */
    public static CategoryFragment getInstance(String id, String SubCategoryName){
        CategoryFragment fragment  = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString("SubCategoryName",SubCategoryName);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString(ID);
            SubCategoryName = getArguments().getString("SubCategoryName");

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(Helper.isConnected(getActivity()))
        {
            LoadAds.getAdmobAds(getActivity(),layout_ads,100);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sub_category, container, false);
        subCategoryListView = (ListView) rootView.findViewById(R.id.subCaegoryListView);
        layout_ads = (LinearLayout)rootView.findViewById(R.id.adview);
        noDataText = (TextView)rootView.findViewById(R.id.noDataText);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        noDataText.setVisibility(View.GONE);
        // The position indexes subCategoryArrayList, which is the same list handed to the current
        // adapter.
        subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (getActivity() != null) {
                    System.out.println("Category id is........" + categoryId);
                    Intent intent = new Intent(getActivity(), DetailListActivity.class);
                    intent.putExtra("title", subCategoryArrayList.get(position).getHindiText());
                    intent.putExtra("subCategoryId", subCategoryArrayList.get(position).getId());
                    intent.putExtra("SubCategoryName",SubCategoryName);
                    intent.putExtra("parentActivity","DetailListActivity");

                    System.out.println("............categoryid = " + categoryId);
                    intent.putExtra("categoryId", categoryId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });
        // Loading starts from onCreateView, so the data is fetched again each time the view is
        // recreated.
        if (getActivity() != null) {
            if (Helper.isConnected(getActivity())) {
                ReadSubCategoryFromServer();
            } else {
                progressBar.setVisibility(View.GONE);
                getDataFromDB();
            }

        }

        return rootView;
    }

    /**
     * When BASE_URL_API is null or empty, readHomeJson runs first. The request is still built
     * afterwards from whatever BASE_URL_API holds at that point.
     */
    private void ReadSubCategoryFromServer() {


        if (Constants.BASE_URL_API == null || Constants.BASE_URL_API.equals("")) {
            if (getActivity() != null)
            {
                readHomeJson();
            }

        }
        // For example, BASE_URL_API + "categories?pid=12" for category 12.
        String url = Constants.BASE_URL_API+"categories?pid=" + categoryId;
        System.out.println("......url = "+url);
        Helper.getServerData(url, getActivity(), new VolleyCallback() {
            @Override
            public void requestResponse(String res) {
                Log.e("TAG",""+res);
                // An empty response body counts as no data.
                if(res.length()>0) {
                      subCategoryArrayList = JSONParser.parseSubCategoryList(res);
                    LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
                    learnEnglishDB.open();
                    if (subCategoryArrayList.size() > 0) {
                        // Old rows for this category are deleted only when the server returned at
                        // least one row, so an empty parsed list keeps the cached rows.
                        learnEnglishDB.deleteDataFromTable(getActivity(),"Subcategory","category_id = '" + categoryId + "'");
                        if(getActivity() != null)
                        {
                            // The adapter is attached only while the fragment has an activity, but
                            // the database write below still happens either way.
                            SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(getActivity(), subCategoryArrayList, noDataText);
                            subCategoryListView.setDivider(null);
                            subCategoryListView.setAdapter(subCategoryAdapter);
                        }

                        for (int i = 0; i < subCategoryArrayList.size(); i++) {
                            // Each row is stamped with this category id before insert, because
                            // that id is the key both the delete above and getSubCategoryData
                            // filter on.
                            subCategoryArrayList.get(i).setCategoryId(categoryId);
                            long value = learnEnglishDB.insertSubCategoryData(subCategoryArrayList.get(i));
                            System.out.println("value after dbinsertion is = "+value);
                        }
                        // The rows read back after insertion go into temp_subCategoryArrayList and
                        // are only logged.
                        temp_subCategoryArrayList = learnEnglishDB.getSubCategoryData(categoryId);
                        System.out.println(".......temp_subCategoryArrayList.size is = "+temp_subCategoryArrayList.size());
                        System.out.println(".......getting subcat getcatid from db = "+temp_subCategoryArrayList.get(0).getCategoryId());
                        learnEnglishDB.close();
                        progressBar.setVisibility(View.GONE);
                    }
                    else {
                        // With an empty parsed list, the database is closed, cached rows are left
                        // in place and the no-data text is shown.
                        learnEnglishDB.close();

                        progressBar.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(Constants.NO_DATA);
                    }

                }
                else {

                    // With an empty body, the same no-data state is shown and the database is not
                    // touched.
                    progressBar.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(Constants.NO_DATA);
                }
            }
        });

    }

    /**
     * This is the offline path. It reads the cached rows for categoryId synchronously and closes
     * the database before touching any views.
     */
    public void getDataFromDB() {
        SubCategoryAdapter subCategoryAdapter;
        LearnEnglishDB learnEnglishDB = new LearnEnglishDB(getActivity());
        learnEnglishDB.open();
        subCategoryArrayList = learnEnglishDB.getSubCategoryData(categoryId);
        System.out.println(".......data size = " + subCategoryArrayList.size());
        learnEnglishDB.close();
        progressBar.setVisibility(View.GONE);
        if (subCategoryArrayList.size() > 0) {
            for (int i = 0; i < subCategoryArrayList.size(); i++) {
                SubCategory positionSubCategory = subCategoryArrayList.get(i);
                // Any row with a null total turns on the no-data text, yet the list is still
                // filled below, so both can show at once.
                String total = positionSubCategory.getTotal();
                if(total==null)
                {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(Constants.NO_DATA);
                }

            }
            if(getActivity() != null)
            {
                subCategoryAdapter = new SubCategoryAdapter(getActivity(), subCategoryArrayList, noDataText);
                subCategoryListView.setDivider(null);
                subCategoryListView.setAdapter(subCategoryAdapter);
            }

        }
        else {
            // When there are no cached rows, only the no-data text is shown.
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(Constants.NO_DATA);
        }
    }

    /**
     * Reads the saved home JSON from app-private storage line by line, and line breaks are dropped
     * when the lines are joined.
     */
    public void readHomeJson() {
        System.out.println("........inside read home json");
        String s = "";
        try {
            // A missing file throws here, and any failure in this block falls back to the copy
            // bundled in assets.
            FileInputStream fileIn = getActivity().openFileInput(Constants.HOME_JSON_FILE_NAME);
            BufferedReader br = new BufferedReader(new InputStreamReader(fileIn));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                s += strLine;
            }
            br.close();
            // An empty file is not parsed and does not trigger the asset fallback.
            if (!s.equals("")) {
                System.out.println("....parsing home file");
                JSONParser mJsonParser = new JSONParser();
                mJsonParser.parseHomeJson(s);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("........inside exception");
            ReadHomeJsonFromAssests();
        }
    }

    private void ReadHomeJsonFromAssests() {
        System.out.println("........inside read home json from asset");
        try {
            // home.txt in assets is the bundled fallback, and errors here are only printed.
            InputStream inputStream = getActivity().getAssets().open("home.txt");
            String inputStreamStringResonse = Helper.getStringFromInputStream(inputStream);
            JSONParser mJsonParser = new JSONParser();
            mJsonParser.parseHomeJson(inputStreamStringResonse);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getActivity() != null && isVisibleToUser){
            ((SubCategoryListActivity)getActivity()).hideMusicPlayer();
        }
    }
}
