/*
 * Shows a list of phrase rows with ad rows mixed in, backed by a RandomPhrase list that callers
 * fill through addItem, addSectionHeaderItem or setWakyaArrayList. Each position's row type comes
 * from whether its index was recorded as a header and whether it is index 2. getView inflates
 * either a phrase row or an ad row for that type. On a phrase row, the bookmark button writes the
 * new state to LearnEnglishDB and back into the list. Tapping the row hands the whole list and the
 * position to the hosting activity's play method.
 */
package com.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dto.RandomPhrase;
import com.dto.Wakya;
import com.zalrira.learnenglish.DetailListActivity;
import com.zalrira.learnenglish.R;
import com.zalrira.learnenglish.SubCategoryListActivity;
import com.utils.Helper;
import com.utils.LearnEnglishDB;
import com.utils.LoadAds;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Rows are read from wakyaArrayList rather than from the superclass's own storage, so getCount is
 * overridden to report that list's size.
 */
public class WakyaListAdapter extends ArrayAdapter<Wakya> {
    LayoutInflater layoutInflater;
    ListView listView;
    Context context;
    ArrayList<RandomPhrase> temp_wakyaArrayList;

    /**
     * Android requires view types to run from 0 to getViewTypeCount() - 1; these three values
     * cover 0, 1 and 2.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR_5 = 1;
    private static final int TYPE_SEPARATOR_2 = 2;

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the view refreshes only
     * when something else notifies. Indices already stored in sectionHeader are kept and now refer
     * to positions in the new list.
     */
    public void setWakyaArrayList(ArrayList<RandomPhrase> array_list) {

        this.wakyaArrayList = array_list;
    }

