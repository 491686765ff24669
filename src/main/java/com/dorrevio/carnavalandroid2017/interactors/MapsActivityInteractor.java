/*
 * Declares an interface that has no methods or constants.
 */
package com.dorrevio.carnavalandroid2017.interactors;

public interface MapsActivityInteractor {
}
