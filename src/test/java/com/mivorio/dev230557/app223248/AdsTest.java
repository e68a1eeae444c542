/*
 * Robolectric tests that drive real activities along with the ad, analytics and share-history
 * classes. Private state is reached through reflection: AdIquityAdView's listener, plus
 * ActivityChooserModel's static registry and executor. Screens open through ShellDashboardTest's
 * launch and tap helpers, and the main looper only runs when idle is called. The share-history
 * tests clear the registry first, so each one gets a model that reads its file anew.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.SubMenu;
import com.adiquity.android.AdIquityAdListener;
import com.adiquity.android.AdIquityAdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.mobpartner.android.publisher.views.MobPartnerAdBanner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads, analytics and the share history. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Builds Website104587 from the intent a tap on its dashboard section produces, so the screen
     * starts as it would from that tap.
     */
    private static Activity website() throws Exception {
        Intent intent = ShellDashboardTest.tap(ShellDashboardTest.launch(), DashboardSection.WEBSITE_104587.ordinal());
        return Robolectric.buildActivity(Website104587.class, intent).setup().get();
    }

    private static void idle() {
        // Runs the queued main-thread tasks; posted ad events and history merges take effect only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Website until its contentLayout holds a banner with a view of the given type; the pool and network are drawn at random. */
    private static View bannerOf(Class<?> type) throws Exception {
        // Every opening draws a new pool and network. One hundred tries make missing a type that
        // can appear unlikely, and the error names the type that was wanted.
        for (int i = 0; i < 100; i++) {
            ViewGroup slot = (ViewGroup) website().findViewById(R.id.contentLayout);
            // A banner counts only when the slot has exactly two children and the second holds an
            // adView of the type; View.class accepts any banner.
            if (slot.getChildCount() == 2 && type.isInstance(slot.getChildAt(1).findViewById(R.id.adView))) {
                return slot.getChildAt(1).findViewById(R.id.adView);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " banner in 100 openings");
    }

    @Test
    public void webScreenShowsABannerInItsSlot() throws Exception {
        View adView = bannerOf(View.class);
        // Checks that the container holding the ad view is visible, not the ad view itself.
        assertEquals(View.VISIBLE, ((View) adView.getParent()).getVisibility());
    }

    @Test
    public void radioInflatesItsAdStub() throws Exception {
        RadioHost host = new RadioHost();
        Radio13023 radio = host.open();
        // Reopens while ad_stub is still present, up to 100 times; once the stub is inflated it is
        // gone and adView can be found.
        for (int i = 0; i < 100 && radio.findViewById(R.id.ad_stub) != null; i++) {
            host.close();
            radio = host.open();
        }
        assertNotNull(radio.findViewById(R.id.adView));
    }

    @Test
    public void failedAdIquityViewGetsTheStaticFallback() throws Exception {
        AdIquityAdView adView = (AdIquityAdView) bannerOf(AdIquityAdView.class);
        // The listener field is private, so reflection fetches the one registered on the view.
        Field listener = AdIquityAdView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((AdIquityAdListener) listener.get(adView)).adRequestFailed(adView); // as the SDK reports a failed request
        // The failure handling is posted, so nothing changes until the looper runs.
        idle();
        ViewGroup box = (ViewGroup) adView.getParent();
        assertEquals(View.GONE, adView.getVisibility());
        // The failed view is hidden, and the static fallback sits as the box's second child.
        View fallback = box.getChildAt(1);
        assertTrue(fallback instanceof ImageView);
        fallback.performClick();
        // Tapping the fallback must start an ACTION_VIEW activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf((Activity) adView.getContext()).getNextStartedActivity().getAction());
    }

    @Test
    public void adIquityBannerBindsALayoutWithoutItsAdView() {
        // A bare FrameLayout has no adView inside it, yet bindView must still report success.
        assertTrue(new AdIquityBanner("site").bindView(new FrameLayout(Robolectric.setupActivity(Activity.class))));
    }

    @Test
    public void fallbackChainEndsAfterFiveFailuresAndAReceivedAdRestartsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MobPartnerNetwork net = new MobPartnerNetwork("pool");
        net.callback = new AdNetworkChooser();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host); // an ad view posts its events only once it is in a window
        assertTrue(net.show(activity, host, AdPosition.NONE));
        MobPartnerAdBanner banner = (MobPartnerAdBanner) host.findViewById(R.id.adView);
        ViewGroup box = (ViewGroup) banner.getParent();
        idle(); // the ad arrives

        // Six failures add only five fallbacks, so the box holds the banner plus five: 6 children.
        // The sixth failure changes nothing.
        for (int i = 0; i < 6; i++) net.onLoadAdFailed(banner, "no fill");
        assertEquals(1 + 5, box.getChildCount());
        // Asking the banner for its ad and running the looper delivers a received ad, which
        // restarts the chain. The next failure then adds one more child, 7 in all.
        banner.getMobPartnerAd();
        idle();
        net.onLoadAdFailed(banner, "no fill");
        assertEquals(7, box.getChildCount());
    }

    @Test
    public void screenStartReachesTheTracker() throws Exception {
        // Clearing the hits first leaves the assertion with only what this opening reported.
        EasyTracker.getTracker().hits.clear();
        website();
        // The screen start is recorded as "view " followed by the activity's canonical class name.
        assertTrue(EasyTracker.getTracker().hits.contains("view " + Website104587.class.getCanonicalName()));
    }

    @Test
    public void optOutCheckboxStoresThePreference() throws Exception {
        Activity launcher = ShellDashboardTest.launch();
        // Settings is opened from the launcher's menu, and the intent that menu started is built
        // into a real SettingsActivity.
        shadowOf(launcher).clickMenuItem(R.id.settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("enable_analytics");
        // The box starts checked, so one click unchecks it and the stored preference turns
        // analytics off.
        assertTrue(box.isChecked());
        box.performClick(settings.getPreferenceScreen());
        assertFalse(Analytics.isAnalyticsEnabled(settings));
    }

    // Share history

    static Object model(String name) throws Exception {
        // The field is static, hence get(null); it is used for sRegistry and sExecutor.
        Field f = ActivityChooserModel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Waits for the history reads and writes queued so far, then runs what they posted. */
    static void drain() throws Exception {
        ((ExecutorService) model("sExecutor")).submit(new Runnable() {
            public void run() {
            }
        }).get();
        idle();
    }

    /** Two apps that take a shared text. */
    static void addShareTargets(Activity activity) throws Exception {
        // Each target gets a SEND filter with the DEFAULT category and text/plain, which matches
        // the intent that provider() sets.
        for (String pkg : new String[] { "com.example.a", "com.example.b" }) {
            ComponentName target = new ComponentName(pkg, pkg + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, filter);
        }
    }

    private static ShareActionProvider provider(Activity activity, String file) throws Exception {
        addShareTargets(activity);
        ShareActionProvider provider = new ShareActionProvider(activity);
        provider.setShareHistoryFileName(file);
        // The file name is set before the intent, since setShareIntent hands the intent to the
        // model of the current name.
        provider.setShareIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        return provider;
    }

    private static String top(Activity activity, ShareActionProvider provider) {
        SubMenu menu = new MenuBuilder(activity).addSubMenu("share");
        provider.onPrepareSubMenu(menu);
        // With two registered targets and room for four, both must be listed.
        assertEquals(2, menu.size());
        return menu.getItem(0).getTitle().toString();
    }

    @Test
    public void chosenTargetRanksFirstAndANewModelReadsThatFromTheFile() throws Exception {
        ((Map) model("sRegistry")).clear();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareActionProvider provider = provider(activity, "share_test.xml");
        SubMenu menu = new MenuBuilder(activity).addSubMenu("share");
        provider.onPrepareSubMenu(menu);
        String second = menu.getItem(1).getTitle().toString();
        // Picks the second-ranked target; its id 1 is also its model index, so share(1) records
        // that choice.
        menu.performIdentifierAction(1, 0);
        // A single recorded choice lifts it to the top.
        assertEquals(second, top(activity, provider));
        assertNotNull(shadowOf(activity).getNextStartedActivity().getComponent());

        // Waits for the history write before clearing the registry, so the new model reads a file
        // that already holds the choice.
        drain();
        ((Map) model("sRegistry")).clear();
        ShareActionProvider fresh = provider(activity, "share_test.xml");
        // Waits for the new model's read and merge before the ranking is checked.
        drain();
        assertEquals(second, top(activity, fresh));
    }

    @Test
    public void historyKeepsTheLatestFiftyChoices() throws Exception {
        ((Map) model("sRegistry")).clear();
        Activity activity = Robolectric.setupActivity(Activity.class);
        provider(activity, "trim_test.xml");
        ActivityChooserModel model = ActivityChooserModel.get(activity, "trim_test.xml");
        // Remembers the top target, then chooses the other one once, so the oldest record belongs
        // to a different package.
        ResolveInfo kept = model.getActivity(0);
        model.chooseActivity(1);
        // The index is looked up each time because reranking may move the kept target. Fifty more
        // choices make 51 in all.
        for (int i = 0; i < 50; i++) model.chooseActivity(model.getActivityIndex(kept));
        drain();
        // Fifty records remain, all of the kept target: the single oldest record, the other
        // target's, was trimmed.
        assertEquals(50, model.mHistoricalRecords.size());
        for (Object entry : model.mHistoricalRecords) {
            assertEquals(kept.activityInfo.packageName, ((UsageEntry) entry).component.getPackageName());
        }
    }
}
