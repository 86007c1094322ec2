/*
 * Binds a list of RandomPhrase items to list rows, one row per item, each showing the source text,
 * the target text and the phonetic text, with a bookmark checkbox. getView reuses rows through a
 * ViewHolder kept in each row's tag. The checkbox keeps the row position in its own tag, so its
 * listener changes the item that the row shows. A row click hands the whole list and the position
 * to BookmarksActivity to play. The constructor keeps the caller's list reference, so both share
 * the same items.
 */
package com.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dto.RandomPhrase;
import com.zalrira.learnenglish.BookmarksActivity;
import com.zalrira.learnenglish.R;

import java.util.ArrayList;

/**
 * Bookmark Adapter
 */
public class BookmarksAdapter extends BaseAdapter {
    /**
     * Filled in by the constructor from the context's layout inflater service; getView needs it
     * before it builds any row.
     */
    private static LayoutInflater inflater=null;
    public Context mContext;
    public ArrayList<RandomPhrase> data = new ArrayList<RandomPhrase>();

    public BookmarksAdapter (Context context, ArrayList<RandomPhrase> d) {
        mContext = context;
        data = d;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position number itself rather than the phrase at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A null convertView means there is no row to reuse, so one is inflated and its child
        // views are looked up once and kept in a holder on the tag; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate (R.layout.inflate_book_marks, parent, false);
            holder = new ViewHolder();
            holder.tv_nonengText = (TextView) convertView.findViewById(R.id.tv_hinditext);
            holder.tv_engText = (TextView) convertView.findViewById(R.id.tv_engtext);
            holder.tv_phoneticText = (TextView) convertView.findViewById(R.id.tv_phonetictext);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chbox_bookmark);
            holder.audio_btn = (ImageView) convertView.findViewById(R.id.audioBtnWakya_bbokmark);
            convertView.setTag(holder);
        }

        else{
            holder = (ViewHolder) convertView.getTag();
        }

        RandomPhrase item = data.get(position);

        holder.tv_nonengText.setText(item.getLang_text_from());
        holder.tv_engText.setText(item.getLang_text_to());
        // The phonetic text is wrapped as "( " + text + ")", so "abc" shows as "( abc)".
        holder.tv_phoneticText.setText("( "+ item.getPhonetic_text()+")");
        // The listener reads the position back from this tag, so a recycled checkbox changes the
        // item its row shows at the moment it is toggled.
        holder.checkBox.setTag(position);
        // The state is set before this bind attaches its new listener below, so this call does not
        // run the listener made in this bind.
        holder.checkBox.setChecked(item.getBOOKMARK());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                CheckBox view = (CheckBox)buttonView.findViewById(R.id.chbox_bookmark);

                // The tag was set from an int, so its string form parses back to the row position.
                int pos = Integer.parseInt(view.getTag().toString());

                if(isChecked){
                    System.out.println("Checkbox checked.....");

                    RandomPhrase bean = data.get(pos);
                    bean.setBOOKMARK(true);

                    // Stores the same changed object back at its index; its flag was already set
                    // by the line above.
                    data.set(pos, bean);

                }else{
                    System.out.println("Checkbox unchecked.....");

                    RandomPhrase bean = data.get(pos);
                    bean.setBOOKMARK(false);

                    data.set(pos, bean);

                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click plays only when the adapter was built with a BookmarksActivity
                // context; with any other context it does nothing.
                if(mContext != null && mContext instanceof BookmarksActivity) {
                    BookmarksActivity bookmarksActivity = (BookmarksActivity) mContext;
                    bookmarksActivity.play(data,position);
                }
            }
        });


        return convertView;
    }

    public static class ViewHolder {

        TextView tv_nonengText;
        TextView tv_engText;
        TextView tv_phoneticText;
        ImageView audio_btn;

        CheckBox checkBox;
    }

}
