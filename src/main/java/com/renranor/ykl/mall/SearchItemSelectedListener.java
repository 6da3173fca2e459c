/*
 * Stores the search type chosen in the spinner, taken from typeList at the selected position;
 * clearing the selection leaves selectedType unchanged.
 */
package com.renranor.ykl.mall;

import android.view.View;
import android.widget.AdapterView;

class SearchItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SearchActivity activity;

    SearchItemSelectedListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid index into typeList.
        activity.selectedType = (String) activity.typeList.get(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
