/*
 * Stand-in for com.luseen.spacenavigation.SpaceOnClickListener (the library is served in no
 * version): what a SpaceNavigationView reports.
 */
package com.luseen.spacenavigation;

public interface SpaceOnClickListener {
    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
