/*
 * Runs after a fetch, reading the system's promotion data into promoteText and passing that text
 * to appendText.
 */
package com.brivavan.promotion.ui;

final class PromoListApplier implements Runnable {

	
	PromoListApplier(PromoListFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void run() {
		fetcher.system.promoteText = fetcher.system.promoteData.getPromoteData();
		fetcher.system.appendText(fetcher.system.promoteText);
	}
	
	final PromoListFetcher fetcher;

}
