/*
 * Shows the live featured cricket matches in a list that keeps itself current. A realtime-database
 * listener on "Featured_match" fills listfeatured_fire. Whenever that list is not empty, it starts
 * a second listener on a remote score node through load(). That listener joins each score child to
 * its featured entry by key and refills list_featured for the adapter. Both listeners are
 * registered from single-thread executors, and their references stay in fields so they can be
 * removed in onDestroyView. firstTime decides whether a score snapshot also builds the adapter,
 * and on every resume after the first a refresh banner fades in and out.
 */
package com.selbetor.cricketstarline.fragmaints_home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetor.cricketstarline.R;
import com.selbetor.cricketstarline.featured_auto_list.Adapter;
import com.selbetor.cricketstarline.featured_auto_list.Model;
import com.selbetor.cricketstarline.pojo_classes.Featured_fire;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class Frag_live extends Fragment {

    private RecyclerView recycler_featured;
    /**
     * Rows the adapter shows. Each score snapshot clears and refills it with the featured entries
     * whose status is "1" and whose key has a matching score child.
     */
    @NonNull
    private final List<Model> list_featured = new ArrayList<>();
    /**
     * Stays null until the first score snapshot builds it, which is why the empty branch of the
     * featured listener checks it before notifying.
     */
    @Nullable
    private Adapter adapter;
    private ProgressBar progress;
    /**
     * True once a score snapshot has built the adapter for the current view. onDestroyView sets it
     * back to false so the next view gets its own adapter.
     */
    private boolean firstTime = false;
    private LinearLayout refresh_layout;
    /**
     * Lets onResume skip the banner on the first resume, when the list is still loading, and show
     * it on every later resume.
     */
    private boolean refreshFirstTime = false;
    private LinearLayout noLive;
    /**
     * Featured matches from the latest "Featured_match" snapshot. The score listener reads them as
     * its join table, and their order sets the row order.
     */
    private final ArrayList<Featured_fire> listfeatured_fire = new ArrayList<>();
    /**
     * Score node and its listener, kept so that a new load() or onDestroyView can remove the
     * listener added before.
     */
    private Firebase liveRef;
    private ValueEventListener liveListener;
    /**
     * Featured node and its listener. They use the FirebaseDatabase client, while the score node
     * uses the legacy Firebase client.
     */
    private DatabaseReference featuredRef;
    private com.google.firebase.database.ValueEventListener featuredListener;

    /**
     * Starts the pliveMatches2 score listener on a new single-thread executor, which ends once it
     * has run. If called off the main thread it does nothing, and any exception is swallowed.
     */
    private void load() {
        try {
            loadFeatured loadFeatured = new loadFeatured();
            // only start the background load from the main thread
            if (Looper.getMainLooper().getThread()
                    == Thread.currentThread()) {
                // Every call creates a new executor; its listener replaces the one of the call
                // before.
                ExecutorService executorService = Executors
                        .newSingleThreadExecutor();
                executorService.execute(loadFeatured);
                executorService.shutdown();
            }
        } catch (Exception e) {
            //do nothing
        }

    }

    /**
     * Uses the same main-thread guard and one-shot executor as load(), but registers the
     * "Featured_match" listener. Each call adds a new listener and overwrites featuredRef and
     * featuredListener.
     */
    private void load_featureFire() {
        try {
            loadFeatured_fire loadFeatured_fire = new loadFeatured_fire();
            if (Looper.getMainLooper().getThread()
                    == Thread.currentThread()) {
                ExecutorService executorService = Executors
                        .newSingleThreadExecutor();
                executorService.execute(loadFeatured_fire);
                executorService.shutdown();
            }
        } catch (Exception e) {
            //do nothing
        }

    }

    /**
     * Fades the banner in, then a Timer thread calls timerRefresh_go after 2000 ms. Because that
     * call runs on the Timer thread, the fade-out is posted back to the UI thread.
     */
    private void refresh() {
        refresh_layout.bringToFront();
        timerRefresh_come();
        try {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerRefresh_go();
                }
            }, 2000);
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Posts through the activity so the view work runs on the UI thread. It is called from
     * onResume, where the fragment has an activity.
     */
    private void timerRefresh_come() {
        assert getActivity() != null;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh_layout.setVisibility(View.VISIBLE);
                Animation myFadeInAnimation = AnimationUtils.loadAnimation
                        (getActivity(), R.anim.fadein);
                refresh_layout.startAnimation(myFadeInAnimation);
            }
        });

    }

    private void timerRefresh_go() {
        // Below API 19 this does nothing, so the banner keeps the visibility timerRefresh_come
        // gave it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The user may have left in the 2000 ms; there is no activity then.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation myFadeOutAnimation = AnimationUtils.loadAnimation
                            (activity, R.anim.fadeout);
                    refresh_layout.startAnimation(myFadeOutAnimation);
                    refresh_layout.setVisibility(View.GONE);
                }
            });
        }

    }


    public Frag_live() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_live, container, false);
        recycler_featured = view.findViewById(R.id.recycler_featured);
        progress = view.findViewById(R.id.progress);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        noLive = view.findViewById(R.id.noLive);

        // Starts the chain: scores are only requested after the first featured snapshot arrives
        // and calls load().
        load_featureFire();


        // Shares a plain-text message whose store link ends with the running app's package name.
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Cricket Star line"
                        + "\n\nWorlds Fastest Cricket live Line App" + "\n\nAvailable on Play Store for Free" +
                        "\n\nhttps://play.google.com/store/apps/details?id=" +
                        getActivity().getPackageName());
                sendIntent.setType("text/plain");
                // Lets the chooser start from the fragment's context without depending on the
                // caller's task.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The first resume comes right after onCreateView and only sets the flag. Later resumes,
        // such as returning from another screen, show the banner.
        if (refreshFirstTime) {
            refresh();
        } else {
            refreshFirstTime = true;
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The listeners fill this view, so they go with it, and the next view starts from a first
     * snapshot again; onCreateView adds them anew.
     */
    @Override
    public void onDestroyView() {
        if (featuredListener != null) {
            featuredRef.removeEventListener(featuredListener);
        }
        if (liveListener != null) {
            liveRef.removeEventListener(liveListener);
        }
        firstTime = false;
        super.onDestroyView();
    }

    /**
     * Runs only as a Runnable on load()'s executor; its thread features are not used. run() only
     * registers the listener, and the Firebase client on Android delivers the callbacks on the
     * main thread, so they touch views directly.
     */
    private class loadFeatured extends Thread {

        @Override
        public void run() {
            // Lowers the executor thread's priority for the short registration work.
            android.os.Process.setThreadPriority(
                    android.os.Process.THREAD_PRIORITY_BACKGROUND
            );

            Firebase mRef = new Firebase("https://cricket-exchange-6.firebaseio.com/pliveMatches2/");
            // liveRef still holds the previous reference until the next assignment, so the old
            // listener must be removed before the fields are overwritten.
            if (liveListener != null) {
                liveRef.removeEventListener(liveListener);
            }
            liveRef = mRef;

            liveListener = mRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    //on update of live scores

                    if (firstTime) {

                        // later updates rebuild the list in place
                        list_featured.clear();
                        // The outer loop follows listfeatured_fire order and scans every score
                        // child for each entry, matching by key. For example, with three featured
                        // entries of status "1" and score children for only two of their keys, two
                        // rows are added.
                        for (int isi = 0; isi < listfeatured_fire.size(); isi++) {
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                if (listfeatured_fire.get(isi).getKey().equals(data.getKey())) {
                                    Model model = new Model();
                                    // Children "j" and "k" hold the two teams' score strings. A
                                    // missing child becomes the string "null".
                                    String values = String.valueOf(data.child("j").
                                            getValue());
                                    String values1 = String.valueOf(data.child("k").
                                            getValue());


                                    // Splits on the first "(": "145/3(18.2)" gives the score
                                    // "145/3" and the overs "18.2)", keeping the closing
                                    // parenthesis. A value with no "(", such as "null", gives a
                                    // one-element array, so str[1] throws and the catch sets "0/0"
                                    // and "".
                                    String score1 = null, score1_over = null;
                                    try {
                                        String[] str = values.split(Pattern.quote("("));
                                        score1 = str[0];
                                        score1_over = str[1];
                                    } catch (Exception e) {
                                        score1 = "0/0";
                                        score1_over = "";
                                    }

                                    String score2 = null, score2_over = null;
                                    try {
                                        String[] str = values1.split(Pattern.quote("("));
                                        score2 = str[0];
                                        score2_over = str[1];
                                    } catch (Exception e) {
                                        score2 = "0/0";
                                        score2_over = "";
                                    }


                                    model.team_1_overs = score1_over;
                                    model.team_2_overs = score2_over;
                                    model.team_1_score = score1;
                                    model.team_2_score = score2;
                                    model.fav = "";
                                    model.rate_1 = "";
                                    model.rate_2 = "";

                                    model.team_1_logo = listfeatured_fire.get(isi).getFlag1();
                                    model.team_2_logo = listfeatured_fire.get(isi).getFlag2();
                                    model.nickname_1 = listfeatured_fire.get(isi).getTeam1();
                                    model.nickname_2 = listfeatured_fire.get(isi).getTeam2();
                                    // The score child's key, which at this point equals the
                                    // featured entry's key.
                                    model.match_id = String.valueOf(data.getKey());
                                    model.live = listfeatured_fire.get(isi).getStatus();
                                    model.series = listfeatured_fire.get(isi).getSeries();
                                    model.target = "";
                                    model.extra_text = String.valueOf(data.child("a").
                                            getValue());
                                    model.date_time = listfeatured_fire.get(isi).getDate();
                                    model.match_no = listfeatured_fire.get(isi).getMatch_no();
                                    // Only entries with status "1" become rows; others are skipped
                                    // even when they have scores.
                                    if (listfeatured_fire.get(isi).getStatus().equals("1")) {
                                        list_featured.add(model);
                                    }
                                }

                            }

                        }


                    } else {
                        // write data to list(featured) and update ui
                        firstTime = true;
                        // firstTime is set before building, so every later snapshot takes the
                        // branch above. That branch refills list_featured; the views follow it
                        // below.
                        list_featured.clear();
                        // Performs the same key join, score split and status filter as the branch
                        // above, for the first snapshot of this view.
                        for (int isi = 0; isi < listfeatured_fire.size(); isi++) {
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                if (listfeatured_fire.get(isi).getKey().equals(data.getKey())) {
                                    Model model = new Model();
                                    String values = String.valueOf(data.child("j").
                                            getValue());
                                    String values1 = String.valueOf(data.child("k").
                                            getValue());


                                    String score1 = null, score1_over = null;
                                    try {
                                        String[] str = values.split(Pattern.quote("("));
                                        score1 = str[0];
                                        score1_over = str[1];
                                    } catch (Exception e) {
                                        score1 = "0/0";
                                        score1_over = "";
                                    }

                                    String score2 = null, score2_over = null;
                                    try {
                                        String[] str = values1.split(Pattern.quote("("));
                                        score2 = str[0];
                                        score2_over = str[1];
                                    } catch (Exception e) {
                                        score2 = "0/0";
                                        score2_over = "";
                                    }


                                    model.team_1_overs = score1_over;
                                    model.team_2_overs = score2_over;
                                    model.team_1_score = score1;
                                    model.team_2_score = score2;
                                    model.fav = "";
                                    model.rate_1 = "";
                                    model.rate_2 = "";

                                    model.team_1_logo = listfeatured_fire.get(isi).getFlag1();
                                    model.team_2_logo = listfeatured_fire.get(isi).getFlag2();
                                    model.nickname_1 = listfeatured_fire.get(isi).getTeam1();
                                    model.nickname_2 = listfeatured_fire.get(isi).getTeam2();
                                    model.match_id = String.valueOf(data.getKey());
                                    model.live = listfeatured_fire.get(isi).getStatus();
                                    model.series = listfeatured_fire.get(isi).getSeries();
                                    model.target = "";
                                    model.extra_text = String.valueOf(data.child("a").
                                            getValue());
                                    model.date_time = listfeatured_fire.get(isi).getDate();
                                    model.match_no = listfeatured_fire.get(isi).getMatch_no();
                                    if (listfeatured_fire.get(isi).getStatus().equals("1")) {
                                        list_featured.add(model);
                                    }
                                }

                            }

                        }


                        // The adapter keeps the list_featured instance. Later snapshots change
                        // that same list and only call notifyDataSetChanged, so the list must
                        // never be reassigned.
                        adapter = new Adapter(list_featured, getActivity());
                        recycler_featured.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recycler_featured.setItemAnimator(new DefaultItemAnimator());
                        recycler_featured.setAdapter(adapter);
                        progress.setVisibility(View.GONE);
                    }

                    // Every snapshot updates noLive and tells the adapter that list_featured changed.
                    if (list_featured.size() > 0) {
                        noLive.setVisibility(View.GONE);
                    } else {
                        noLive.setVisibility(View.VISIBLE);
                    }
                    // The first-snapshot branch always sets adapter, so it is non-null here on
                    // every later snapshot as well.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    // Only the spinner is hidden; the list and noLive keep their last state.
                    progress.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * Runs as a Runnable on load_featureFire's executor; run() only registers the featured
     * listener.
     */
    private class loadFeatured_fire extends Thread {

        @Override
        public void run() {
            android.os.Process.setThreadPriority(
                    android.os.Process.THREAD_PRIORITY_BACKGROUND
            );


            featuredRef = FirebaseDatabase.getInstance()
                    .getReference("Featured_match");
            featuredListener = featuredRef.addValueEventListener(new com.google.firebase.database.ValueEventListener() {
                @Override
                public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                    // Rebuilds the whole table from each snapshot, one entry per child. Absent
                    // fields become the string "null".
                    listfeatured_fire.clear();
                    for (com.google.firebase.database.DataSnapshot data : dataSnapshot.getChildren()) {

                        Featured_fire featured_fire = new Featured_fire();

                        featured_fire.setDate(String.valueOf(data.child("date").
                                getValue()));
                        featured_fire.setFlag1(String.valueOf(data.child("flag1").
                                getValue()));
                        featured_fire.setFlag2(String.valueOf(data.child("flag2").
                                getValue()));
                        featured_fire.setSeries(String.valueOf(data.child("series").
                                getValue()));
                        featured_fire.setStatus(String.valueOf(data.child("status").
                                getValue()));
                        featured_fire.setTeam1(String.valueOf(data.child("team1").
                                getValue()));
                        featured_fire.setTeam2(String.valueOf(data.child("team2").
                                getValue()));
                        // The child's key is the join field that the score listener compares with
                        // its own children's keys.
                        featured_fire.setKey(String.valueOf(data.getKey()));
                        listfeatured_fire.add(featured_fire);

                    }

                    // With no featured entries, no score listener is started and nothing is live.
                    if (listfeatured_fire.size() > 0) {
                        // Each featured snapshot calls load() again. That replaces the score
                        // listener, whose first snapshot then rebuilds the rows from the new
                        // table. load() only acts on the main thread, where this callback runs.
                        load();
                    } else {
                        // With no featured entries, any rows shown before are cleared, and the
                        // adapter is notified only if one was built.
                        list_featured.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        progress.setVisibility(View.GONE);
                        noLive.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A failed featured read only stops the spinner; no score listener is started.
                    progress.setVisibility(View.GONE);
                }
            });


        }

    }
}
