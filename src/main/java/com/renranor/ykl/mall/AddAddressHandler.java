/*
 * Turns server-reply messages for the add-address screen into changes on the activity it holds,
 * writing that activity's fields and views directly. The message code picks the step. Code 1 shows
 * the error text, code 1001 reports success, sets result 2 and closes the screen, and code 1003
 * fills the school spinner. Code 1005 fills the sub-school spinner from the "child" list of the
 * chosen school. Code 1005 reads the campusList and schoolId that code 1003 and the school
 * selection left behind, so it must come after them.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AddAddressHandler extends Handler {
    final AddAddressActivity activity;
    AddAddressHandler(AddAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a Map or null. Any other object makes this cast throw ClassCastException
        // before any case runs.
        Map dataMap = (Map) msg.obj;
        switch (msg.what) {
            case 1:
                if (dataMap != null) {
                    String errorinfo = (String) dataMap.get("ERRORDESTRIPTION");//此处返回数据是有错误
                    // The toast uses the application context rather than the activity.
                    CommonUtil.showToast(MyApplication.app, errorinfo);
                    activity.loadingDialog.dismiss();
                }
                break;
            case 1001:
                if (dataMap != null) {
                    CommonUtil.showToast(activity, "地址添加成功");
                    activity.loadingDialog.dismiss();
                    activity.setResult(2);
                    activity.finish();
                }
                break;
            case 1003:
                if (dataMap != null) {
                    // campusList is kept on the activity so case 1005 can look up the chosen
                    // school's children later. schoolMaps and schoolNames are built in step, so
                    // spinner position i matches schoolMaps.get(i).
                    activity.campusList = (List) dataMap.get("ADDRESS");
                    activity.schoolMaps = new ArrayList();
                    activity.schoolNames = new ArrayList();
                    for (int i = 0; i < activity.campusList.size(); i++) {
                        Map map = (Map) activity.campusList.get(i);
                        Map schoolMap = new HashMap();
                        schoolMap.put("schoolname", map.get("m_name"));
                        schoolMap.put("schoolid", map.get("m_id"));
                        activity.schoolMaps.add(schoolMap);
                        activity.schoolNames.add((String) map.get("m_name"));
                    }
                    // The loading dialog is left showing in this case. Only cases 1, 1001 and 1005
                    // dismiss it.
                    activity.schoolAdapter = new ArrayAdapter(activity, R.layout.item_spinneradapter, activity.schoolNames);
                    activity.schoolAdapter.setDropDownViewResource(R.layout.item_spinnerselect);
                    activity.schoolSpinner.setAdapter(activity.schoolAdapter);
                    activity.schoolSpinner.setOnItemSelectedListener(activity.new SchoolSelectListener());
                    activity.schoolSpinner.setVisibility(View.VISIBLE);
                }
                break;
            // This case relies on campusList from 1003 and on the chosen schoolId; it runs with
            // no null check on dataMap.
            case 1005:
                // Both sub-school lists are rebuilt on every message, so entries from a previously
                // chosen school do not carry over.
                activity.subSchoolMaps = new ArrayList();
                activity.subSchoolNames = new ArrayList();
                for (int i = 0; i < activity.campusList.size(); i++) {
                    Map map = (Map) activity.campusList.get(i);
                    // schoolId must be non-null here. If no campus id matches, the sub-school
                    // lists stay empty and the sub-school spinner keeps its old adapter.
                    if (activity.schoolId.equals((String) map.get("m_id"))) {
                        activity.subSchoolItems = (List) map.get("child");
                        for (int j = 0; j < activity.subSchoolItems.size(); j++) {
                            Map rMap = (Map) activity.subSchoolItems.get(j);
                            Map subMap = new HashMap();
                            subMap.put("subname", (String) rMap.get("m_name"));
                            subMap.put("subid", (String) rMap.get("m_id"));
                            activity.subSchoolMaps.add(subMap);
                            activity.subSchoolNames.add((String) rMap.get("m_name"));
                        }
                        // The schoolAdapter field is reused for the sub-school adapter. The school
                        // spinner still keeps the adapter it was given in case 1003.
                        activity.schoolAdapter = new ArrayAdapter(activity, R.layout.item_spinneradapter, activity.subSchoolNames);
                        activity.schoolAdapter.setDropDownViewResource(R.layout.item_spinnerselect);
                        activity.subSchoolSpinner.setAdapter(activity.schoolAdapter);
                        activity.subSchoolSpinner.setOnItemSelectedListener(activity.new SubSchoolSelectListener());
                        activity.subSchoolSpinner.setVisibility(View.VISIBLE);
                        // This break leaves only the campus loop, not the switch, so only the
                        // first matching school is used and the dialog is still dismissed below.
                        break;
                    }
                }
                activity.loadingDialog.dismiss();
                break;

        }
    }

}
