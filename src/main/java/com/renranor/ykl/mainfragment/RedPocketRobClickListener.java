/*
 * Spins the clicked view one full turn and asks the server to grab the red pocket whose id
 * HomeFragment holds, sending the saved user id and session; the reply goes to
 * commonRequestListener.
 */
package com.renranor.ykl.mainfragment;

import android.view.View;

import com.renranor.ykl.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class RedPocketRobClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    RedPocketRobClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        this.homeFragment.rotateView(v, 0.0f, 360.0f);
        Map<String, String> userInfo = UserPrefs.getUserInfo(this.homeFragment.getActivity());
        Map<String, String> params = new HashMap();
        params.put("JUDGEMETHOD", "USER-ROBREDPOCKET");
        // The user id goes in m_name, as in the cart requests.
        params.put("m_name", userInfo.get("m_userid"));
        params.put("m_session", userInfo.get("m_session"));
        params.put("m_redpocketid", this.homeFragment.redPocketId);
        this.homeFragment.serverDao.ServerRequestCallback(params, this.homeFragment.commonRequestListener);
    }
}
