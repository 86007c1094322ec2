/*
 * Lists the stored subcategories in a multiple-choice dialog and deletes the ones the user checks,
 * both on disk and in the database. onCreate loads the subcategory rows from LearnEnglishDB and
 * builds an adapter of their getHindiText labels in the same order, so a list position is also an
 * index into subcatData. When OK is tapped, each checked position is matched against the
 * subdirectories of the external-storage folder named by FOLDER_NAME. A matching folder loses its
 * files and then itself, and rows with that subcategory_id are removed from the Subcategory and
 * Pratice_content tables.
 */
package com.zalrira.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.dto.SubCategory;
import com.zalrira.learnenglish.R;
import com.utils.LearnEnglishDB;

import java.io.File;
import java.util.ArrayList;

public class DeleteSubCategoryDataFragment extends DialogFragment{

	
	LearnEnglishDB db;
	ListView listView;
	ArrayAdapter<String> adapter;
	/**
	 * Kept in the same order as the adapter's labels, so a checked list position indexes straight
	 * into this list.
	 */
	ArrayList<SubCategory> subcatData=new ArrayList<SubCategory>();
	
	public DeleteSubCategoryDataFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db= new LearnEnglishDB(getActivity());
		db.open();
		 // The connection is closed right after loading; the OK handler reopens the same db
		 // instance before it deletes anything.
		 subcatData= db.getSubCategoryData("");
		db.close();
		if(subcatData.size()>0){
		// Label i comes from row i, so for rows [A, B, C] list position 1 shows B's text and maps
		// back to subcatData.get(1).
		String []sports = new String[subcatData.size()];
		for (int i = 0; i < subcatData.size(); i++) {
			sports[i] = subcatData.get(i).getHindiText();
		}

			adapter= new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_multiple_choice, sports);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.delete_subcategory_frag, container,false);
		listView = (ListView)rootView.findViewById(R.id.list);
		final Button ok=(Button) rootView.findViewById(R.id.btn_ok);

		// Multiple-choice mode is what lets getCheckedItemPositions report every selection read in
		// the OK handler.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		Button cancel=(Button) rootView.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
			}
		});
		
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				File SDCardRoot = new File(Environment.getExternalStorageDirectory(),getActivity().getResources().getString(R.string.FOLDER_NAME));
				// Keys are list positions; for example, checking rows 0 and 2 gives keys 0 and 2.
				SparseBooleanArray checked = listView.getCheckedItemPositions();

				for (int i = 0; i < checked.size(); i++) {

					// Item position in adapter
					int position = checked.keyAt(i);

					// Remove the subcategory only if it is still checked
					if (checked.valueAt(i) && SDCardRoot.isDirectory() && SDCardRoot.exists()) {

						String sFileList[] = SDCardRoot.list();
						// The database is opened once per checked item and closed after every
						// entry of the folder has been scanned.
						db.open();
						for (int k = 0; k < sFileList.length; k++) {
							// Creates a new File instance by converting the given pathname string
							// into an abstract pathname
							File f = new File(SDCardRoot, sFileList[k]);

							if (f.isDirectory() && f.exists()) {
								// A folder matches when its name equals the subcategory id,
								// ignoring case and outer spaces; for example, id " ab " matches a
								// folder named "AB".
								if(subcatData.get(position).getId().trim().equalsIgnoreCase(f.getName().trim())){
									String where="subcategory_id='"+subcatData.get(position).getId()+"'";
									String where1="subcategory_id='"+subcatData.get(position).getId()+"'";
									// A folder is deleted only once empty, so its files go first.
									for (String name : f.list())
										new File(f, name).delete();
								  f.delete();
								 // Both deletes filter on the same subcategory_id, removing the
								 // subcategory row and its rows in Pratice_content.
								 db.deleteDataFromTable(getActivity(),"Subcategory", where);
								 db.deleteDataFromTable(getActivity(),"Pratice_content", where1);
								}
							}
						}
						db.close();
						getDialog().dismiss();
					}
				}

			}
		});
		// requestFeature has to run before the dialog's content is set, which is why it comes
		// here, before the view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		 return rootView;
	}
}
