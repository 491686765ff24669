/*
 * Map-screen view contract: rendering, showing map or info, and returning to the main screen.
 */
package com.dorrevio.carnavalandroid2017.views;

public interface MapsActivityView {

    public void renderActivity();
    public void showMap();
    public void showInfo();
    public void goToMainActivity();
}
