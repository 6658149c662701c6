/*
 * Purchase kinds a ShopItem can carry; every shop table entry uses UNMANAGED.
 */
package com.brivavan.zuma0;

enum ItemType {
	MANAGED, UNMANAGED;
}
