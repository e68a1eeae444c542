/*
 * Picks one banner network per request by weighted random choice, and supplies fallback banners
 * after a failed ad. Each network is created lazily and cached in a static field, so every chooser
 * shares the same instances and the same static fallback position. chooseAdNetwork turns the
 * weights into cumulative cut-offs, maps a random value from 0 to 99 onto them and resets the
 * fallback position. showFallbackAd advances that position on each failure until
 * resetFallbackIndex or a new choice restarts it. The onActivity methods forward lifecycle calls
 * to every network created so far.
 */
package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.view.View;

import java.util.Random;

public final class AdNetworkChooser implements AdListener {
	private static boolean percentagesInitialized = false;
	/**
	 * computeMaxIndex returns 3 or 4, so the fallback search limit is always 7.
	 */
	private static int maxIndex = Math.max(computeMaxIndex(), 7);
	
	private static AdMobNetwork adMobNetwork; 
	private static NullAdNetwork noAdNetwork;
	private static MobPartnerNetwork mobPartnerNetwork;
	private static LeadBoltNetwork leadBoltNetwork;
	private static AdIquityBanner adiquityNetwork;
	private static BlankAdNetwork blankNetwork;
	private static StaticBannerNetwork staticBannerNetwork;
	private static int fallbackIndex;
	
	public AdNetworkChooser() {
	}
	
	/**
	 * True whenever the configured section id is anything other than "0".
	 */
	private static final boolean leadBoltEnabled = 
		!"0".equals("YOUR_LEADBOLT_SECTION_ID");
	
	private static final boolean randomEnabled = true;
	/**
	 * Weights out of 100. With LeadBolt enabled, the weights that chooseAdNetwork counts sum to 5
	 * + 20 + 70 + 5 = 100.
	 */
	private static int adMobPercentage = 0;
	private static int mobPartnerPercentage = 5;
	private static int adZerkPercentage = 0;
	private static int staticAdPercentage = 5;
	private static int leadBoltPercentage = 20;
	private static int adIQuityPercentage = 70;
	private static int amazonPercentage = 0;	
	
	private static int adMobCutOff = -1;
	private static int mobPartnerCutOff = -1;
	private static int adZerkCutOff = -1;
	private static int leadBoltCutOff = -1;
	private static int adIQuityCutOff = -1;
	private static int amazonCutOff = -1;
	private static int staticAdCutOff = -1;
	
	/**
	 * Counts the publishers chooseAdNetwork can pick: MobPartner, AdIquity and the static banner,
	 * plus LeadBolt when it is enabled.
	 */
	private static int computeMaxIndex() {
		int maxIndex = 1;
		if (leadBoltEnabled)
			++maxIndex;
		++maxIndex;
		++maxIndex;
		return maxIndex;
	}
	
	public InlineBanner chooseAdNetwork() {
		InlineBanner net = null;
		if (randomEnabled) {
			Random rand = new Random();
			int pick = rand.nextInt(100);
			int numPublishers = computeMaxIndex();
			
			// normalize the percentages to 100%
			int totalPercent = 0;

			totalPercent += mobPartnerPercentage;
			if (leadBoltEnabled)
				totalPercent += leadBoltPercentage;
			totalPercent += adIQuityPercentage;
			totalPercent += staticAdPercentage;
			
			// When the counted weights don't sum to 100, they are replaced by an even split and
			// the remainder goes to MobPartner. For example, with LeadBolt off the total is 80, so
			// the 3 publishers get 34, 33 and 33. The new values overwrite the static weights for
			// later calls.
			if (totalPercent != 100 && numPublishers > 0) {
				int remainder = 100 % numPublishers;
				int quotient = numPublishers != 1 ? 100 / numPublishers : 100;
				mobPartnerPercentage = quotient + remainder;
				if (leadBoltEnabled)
					leadBoltPercentage = quotient;
				adIQuityPercentage = quotient;
				staticAdPercentage = quotient;
			}
			
			int cutOffPoint = 0;
			// Each cut-off is the running total up to and including that network, so the default
			// weights give 5, 25, 95 and 100.
			if (percentagesInitialized == false) {
				// setup all the cutoff values (percentages that have been normalized
				// and adjusted for the 'cumulative' ranges necessary for the logic 
				// to work correctly).
				mobPartnerCutOff = cutOffPoint + mobPartnerPercentage;
				cutOffPoint += mobPartnerPercentage;

				if (leadBoltEnabled) {
					leadBoltCutOff = cutOffPoint + leadBoltPercentage;
					cutOffPoint += leadBoltPercentage;
				}
				
				adIQuityCutOff = cutOffPoint + adIQuityPercentage;
				cutOffPoint += adIQuityPercentage;
				
				staticAdCutOff = cutOffPoint + staticAdPercentage;
				cutOffPoint += staticAdPercentage;
			}
			
			boolean show = false;

			// The first cut-off above pick wins: a pick of 3 gives MobPartner, 50 gives AdIquity
			// and 97 gives the static banner. Because the last cut-off is 100, some network always
			// matches.
			if (show == false && pick < mobPartnerCutOff) {
				net = getMobPartnerNetwork();
				show = true;
			} else if (show == false && leadBoltEnabled && pick < leadBoltCutOff) {
				net = getLeadBoltNetwork();
				show = true;
			} else if ((show == false) && (pick < adIQuityCutOff)) {
				net = getAdiquityNetwork();
				show = true;
			} else if ((show == false) && (pick < staticAdCutOff)) {
				net = getStaticBannerNetwork();
				show = true;
			}

			// The chosen network reports back to this chooser, and a fresh choice restarts the
			// fallback sequence.
			if (show) {
				net.callback = this;
				net.loaded = true;
				fallbackIndex = 0;
			}
		}
		return net;
	}
	
