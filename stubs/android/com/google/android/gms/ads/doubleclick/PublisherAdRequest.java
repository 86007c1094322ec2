// Stand-in for Google Mobile Ads' PublisherAdRequest (Ad Manager request); nothing is sent.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
