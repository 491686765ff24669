/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dorrevio.carnavalandroid2017.fragments;

public class BlockInfoFragment {
}
