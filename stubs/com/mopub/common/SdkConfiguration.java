// Stand-in for the MoPub ad SDK (not served by any registry): only the members the app calls.
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
