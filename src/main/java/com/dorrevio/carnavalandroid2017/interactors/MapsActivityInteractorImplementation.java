/*
 * Implements MapsActivityInteractor, which requires nothing, and adds no members.
 */
package com.dorrevio.carnavalandroid2017.interactors;

public class MapsActivityInteractorImplementation implements MapsActivityInteractor {
}
