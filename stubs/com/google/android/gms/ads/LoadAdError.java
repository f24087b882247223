// Stand-in for the Google Mobile Ads SDK load error, which is not served here: no ad server, so no ad ever loads.
package com.google.android.gms.ads;

public class LoadAdError {
}
