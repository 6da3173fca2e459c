/*
 * Applies the server outcomes that ChangeAddressRequestListener posts to the change-address
 * screen. Message 1 shows the server's error description. Messages 1001, 1003 and 1006 each show a
 * toast, close the loading dialog and finish with result code 2. Message 1007 fills the campus
 * spinner from the ADDRESS list and preselects campusName. Message 1008 then finds the chosen
 * campus by schoolId in that same list and fills the sub-area spinner, preselecting
 * receivedSubArea. Both steps share schoolItems on the activity, so 1008 needs 1007 to have run
 * first.
 */
package com.renranor.ykl.mall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChangeAddressHandler extends Handler {
    final ChangeAddressActivity activity;

    ChangeAddressHandler(ChangeAddressActivity changeAddressActivity) {
        activity = changeAddressActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj may be null; every case except 1008 checks it, and 1008 never reads it.
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        switch (msg.what) {
        case 1:
            if (result != null) {
                // The toast uses the application context, and the loading dialog is closed only
                // when a result map came with the message.
                String errorMessage =  (String) result
                        .get("ERRORDESTRIPTION");
                CommonUtil.showToast(MyApplication.app, errorMessage);
                activity.loadingDialog.dismissLoading();
            }
            break;
        case 1001:
            if (result != null) {
                CommonUtil.showToast(activity, "设置成功");
                activity.loadingDialog.dismissLoading();
                Intent data = new Intent();
                // Result code 2 is shared by set-default, delete and update, so the caller cannot
                // tell those three apart by code.
                activity.setResult(2, data);
                activity.finish();
            }
            break;
        case 1003:
            if (result != null) {
                CommonUtil.showToast(activity, "删除成功");
                activity.loadingDialog.dismissLoading();
                Intent data = new Intent();
                activity.setResult(2, data);
                activity.finish();
            }
            break;
        case 1006:
            if (result != null) {
                activity.loadingDialog.dismissLoading();
                CommonUtil.showToast(activity, "修改成功");
                Intent data = new Intent();
                activity.setResult(2, data);
                activity.finish();
            }
            break;
        case 1007:
            if (result != null) {
                // ADDRESS holds the campus list; each entry carries m_name, m_id and a child list
                // of sub-areas that case 1008 reads later.
                activity.schoolItems = (List<Map<String, Object>>) result.get("ADDRESS");
                
                activity.schoolMaps = new ArrayList<Map<String, Object>>();
                activity.schoolNames = new ArrayList<String>();
                // schoolMaps and schoolNames are built in the same order, so one spinner position
                // indexes both; for example, position 2 names the third campus and
                // schoolMaps.get(2) holds its id.
                for (int i = 0; i < activity.schoolItems.size(); i++) {
                    Map<String, Object> map = (Map<String, Object>) activity.schoolItems.get(i);
                    Map<String, Object> mapName = new HashMap<String, Object>();
                    mapName.put("schoolname", map.get("m_name"));
                    mapName.put("schoolid", map.get("m_id"));
                    activity.schoolMaps.add(mapName);
                    activity.schoolNames.add((String) map.get("m_name"));
                }

                activity.schoolAdapter = new ArrayAdapter<String>(
                        activity,
                        R.layout.item_spinneradapter,
                        activity.schoolNames);
                activity.schoolAdapter
                        .setDropDownViewResource(R.layout.item_spinnerselect);
                activity.schoolSpinner.setAdapter(activity.schoolAdapter);

                // The listener is attached before the preselection below, so selecting campusName
                // goes through it.
                activity.schoolSpinner
                        .setOnItemSelectedListener(activity.new SchoolSelectListener());
                activity.schoolSpinner.setVisibility(View.VISIBLE);

                // 设置校园
                for (int i = 0; i < activity.schoolNames.size(); i++) {
                    // The first campus whose name equals campusName is selected; if none matches,
                    // the spinner stays on its default first item.
                    if (TextUtils.equals(
                            (String) activity.schoolNames.get(i),
                            activity.campusName)) {
                        // 呼叫列表的 setSelection 方法就能直接选中某个选项，它会触发 spinner 的 事件
                        activity.schoolSpinner.setSelection(i);
                        break;
                    }
                }
            }
            break;
        case 1008:
            activity.subSchoolMaps = new ArrayList<Map<String, Object>>();
            activity.subSchoolNames = new ArrayList<String>();
            // Searches the campus list from case 1007 for the entry whose m_id equals schoolId;
            // schoolId must be non-null, or equals throws.
            for (int i = 0; i < activity.schoolItems.size(); i++) {
                Map<String, Object> map = (Map<String, Object>) activity.schoolItems.get(i);
                if (activity.schoolId.equals((String) map.get("m_id"))) {
                    // The child list replaces subSchoolItems; each entry's m_name and m_id are
                    // copied under subname and subid, in step with subSchoolNames.
                    activity.subSchoolItems = (List<Map<String, Object>>) map.get("child");
                    for (int j = 0; j < activity.subSchoolItems.size(); j++) {
                        Map<String, Object> subMap = (Map<String, Object>) activity.subSchoolItems.get(j);
                        Map<String, Object> subMapName = new HashMap<String, Object>();
                        subMapName.put("subname", (String) subMap.get("m_name"));
                        subMapName.put("subid", (String) subMap.get("m_id"));
                        activity.subSchoolMaps.add(subMapName);
                        activity.subSchoolNames.add((String) subMap
                                .get("m_name"));
                        
                    }
                    
                    activity.schoolAdapter = new ArrayAdapter<String>(activity,
                            R.layout.item_spinneradapter, activity.subSchoolNames);
                    activity.schoolAdapter
                            .setDropDownViewResource(R.layout.item_spinnerselect);
                    activity.subSchoolSpinner.setAdapter(activity.schoolAdapter);

                    activity.subSchoolSpinner
                            .setOnItemSelectedListener(activity.new SubSchoolSelectListener());
                    activity.subSchoolSpinner.setVisibility(View.VISIBLE);
                    
                    // 设置校园分区
                    for (int k = 0; k < activity.subSchoolNames.size(); k++) {
                        if (TextUtils.equals(
                                (String) activity.subSchoolNames.get(k),
                                activity.receivedSubArea)) {
                            // 呼叫列表的 setSelection 方法就能直接选中某个选项，它会触发 spinner 的 事件
                            activity.subSchoolSpinner.setSelection(k);
                            break;
                        }
                    }
                    break;
                }

            }
            // Closes the loading dialog even when no campus matched and the sub-area spinner was
            // left untouched.
            activity.loadingDialog.dismissLoading();
            break;
        default:
            break;
        }

    }

}
