/*
 * Shows the red packet rules from messages posted by RedpacketRuleRequestListener. what=1 hides
 * loading and toasts ERRORDESTRIPTION. what=1001 parses m_descrition into one title-and-items
 * entry and hands the new list to ruleAdapter.
 */
package com.renranor.ykl.userCenter;

import android.os.Handler;
import android.os.Message;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RedpacketRuleHandler extends Handler {
    final RedpacketRuleActivity activity;

    RedpacketRuleHandler(RedpacketRuleActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        switch (msg.what) {
            case 1:
                if (result != null) {
                    activity.loadingDialog.dismissLoading();
                    String errorDes = (String) result.get("ERRORDESTRIPTION");
                    CommonUtil.showToast(MyApplication.app, errorDes);
                }
                break;
            case 1001:
                if (result != null) {
                    activity.loadingDialog.dismissLoading();
                    activity.ruleText = (String) result.get("m_descrition");
                    activity.rules = new ArrayList<>();
                    // Only the first "&::&" group is used. For "Title&&a##b&::&More&&c", rule[0]
                    // is "Title" and rule[1] "a##b" becomes items ["a","b"]. A group with no "&&"
                    // has no rule[1] and throws ArrayIndexOutOfBoundsException.
                    String[] groups = activity.ruleText.split("&::&");
                    String[] rule = groups[0].split("&&");
                    List<String> items = new ArrayList<>();
                    String[] itemTexts = rule[1].split("##");
                    for (int i = 0; i < itemTexts.length; i++) {
                        items.add(itemTexts[i]);
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("title", rule[0]);
                    map.put("sublist", items);
                    activity.rules.add(map);

                    // A fresh list replaces the adapter's list on every reply, so repeated replies
                    // do not pile up entries; notifyDataSetChanged then redraws it.
                    activity.ruleAdapter.list = activity.rules;
                    activity.ruleAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
