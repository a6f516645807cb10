/*
 * Stand-in for com.luseen.spacenavigation.SpaceItem (the library is served in no version): one item
 * of the SpaceNavigationView bottom bar, a name and an icon (drawable resource).
 */
package com.luseen.spacenavigation;

public class SpaceItem {
    final String name;
    final int icon;

    public SpaceItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
