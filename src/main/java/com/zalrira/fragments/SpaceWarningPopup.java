/*
 * Shows a warning dialog whose title, message and request code are passed in through getInstance
 * as fragment arguments. onCreate copies those arguments into fields, and onCreateView shows the
 * text and wires the buttons. The cross and "Not now" buttons only close the dialog. "Yes" starts
 * the DeleteSubCategory activity for a result, using the supplied code as the request code. When
 * that activity returns, onActivityResult closes the dialog.
 */
package com.zalrira.fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrira.learnenglish.DeleteSubCategory;
import com.zalrira.learnenglish.R;

public class SpaceWarningPopup extends DialogFragment {


    String title;
    String message;
    /**
     * Despite its name, this is passed to startActivityForResult as the request code.
     */
    int resultCode;

    /**
     * A simple factory method to get instance of the SpaceWarningPopup fragment
     */
    public static SpaceWarningPopup getInstance(String title, String message, int resultCode) {
        // The values go into the arguments Bundle because the framework recreates fragments
        // through the empty constructor and restores their arguments.
        SpaceWarningPopup fragment = new SpaceWarningPopup();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("resultCode", resultCode);
        fragment.setArguments(args);
        return fragment;
    }


    public SpaceWarningPopup() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without getInstance has no arguments, so title and message stay null
        // and resultCode stays 0.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            System.out.println("......title = "+title);
            message = getArguments().getString("message");
            System.out.println("......message = "+message);
            resultCode = getArguments().getInt("resultCode");
        }
    }





    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_space_warning, container,false);

        TextView popUpText1 = (TextView) rootView.findViewById(R.id.popuptext1);
        final TextView popUpText2 = (TextView) rootView.findViewById(R.id.popuptext2);
        ImageView crossBtn = (ImageView) rootView.findViewById(R.id.crossBtn);
        Button popUpYesBtn = (Button) rootView.findViewById(R.id.popUpYesBtn);
        Button popUpNotNowBtn = (Button) rootView.findViewById(R.id.popUpNotNowBtn);

        // This relies on onCreate having filled the fields, which the fragment lifecycle does
        // before onCreateView.
        popUpText1.setText(title);
        popUpText2.setText(message);

        crossBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getDialog().dismiss();
            }
        });

        popUpYesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeleteSubCategory.class);
                // If DeleteSubCategory is already in the task, CLEAR_TOP removes the activities
                // above it instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Calling the fragment's own startActivityForResult sends the result back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, resultCode);
            }
        });

        popUpNotNowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog closes for any request or result code; the getActivity check skips this once
        // the fragment has been detached.
        if(getActivity()!=null){
            getDialog().dismiss();
        }
        System.out.println("....Result");
    }

}
