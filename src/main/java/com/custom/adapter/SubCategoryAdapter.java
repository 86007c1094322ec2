/*
 * Fills sub-category rows and uses a database lookup for each row to show how many of each
 * sub-category's items have been read. getView opens LearnEnglishDB, fetches the read practice
 * entries for the sub-category id and closes it. It then sets the texts, a tag image from the type
 * string, a stripe colour from the position, and the remaining count. It also toggles a TextView
 * owned by the caller: each row with a total hides it, and each row without one hides its own card
 * and shows the no-data text there.
 */
package com.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dto.RandomPhrase;
import com.dto.SubCategory;
import com.zalrira.learnenglish.R;
import com.utils.Constants;
import com.utils.LearnEnglishDB;

import java.util.ArrayList;

public class SubCategoryAdapter extends ArrayAdapter<SubCategory>{

	LayoutInflater layoutInflater;
	/**
	 * Shares the caller's list; getCount and getView read it directly, not the ArrayAdapter's own
	 * storage, which this constructor leaves empty.
	 */
	ArrayList<SubCategory> subCategoryArrayList;
	Context context;
	CardView cardView;
	/**
	 * Shared by every row, so whichever row binds last decides whether it is visible.
	 */
	TextView textView;
	public SubCategoryAdapter(Context context,ArrayList<SubCategory> subCategoryArrayList,TextView textView) {
		super(context, R.layout.row_subcategory_list);
		this.context=context;
		this.subCategoryArrayList=subCategoryArrayList;
		this.textView=textView;
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder
	{
		TextView englishText;
		TextView hindiTxt;
		RelativeLayout subCategoryContainer;
		ImageView newImageView;
		ImageView popularImageView;
		ImageView rightArrowImageView;
		CardView cardView;
		TextView total_left;
	}
	@Override
	public int getCount() {
		return (subCategoryArrayList.size()>0)?subCategoryArrayList.size():0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The database is opened before the holder work and closed right after the query below,
		// once per bind.
		LearnEnglishDB learnEnglishDB = new LearnEnglishDB(context);
		learnEnglishDB.open();
		ViewHolder viewHolder;
		if(convertView!=null)
			viewHolder=(ViewHolder) convertView.getTag();
		else
		{
			convertView=layoutInflater.inflate(R.layout.row_subcategory_list, parent,false);

			viewHolder=new ViewHolder();

			viewHolder.englishText=(TextView) convertView.findViewById(R.id.englishTextSubCategory);
			viewHolder.hindiTxt=(TextView) convertView.findViewById(R.id.hindiTextSubCategory);
			viewHolder.newImageView=(ImageView) convertView.findViewById(R.id.newFlagSubCategory);
			viewHolder.rightArrowImageView=(ImageView) convertView.findViewById(R.id.rightArrowSubCategory);
			viewHolder.subCategoryContainer=(RelativeLayout) convertView.findViewById(R.id.sub_cat_container);
			viewHolder.total_left=(TextView) convertView.findViewById(R.id.text_total_left);
			viewHolder.cardView=(CardView) convertView.findViewById(R.id.card_view);
			cardView  = viewHolder.cardView;

			convertView.setTag(viewHolder);
		}
		final SubCategory subCat=subCategoryArrayList.get(position);
		
		ArrayList<RandomPhrase> temp = learnEnglishDB.getReadPracticeContentData(subCat.getId());
		learnEnglishDB.close();
		System.out.println("size of getReadPracticeContentData is..................."+temp.size());
		viewHolder.hindiTxt.setText(subCat.getHindiText());
		viewHolder.englishText.setText(subCat.getEnglishText());
		// Any type other than the three listed hides the tag image, which lets a recycled row
		// clear a tag it showed before.
		switch (subCat.getType())
		{
		case "New":
		{
			viewHolder.newImageView.setVisibility(View.VISIBLE);
			viewHolder.newImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.new_tag));
			break;
		}
		case "Most Popular":
		{
			viewHolder.newImageView.setVisibility(View.VISIBLE);
			viewHolder.newImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.popular_tag));
			break;
		}
		case "Coming Soon":
		{
			viewHolder.newImageView.setVisibility(View.VISIBLE);
			viewHolder.newImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.upcoming_tag));
			break;
		}

		default:
		{
			viewHolder.newImageView.setVisibility(View.GONE);
			break;
		}
		}
		// The stripe colour cycles every five rows, e.g. position 7 gives 7 % 5 = 2.
		switch (position % 5) {
		case 0:
			viewHolder.subCategoryContainer.setBackgroundColor(Color.parseColor("#f5ead2"));
			break;
		case 1:
			viewHolder.subCategoryContainer.setBackgroundColor(Color.parseColor("#d8f1f3"));
			break;
		case 2:
			viewHolder.subCategoryContainer.setBackgroundColor(Color.parseColor("#f7e2e6"));
			break;
		case 3:
			viewHolder.subCategoryContainer.setBackgroundColor(Color.parseColor("#f5f2e1"));
			break;
		case 4:
			viewHolder.subCategoryContainer.setBackgroundColor(Color.parseColor("#ededed"));
			break;

		}

		if (subCat.getTotal()!=null) {
			viewHolder.cardView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			// Completion compares the read count, as a string, with the stored total; e.g. 12
			// entries read against a total of 12 greys the row, overriding the stripe colour set
			// above.
			if(String.valueOf(temp.size()).equals(subCat.getTotal()))
			{
				try {
					viewHolder.subCategoryContainer.setBackgroundColor(Color.parseColor("#cacaca"));
					viewHolder.total_left.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				if (subCat.getCategoryId()!=null) {
					// The total has to parse as a decimal integer; e.g. a total of 20 with 12 read
					// shows 8 followed by the string resource.
					int totalleft=Integer.parseInt(subCat.getTotal()) - temp.size();
					System.out.println("totl left is........."+totalleft);
					viewHolder.total_left.setVisibility(View.VISIBLE);
					viewHolder.total_left.setText(String.valueOf(totalleft)+" "+context.getResources().getString(R.string.shesh_shabd));
				} else {
					// no count is shown, so a recycled row drops the one it showed
					viewHolder.total_left.setVisibility(View.GONE);
				}

			}
		}
		else{
			viewHolder.cardView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(Constants.NO_DATA);
		}

		return convertView;
	}
}
