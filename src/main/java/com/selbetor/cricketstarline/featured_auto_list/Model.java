package com.selbetor.cricketstarline.featured_auto_list;

/**
 * One live match as Frag_live joins it from Featured_match and pliveMatches2.
 */
public class Model {

    public String team_1_overs, team_2_overs, team_1_score, team_2_score, fav, rate_1, rate_2;
    public String team_1_logo, team_2_logo, nickname_1, nickname_2, match_id, live, series, target;
    public String extra_text, date_time, match_no;
}
