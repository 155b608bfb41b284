/*
 * Holds one featured match as plain strings. Every field is public, and most also have a getter
 * and setter named after them, so code can use either form. Nothing here parses, checks or derives
 * a value.
 */
package com.selbetor.cricketstarline.featured_list;

/**
 * One featured match as Frag_home builds it from the API or reads it from Firebase.
 */
public class Model {

    /**
     * Numbers such as scores and overs are kept as strings too, and any field that nobody set
     * stays null.
     */
    public String live, series, match_no, series_id, match_id, date_time, extra_text, city, mamaID;
    public String matchCategory, matchtype, team_left, nickname_1, nickname_2, team_1_logo, team_2_logo;
    public String team_1_overs, team_2_overs, team_1_score, team_2_score, date_time_not, extra_or_target, target;

    /**
     * Each accessor reads or writes its own field directly, with no conversion, so a getter
     * returns null for a field that was never set.
     */
    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getMatch_no() {
        return match_no;
    }

    public void setMatch_no(String match_no) {
        this.match_no = match_no;
    }

    /**
     * series_id, match_id and team_left have setters but no getters, so any code that reads them
     * goes through the public fields.
     */
    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getExtra_text() {
        return extra_text;
    }

    public void setExtra_text(String extra_text) {
        this.extra_text = extra_text;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMamaID() {
        return mamaID;
    }

    public void setMamaID(String mamaID) {
        this.mamaID = mamaID;
    }

    public String getMatchCategory() {
        return matchCategory;
    }

    public void setMatchCategory(String matchCategory) {
        this.matchCategory = matchCategory;
    }

    public String getMatchtype() {
        return matchtype;
    }

    public void setMatchtype(String matchtype) {
        this.matchtype = matchtype;
    }

    public void setTeam_left(String team_left) {
        this.team_left = team_left;
    }

    public String getNickname_1() {
        return nickname_1;
    }

    public void setNickname_1(String nickname_1) {
        this.nickname_1 = nickname_1;
    }

    public String getNickname_2() {
        return nickname_2;
    }

    public void setNickname_2(String nickname_2) {
        this.nickname_2 = nickname_2;
    }

    public String getTeam_1_logo() {
        return team_1_logo;
    }

    public void setTeam_1_logo(String team_1_logo) {
        this.team_1_logo = team_1_logo;
    }

    public String getTeam_2_logo() {
        return team_2_logo;
    }

    public void setTeam_2_logo(String team_2_logo) {
        this.team_2_logo = team_2_logo;
    }

    public String getTeam_1_overs() {
        return team_1_overs;
    }

    public void setTeam_1_overs(String team_1_overs) {
        this.team_1_overs = team_1_overs;
    }

    public String getTeam_2_overs() {
        return team_2_overs;
    }

    public void setTeam_2_overs(String team_2_overs) {
        this.team_2_overs = team_2_overs;
    }

    /**
     * The two scores have getters but no setters, so they are written through the public fields.
     * Any value set here is read back unchanged by the card code that shows it.
     */
    public String getTeam_1_score() {
        return team_1_score;
    }

    public String getTeam_2_score() {
        return team_2_score;
    }

    public String getDate_time_not() {
        return date_time_not;
    }

    public void setDate_time_not(String date_time_not) {
        this.date_time_not = date_time_not;
    }

    public String getExtra_or_target() {
        return extra_or_target;
    }

    public void setExtra_or_target(String extra_or_target) {
        this.extra_or_target = extra_or_target;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Setting target leaves extra_or_target as it was. The two are separate fields, and neither
     * accessor writes the other.
     */
    public void setTarget(String target) {
        this.target = target;
    }
}
