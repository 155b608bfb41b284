/*
 * Shows a vertical list of cricket matches and a banner ad, and opens a match screen when a row is
 * tapped. onViewCreated binds the views and starts two Retrofit requests. loadFeatured_main passes
 * the match data to useData, which fills the static list_featured with one Model per match, and
 * recycleCheck then builds the adapter from getdataProduct, which copies that list row for row.
 * loadAd passes its reply to useDataAd, which loads the banner image and keeps its link for the
 * banner's click. A second path, load with loadFeatured, reads match data from a Firebase query
 * and either rebuilds list_featured or overwrites it by position, depending on firstTime. Row taps
 * index straight into list_featured, so that list and the adapter must hold the same entries in
 * the same order.
 */
package com.selbetor.cricketstarline.fragmaints_home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selbetor.cricketstarline.Live_Line;
import com.selbetor.cricketstarline.R;
import com.selbetor.cricketstarline.featured_list.Model;
import com.selbetor.cricketstarline.home_feature_list.Feature_adapter_home;
import com.selbetor.cricketstarline.home_feature_list.Information_home;
import com.selbetor.cricketstarline.home_feature_list.onClick_feature;
import com.selbetor.cricketstarline.retrofit_remote.getUploadAPI;
import com.selbetor.cricketstarline.retrofit_remote.iUploadAPI;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Fragment whose state is split between instance fields tied to the current view and static
 * fields. list_featured, all_list, url_home_ad and home_img_link are static, so every instance
 * shares them and they outlive a recreated view. A new instance keeps seeing the last fetched
 * matches and ad link until useData, loadFeatured or useDataAd replaces them.
 */
public class Frag_home extends Fragment {

    /**
     * Replaced by a new adapter on each recycleCheck call; nothing updates an existing adapter in
     * place.
     */
    private Feature_adapter_home feature_adapterHome;
    /**
     * Spinner that every request callback and every Firebase callback in this class hides on
     * success, failure or cancel; no code here makes it visible again.
     */
    private ProgressBar progress;
    private RecyclerView recyclerView;
    /**
     * Tap debounce flag: a row tap sets it and a delayed task clears it one second later, so a
     * second tap inside that window is dropped instead of opening Live_Line twice.
     */
    private boolean clicked;
    /**
     * One Model per match, in the order the source returned them. useData and the Firebase rebuild
     * clear and refill it, while the Firebase in-place path overwrites entries by index. The row
     * click handler reads list_featured.get(position), so this list must match, entry for entry,
     * the rows the adapter was last built from.
     */
    @NonNull
    private static List<Model> list_featured = new ArrayList<>();
    /**
     * Both are filled by useDataAd: home_img_link is loaded into the banner image, and url_home_ad
     * is opened when the banner is tapped.
     */
    private static String url_home_ad, home_img_link;
    public static TextView click;
    ImageView img;
    private LinearLayout refresh_layout;
    boolean refreshing;
    private ProgressDialog dialog;
    View rootView;
    /**
     * Chooses how loadFeatured applies a snapshot: false clears and rebuilds list_featured, true
     * overwrites existing entries by position. Only loadFeatured reads or sets it; useData leaves
     * it unchanged, so the first Firebase load after a Retrofit load still does a full rebuild.
     */
    private boolean firstTime = false;
    private boolean refreshFirstTime = false;
    /**
     * After each Firebase rebuild this holds the Gson JSON text of every Model in list_featured,
     * in list order. It is cleared first, so it never keeps rows from an older snapshot.
     */
    private static ArrayList<String> all_list = new ArrayList<>();

