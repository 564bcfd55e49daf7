// Stand-in for the AdMob SDK's AdRequest and its Builder: a network with no ad to give has no use for what the
// request asks, so the builder takes the test devices, keywords and gender and keeps none of them.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int GENDER_FEMALE = 2;
	/** The code a network with no ad to give reports to onAdFailedToLoad. */
	static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	/**
	 * Unlike AdMob's builder, these setters ignore their arguments.
	 */
	public static final class Builder {
		public Builder addTestDevice(String device) {
			return this;
		}

		public Builder addKeyword(String keyword) {
			return this;
		}

		public Builder setGender(int gender) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
