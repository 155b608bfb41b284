/*
 * Turns a list of featured entries into match cards and passes each tap to one listener. The
 * static card and bind helpers inflate and fill the item_match layout, and the live-match Adapter
 * uses them as well, so the card's look and text order are defined in one place. The list is typed
 * Object, but every entry is cast to Information_home when it is bound.
 */
package com.selbetor.cricketstarline.home_feature_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selbetor.cricketstarline.R;

import java.util.List;

/**
 * Shows each Information_home as a match card and reports taps to the onClick_feature.
 */
public class Feature_adapter_home extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The card's text views, in the order that bind takes their texts. */
    private static final int[] TEXTS = {R.id.nickname_1, R.id.team_1_score, R.id.team_1_overs,
            R.id.nickname_2, R.id.team_2_score, R.id.team_2_overs, R.id.series, R.id.target,
            R.id.extra_text, R.id.match_no, R.id.date_time, R.id.location, R.id.rate_1, R.id.rate_2,
            R.id.favorite};

    private final Context context;
    /**
     * The list is held as given. Any entry that is not an Information_home fails the cast in
     * onBindViewHolder.
     */
    private final List<Object> list;
    /**
     * Set through onItemClick. Every card's click listener calls it, so it must be set before a
     * card can be tapped.
     */
    private onClick_feature onClick;

    public Feature_adapter_home(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    public void onItemClick(onClick_feature onClick) {
        this.onClick = onClick;
    }

    /** Makes a match card, item_match, for either match list. */
    public static RecyclerView.ViewHolder card(ViewGroup parent) {
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. Inflating
        // with attachToRoot false leaves adding the view to the RecyclerView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_match, parent, false)) {
        };
    }

    /** Fills a match card: the two logos, then the texts in the order of TEXTS. */
    public static void bind(Context context, View card, String team_1_logo, String team_2_logo, String... texts) {
        // texts[i] goes to the view TEXTS[i]. Both callers pass all 15 texts in that order, and
        // more than 15 would run past TEXTS. Views after the last given text keep what they showed
        // before.
        for (int i = 0; i < texts.length; i++) {
            ((TextView) card.findViewById(TEXTS[i])).setText(texts[i]);
        }
        Glide.with(context).load(team_1_logo).into((ImageView) card.findViewById(R.id.team_1_logo));
        Glide.with(context).load(team_2_logo).into((ImageView) card.findViewById(R.id.team_2_logo));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = card(parent);
        // The position is read when the tap happens, so it follows any inserts or moves made after
        // the card was created.
        holder.itemView.setOnClickListener(v -> onClick.onClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Information_home m = (Information_home) list.get(position);
        bind(context, holder.itemView, m.team_1_logo, m.team_2_logo, m.nickname_1, m.team_1_score,
                m.team_1_overs, m.nickname_2, m.team_2_score, m.team_2_overs, m.series, m.target,
                m.extra_bottom, m.match_no, m.date_time, m.location, m.rate_1, m.rate_2, m.favorite);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
