/*
 * Handles a tap on a campus row in the colleges list by returning that campus to the caller. It
 * reads the row's name and id from the view's tag, puts them in an Intent as LOC and LOCid with
 * result code 102, and finishes the hosting activity.
 */
package com.renranor.ykl.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.renranor.ykl.HomeFragmentActivity;
import com.renranor.ykl.adapter.ChooseMLExpandableAdapter;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final CollegesOfCitiesFragment fragment;

    ChildClickListener(CollegesOfCitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                 // The tag must be a ChooseMLExpandableAdapter.EPlistHolder; a row carrying any
                 // other tag throws ClassCastException here.
                 ChooseMLExpandableAdapter.EPlistHolder eplistHolder =
                         (ChooseMLExpandableAdapter.EPlistHolder) v.getTag();
                 String locName = String.valueOf(eplistHolder.childName.getText());
                 String childID = eplistHolder.childID;
                 Intent data = new Intent(fragment.context, HomeFragmentActivity.class);
                 data.putExtra("LOC", locName);
                 data.putExtra("LOCid", childID);
                 ((Activity) fragment.context).setResult(102, data);
                 ((Activity) fragment.context).finish();
             return false;
    }
}
