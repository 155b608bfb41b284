/*
 * Binds each live Model to the shared match card from Feature_adapter_home, so this adapter has no
 * views or holder type of its own and its cards look like the featured ones.
 */
package com.selbetor.cricketstarline.featured_auto_list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetor.cricketstarline.home_feature_list.Feature_adapter_home;

import java.util.List;

/**
 * Shows the live matches as match cards. It reads the list it was given, so a change to that list
 * shows after notifyDataSetChanged.
 */
public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Model> list;
    private final Context context;

    public Adapter(List<Model> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cards made here get no click listener, unlike the ones Feature_adapter_home creates for
        // itself.
        return Feature_adapter_home.card(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Model m = list.get(position);
        // The fifteen texts follow the order of Feature_adapter_home.TEXTS. The live model has no
        // location, so an empty string fills that slot, which also clears the location a recycled
        // card showed before.
        Feature_adapter_home.bind(context, holder.itemView, m.team_1_logo, m.team_2_logo, m.nickname_1,
                m.team_1_score, m.team_1_overs, m.nickname_2, m.team_2_score, m.team_2_overs, m.series,
                m.target, m.extra_text, m.match_no, m.date_time, "", m.rate_1, m.rate_2, m.fav);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
