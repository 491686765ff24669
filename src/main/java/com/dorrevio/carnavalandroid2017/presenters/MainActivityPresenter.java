/*
 * Main-screen presenter contract: three block filters and showing block info.
 */
package com.dorrevio.carnavalandroid2017.presenters;

public interface MainActivityPresenter {

    void filterBlocksByName();

    void filterBlocksByLocation();

    void filterBlocksByDate();

    void showBlockInfo();
}
