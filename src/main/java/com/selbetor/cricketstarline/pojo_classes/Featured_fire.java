/*
 * Holds one Featured_match entry as private strings behind getters and setters, with no logic of
 * its own.
 */
package com.selbetor.cricketstarline.pojo_classes;

/**
 * One entry of Featured_match; key is its key there, which pliveMatches2 uses too.
 */
public class Featured_fire {

    /**
     * key is not read from the entry's values. The live list pairs an entry with the pliveMatches2
     * entry under the same key, as LiveTabTest shows by giving match 'a' its scores under 'a'.
     */
    private String key, date, flag1, flag2, series, status, team1, team2, match_no;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlag1() {
        return flag1;
    }

    public void setFlag1(String flag1) {
        this.flag1 = flag1;
    }

    public String getFlag2() {
        return flag2;
    }

    public void setFlag2(String flag2) {
        this.flag2 = flag2;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    /**
     * The live list shows only entries whose status is the string "1". LiveTabTest checks that "0"
     * and "2" are left out.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    /**
     * match_no has a getter but no setter here.
     */
    public String getMatch_no() {
        return match_no;
    }
}
