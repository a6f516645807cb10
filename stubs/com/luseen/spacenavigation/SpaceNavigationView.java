/*
 * Stand-in for com.luseen.spacenavigation.SpaceNavigationView (the library is served in no
 * version): a bottom bar of icon items around a centre button, built in code. Children, left to
 * right: the first half of the items, the centre button, the rest (four items: 0, 1, centre, 2, 3).
 * The bar is opaque white; the current item is drawn opaque, the others faded. A tap on an item reports onItemClick(index,
 * name), a tap on the current item onItemReselected, a tap on the centre onCentreButtonClick().
 * Item 0 is current at start. changeCurrentItem(i) selects item i and reports it as a tap does;
 * -1 selects none and reports nothing. showIconOnly() hides the names.
 */
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {
    private final List<SpaceItem> items = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    private SpaceOnClickListener listener;
    private boolean iconOnly;
    private int current = 0;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        build();
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        build();
    }

    public void showIconOnly() {
        iconOnly = true;
        build();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    public void changeCurrentItem(int index) {
        if (index < 0) {
            current = -1;
            refresh();
        } else {
            tap(index);
        }
    }

    private void tap(int index) {
        boolean again = index == current;
        current = index;
        refresh();
        if (listener == null) return;
        if (again) listener.onItemReselected(index, items.get(index).name);
        else listener.onItemClick(index, items.get(index).name);
    }

    private void build() {
        removeAllViews();
        itemViews.clear();
        Context c = getContext();
        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() / 2) addCentre(c);
            final int index = i;
            LinearLayout cell = new LinearLayout(c);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(c);
            icon.setImageResource(items.get(i).icon);
            cell.addView(icon);
            TextView name = new TextView(c);
            name.setText(items.get(i).name);
            name.setGravity(Gravity.CENTER);
            name.setVisibility(iconOnly ? GONE : VISIBLE);
            cell.addView(name);
            cell.setClickable(true);
            cell.setOnClickListener(v -> tap(index));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            itemViews.add(cell);
        }
        if (items.isEmpty()) addCentre(c);
        refresh();
    }

    private void addCentre(Context c) {
        ImageButton centre = new ImageButton(c);
        centre.setImageResource(android.R.drawable.ic_input_add);
        centre.setOnClickListener(v -> {
            if (listener != null) listener.onCentreButtonClick();
        });
        addView(centre, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void refresh() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setSelected(i == current);
            itemViews.get(i).setAlpha(i == current ? 1f : 0.5f);
        }
    }
}
