/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: only the members the app
 * calls. No ad is fetched or served.
 */
package com.google.ads.mediation.admob;

/** Names the AdMob network that an ad request's extras are meant for. */
public final class AdMobAdapter {
}
