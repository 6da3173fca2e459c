/*
 * A plain bean for one delivery order row, with a getter and setter per field and no checks.
 */
package com.renranor.ykl.userCenter.DM;

/**
 * 配送订单行：订单号、状态、商品数、首个商品图片、名称、价格、数量、状态文字
 */
public class UserProfile {
	/**
	 * All values are Strings as received, including counts and price, so callers parse them before
	 * any arithmetic; each starts null until set.
	 */
	private String orderNo, state, goodsCount, pictureUrl, goodsName, price, count, stateLabel;

	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getGoodsCount() { return goodsCount; }
	public void setGoodsCount(String goodsCount) { this.goodsCount = goodsCount; }
	public String getPictureUrl() { return pictureUrl; }
	public void setPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getStateLabel() { return stateLabel; }
	public void setStateLabel(String stateLabel) { this.stateLabel = stateLabel; }
}
