package com.brivavan.payment;

public class Consts {

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR;
	}
}
