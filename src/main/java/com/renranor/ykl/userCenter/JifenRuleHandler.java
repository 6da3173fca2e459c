/*
 * Turns the points-rule reply into list data for the activity's adapter. On message 1001 it splits
 * the m_descrition text into two titled groups of entries and stores them in activity.rules. It
 * then points the adapter at that list and refreshes it. On message 1 it closes loading and toasts
 * the server's ERRORDESTRIPTION.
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

class JifenRuleHandler extends Handler {

	final JifenRuleActivity activity;

	JifenRuleHandler( final JifenRuleActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Map m_data = (Map) msg.obj;
		
		switch (msg.what) {
		
		case 1:
			if( m_data != null )
			{
				activity.loadingDialog.dismissLoading();
				String error = (String)m_data.get("ERRORDESTRIPTION");
				CommonUtil.showToast(MyApplication.app, error);
				
			}
			break;
		case 1001:
			if( m_data != null )
			{
				activity.ruleText = (String)m_data.get("m_descrition");
				
				/**
				 * 格式: 两组规则以 "&::&" 分隔, 每组为 "标题&&条目##条目..."
				 */				
				activity.rules = new ArrayList<Map<String,Object>>();
				// Only the first two groups are read, so any group after the second is ignored.
				// The text must hold at least one "&::&", and each group at least one "&&", or the
				// indexing below throws.
				String[] rulelist = activity.ruleText.split("&::&");
				String[] shouyiRules = rulelist[0].split("&&");
				String[] secondRules = rulelist[1].split("&&");
				/**
				 * 第一组规则列表拼接
				 */
				List<String> shouyi = new ArrayList<String>();
				// Only the part after the first "&&" and before any second one is split. For
				// example, "T1&&a##b" gives title "T1" and entries ["a","b"]. split drops trailing
				// empty strings, so "a##" yields just ["a"].
				String[] divisionSub = shouyiRules[1].split("##");
				for(int i =0 ;i<divisionSub.length;i++)
				{
					shouyi.add(divisionSub[i]);
				}
				Map<String,Object> shouyiMap = new HashMap<String,Object>();
				shouyiMap.put("title", shouyiRules[0]);
				shouyiMap.put("sublist", shouyi);
				activity.rules.add(shouyiMap);
				
				/**
				 * 第二组规则列表拼接
				 */
				List<String> second = new ArrayList<String>();
				// The second group follows the same rule. For example, "T2&&c" gives title "T2"
				// and entries ["c"], added after the first group's map.
				String[] secondDivisionSub = secondRules[1].split("##");
				for(int i =0 ;i<secondDivisionSub.length;i++)
				{
					second.add(secondDivisionSub[i]);
				}
				Map<String,Object> secondMap = new HashMap<String,Object>();
				secondMap.put("title", secondRules[0]);
				secondMap.put("sublist", second);
				activity.rules.add(secondMap);
				
				System.out.println(activity.rules.toString());
				activity.adapter.list = activity.rules;
				activity.adapter.notifyDataSetChanged();
				// Loading is closed only after parsing and the adapter refresh have completed.
				activity.loadingDialog.dismissLoading();
			}
			break;
		}
		
	}

	

}
