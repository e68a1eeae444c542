// Stand-in for the MobPartner ad SDK's campaign object (com.mobpartner.android.publisher.http.MobPartnerAdCampaign);
// the app only passes it along.
package com.mobpartner.android.publisher.http;

public class MobPartnerAdCampaign {
}
