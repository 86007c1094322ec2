/*
 * Shows a list of Category items as rows with two title lines, a background color taken from a
 * five-color cycle by position, a badge chosen by the category type, and a picture read from a
 * cache folder on external storage. When the picture file is missing and the device is connected,
 * getView starts an ImageDownloader that saves the picture into that folder and then sets it on
 * the row. The holder's position field stops a late download from landing on a row that now shows
 * another category. The row count comes from the list given to the constructor, not from
 * ArrayAdapter's own storage.
 */
package com.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dto.Category;
import com.zalrira.learnenglish.R;
import com.utils.Constants;
import com.utils.Helper;
import com.utils.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

public class CategorAdapter extends ArrayAdapter<Category> {


    ArrayList<Category> listArray;
    Context mContext;
    private static LayoutInflater inflater=null;

    /**
     * Passes 0 as the resource and no list to ArrayAdapter, because getView builds every row
     * itself from listArray, which is the caller's list.
     */
    public  CategorAdapter(Context context, ArrayList<Category> d) {
        super(context, 0);
        mContext = context;
        listArray = d;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts listArray rather than ArrayAdapter's own list, which the constructor never fills.
        return listArray.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView is inflated and its views are looked up once into a holder kept on
        // the tag; a recycled row reads its holder back from the tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.inflate_speak_english_adapter, parent, false);
            holder = new ViewHolder();
            holder.title_hin = (TextView) convertView.findViewById(R.id.tv_heading);
            holder.title_eng = (TextView) convertView.findViewById(R.id.tv_sub_heading);
            holder.container_item = (RelativeLayout) convertView.findViewById(R.id.main_container);
            holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
            holder.newImageView = (ImageView) convertView.findViewById(R.id.newFlagCategory);

            convertView.setTag(holder);

        }  else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The position the row shows now, so a download that ends after the row was recycled can
        // tell.
        holder.position = position;

        final Category ITEM = listArray.get(position);
        System.out.println("............category id = "+ ITEM.getId());
        holder.title_hin.setText(ITEM.getCat_text_1());
        holder.title_eng.setText(ITEM.getCat_text_2());


        /*
            Holder item adapter conatiner color change   via position
         */

        switch(position%5){

            // position % 5 picks the color, so position 7 gives 2 and gets the third color, the
            // same as positions 2 and 12.
            case 0:
                holder.container_item.setBackgroundColor(Color.parseColor("#252f58"));
            break;
            case 1:
                holder.container_item.setBackgroundColor(Color.parseColor("#417178"));
            break;
            case 2:
                holder.container_item.setBackgroundColor(Color.parseColor("#8c4b5c"));
            break;
            case 3:
                holder.container_item.setBackgroundColor(Color.parseColor("#897442"));
            break;

            case 4:
                holder.container_item.setBackgroundColor(Color.parseColor("#87577e"));
            break;

        }

        // getType must not be null, because a switch on a null String throws NullPointerException.
        // Every case sets the visibility, because a recycled row keeps the setting of its previous
        // category. A type other than the three listed hides the badge.
        switch (ITEM.getType()) {

            case "New":
                holder.newImageView.setVisibility(View.VISIBLE);
                holder.newImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.new_tag));
            break;

            case "Most Popular":
                holder.newImageView.setVisibility(View.VISIBLE);
                holder.newImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.popular_tag));
            break;

            case "Coming Soon":
                holder.newImageView.setVisibility(View.VISIBLE);
                holder.newImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.upcoming_tag));
            break;

            default:
                holder.newImageView.setVisibility(View.GONE);
            break;

        }

        // The cache folder is external storage, then FOLDER_NAME, then IMAGE_FOLDER_NAME. It is
        // created here when missing, so the downloader has a place to write.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), mContext.getResources().getString(R.string.FOLDER_NAME)+"/"+ Constants.IMAGE_FOLDER_NAME);
        if (!cacheDir.exists())
            cacheDir.mkdirs();


        // Cleared first, so a recycled row never keeps another category's picture.
        holder.image_view.setImageBitmap(null);
        // A category with no image name keeps the cleared picture and starts no download.
        if (ITEM.getImage() != null) {
            File imgFile = new File(cacheDir, ITEM.getImage());

            if (imgFile.exists()) {
                // The file is decoded during getView itself, on the thread that binds the row.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                holder.image_view.setImageBitmap(myBitmap);
            } else {
                // When the download ends, the picture is set only if the holder still shows this
                // position.
                final ViewHolder itemHolder = holder;

                // The picture is fetched from BASE_URL_ASSET followed by the image name and
                // written to imgFile's path. A later getView finds that same file and decodes it
                // directly.
                ImageDownloader imageDownloader = new ImageDownloader(mContext
                        , Constants.BASE_URL_ASSET + ITEM.getImage()
                        , imgFile.getPath()) {

                    public void onResponseReceived(String result) {

                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        if (itemHolder.position == position)
                            itemHolder.image_view.setImageBitmap(myBitmap);

                    }

                };

                // Without a connection no download starts and the row stays blank; the file is
                // still missing, so the next getView for this category tries again.
                if(Helper.isConnected(mContext))
                imageDownloader.execute();

            }
        }


        return convertView;
    }

    public static class ViewHolder {
        TextView title_hin;
        TextView title_eng;
        RelativeLayout container_item;
        ImageView image_view,newImageView;
        /**
         * Set on each bind, and compared with the bound position when a download finishes.
         */
        int position;
    }

}
