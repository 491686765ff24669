/*
 * Map-screen presenter that keeps the given view and creates its own interactor at construction;
 * switchMapInfo has an empty body, so neither field is read within this class.
 */
package com.dorrevio.carnavalandroid2017.presenters;

import com.dorrevio.carnavalandroid2017.interactors.MapsActivityInteractor;
import com.dorrevio.carnavalandroid2017.interactors.MapsActivityInteractorImplementation;
import com.dorrevio.carnavalandroid2017.views.MapsActivityView;

public class MapsActivityPresenterImplementation implements MapsActivityPresenter {

    private MapsActivityView mapsActivityView;
    private MapsActivityInteractor mapsActivityInteractor;

    public MapsActivityPresenterImplementation(MapsActivityView mapsActivityView) {
        this.mapsActivityView = mapsActivityView;
        // The interactor is built here rather than passed in, so callers cannot supply a different
        // implementation.
        mapsActivityInteractor = new MapsActivityInteractorImplementation();
    }

    @Override
    public void switchMapInfo() {

    }
}