    /**
     * Positions passed to getView and getItemViewType index this list directly, and row clicks
     * pass the same list to the activity.
     */
    ArrayList<RandomPhrase> wakyaArrayList = new ArrayList<RandomPhrase>();
    /**
     * Holds the list indices of ad rows. Because items are only appended, an index recorded here
     * stays valid until the list is replaced.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

    /**
     * The layout id passed to the superclass is not used for drawing, since getView inflates every
     * row itself. The inflater is fetched once here and reused for all rows.
     */
    public WakyaListAdapter(final Context context, final ListView listView) {
        super(context, R.layout.row_wakya_list);
        this.context = context;
        this.listView = listView;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns 0 for an empty list and otherwise the list size.
     */
    public int getCount() {
        return wakyaArrayList.size() > 0 ? wakyaArrayList.size() : 0;
    }

    /**
     * Appends a phrase row and refreshes the view at once, so adding n items triggers n refreshes.
     */
    public void addItem(final RandomPhrase listItem) {
        wakyaArrayList.add(listItem);
        System.out.println("Wakyalist size is......" + wakyaArrayList.size());
        notifyDataSetChanged();
    }

    /**
     * Records the appended element's index as a header. For example, after three addItem calls the
     * list has size 3, the header goes in at size 4, and index 3 is stored.
     */
    public void addSectionHeaderItem(final RandomPhrase listItem) {
        wakyaArrayList.add(listItem);
        sectionHeader.add(wakyaArrayList.size() - 1);
        System.out.println("Wakyalist size is......" + wakyaArrayList.size());
        notifyDataSetChanged();
    }

    /**
     * Matches the three type constants, so ListView keeps separate recycle pools for phrase rows,
     * type-1 ad rows and type-2 ad rows.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Picks the type from the index alone. A header at index 2 gives TYPE_SEPARATOR_2 and a header
     * at index 5 gives TYPE_SEPARATOR_5. Any non-header index, including 2, gives TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {

        int type;

        if (position == 2) {
            type = sectionHeader.contains(position) ? TYPE_SEPARATOR_2 : TYPE_ITEM;


        } else {

            type = sectionHeader.contains(position) ? TYPE_SEPARATOR_5 : TYPE_ITEM;

        }

        return type;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A phrase row always gets a new view with fresh listeners that capture this position and its
     * RandomPhrase. An ad row is inflated only when there is no view to recycle.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int rowType = getItemViewType(position);

        // Only freshly inflated rows are bound, so a phrase row is always inflated again. Only a
        // recycled ad row is returned as it is.
        if (convertView != null && rowType != TYPE_ITEM) {
            final ViewHolder viewHolder1 = (ViewHolder) convertView.getTag();
        } else {
            // The holder's view fields are filled only for phrase rows; ad rows store an empty
            // holder as their tag.
            final ViewHolder viewHolder = new ViewHolder();

            switch (rowType) {

                case TYPE_ITEM:
                    // Passing parent with attachToRoot false lets the row's layout params be
                    // computed while ListView still attaches the view itself.
                    convertView = layoutInflater.inflate(R.layout.row_wakya_list, parent, false);

                    viewHolder.englishText = (TextView) convertView.findViewById(R.id.englishTextWakya);
                    viewHolder.nonEnglishTxt = (TextView) convertView.findViewById(R.id.hindiTextWakya);
                    viewHolder.phoneticText = (TextView) convertView.findViewById(R.id.phoneticTextWakya);
                    viewHolder.audioBtn = (ImageView) convertView.findViewById(R.id.audioBtnWakya);
                    viewHolder.shareBtn = (ImageView) convertView.findViewById(R.id.shareBtnWakya);
                    viewHolder.bookmarkBtn = (ImageView) convertView.findViewById(R.id.bookMarkBtnWakya);
                    viewHolder.reportBtn = (ImageView) convertView.findViewById(R.id.reportBtnWakya);
                    viewHolder.readBtn = (ImageView) convertView.findViewById(R.id.readBtnWakya);

                    convertView.setTag(viewHolder);

                    // Captured by every listener below, so clicks act on the element that was at
                    // this position when the row was built.
                    final RandomPhrase positionWakya = wakyaArrayList.get(position);

                    viewHolder.nonEnglishTxt.setText(positionWakya
                            .getLang_text_from());
                    viewHolder.englishText.setText(positionWakya.getLang_text_to());
                    // Wraps the phonetic text in spaced parentheses; for example, "abc" is shown
                    // as "( abc )".
                    viewHolder.phoneticText.setText("( "+positionWakya.getPhonetic_text()+" )");
                    viewHolder.readBtn.setVisibility(View.GONE);

                    System.out.println("...........isread = " + positionWakya.getIsRead());
                    System.out.println("...........isbookmarked = " + positionWakya.getIsBookMarked());

                    // The read icon is visible only when isRead is exactly 1; any other value
                    // hides it.
                    if(positionWakya.getIsRead() == 1) {
                        viewHolder.readBtn.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.readBtn.setVisibility(View.GONE);
                    }

                    // A flag of exactly 1 shows the filled icon; any other value shows the empty
                    // one.
                    if (positionWakya.getIsBookMarked() == 1) {
                        viewHolder.bookmarkBtn.setImageDrawable(context
                                .getResources().getDrawable(R.mipmap.bookmark_filled_icon));
                    } else {
                        viewHolder.bookmarkBtn.setImageDrawable(context
                                .getResources().getDrawable(R.mipmap.bookmark_icon));
                    }

                    viewHolder.bookmarkBtn
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    // Reads the flag at click time, so repeated taps alternate
                                    // between removing and adding the bookmark.
                                    if (positionWakya.getIsBookMarked() == 1) {
                                        viewHolder.bookmarkBtn
                                                .setImageDrawable(context
                                                        .getResources()
                                                        .getDrawable(R.mipmap.bookmark_icon));

                                        // A fresh database helper is opened and closed on every
                                        // tap, so no connection is held between clicks.
                                        LearnEnglishDB mDatabase = new LearnEnglishDB(
                                                context);
                                        mDatabase.open();
                                        mDatabase.updateBookmark(positionWakya, false);
                                        mDatabase.close();

                                        positionWakya.setIsBookMarked(0);
                                        // Stores the same object back at its position, keeping the
                                        // list, the icon and the database in step for later
                                        // rebinds.
                                        wakyaArrayList.set(position, positionWakya);
                                    } else {
                                        viewHolder.bookmarkBtn
                                                .setImageDrawable(context
                                                        .getResources()
                                                        .getDrawable(
                                                                R.mipmap.bookmark_filled_icon));

                                        LearnEnglishDB mDatabase = new LearnEnglishDB(
                                                context);
                                        mDatabase.open();
                                        mDatabase.updateBookmark(positionWakya, true);
                                        mDatabase.close();

                                        positionWakya.setIsBookMarked(1);
                                        wakyaArrayList.set(position, positionWakya);
                                    }

                                }
                            });

                    viewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Shares only when a phrase was found for this row.
                            if (positionWakya != null)
                                Helper.shareAudio(positionWakya, context);
                        }
                    });

                    viewHolder.reportBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Helper.openGmail(positionWakya, context);
                        }
                    });

                    // A tap anywhere on the row outside the buttons starts playback from this
                    // position.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Dispatches by the concrete activity type. Any other context only
                            // logs, so the adapter supports playback only inside these two
                            // screens.
                            if (context != null && context instanceof DetailListActivity) {
                                DetailListActivity detailListActivity = (DetailListActivity) context;
                                detailListActivity.play(wakyaArrayList, position);
                            } else if (context != null && context instanceof SubCategoryListActivity) {
                                System.out.println("........SubCategoryListActivity");
                                SubCategoryListActivity subCategoryListActivity = (SubCategoryListActivity) context;
                                subCategoryListActivity.play(wakyaArrayList, position);
                            } else {
                                System.out.println("........no screen");
                            }


                        }
                    });

                    break;
                case TYPE_SEPARATOR_5:

                    // Ad rows share one layout and differ only in the number passed to
                    // getAdmobAds.
                    convertView = layoutInflater.inflate(R.layout.row_wakya_list_ads, parent, false);

                    // Ads are requested only when Helper reports a connection; otherwise the row
                    // stays inflated but empty.
                    if (Helper.isConnected(context)) {
                        LoadAds.getAdmobAds(context, (LinearLayout) convertView
                                .findViewById(R.id.adview_bottom), 200);

                    }
                    // Gives a recycled ad row a tag, the same as phrase rows.
                    convertView.setTag(viewHolder);

                    break;
                case TYPE_SEPARATOR_2:

                    // Same as the other ad row, but passes 150 instead of 200.
                    convertView = layoutInflater.inflate(R.layout.row_wakya_list_ads, parent, false);

                    if (Helper.isConnected(context)) {
                        LoadAds.getAdmobAds(context, (LinearLayout) convertView
                                .findViewById(R.id.adview_bottom), 150);

                    }
                    convertView.setTag(viewHolder);

                    break;
            }
        }

        return convertView;
    }

    /**
     * Caches a phrase row's child views; it is not reused for binding, because phrase rows are
     * rebuilt on every call.
     */
    class ViewHolder {
        TextView nonEnglishTxt, englishText, phoneticText;
        ImageView audioBtn, shareBtn, bookmarkBtn, reportBtn, readBtn;
    }

}
