/*
 * Enums shared by the payment classes for purchase states and response codes.
 */
package com.brivavan.payment;

/**
 * Purchase states and response codes of the billing answers.
 */
public class Consts {

	public enum PurchaseState {
		PURCHASED;
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR;
	}
}
