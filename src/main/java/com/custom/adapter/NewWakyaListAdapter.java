/*
 * Backs a ListView of phrases mixed with ad rows. Phrases and header entries are appended to one
 * list, and the header indices are kept in a sorted set that getItemViewType uses to choose
 * between a phrase row and one of two ad rows. getView inflates the matching layout, fills phrase
 * rows from the RandomPhrase at that index, and wires the bookmark, share, report and row-click
 * actions. Bookmark clicks write through to LearnEnglishDB and then update the phrase held in
 * memory. Row clicks hand the whole list and the index to whichever host activity owns the
 * context.
 */
package com.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dto.RandomPhrase;
import com.zalrira.learnenglish.DetailListActivity;
import com.zalrira.learnenglish.R;
import com.zalrira.learnenglish.SubCategoryListActivity;
import com.utils.Helper;
import com.utils.LearnEnglishDB;
import com.utils.LoadAds;

import java.util.ArrayList;
import java.util.TreeSet;

public class NewWakyaListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater layoutInflater;
	ListView listView;
	/**
	 * Holds both phrase rows and header placeholders, so list indices equal ListView positions;
	 * sectionHeader and the play callbacks rely on that match.
	 */
	ArrayList<RandomPhrase> wakyaArrayList= new ArrayList<RandomPhrase>();
	ArrayList<RandomPhrase> temp_wakyaArrayList;
	RandomPhrase randomPhrase= new RandomPhrase();
	/**
	 * Indices of entries added through addSectionHeaderItem; the TreeSet gives contains lookups
	 * and ignores a repeated index.
	 */
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	/**
	 * Replaces the backing list without touching sectionHeader and without calling
	 * notifyDataSetChanged, so the caller has to refresh the list view itself.
	 */
	public void setWakyaArrayList(ArrayList<RandomPhrase> wakyaArrayList) {
		this.wakyaArrayList = wakyaArrayList;
	}
	/**
	 * View type ids have to run from 0 to getViewTypeCount()-1. The two separator types both
	 * inflate the ad layout and differ only in the number passed to LoadAds.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR_2 = 2;
	private static final int TYPE_SEPARATOR_5 = 1;
	public NewWakyaListAdapter(Context context,ListView listView) {
		this.context=context;
		this.listView = listView;
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (wakyaArrayList.size()>0)?wakyaArrayList.size():0;
	}

	@Override
	public RandomPhrase getItem(int position) {
		return wakyaArrayList.get(position);
	}
	
	public void addItem(final RandomPhrase item) {
		wakyaArrayList.add(item);
		System.out.println("RandomPhrase is......"+item);
		notifyDataSetChanged();
	}

	/**
	 * Appends exactly like addItem; it does not replace an existing entry.
	 */
	public void setItem(final RandomPhrase item) {
		wakyaArrayList.add(item);
		System.out.println("RandomPhrase is......"+item);
		notifyDataSetChanged();
	}



	/**
	 * The header's index is size-1 taken after the append, e.g. adding to a list of 4 entries
	 * records index 4.
	 */
	public void addSectionHeaderItem(final RandomPhrase item) {
		wakyaArrayList.add(item);
		int position=wakyaArrayList.size()-1;
		sectionHeader.add(position);
		System.out.println("RandomPhrase is......"+item);
		notifyDataSetChanged();
	}


	@Override
	public int getViewTypeCount() {
		return 3;
	}
	@Override
	public int getItemViewType(int position) {
		// Only a header index becomes a separator: a header at index 3 gets TYPE_SEPARATOR_2, a
		// header anywhere else gets TYPE_SEPARATOR_5, and a non-header at index 3 stays TYPE_ITEM.
		int type = TYPE_ITEM;
		if(position == 3){
			if (sectionHeader.contains(position)) {
				type = TYPE_SEPARATOR_2;
			}
		}
		else{
			if (sectionHeader.contains(position)) {
				type = TYPE_SEPARATOR_5;
			}
		}
		return type;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only phrase rows fill these fields; ad rows store an empty holder as their tag.
	 */
	class ViewHolder {
		TextView nonEnglishTxt;
		TextView englishText;
		TextView phoneticText;
		ImageView bookmarkBtn;
		ImageView shareBtn;
		ImageView readBtn;
		ImageView reportBtn;
		ImageView audioBtn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder finalViewHolder;
		final int rowType = getItemViewType(position);



		// Because the adapter reports view types, a recycled view always matches rowType, so its
		// tag holds the holder built for that layout.
		if(convertView==null) {

			finalViewHolder = new ViewHolder();

			switch (rowType) {
			case TYPE_ITEM:

				convertView=layoutInflater.inflate(R.layout.row_wakya_list, parent,false);

				finalViewHolder.englishText=(TextView)convertView.findViewById(R.id.englishTextWakya);
				finalViewHolder.nonEnglishTxt=(TextView)convertView.findViewById(R.id.hindiTextWakya);
				finalViewHolder.phoneticText=(TextView)convertView.findViewById(R.id.phoneticTextWakya);
				finalViewHolder.audioBtn=(ImageView)convertView.findViewById(R.id.audioBtnWakya);

				finalViewHolder.shareBtn=(ImageView)convertView.findViewById(R.id.shareBtnWakya);
				finalViewHolder.bookmarkBtn=(ImageView)convertView.findViewById(R.id.bookMarkBtnWakya);
				finalViewHolder.reportBtn=(ImageView)convertView.findViewById(R.id.reportBtnWakya);
				finalViewHolder.readBtn=(ImageView)convertView.findViewById(R.id.readBtnWakya);
				convertView.setTag(finalViewHolder);

				break;
			case TYPE_SEPARATOR_5:
				convertView=layoutInflater.inflate(R.layout.row_wakya_list_ads, parent,false);
				// The ad is requested only while connected; otherwise the row stays as inflated.
				if(Helper.isConnected(context))
					LoadAds.getAdmobAds(context,(LinearLayout) convertView.findViewById(R.id.adview_bottom),200);
				convertView.setTag(finalViewHolder);
				break;
			case TYPE_SEPARATOR_2:
				convertView=layoutInflater.inflate(R.layout.row_wakya_list_ads, parent,false);
				if(Helper.isConnected(context))
					LoadAds.getAdmobAds(context,(LinearLayout) convertView.findViewById(R.id.adview_bottom),150);
				convertView.setTag(finalViewHolder);
				break;


			}


		}


		else {
			finalViewHolder = (ViewHolder) convertView.getTag();
		}
		// Ad rows need no binding, so only phrase rows read their list entry.
		if(rowType == TYPE_ITEM) {

			final RandomPhrase wakya=wakyaArrayList.get(position);

			finalViewHolder.nonEnglishTxt.setText(wakya.getLang_text_from());
			finalViewHolder.englishText.setText(wakya.getLang_text_to());
			finalViewHolder.phoneticText.setText("( "+wakya.getPhonetic_text()+" )");
			finalViewHolder.readBtn.setVisibility(View.GONE);
			System.out.println("...........isread = "+wakya.getIsRead());
			System.out.println("...........isbookmarked = "+wakya.getIsBookMarked());
			// The read marker shows only when getIsRead is 1; any other value hides it.
			if(wakya.getIsRead() == 1)
				finalViewHolder.readBtn.setVisibility(View.VISIBLE);
			else
				finalViewHolder.readBtn.setVisibility(View.GONE);

			if(wakya.getIsBookMarked() == 1)
				finalViewHolder.bookmarkBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.bookmark_filled_icon));
			else
				finalViewHolder.bookmarkBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.bookmark_icon));
				
			// Listeners are reassigned on every bind, so a recycled row's buttons act on the
			// phrase and position captured here, not on the row it first showed.
			finalViewHolder.bookmarkBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The toggle branches on the phrase's current flag, flips the icon, and writes
					// the opposite value through a fresh open and close of the database. It then
					// stores the new flag so that later clicks and rebinds see it.
					if(wakya.getIsBookMarked() == 1){
						finalViewHolder.bookmarkBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.bookmark_icon));
						LearnEnglishDB learnEnglishDB = new LearnEnglishDB(context);
						learnEnglishDB.open();
						learnEnglishDB.updateBookmark(wakya, false);
						learnEnglishDB.close();
						wakya.setIsBookMarked(0);
						wakyaArrayList.set(position, wakya);
					}
					else{
						finalViewHolder.bookmarkBtn.setImageDrawable(context.getResources().getDrawable(R.mipmap.bookmark_filled_icon));
						LearnEnglishDB learnEnglishDB = new LearnEnglishDB(context);
						learnEnglishDB.open();
						learnEnglishDB.updateBookmark(wakya, true);
						learnEnglishDB.close();
						wakya.setIsBookMarked(1);
						wakyaArrayList.set(position, wakya);
					}
				}
			});

			finalViewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(wakya!=null)
					{
						Helper.shareAudio(wakya, context);
					}

				}

			});
			finalViewHolder.reportBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Helper.openGmail(wakya, context);
				}

			});

			// Passes the full list, headers included, with this position, so the activity's play
			// indexes the same list the adapter uses; a host that is neither activity type only
			// logs.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(context!=null && context instanceof DetailListActivity)
					{
						DetailListActivity detailListActivity=(DetailListActivity)context;
						detailListActivity.play(wakyaArrayList, position);
					}
					else if (context!=null && context instanceof SubCategoryListActivity) {
						System.out.println("........SubCategoryListActivity");
						SubCategoryListActivity subCategoryListActivity=(SubCategoryListActivity)context;
						subCategoryListActivity.play(wakyaArrayList, position);
					}

					else {
						System.out.println("........no screen");
					}
				}
			});

		}



		return convertView;
	}
}