	/**
	 * The network is created on first use and reused afterwards; the other getters follow the same
	 * pattern.
	 */
	private static InlineBanner getMobPartnerNetwork() {
		if (mobPartnerNetwork == null) {
			String unitId = "YOUR_MOBPARTNER_ID";
			mobPartnerNetwork = new MobPartnerNetwork(unitId);
		}
		return mobPartnerNetwork;		
	}
	
	private static InlineBanner getLeadBoltNetwork() {
		if (leadBoltNetwork == null) {
			String resourceUrl = "YOUR_LEADBOLT_SECTION_ID";
			leadBoltNetwork = new LeadBoltNetwork(resourceUrl);
		}
		return leadBoltNetwork;		
	}
	
	private static InlineBanner getAdiquityNetwork() {
		if (adiquityNetwork == null)
			adiquityNetwork = 
				new AdIquityBanner("YOUR_ADIQUITY_SITE_ID");
		return adiquityNetwork;		
	}
	
	private static InlineBanner getStaticBannerNetwork() {
		if (staticBannerNetwork == null) {
			String landingUrl = "http://www.appmaker.example/?utm_source=static_banner&utm_medium=app&utm_campaign=appmaker_app";
			staticBannerNetwork = new StaticBannerNetwork(landingUrl);
		}
		return staticBannerNetwork;		
	}
	
	/**
	 * Called when an ad arrives, so the next failure starts the fallback scan from slot 1 again.
	 */
	@Override
	public void resetFallbackIndex() {
		fallbackIndex = 0;
	}
	
	/**
	 * Each call moves the fallback position one step, then scans from there up to maxIndex for a
	 * mapped slot; the static banner sits at slot 5. Starting from 0, the first five calls reach
	 * slot 5 and show the banner. The sixth call scans slots 6 and 7 and shows nothing until the
	 * position is reset.
	 */
	@Override
	public void showFallbackAd(View view) {
		if (view != null) {
			int index = fallbackIndex + 1;
			fallbackIndex = index;
						
			InlineBanner net = null;
			
			boolean show = false;
			while (show == false && index <= maxIndex) {
				if (show == false && index == -1) {
					net = getMobPartnerNetwork();
					show = true;
				} else if (show == false && leadBoltEnabled && index == -1) {
					net = getLeadBoltNetwork();
					show = true;
				} else if ((show == false) && (index == -1)) {
					net = getAdiquityNetwork();
					show = true;
				} else if ((show == false) && (index == 5)) {
					net = getStaticBannerNetwork();
					show = true;
				}
				++index;
			}
			// The found network reports back here, then its layout is inflated into the given view
			// and bound.
			if (net != null) {
				net.callback = this;
				net.loaded = true;
			}
			if (net != null) {
				int layoutResId = net.getLayoutResId();
				View adView = AdLayoutUtils.inflateAdLayout(view, layoutResId);
				if (adView != null)
					net.bindView(adView);
			}
		}
	}
				
	/**
	 * Each lifecycle forwarder skips any network that has not been created yet.
	 */
	static void onActivityCreate(Activity activity) {
		if (adMobNetwork != null)
			adMobNetwork.onBeforeShow(activity);
		if (mobPartnerNetwork != null)
			mobPartnerNetwork.onBeforeShow(activity);
		if (noAdNetwork != null)
			noAdNetwork.onBeforeShow(activity);
		if (leadBoltNetwork != null)
			leadBoltNetwork.onBeforeShow(activity);
		if (adiquityNetwork != null)
			adiquityNetwork.onBeforeShow(activity);
		if (blankNetwork != null)
			blankNetwork.onBeforeShow(activity);
		if (staticBannerNetwork != null)
			staticBannerNetwork.onBeforeShow(activity);
	}
	
	static void onActivityPause(Activity activity) {
		if (adMobNetwork != null)
			adMobNetwork.onAfterShow(activity);
		if (mobPartnerNetwork != null)
			mobPartnerNetwork.onAfterShow(activity);
		if (noAdNetwork != null)
			noAdNetwork.onAfterShow(activity);
		if (leadBoltNetwork != null)
			leadBoltNetwork.onAfterShow(activity);
		if (adiquityNetwork != null)
			adiquityNetwork.onAfterShow(activity);
		if (blankNetwork != null)
			blankNetwork.onAfterShow(activity);
		if (staticBannerNetwork != null)
			staticBannerNetwork.onAfterShow(activity);
	}
	
	static void onActivityDestroy(Activity activity) {
		if (adMobNetwork != null)
			adMobNetwork.onHide(activity);
		if (mobPartnerNetwork != null)
			mobPartnerNetwork.onHide(activity);
		if (noAdNetwork != null)
			noAdNetwork.onHide(activity);
		if (leadBoltNetwork != null)
			leadBoltNetwork.onHide(activity);
		if (adiquityNetwork != null)
			adiquityNetwork.onHide(activity);
		if (blankNetwork != null)
			blankNetwork.onHide(activity);
		if (staticBannerNetwork != null)
			staticBannerNetwork.onHide(activity);
	}		
}
