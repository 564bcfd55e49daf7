// Stand-in for the AdMob SDK's AdRequest and its Builder: keeps the test devices, keywords and gender it is given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
	public static final int GENDER_FEMALE = 2;
	/** The code a network with no ad to give reports to onAdFailedToLoad. */
	static final int ERROR_CODE_NO_FILL = 3;

	final List<String> testDevices;
	final List<String> keywords;
	final int gender;

	private AdRequest(Builder builder) {
		testDevices = new ArrayList<String>(builder.testDevices);
		keywords = new ArrayList<String>(builder.keywords);
		gender = builder.gender;
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<String>();
		private final List<String> keywords = new ArrayList<String>();
		private int gender;

		public Builder addTestDevice(String device) {
			testDevices.add(device);
			return this;
		}

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public Builder setGender(int gender) {
			this.gender = gender;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
