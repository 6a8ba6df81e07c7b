/*
 * Keeps three final strings fixed by the constructor and readable only through getters, so a row
 * never changes after it is built; the constructor checks nothing, and a null field reaches the
 * adapters' setText as given.
 */
package com.beltavex.navigationdrawer;

/**
 * One row of a list screen, three strings as the fragments fill it: the title; then the poster and
 * date (posts) or the PDF path (editions); then the post's HTML (posts) or the month and year
 * (editions).
 */
public class valuegetset {
    private final String title;
    private final String second;
    private final String third;

    public valuegetset(String title, String second, String third) {
        this.title = title;
        this.second = second;
        this.third = third;
    }

    public String getTitle() {
        return title;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
