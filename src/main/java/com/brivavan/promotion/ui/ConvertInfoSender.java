/*
 * Runnable that sends a conversion type and value for PromoConfig.GameId through the
 * PromotionSystem singleton's protocol; any exception is printed and otherwise swallowed.
 */
package com.brivavan.promotion.ui;

import com.brivavan.promotion.bean.PromoConfig;

final class ConvertInfoSender implements Runnable {

	private final int convertType;
	private final int convertValue;
	
	ConvertInfoSender(int convertType, int convertValue) {
		this.convertType = convertType;
		this.convertValue = convertValue;
	}

	@Override
	public void run() {
			try {
				PromotionSystem.getInstance().protocol.sendConvertInfo(PromoConfig.GameId, convertType, convertValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

}
