/*
 * Declares the map-screen presenter's single operation, switchMapInfo.
 */
package com.dorrevio.carnavalandroid2017.presenters;

public interface MapsActivityPresenter {

    void switchMapInfo();

}
