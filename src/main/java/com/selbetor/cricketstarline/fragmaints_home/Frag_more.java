/*
 * Builds a menu screen: onCreateView finds the rows, and onViewCreated wires each row to an
 * activity, a share intent or an update check, and creates the progress dialog. checkUpdate reads
 * the "Version" node once and compares it with the installed versionName. If they differ it shows
 * an update dialog, which has no Skip button when Compulsory_Update is "yes"; otherwise it shows
 * an already-latest dialog. Either way it then dismisses the progress dialog. A click can only
 * reach checkUpdate after onViewCreated has attached the listeners and created progressDialog.
 */
package com.selbetor.cricketstarline.fragmaints_home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selbetor.cricketstarline.R;
import com.selbetor.cricketstarline.more_activities.About_activity;
import com.selbetor.cricketstarline.more_activities.PrivacyPolicy;
import com.selbetor.cricketstarline.more_activities.Settings_activity;
import com.selbetor.cricketstarline.more_activities.TermAndServices;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Frag_more extends Fragment {

    private RelativeLayout about, settings, checkUpdate, privacy, termandcondition;
    @Nullable
    private ProgressDialog progressDialog;
    /**
     * Read again on each check. If the package lookup fails it keeps the value from the previous
     * call, or null on the first.
     */
    private PackageInfo installed_version;

    /**
     * Shows the spinner, reads the installed version, then asks the database once. The result is
     * handled entirely in the callback, which dismisses the spinner on both success and cancel.
     */
    private void checkUpdate() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            // Flags of 0 ask only for the basic package info, which includes versionName.
            installed_version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // get version then do work
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("Version");
        // A single-value listener fires once; the removeEventListener call at the end of
        // onDataChange follows that read.
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Failed to read value
                Log.w("Firebase DB : ", "Failed to read value.", error.toException());
                progressDialog.dismiss();
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The user may have left the screen before the answer came; there is nothing to
                // show it in then.
                if (getActivity() == null) {
                    return;
                }
                // The value plus "" turns null into "null". String.matches treats versionName as a
                // regex that must match the whole text, so a versionName of "1.0" also matches the
                // stored text "1x0".
                if (!(dataSnapshot.getValue() + "").
                        matches(installed_version.versionName)) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            switch (which) {
                                // Opens the store listing through a market URI. If no app handles
                                // that URI, ActivityNotFoundException is caught and a toast is
                                // shown instead.
                                case DialogInterface.BUTTON_POSITIVE:
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" +
                                                        getActivity().getPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        Toast.makeText(getActivity(),
                                                "App is Not Present in Play Store, " +
                                                        "Will Be Added Soon", Toast.LENGTH_LONG).
                                                show();
                                    }

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    // Not cancelable, so back presses and outside touches do not close the update
                    // dialog; only its buttons do.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setCancelable(false);
                    // Only the exact text "yes" makes the update compulsory and drops the Skip
                    // button. Any other value, including a missing child ("null"), keeps Skip.
                    if (String.valueOf(dataSnapshot.child("Compulsory_Update").getValue()).matches("yes")) {
                        builder.setTitle("New update is available.")
                                .setPositiveButton("Update", dialogClickListener).show();
                    } else {
                        builder.setTitle("New update is available.")
                                .setPositiveButton("Update", dialogClickListener)
                                .setNegativeButton("Skip", dialogClickListener).show();
                    }
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    // Shown when the versions match; its OK button only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle("You are already using the latest version of Cricket Star.")
                            .setPositiveButton("OK", dialogClickListener);
                    builder.show();
                }
                // Runs after either dialog is shown, so the spinner never covers the result.
                progressDialog.dismiss();
                mDatabase.removeEventListener(this);
            }
        });

    }

    public Frag_more() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_main_more, container, false);
        about = view.findViewById(R.id.about);
        settings = view.findViewById(R.id.settings);
        checkUpdate = view.findViewById(R.id.checkUpdate);
        privacy = view.findViewById(R.id.privacy);
        termandcondition = view.findViewById(R.id.termandcondition);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each menu row opens its screen with an explicit intent built from the fragment's
        // activity.
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), About_activity.class));
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Settings_activity.class));
            }
        });
        checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdate();
            }
        });


        // Shares a plain-text message whose store link uses a package id written into the text
        // rather than read from the running app.
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Cricket Star Line (CLL)"
                        + "\n\nWorlds Fastest Cricket Star Line App" + "\n\nAvailable on Play Store for Free" +
                        "\n\nhttps" +
                        "://play.google.com/store/apps/details?id=com.selbetor.cricketstarlive");
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PrivacyPolicy.class));
            }
        });
        termandcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TermAndServices.class));
            }
        });


        // Built with the activity as context and reused for every check, since checkUpdate only
        // shows it and the callbacks dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Checking Update..");
    }
}
