/*
 * Supplies the waiting-for-delivery tab. It requests the ORDER-DELIVERYMANAGE list with its own
 * m_sign value and converts each returned order into a UserProfile row. Each row gets the label
 * "出库", which differs from signedStatus, so tapping it sends a state change for that order through
 * OrderStateClickListener and then reloads this tab.
 */
package com.renranor.ykl.userCenter.DM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待发货
 */
public class WatingForDeliverFragment extends BaseOrderFragment {

    @Override
    protected Map buildRequestParams() {
        Map params = new HashMap();
        params.put("JUDGEMETHOD", "ORDER-DELIVERYMANAGE");
        params.put("m_name", userId);
        params.put("m_session", session);
        params.put("m_sign", "7");
        params.put("m_flagsign", "4");
        return params;
    }

    @Override
    protected void parseOrders() {
        orders = new ArrayList();
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                Map map = (Map) orderList.get(i);
                UserProfile dm = new UserProfile();
                dm.setOrderNo(
                        String.valueOf(map.get("m_orderno")));
                dm.setState(
                        String.valueOf(map.get("m_state")));
                // The goods count is the number of entries. The picture, name, price and count
                // come from the first entry, so each order needs at least one.
                List infoList = (List) map.get("m_goodsinfo");
                dm.setGoodsCount(String.valueOf(infoList.size()));
                Map infoMap = (Map) infoList.get(0);
                dm.setPictureUrl(
                        String.valueOf(infoMap.get("m_picturelist")));
                dm.setGoodsName(
                        String.valueOf(infoMap.get("m_name")));
                dm.setPrice(
                        String.valueOf(infoMap.get("m_price")));
                dm.setCount(
                        String.valueOf(infoMap.get("m_num")));
                dm.setStateLabel("出库");
                orders.add(dm);
            }
        }
    }
}
