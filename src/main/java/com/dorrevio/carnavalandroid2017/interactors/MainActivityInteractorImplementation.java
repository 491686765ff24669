/*
 * Implements MainActivityInteractor, which requires nothing, and adds no members.
 */
package com.dorrevio.carnavalandroid2017.interactors;

public class MainActivityInteractorImplementation implements MainActivityInteractor {

}
