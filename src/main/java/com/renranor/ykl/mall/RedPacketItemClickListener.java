/*
 * Toggles a red packet's selection when its list row is tapped and keeps the running totalPrice in
 * step. Only rows whose m_flag is "0" can be toggled. Selecting sets flag "1" in both
 * redpacketItems and redpacketList and adds m_price; unselecting sets "0" and subtracts it.
 * listAdapter.list and redpacketList are read at the same position, so the two must stay aligned.
 */
package com.renranor.ykl.mall;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.renranor.ykl.R;
import com.renranor.ykl.utils.CommonUtil;

import java.util.Map;

class RedPacketItemClickListener implements AdapterView.OnItemClickListener {
    final ValidRedPagketFragment2 fragment;

    RedPacketItemClickListener(ValidRedPagketFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        String flag = (String) ((Map) fragment.listAdapter.list
                .get(position)).get("m_flag");
        // 判断是否已经到使用时间
        if (TextUtils.equals("0", flag)) {
            RadioButton rb = (RadioButton) view.findViewById(R.id.rb);
            String price_str = (String) ((Map) fragment.redpacketList
                    .get(position)).get("m_price");
            // m_price is parsed as a Double, so a missing or non-numeric price throws here; for
            // example, picking packets worth 5 and 3 gives a totalPrice of 8, and unpicking the 5
            // leaves 3.
            Double price = Double.valueOf(price_str);
            // 判断是否已经选中红包
            if (rb.isChecked()) {
                // 设置redpacketList的相应数据的 flag= 0
                rb.setChecked(false);
                ((Map) fragment.redpacketItems.get(position))
                        .put("flag", "0");
                ((Map) fragment.redpacketList.get(position))
                        .put("flag", "0");
                fragment.totalPrice -= price;
            } else {
                // 判断是否超过使用上限
                if (fragment.totalPrice > fragment.maxPrice) {
                    CommonUtil.showShortToast("超过红包使用上限，请选择其他红包");
                } else {
                    // 设置redpacketList的相应数据的 flag= 1
                    rb.setChecked(true);
                    ((Map) fragment.redpacketItems
                            .get(position)).put("flag", "1");
                    // 刷新
                    fragment.listAdapter.list = fragment.redpacketItems;
                    fragment.listAdapter.notifyDataSetChanged();
                    ((Map) fragment.redpacketList
                            .get(position)).put("flag", "1");
                    fragment.totalPrice += price;
                }
            }

        } else {
            CommonUtil.showShortToast("未到使用时间");
        }

    }

}
