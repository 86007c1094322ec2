// Stand-in for Google Mobile Ads' PublisherAdView: an empty view; a load never fills.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View implements AdRequest.AdListenerHolder {
    AdSize[] adSizes;
    String adUnitId;
    AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Every load reports no fill, unlike Google Mobile Ads, which requests an ad.
     */
    public void loadAd(PublisherAdRequest request) {
        AdRequest.answerNoFill(this);
    }
}