    /**
     * Builds a progress dialog that the back key cannot dismiss. It only builds the dialog;
     * showing and dismissing it is up to the caller.
     */
    private void initDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading Data, Please Wait.");
        dialog.setCancelable(false);
    }

    /**
     * Converts list_featured into adapter rows, one Information_home per Model in the same order,
     * which the row click handler depends on. The two rates and the favourite start as the
     * placeholder "--". Several row fields share one source: location and city both take the city,
     * seriesname and matchtype both take the match type, and extra_bottom and extra_text both take
     * the extra text. An empty list_featured gives an empty result.
     */
    public static List<Object> getdataProduct() {
        List<Object> arrayList = new ArrayList<>();
        for (int i = 0; i < list_featured.size(); i++) {
            Information_home information_home = new Information_home();
            information_home.rate_1 = "--";
            information_home.rate_2 = "--";
            information_home.favorite = "--";
            information_home.series = list_featured.get(i).getSeries();
            information_home.nickname_1 = list_featured.get(i).getNickname_1();
            information_home.nickname_2 = list_featured.get(i).getNickname_2();
            information_home.extra_bottom = list_featured.get(i).getExtra_text();
            information_home.team_1_score = list_featured.get(i).getTeam_1_score();
            information_home.team_2_score = list_featured.get(i).getTeam_2_score();
            information_home.location = list_featured.get(i).getCity();
            information_home.live = list_featured.get(i).getLive();
            information_home.match_no = list_featured.get(i).getMatch_no();
            information_home.team_1_logo = list_featured.get(i).getTeam_1_logo();
            information_home.team_2_logo = list_featured.get(i).getTeam_2_logo();

            information_home.seriesname = list_featured.get(i).getMatchtype();
            information_home.team_1_overs = list_featured.get(i).getTeam_1_overs();
            information_home.team_2_overs = list_featured.get(i).getTeam_2_overs();


            information_home.date_time = list_featured.get(i).getDate_time();
            information_home.matchCategory = list_featured.get(i).getMatchCategory();



            information_home.city = list_featured.get(i).getCity();
            information_home.matchtype = list_featured.get(i).getMatchtype();
            information_home.date_time_not = list_featured.get(i).getDate_time_not();
            information_home.extra_or_target = list_featured.get(i).getExtra_or_target();
            information_home.extra_text = list_featured.get(i).getExtra_text();
            information_home.target = list_featured.get(i).getTarget();
            information_home.mamaID = list_featured.get(i).getMamaID();
            arrayList.add(information_home);
        }
        return arrayList;
    }
    /**
     * Runs loadFeatured on a new single-thread executor, and only when called from the main
     * thread; a call from any other thread does nothing. loadFeatured extends Thread but is handed
     * over as a Runnable, so its run method executes on the executor's thread, not as a thread of
     * its own. Any exception while submitting the task is swallowed.
     */
    private void load() {
        try {
            loadFeatured loadf = new loadFeatured();
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Executors.newSingleThreadExecutor().execute(loadf);
            }
        } catch (Exception ignored) {}
    }
    /**
     * Firebase location that loadFeatured queries. run dereferences it directly, so it must be
     * assigned before load is called.
     */
    private DatabaseReference ref;

    /**
     * Enqueues the featured request, so the call returns at once and the result arrives in the
     * callback. The callback is a raw Callback, so the body's type is not known here; the Gson
     * round trip below turns it into JSON text that useData can parse.
     */
    private void loadFeatured_main() {
        uploadApi.Featured().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The spinner is hidden before the attachment check, so it stops even when the
                // reply is thrown away.
                progress.setVisibility(View.GONE);
                // After the user has left there is no activity for the list or a toast.
                if (getActivity() == null) {
                    return;
                }
                // Retrofit delivers this callback on the main thread, so views and toasts can be
                // touched directly. The body is re-serialised with Gson and reparsed with
                // org.json. A null body becomes "null", which JSONObject rejects, and that
                // exception is printed and shown in a toast.
                String Gson_data = new Gson().toJson(response.body());
                try {
                    useData(Gson_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network or conversion failure only the spinner and a toast change;
                // list_featured and the adapter keep their previous content.
                progress.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Parses an object whose keys each map to one match and fills list_featured anew with one
     * Model per match. The list view is built only if at least one entry exists. An empty object
     * adds nothing; names() is null then, but the loop never reads it because length is 0.
     */
    private void useData(String Gson_data) throws JSONException {
        // A body that is not a JSON object throws here, and the exception reaches the catch in
        // onResponse, which prints it and shows a toast.
        JSONObject json_home = new JSONObject(Gson_data);
        // Cleared before the loop, so matches from an earlier response never mix with the new
        // ones.
        list_featured.clear();
        int length = json_home.length();
        JSONArray jsonArray = json_home.names();
        for (int i = 0; i < length; i++) {
            // names() returns the keys in the object's own iteration order, which decides the row
            // order. If a key's value is not an object, getJSONObject throws, and the outer catch
            // at the end of the loop shows a toast and skips that key.
            JSONObject jsonObject = json_home.getJSONObject(jsonArray.getString(i));
            Model model = new Model();
            try {
                // team_strike decides whose runs and overs feed the chase figures. Only a value of
                // exactly "team_1" takes this branch, because matches needs the whole string to
                // match; any other value, including a missing key's exception, is handled
                // elsewhere.
                if (jsonObject.getString("team_strike").matches("team_1")) {
                    String team_1_score, overs;
                    // Runs that contain "&" carry markup, and only the text after the
                    // seven-character closing font tag is kept. For example, "x&y</font>120" keeps
                    // "120".
                    if (jsonObject.getString("team_1_runs").contains("&")) {
                        team_1_score = jsonObject.getString("team_1_runs")
                                .substring((jsonObject.getString("team_1_runs").indexOf("</font>")) + 7);
                    } else {
                        team_1_score = jsonObject.getString("team_1_runs");
                    }
                    overs = jsonObject.getString("team_1_overs");
                    // diff holds the runs still needed. For example, target "150" and score "120"
                    // give "30", and a score at or above the target gives "0". The single |
                    // evaluates both sides, so a non-numeric score or target throws and diff stays
                    // "". The target is used as a regex in matches, which for plain digit strings
                    // acts like equals.
                    String diff = "";
                    try {
                        String target = jsonObject.getString("target");
                        if (team_1_score.matches(target) | Integer.parseInt(team_1_score) >= Integer.parseInt(target)) {
                            diff = "0";
                        } else {
                            diff = Integer.toString(Integer.parseInt(target) - Integer.parseInt(team_1_score));
                        }
                    } catch (Exception ignored) {
                    }

                    // remaining balls, with overs written as "overs.balls"
                    int total_balls_remain = 0;
                    try {
                        // Worked example: total_overs "20" and overs "12.3". Because 12.3 is not
                        // whole, the total drops to 19.6, and 19.6 − 12.3 formats as "7.3". That
                        // gives 7 whole overs and 3 balls, so 7*6+3 = 45. With overs "12", 20 − 12
                        // formats as "8.0", giving 48. Any parse failure leaves 0, which stops the
                        // chase message below.
                        double total_overs = Double.parseDouble(jsonObject.getString("total_overs"));
                        double over;
                        if (Double.parseDouble(overs) == Math.ceil(Double.parseDouble(overs))) {
                            over = (Double.parseDouble(overs));
                        } else {
                            total_overs = total_overs - .4;
                            over = (Double.parseDouble(overs));
                        }

                        String strFloat = String.format(Locale.US, "%.1f",(total_overs - over));
                        // Locale.US writes '.', which the split below and parseDouble need,
                        // whatever the device's locale.
                        String overs_remain = strFloat.substring(strFloat.indexOf("."));
                        // Drops the "." so only the single digit that %.1f guarantees after the
                        // point remains.
                        overs_remain = overs_remain.substring(1);
                        // The cast truncates, so "7.3" gives 7 whole overs.
                        int intVal = (int) Double.parseDouble(strFloat);
                        int actual_val = Integer.parseInt(overs_remain);
                        total_balls_remain = (intVal * 6) + actual_val;
                    } catch (Exception ignored) {
                    }

                    // These required keys are not wrapped individually. If any of them is missing,
                    // getString throws, the catch below shows a toast, and this match is left out
                    // of list_featured.
                    try {
                        model.setLive(jsonObject.getString("live"));
                        model.setSeries(jsonObject.getString("series"));
                        model.setMatch_no(jsonObject.getString("match_no"));
                        model.setSeries_id(jsonObject.getString("series_id"));
                        model.setMatch_id(jsonObject.getString("match_id"));
                        model.setDate_time(jsonObject.getString("date_time"));
                        model.setExtra_text(jsonObject.getString("extra_text"));
                        model.setCity(jsonObject.getString("city"));
                        model.setMamaID(jsonObject.getString("mamaID"));

                        try {
                            // A missing matchCategory makes getString throw, so the catch stores
                            // an empty string instead of losing the whole match.
                            if (jsonObject.getString("matchCategory") == null) {
                                model.setMatchCategory("");
                            } else
                                model.setMatchCategory(jsonObject.getString("matchCategory"));

                        } catch (Exception ignored) {
                            model.setMatchCategory("");
                        }
                        try {
                            model.setMatchtype(jsonObject.getString("matchtype"));
                        } catch (Exception ignored) {
                            model.setMatchtype("");
                        }

                        try {
                            // When team_left is "2", every paired field is swapped so team 2 fills
                            // slot 1: nicknames, logos, overs, and the "runs/wickets" scores. For
                            // example, team_2_runs "88" and team_2_wickets "3" make team_1_score
                            // "88/3". A throw here, such as a missing team_left key, makes the
                            // catch refill the fields in unswapped order and set team_left to "".
                            // If that refill also throws, the outer catch skips the match.
                            if (jsonObject.getString("team_left") != null && jsonObject.getString("team_left").equals("2")) {
                                model.setNickname_1(jsonObject.getString("nickname_2"));
                                model.setNickname_2(jsonObject.getString("nickname_1"));
                                model.setTeam_1_logo(jsonObject.getString("team_2_logo"));
                                model.setTeam_2_logo(jsonObject.getString("team_1_logo"));
                                model.setTeam_1_overs(jsonObject.getString("team_2_overs"));
                                model.setTeam_2_overs(jsonObject.getString("team_1_overs"));
                                model.team_1_score = jsonObject.getString("team_2_runs") + "/" + jsonObject.getString("team_2_wickets");
                                model.team_2_score = jsonObject.getString("team_1_runs") + "/" + jsonObject.getString("team_1_wickets");
                            } else {
                                model.setNickname_1(jsonObject.getString("nickname_1"));
                                model.setNickname_2(jsonObject.getString("nickname_2"));
                                model.setTeam_1_logo(jsonObject.getString("team_1_logo"));
                                model.setTeam_2_logo(jsonObject.getString("team_2_logo"));
                                model.setTeam_1_overs(jsonObject.getString("team_1_overs"));
                                model.setTeam_2_overs(jsonObject.getString("team_2_overs"));
                                model.team_1_score = jsonObject.getString("team_1_runs") + "/" + jsonObject.getString("team_1_wickets");
                                model.team_2_score = jsonObject.getString("team_2_runs") + "/" + jsonObject.getString("team_2_wickets");
                            }
                            model.setTeam_left(jsonObject.getString("team_left"));
                        } catch (Exception ignored) {
                            model.setNickname_1(jsonObject.getString("nickname_1"));
                            model.setNickname_2(jsonObject.getString("nickname_2"));
                            model.setTeam_1_logo(jsonObject.getString("team_1_logo"));
                            model.setTeam_2_logo(jsonObject.getString("team_2_logo"));
                            model.setTeam_1_overs(jsonObject.getString("team_1_overs"));
                            model.setTeam_2_overs(jsonObject.getString("team_2_overs"));
                            model.team_1_score = jsonObject.getString("team_1_runs") + "/" + jsonObject.getString("team_1_wickets");
                            model.team_2_score = jsonObject.getString("team_2_runs") + "/" + jsonObject.getString("team_2_wickets");
                            model.setTeam_left("");
                        }

                        // The raw target stored here is replaced just below by either the chase
                        // message or an empty string.
                        model.setDate_time_not(jsonObject.getString("date_time_not"));
                        model.setExtra_or_target(jsonObject.getString("extra_or_target"));
                        model.setTarget(jsonObject.getString("target"));
                        // The message is built only when diff is not "0" and balls remain, for
                        // example "<team name> need 30 runs in 45 balls". In this branch
                        // team_strike is "team_1", so the team_2 test fails and the name under the
                        // "team_1" key is used.
                        if (!diff.matches("0") && total_balls_remain != 0) {
                            if (jsonObject.getString("team_strike").matches("team_2")) {
                                model.setTarget(jsonObject.getString("team_2") + " need " + diff + " runs in " + total_balls_remain + " balls");
                            } else {
                                model.setTarget(jsonObject.getString("team_1") + " need " + diff + " runs in " + total_balls_remain + " balls");
                            }
                        } else {
                            model.setTarget("");
                        }
                        // Reached only when every required key was read, so a failed match leaves
                        // no entry and later matches move up one position.
                        list_featured.add(model);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Mirrors the team 1 branch using team 2's runs and overs. It is taken for any
                    // team_strike value other than exactly "team_1".
                    String team_2_runs, overs;
                    if (jsonObject.getString("team_2_runs").contains("&")) {
                        team_2_runs = jsonObject.getString("team_2_runs")
                                .substring((jsonObject.getString("team_2_runs").indexOf("</font>")) + 7);
                    } else {
                        team_2_runs = jsonObject.getString("team_2_runs");
                    }
                    overs = jsonObject.getString("team_2_overs");
                    String diff = "";
                    try {
                        String target = jsonObject.getString("target");
                        if (team_2_runs.matches(target) | Integer.parseInt(team_2_runs) >= Integer.parseInt(target)) {
                            diff = "0";
                        } else {
                            diff = Integer.toString(Integer.parseInt(target) - Integer.parseInt(team_2_runs));
                        }
                    } catch (Exception ignored) {
                    }

                    // remaining balls, with overs written as "overs.balls"
                    int total_balls_remain = 0;
                    // The same remaining-balls arithmetic as the team 1 branch: for example, 20
                    // total and "12.3" overs give 45, and a parse failure leaves 0.
                    try {
                        double total_overs = Double.parseDouble(jsonObject.getString("total_overs"));
                        double over;
                        if (Double.parseDouble(overs) == Math.ceil(Double.parseDouble(overs))) {
                            over = (Double.parseDouble(overs));
                        } else {
                            total_overs = total_overs - .4;
                            over = (Double.parseDouble(overs));
                        }
                        String strFloat = String.format(Locale.US, "%.1f",(total_overs - over));
                        String overs_remain = strFloat.substring(strFloat.indexOf("."));
                        overs_remain = overs_remain.substring(1);
                        int intVal = (int) Double.parseDouble(strFloat);
                        int actual_val = Integer.parseInt(overs_remain);
                        total_balls_remain = (intVal * 6) + actual_val;
                    } catch (Exception ignored) {
                    }

                    try {
                        model.setLive(jsonObject.getString("live"));
                        model.setSeries(jsonObject.getString("series"));
                        model.setMatch_no(jsonObject.getString("match_no"));
                        model.setSeries_id(jsonObject.getString("series_id"));
                        model.setMatch_id(jsonObject.getString("match_id"));
                        model.setDate_time(jsonObject.getString("date_time"));
                        model.setExtra_text(jsonObject.getString("extra_text"));
                        model.setCity(jsonObject.getString("city"));
                        model.setMamaID(jsonObject.getString("mamaID"));

                        try {
                            if (jsonObject.getString("matchCategory") == null) {
                                model.setMatchCategory("");
                            } else
                                model.setMatchCategory(jsonObject.getString("matchCategory"));

                        } catch (Exception ignored) {
                            model.setMatchCategory("");
                        }
                        try {
                            model.setMatchtype(jsonObject.getString("matchtype"));
                        } catch (Exception ignored) {
                            model.setMatchtype("");
                        }

                        try {
                            if (jsonObject.getString("team_left") != null && jsonObject.getString("team_left").equals("2")) {
                                model.setNickname_1(jsonObject.getString("nickname_2"));
                                model.setNickname_2(jsonObject.getString("nickname_1"));
                                model.setTeam_1_logo(jsonObject.getString("team_2_logo"));
                                model.setTeam_2_logo(jsonObject.getString("team_1_logo"));
                                model.setTeam_1_overs(jsonObject.getString("team_2_overs"));
                                model.setTeam_2_overs(jsonObject.getString("team_1_overs"));
                                model.team_1_score = jsonObject.getString("team_2_runs") + "/" + jsonObject.getString("team_2_wickets");
                                model.team_2_score = jsonObject.getString("team_1_runs") + "/" + jsonObject.getString("team_1_wickets");
                            } else {
                                model.setNickname_1(jsonObject.getString("nickname_1"));
                                model.setNickname_2(jsonObject.getString("nickname_2"));
                                model.setTeam_1_logo(jsonObject.getString("team_1_logo"));
                                model.setTeam_2_logo(jsonObject.getString("team_2_logo"));
                                model.setTeam_1_overs(jsonObject.getString("team_1_overs"));
                                model.setTeam_2_overs(jsonObject.getString("team_2_overs"));
                                model.team_1_score = jsonObject.getString("team_1_runs") + "/" + jsonObject.getString("team_1_wickets");
                                model.team_2_score = jsonObject.getString("team_2_runs") + "/" + jsonObject.getString("team_2_wickets");
                            }
                            model.setTeam_left(jsonObject.getString("team_left"));
                        } catch (Exception ignored) {
                            model.setNickname_1(jsonObject.getString("nickname_1"));
                            model.setNickname_2(jsonObject.getString("nickname_2"));
                            model.setTeam_1_logo(jsonObject.getString("team_1_logo"));
                            model.setTeam_2_logo(jsonObject.getString("team_2_logo"));
                            model.setTeam_1_overs(jsonObject.getString("team_1_overs"));
                            model.setTeam_2_overs(jsonObject.getString("team_2_overs"));
                            model.team_1_score = jsonObject.getString("team_1_runs") + "/" + jsonObject.getString("team_1_wickets");
                            model.team_2_score = jsonObject.getString("team_2_runs") + "/" + jsonObject.getString("team_2_wickets");
                            model.setTeam_left("");
                        }

                        model.setDate_time_not(jsonObject.getString("date_time_not"));
                        model.setExtra_or_target(jsonObject.getString("extra_or_target"));
                        model.setTarget(jsonObject.getString("target"));
                        if (!diff.matches("0") && total_balls_remain != 0) {
                            // team_strike here may be "team_2" or any other value. Only exactly
                            // "team_2" names team 2 in the message; other values fall back to team
                            // 1's name.
                            if (jsonObject.getString("team_strike").matches("team_2")) {
                                model.setTarget(jsonObject.getString("team_2") + " need " + diff + " runs in " + total_balls_remain + " balls");
                            } else {
                                model.setTarget(jsonObject.getString("team_1") + " need " + diff + " runs in " + total_balls_remain + " balls");
                            }
                        } else {
                            model.setTarget("");
                        }
                        list_featured.add(model);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Catches a non-object entry, a missing team_strike, or a throw from inside an
                // inner catch block. It shows a toast and skips the entry, and the loop goes on
                // with the next key.
                Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // The adapter is rebuilt only when at least one match was parsed; otherwise the
        // RecyclerView keeps whatever adapter it already had.
        if (list_featured.size() > 0) {
            recycleCheck();
        }
    }

    /**
     * Lowers its thread's priority, then asks Firebase for one snapshot of ref ordered by the
     * "listing" child, so the children arrive sorted by that value. The listener fires once and is
     * then removed, so each load call reads the data a single time.
     */
    private class loadFeatured extends Thread {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            ref.orderByChild("listing").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // In-place path: snapshot children overwrite positions 0, 1, 2 and so on in
                    // list_featured without clearing it, which assumes the same count and order as
                    // before. An extra child makes set throw; the catch hides the spinner, the
                    // child is dropped, and changes_index does not advance. Fewer children leave
                    // the trailing entries unchanged. The adapter is not rebuilt here, so the
                    // shown rows keep their old copies while a tap reads the new Model.
                    if (firstTime) {
                        int changes_index = 0;
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            String strike_runs, overs;
                            try {
                                // Concatenating with "" turns a missing value into "null", so a
                                // child with no team_strike takes the team 2 branch.
                                if (("" + ds.child("team_strike").getValue()).matches("team_1")) {
                                    if (String.valueOf(ds.child("team_1_runs").getValue()).contains("&")) {
                                        strike_runs = String.valueOf(ds.child("team_1_runs").getValue())
                                                .substring((String.valueOf(ds.child("team_1_runs").getValue()).indexOf("</font>")) + 7);
                                    } else {
                                        strike_runs = "" + ds.child("team_1_runs").getValue();
                                    }
                                    overs = "" + ds.child("team_1_overs").getValue();
                                } else {
                                    if (String.valueOf(ds.child("team_2_runs").getValue()).contains("&")) {
                                        strike_runs = String.valueOf(ds.child("team_2_runs").getValue())
                                                .substring((String.valueOf(ds.child("team_2_runs").getValue()).indexOf("</font>")) + 7);
                                    } else {
                                        strike_runs = "" + ds.child("team_2_runs").getValue();
                                    }
                                    overs = "" + ds.child("team_2_overs").getValue();
                                }
                                String diff = "";
                                try {
                                    String target = "" + ds.child("target").getValue();
                                    // The same chase arithmetic as useData: target 150 and runs
                                    // 120 give "30", a score at or above the target gives "0", and
                                    // a non-number leaves "".
                                    if (strike_runs.matches(target) | Integer.parseInt(strike_runs) >= Integer.parseInt(target)) {
                                        diff = "0";
                                    } else {
                                        diff = Integer.toString(Integer.parseInt(target) - Integer.parseInt(strike_runs));
                                    }
                                } catch (Exception ignored) {
                                }
                                int total_balls_remain = 0;
                                try {
                                    double total_overs = Double.parseDouble("" + ds.child("total_overs").getValue());
                                    double over;
                                    if (Double.parseDouble(overs) == Math.ceil(Double.parseDouble(overs))) {
                                        over = (Double.parseDouble(overs));
                                    } else {
                                        total_overs = total_overs - .4;
                                        over = (Double.parseDouble(overs));
                                    }
                                    String strFloat = String.format(Locale.US, "%.1f",(total_overs - over));
                                    String overs_remain = strFloat.substring(strFloat.indexOf("."));
                                    overs_remain = overs_remain.substring(1);
                                    int intVal = (int) Double.parseDouble(strFloat);
                                    int actual_val = Integer.parseInt(overs_remain);
                                    total_balls_remain = (intVal * 6) + actual_val;
                                } catch (Exception ignored) {
                                }
                                try {
                                    // getValue maps the snapshot onto Model by field name, and
                                    // selected fields are copied into a fresh Model. Unlike the
                                    // rebuild branch below, this copy sets no city and applies no
                                    // team_left swap, so scores stay in team 1, team 2 order.
                                    Model a = ds.getValue(Model.class);
                                    Model model = new Model();

                                    model.setLive(a.live);
                                    model.setSeries(a.series);
                                    model.setMatch_no(a.match_no);
                                    model.setSeries_id(a.series_id);
                                    model.setMatch_id(a.match_id);
                                    model.setNickname_1(a.nickname_1);
                                    model.setNickname_2(a.nickname_2);
                                    model.setDate_time(a.date_time);
                                    model.setExtra_text(a.extra_text);
                                    model.setTeam_1_logo(a.team_1_logo);
                                    model.setTeam_2_logo(a.team_2_logo);
                                    model.setTeam_1_overs(a.team_1_overs);
                                    model.setTeam_2_overs(a.team_2_overs);
                                    model.setDate_time_not(a.date_time_not);
                                    model.setExtra_or_target(a.extra_or_target);
                                    model.setMamaID(a.mamaID);
                                    model.setMatchCategory(a.matchCategory);
                                    model.setMatchtype(a.matchtype);

                                    // Built from the raw values, so a missing runs or wickets
                                    // value appears as "null", for example "120/null".
                                    model.team_1_score = ds.child("team_1_runs").getValue() + "/" + (ds.child("team_1_wickets").getValue());
                                    model.team_2_score = ds.child("team_2_runs").getValue() + "/" + (ds.child("team_2_wickets").getValue());
                                    if (!diff.matches("0") && total_balls_remain != 0) {
                                        if (("" + ds.child("team_strike").getValue()).matches("team_2")) {
                                            model.setTarget(ds.child("team_2").getValue() + " need " + diff + " runs in " + total_balls_remain + " balls");
                                        } else {
                                            model.setTarget(ds.child("team_1").getValue() + " need " + diff + " runs in " + total_balls_remain + " balls");
                                        }
                                    } else {
                                        model.setTarget("");
                                    }

                                    try {
                                        // changes_index advances only after a successful set, so a
                                        // child that failed earlier does not use up a position.
                                        list_featured.set(changes_index, model);
                                        changes_index = changes_index + 1;
                                    } catch (Exception e) {
                                        progress.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    progress.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                progress.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        // Full rebuild: list_featured is refilled from scratch in snapshot order,
                        // and a child that fails is simply left out.
                        list_featured.clear(); /*To clear the previous data*/
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                String strike_runs, overs;
                                if (("" + ds.child("team_strike").getValue()).matches("team_1")) {
                                    if (String.valueOf(ds.child("team_1_runs").getValue()).contains("&")) {
                                        strike_runs = String.valueOf(ds.child("team_1_runs").getValue())
                                                .substring((String.valueOf(ds.child("team_1_runs").getValue()).indexOf("</font>")) + 7);
                                    } else {
                                        strike_runs = "" + ds.child("team_1_runs").getValue();
                                    }
                                    overs = "" + ds.child("team_1_overs").getValue();
                                } else {
                                    if (String.valueOf(ds.child("team_2_runs").getValue()).contains("&")) {
                                        strike_runs = String.valueOf(ds.child("team_2_runs").getValue())
                                                .substring((String.valueOf(ds.child("team_2_runs").getValue()).indexOf("</font>")) + 7);
                                    } else {
                                        strike_runs = "" + ds.child("team_2_runs").getValue();
                                    }
                                    overs = "" + ds.child("team_2_overs").getValue();
                                }
                                String diff = "";
                                try {
                                    String target = "" + ds.child("target").getValue();
                                    if (strike_runs.matches(target) | Integer.parseInt(strike_runs) >= Integer.parseInt(target)) {
                                        diff = "0";
                                    } else {
                                        diff = Integer.toString(Integer.parseInt(target) - Integer.parseInt(strike_runs));
                                    }
                                } catch (Exception ignored) {
                                }
                                int total_balls_remain = 0;
                                try {
                                    double total_overs = Double.parseDouble("" + ds.child("total_overs").getValue());
                                    double over;
                                    if (Double.parseDouble(overs) == Math.ceil(Double.parseDouble(overs))) {
                                        over = (Double.parseDouble(overs));
                                    } else {
                                        total_overs = total_overs - .4;
                                        over = (Double.parseDouble(overs));
                                    }
                                    String strFloat = String.format(Locale.US, "%.1f",(total_overs - over));
                                    String overs_remain = strFloat.substring(strFloat.indexOf("."));
                                    overs_remain = overs_remain.substring(1);
                                    int intVal = (int) Double.parseDouble(strFloat);
                                    int actual_val = Integer.parseInt(overs_remain);
                                    total_balls_remain = (intVal * 6) + actual_val;
                                } catch (Exception ignored) {
                                }
                                try {
                                    Model a = ds.getValue(Model.class);
                                    Model model = new Model();

                                    model.setLive(a.live);
                                    model.setSeries(a.series);
                                    model.setMatch_no(a.match_no);
                                    model.setSeries_id(a.series_id);
                                    model.setMatch_id(a.match_id);
                                    model.setDate_time(a.date_time);
                                    model.setExtra_text(a.extra_text);
                                    model.setCity(a.city);
                                    model.setMamaID(a.mamaID);
                                    model.setMatchCategory(a.matchCategory);
                                    model.setMatchtype(a.matchtype);

                                    // The swap test reads team_left from the mapped Model and
                                    // checks for null first. A value of "2" puts team 2's
                                    // nickname, logo, overs and score in slot 1, as useData does.
                                    if (a.team_left != null && a.team_left.equals("2")) {
                                        model.setNickname_1(a.nickname_2);
                                        model.setNickname_2(a.nickname_1);
                                        model.setTeam_1_logo(a.team_2_logo);
                                        model.setTeam_2_logo(a.team_1_logo);
                                        model.setTeam_1_overs(a.team_2_overs);
                                        model.setTeam_2_overs(a.team_1_overs);
                                        model.team_1_score = ds.child("team_2_runs").getValue() + "/" + (ds.child("team_2_wickets").getValue());
                                        model.team_2_score = ds.child("team_1_runs").getValue() + "/" + (ds.child("team_1_wickets").getValue());
                                    } else {
                                        model.setNickname_1(a.nickname_1);
                                        model.setNickname_2(a.nickname_2);
                                        model.setTeam_1_logo(a.team_1_logo);
                                        model.setTeam_2_logo(a.team_2_logo);
                                        model.setTeam_1_overs(a.team_1_overs);
                                        model.setTeam_2_overs(a.team_2_overs);
                                        model.team_1_score = ds.child("team_1_runs").getValue() + "/" + (ds.child("team_1_wickets").getValue());
                                        model.team_2_score = ds.child("team_2_runs").getValue() + "/" + (ds.child("team_2_wickets").getValue());
                                    }

                                    model.setDate_time_not(a.date_time_not);
                                    model.setExtra_or_target(a.extra_or_target);
                                    if (!diff.matches("0") && total_balls_remain != 0) {
                                        if (("" + ds.child("team_strike").getValue()).matches("team_2")) {
                                            model.setTarget(ds.child("team_2").getValue() + " need " + diff + " runs in " + total_balls_remain + " balls");
                                        } else {
                                            model.setTarget(ds.child("team_1").getValue() + " need " + diff + " runs in " + total_balls_remain + " balls");
                                        }
                                    } else {
                                        model.setTarget("");
                                    }

                                    // Appended in snapshot order, which follows the "listing"
                                    // ordering of the query.
                                    list_featured.add(model);

                                } catch (Exception ex) {
                                    Toast.makeText(getActivity(), "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                progress.setVisibility(View.GONE);
                            }
                        }
                        // Regenerated from the final list, so it always matches list_featured as
                        // left by this rebuild.
                        all_list.clear();
                        for(Model a: list_featured) {
                            String dta = new Gson().toJson(a);
                            all_list.add(dta);
                        }
                        if(!firstTime) {
                            // Marks the first full load as done, so the next single-value read
                            // takes the in-place path.
                            firstTime = true;
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshing = false;
                                }
                            }).start();
                        }
                        // The spinner is hidden after the rebuild, but recycleCheck is not called
                        // here, so the adapter keeps showing the rows it was last built with.
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // On a cancelled read only the spinner changes; list_featured keeps its
                    // previous content.
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Both keys are required. A missing one throws JSONException, which loadAd's callback prints,
     * leaving the banner image and the stored link as they were. Glide uses getActivity, which the
     * caller has already checked is not null.
     */
    private void useDataAd(String Gson_data) throws JSONException {
        JSONObject json_home = new JSONObject(Gson_data);
        url_home_ad = json_home.getString("home_ad_link");
        home_img_link = json_home.getString("image_home_ad_link");
        Glide.with(getActivity()).load(home_img_link).into(img);
    }
    public void loadAd() {
        // Enqueues the banner request; the reply reaches useDataAd through the same Gson round
        // trip to JSON text that loadFeatured_main uses.
        uploadApi.Homeads().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // After the user has left there is no activity to load the image for.
                if (getActivity() == null) {
                    return;
                }
                String Gson_data = new Gson().toJson(response.body());
                try {
                    useDataAd(Gson_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A failure shows a toast only while the fragment still has a context; the banner
                // keeps its previous image.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Created in onViewCreated. loadFeatured_main and loadAd dereference it, so they must not run
     * before the view has been created.
     */
    iUploadAPI uploadApi;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout here; the views are looked up and wired in onViewCreated once
        // the view exists.
        rootView = inflater.inflate(R.layout.fragment_main_home, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client must exist before the two requests at the end of this method are enqueued.
        uploadApi = new getUploadAPI().getAPIUpload();
        new getUploadAPI().getAPICustom();

        recyclerView = view.findViewById(R.id.recycler_featured);
        ScrollingPagerIndicator scrollingPagerIndicator_featured = view.findViewById(R.id.indicator);
        img = view.findViewById(R.id.adImg);
        progress = view.findViewById(R.id.progress);

        // Shares a plain-text message whose store link ends with this app's package name, as read
        // from the hosting activity.
        view.findViewById(R.id.share).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Cricket Star Line\n"+"\nWorlds Fastest Cricket Frag_live Line App" +
                    "\n\nAvailable on Play Store for Free\n"+"\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        // Opens url_home_ad through a chooser. The link comes from the ad reply that useDataAd
        // handles, not from the image itself.
        img.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url_home_ad));
            Intent chooser = Intent.createChooser(intent, null);
            startActivity(chooser);
        });

        // Both requests run at the same time, and their replies may arrive in either order; each
        // one updates different views.
        loadFeatured_main();
        loadAd();

    }

    /**
     * Builds a new adapter over a fresh getdataProduct copy each time. The rows are snapshots, so
     * later in-place changes to list_featured do not appear until this is called again. Rows stack
     * vertically.
     */
    public void recycleCheck() {
        feature_adapterHome = new Feature_adapter_home(getActivity(), getdataProduct());
        new PagerSnapHelper();

        recyclerView.setAdapter(feature_adapterHome);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        feature_adapterHome.onItemClick(new onClick_feature() {
            @Override
            public void onClick(View view, int position) {
                // Debounce: while clicked is set, further taps are ignored.
                if (clicked) {
                    return;
                }
                clicked = true;
                // Clears the flag after 1000 ms on the tapped view's handler, so a quick double
                // tap opens only one screen.
                view.postDelayed(() -> clicked = false, 1000);
                // position indexes list_featured directly, because the adapter was built from that
                // list in the same order.
                Model model = list_featured.get(position);
                Intent in = new Intent(getActivity(), Live_Line.class);
                in.putExtra("id_series", model.series_id);
                in.putExtra("id_match", model.match_id);
                // Uses the slot 1 and slot 2 nicknames, so after a team_left "2" swap the title
                // names team 2 first, for example "B vs A".
                in.putExtra("title", model.nickname_1 + " vs " + model.nickname_2);
                in.putExtra("from", "live_line");
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(in);
            }
        });

        // Both callbacks passed here have empty bodies, so opening a match goes only through the
        // adapter's onItemClick above.
        recyclerView.addOnItemTouchListener(new RecyeclerTouchListner(getActivity(), recyclerView, new ClickListner() {
            @Override
            public void onclick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
    /**
     * Callbacks for a tap and a long press on a row, each given the row's view and its adapter
     * position.
     */
    public interface ClickListner {
        void onclick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Feeds touches on the list to a GestureDetector and reports a tap-up or a long press on the
     * child view under the finger through ClickListner.
     */
    class RecyeclerTouchListner implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListner clickListner;

        public RecyeclerTouchListner(Context context, RecyclerView recyclerView, final ClickListner clicklistner) {
            this.clickListner = clicklistner;
            //integrating gesturedetector
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report the tap-up, which
                    // onInterceptTouchEvent uses as its click signal.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Looks up the child under the press point; a press on empty space finds none
                    // and calls nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistner != null)
                        clicklistner.onLongClick(child, recyclerView.getChildPosition(child));
                }
            });


        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // recyclerView here is the fragment's field, not the rv parameter; both point to the
            // same view because recycleCheck passes its own field. The && stops early, so the
            // detector receives an event only while a child is under the finger.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListner != null && gestureDetector.onTouchEvent(e)) {
                clickListner.onclick(child, rv.getChildPosition(child));
            }

            // Always returns false, so the RecyclerView never takes over the gesture, and
            // scrolling and the item views' own clicks still get every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
