// Stand-in for the MobPartner ad SDK's shown-ad object (com.mobpartner.android.publisher.http.MobPartnerAdObject);
// the app only passes it along.
package com.mobpartner.android.publisher.http;

public class MobPartnerAdObject {
}
