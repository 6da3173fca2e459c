/*
 * Runs once per HomeFragment to fill in its campus: it stops location updates, loads the saved
 * campus name and id into the fragment, shows the name as the title, and requests that campus's
 * home-page carousel.
 */
package com.renranor.ykl.mainfragment;

import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

import java.util.Map;

class CampusInitTask implements Runnable {
    final HomeFragment homeFragment;

    CampusInitTask(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        // hasLocated is set before any other step, so a second run returns at once.
        if (!this.homeFragment.hasLocated) {
            this.homeFragment.hasLocated = true;
            this.homeFragment.locationClient.stop();
            Map<String, String> campusInfo = UserPrefs.getCampus(this.homeFragment.getActivity());
            this.homeFragment.schoolName = campusInfo.get("cumpusname");
            this.homeFragment.schoolId = campusInfo.get("cumpusid");
            // With no saved name the title shows a placeholder prompt; schoolId is still sent as
            // it was loaded.
            if (CommonUtil.isNullOrEmpty(this.homeFragment.schoolName)) {
                this.homeFragment.schoolName = "选择校区";
            }
            this.homeFragment.titleView.setText(this.homeFragment.schoolName);
            // cumpusParams is a fragment field, so these keys overwrite any earlier values; the
            // reply goes to commonRequestListener.
            this.homeFragment.cumpusParams.put("JUDGEMETHOD", "FIRSTPAGE-CAROUSEPIC");
            this.homeFragment.cumpusParams.put("m_cumpusid", this.homeFragment.schoolId);
            this.homeFragment.serverDao.ServerRequestCallback(this.homeFragment.cumpusParams, this.homeFragment.commonRequestListener);
        }
    }
}
