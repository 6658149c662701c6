/*
 * Entry in the activity's shop table holding the billing product id, its string resource and its
 * purchase kind.
 */
package com.brivavan.zuma0;

final class ShopItem {
	public String name;
	public int resId;
	public ItemType type;

	public ShopItem(String name, int resId, ItemType type) {
		this.name = name;
		this.resId = resId;
		this.type = type;
	}
}
