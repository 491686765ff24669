/*
 * Main-screen presenter whose constructor accepts a view but keeps no reference to it; each of the
 * four operations has an empty body, so calling it changes nothing.
 */
package com.dorrevio.carnavalandroid2017.presenters;

import com.dorrevio.carnavalandroid2017.views.MainActivityView;

public class MainActivityPresenterImplementation implements MainActivityPresenter {

    public MainActivityPresenterImplementation(MainActivityView mainActivityView) {
    }

    @Override
    public void filterBlocksByName() {

    }

    @Override
    public void filterBlocksByLocation() {

    }

    @Override
    public void filterBlocksByDate() {

    }

    @Override
    public void showBlockInfo() {

    }
}
