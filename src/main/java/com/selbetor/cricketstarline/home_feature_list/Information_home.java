/*
 * Public string fields for one featured card, with no methods. Feature_adapter_home reads only
 * some of them; live, seriesname, city and several others never reach the card.
 */
package com.selbetor.cricketstarline.home_feature_list;

/**
 * What one featured card shows, filled by Frag_home.getdataProduct.
 */
public class Information_home {

    public String rate_1, rate_2, favorite, series, nickname_1, nickname_2, extra_bottom, team_1_score, team_2_score;
    public String location, live, match_no, team_1_logo, team_2_logo, seriesname, team_1_overs, team_2_overs;
    public String date_time, matchCategory, city, matchtype, date_time_not, extra_or_target, extra_text, target, mamaID;
}
