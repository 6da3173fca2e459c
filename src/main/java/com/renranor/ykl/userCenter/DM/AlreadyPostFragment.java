/*
 * Supplies the shipped-orders tab of the delivery screen. It builds the ORDER-DELIVERYMANAGE
 * request that BaseOrderFragment sends, and it turns the ORDERINFO list stored by the base class
 * into UserProfile rows. It differs from its two sibling fragments only in its m_sign value and in
 * the state label it gives each row.
 */
package com.renranor.ykl.userCenter.DM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已发货
 *
 */
public class AlreadyPostFragment extends BaseOrderFragment {

    /**
     * Called on the first load and on every reload, so userId and session must already have been
     * read by initData or setUserVisibleHint.
     */
    @Override
    protected Map buildRequestParams() {
        Map params = new HashMap();
        params.put("JUDGEMETHOD", "ORDER-DELIVERYMANAGE");
        params.put("m_name", userId);
        params.put("m_session", session);
        params.put("m_sign", "4");
        params.put("m_flagsign", "4");
        return params;
    }

    @Override
    protected void parseOrders() {
        // A new list is built on each reply, so a reload replaces the rows instead of adding to
        // them. A null orderList leaves the list empty.
        orders = new ArrayList();
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                Map map = (Map) orderList.get(i);
                UserProfile dm = new UserProfile();
                dm.setOrderNo(
                        String.valueOf(map.get("m_orderno")));
                dm.setState(
                        String.valueOf(map.get("m_state")));
                // Each order needs at least one goods entry. The count shown is the size of the
                // whole list, while picture, name, price and count come from the first entry. For
                // example, three goods give "3" and the details of the first item.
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
                // stateLabel is the label on the state button; it differs from signedStatus, so the
                // button stays clickable.
                dm.setStateLabel("签收");
                orders.add(dm);
            }
        }
    }
}
