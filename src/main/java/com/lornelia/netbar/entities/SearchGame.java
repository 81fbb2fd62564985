/*
 * Plain data holder filled from the searchGame answer: SearchGameActivity lists g_name in the
 * search drop-down and opens the service page of id.
 */
package com.lornelia.netbar.entities;

/**
 * A game found by the search: its id and name.
 */
public class SearchGame {
    private int id;
    private String g_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }
}
