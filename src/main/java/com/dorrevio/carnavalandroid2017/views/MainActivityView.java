/*
 * Main-screen view contract: render the blocks list and open the map screen.
 */
package com.dorrevio.carnavalandroid2017.views;

public interface MainActivityView {

    void renderBlocksList();
    void goToMapsActivity();

}
