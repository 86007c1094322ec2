/*
 * Lists saved subcategories read from LearnEnglishDB and lets the user tick some of them for
 * deletion. onCreate loads the rows once and builds a String array of their Hindi text for a
 * multiple-choice adapter. initviews then wires up the select-all checkbox, the list and the two
 * buttons. Row position in the list is the same as the index in subcatData, and the delete handler
 * relies on that. Deleting removes each ticked subcategory's folder under the app's external audio
 * folder and its non-featured Pratice_content rows, sets a result for the caller and finishes.
 */
package com.zalrira.learnenglish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.dto.SubCategory;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utils.LearnEnglishDB;

import java.io.File;
import java.util.ArrayList;

public class DeleteSubCategory extends AppCompatActivity {

	LearnEnglishDB db;
	/**
	 * Replaced in onCreate by the database rows, so index i here matches list row i and sports[i].
	 */
	ArrayList<SubCategory> subcatData = new ArrayList<SubCategory>();
	DialogFragment fragment;
	LinearLayout selecAllLayout;

	ArrayAdapter<String> adapter;

	/**
	 * Stays null when the database returns no rows, and initviews uses that null to hide the
	 * select-all row.
	 */
	String[] sports;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_delete_sub_category);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Obtain the shared Tracker instance.
		LearnEnglishApplication application = (LearnEnglishApplication) getApplication();
		Tracker mTracker = application.getTracker(LearnEnglishApplication.TrackerName.APP_TRACKER);
		mTracker.setScreenName("Space Management Activity");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		ImageView headerBackBtn = (ImageView) toolbar.findViewById(R.id.headerback);
		TextView headerText = (TextView) toolbar.findViewById(R.id.headerText);
		headerText.setText(getResources().getString(R.string.manage_space));
		headerBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeleteSubCategory.this.finish();

			}
		});
		TextView textView =(TextView) findViewById(R.id.selectCategoryTxt);
		fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
		db = new LearnEnglishDB(DeleteSubCategory.this);
		db.open();
		// The database is opened only around each access and closed right after, both here and in
		// the delete handler.
		subcatData = db.getSubCategoryToDeleteData();
		System.out.println("...... data size = " + subcatData.size());
		db.close();
		// With no rows the adapter is never built, so the list is given a null adapter and stays
		// empty, and the header text is replaced with a fixed message instead.
		if (subcatData.size() > 0) {
			sports = new String[subcatData.size()];
			for (int i = 0; i < subcatData.size(); i++) {
				sports[i] = subcatData.get(i).getHindiText();
			}

			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, sports);
		}else{
			textView.setText("\u0921\u093f\u0932\u0940\u091f \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0905\u092d\u0940 \u0915\u094b\u0908 \u0915\u0947\u091f\u0947\u0917\u0930\u0940 \u0938\u0947\u0935\u094d\u0921 \u0928\u0939\u0940\u0902 \u0939\u0948\u0948");
		}
		initviews();

	}

	private void initviews() {
		listView = (ListView) findViewById(R.id.list);

		Button deleteButton = (Button) findViewById(R.id.btn_ok);

		selecAllLayout = (LinearLayout) findViewById(R.id.selecAllLayout);
		final CheckBox checkBox = (CheckBox) findViewById(R.id.selectAllCheckBox);
		if (sports != null) {
			selecAllLayout.setVisibility(View.VISIBLE);
		} else {
			selecAllLayout.setVisibility(View.GONE);
		}
		checkBox.setChecked(false);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("....clicked");
				System.out.println("....checkBox.isChecked() = " + checkBox.isChecked());
				// The click has already toggled the box, so its new state is copied to every row,
				// or to none when the list has no adapter.
				if (checkBox.isChecked()) {
					checkBox.setChecked(true);
					if (listView.getAdapter() != null)
						for (int i = 0; i < listView.getAdapter().getCount(); i++) {
							listView.setItemChecked(i, true);
						}
				} else {
					checkBox.setChecked(false);
					if (listView.getAdapter() != null)

						for (int i = 0; i < listView.getAdapter().getCount(); i++) {
							listView.setItemChecked(i, false);
						}
				}

			}
		});

		// Multiple choice mode is what makes getCheckedItemPositions report the ticked rows that
		// both the item listener and the delete button read.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("......clicked");
				SparseBooleanArray checked = listView.getCheckedItemPositions();

				int i;
				int checkCount = 0;
				System.out.println("...........checked size = " + checked.size());
				// The array can hold false entries for unticked rows, so only true values are
				// counted. With 3 rows all ticked, checkCount reaches 3, which equals getCount(),
				// so select-all is ticked. With none ticked it stays unticked.
				checkBox.setChecked(false);
				for (i = 0; i < checked.size(); i++) {
					if (checked.valueAt(i)) {
						checkCount++;
						if (checkCount == listView.getCount()) {
							checkBox.setChecked(true);
						} else {
							checkBox.setChecked(false);
						}
					}
				}

			}
		});

		// Colours only the row views attached at this moment, cycling through five colours by i %
		// 5; for example, child 7 gives 7 % 5 = 2 and gets #faebf0.
		for (int i = 0; i < listView.getChildCount(); i++) {
			switch (i % 5) {
			case 0:
				listView.getChildAt(i).setBackgroundColor(Color.parseColor("#f8f1eb"));
				break;
			case 1:
				listView.getChildAt(i).setBackgroundColor(Color.parseColor("#ebf3f6"));
				break;
			case 2:
				listView.getChildAt(i).setBackgroundColor(Color.parseColor("#faebf0"));
				break;
			case 3:
				listView.getChildAt(i).setBackgroundColor(Color.parseColor("#f8f4e9"));
				break;
			case 4:
				listView.getChildAt(i).setBackgroundColor(Color.parseColor("#f5f5f5"));
				break;
			default:
				break;
			}
		}

		Button cancel = (Button) findViewById(R.id.btn_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteSubCategory.this.finish();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int deleted = 0;

				File appAudioFolder = new File(Environment.getExternalStorageDirectory(),
						DeleteSubCategory.this.getResources().getString(R.string.FOLDER_NAME));

				SparseBooleanArray checked = listView.getCheckedItemPositions();

				int i;
				System.out.println(".......... size = " + checked.size());
				// Entries with a false value are rows that were unticked, so they are skipped;
				// keyAt gives the list position, which indexes subcatData.
				for (i = 0; i < checked.size(); i++) {
					if (checked.valueAt(i)) {
						int position = checked.keyAt(i);
						System.out.println("..... checked position = " + position);
						// The folder is named by the subcategory id, and its files are deleted
						// before the folder because File.delete does not remove a directory that
						// still has contents.
						File f = new File(appAudioFolder, subcatData.get(position).getId());
						System.out.println("...... deleting " + f.getPath());
						if (f.exists()) {
							String[] entries = f.list();
							for (String s : entries) {
								File currentFile = new File(f.getPath(), s);
								System.out.println("...... deleting " + currentFile.getPath());
								currentFile.delete();
							}
							f.delete();
						}
						// Counted even when no folder existed on storage, so the result still
						// reports a deletion when only database rows were removed.
						deleted = deleted + 1;
						String s = "subcategory_id='" + subcatData.get(position).getId() + "'";
						// Only rows with isFeatured='0' are removed, so featured practice content
						// for the subcategory stays in the table.
						String where2 = "subcategory_id='" + subcatData.get(position).getId() + "' AND isFeatured='0'";
						db.open();
						db.deleteDataFromTable(DeleteSubCategory.this, "Pratice_content", where2);
						db.close();

					}
				}
				// RESULT_OK when at least one row was ticked, otherwise RESULT_CANCELED, and the
				// activity finishes in both cases.
				if (deleted > 0) {
					Intent mIntent = new Intent();
					DeleteSubCategory.this.setResult(Activity.RESULT_OK, mIntent);
				} else {
					Intent mIntent = new Intent();
					DeleteSubCategory.this.setResult(Activity.RESULT_CANCELED, mIntent);

				}
				DeleteSubCategory.this.finish();

			}
		});

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onExitForeground in onPause, so comScore sees the time this screen is in the
		// foreground.
		comScore.onEnterForeground();

	}

	@Override
	protected void onPause() {
		super.onPause();
		comScore.onExitForeground();

	}

}
