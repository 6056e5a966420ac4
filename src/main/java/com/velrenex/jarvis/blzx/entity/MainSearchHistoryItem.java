/*
 * Pairs a search text with its time, both plain Strings set by the constructor or the setters.
 * SearchTime has no enforced format, so ordering history entries by it depends on how callers
 * write it.
 */
package com.velrenex.jarvis.blzx.entity;

public class MainSearchHistoryItem {
    private String SearchText;
    private String SearchTime;

    public MainSearchHistoryItem(){}

    public MainSearchHistoryItem(String searchText, String searchTime) {
        SearchText = searchText;
        SearchTime = searchTime;
    }

    public String getSearchText() {
        return SearchText;
    }

    public void setSearchText(String searchText) {
        SearchText = searchText;
    }

    public String getSearchTime() {
        return SearchTime;
    }

    public void setSearchTime(String searchTime) {
        SearchTime = searchTime;
    }
}
