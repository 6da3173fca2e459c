/*
 * Keeps group headers from collapsing: returning true marks the click consumed, so the groups that
 * setupList expanded stay open.
 */
package com.renranor.ykl.home;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CollegesOfCitiesFragment fragment;

    GroupClickListener(CollegesOfCitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
         }
}
