/*
 * Reorders candidate apps by recent usage. It indexes the given app scores by package name, resets
 * their weights to zero, adds decayed usage weights and sorts the list in place.
 */
package com.mivorio.dev230557.app223248;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PackageRanker implements AppRanker {
  private final Map scoresByPackage;
  final ActivityChooserModel host;

  PackageRanker(ActivityChooserModel host) {
    this.host = host;
    scoresByPackage = new HashMap();
  }

  @Override
  public final void rerank(List scoredApps, List usageEntries) {
    Map byName = scoresByPackage;
    byName.clear();
    int count = scoredApps.size();
    for (int i = 0; i < count; i++) {
      AppScore appScore = (AppScore) scoredApps.get(i);
      appScore.weight = 0.0F;
      // If two apps share a package name, the later one replaces the earlier in the map, so only
      // the later one collects usage.
      byName.put(appScore.resolveInfo.activityInfo.packageName, appScore);
    }

    // Newest usage entries weigh most; each older one counts 5% less.
    float weight = 1.0F;
    for (int i = usageEntries.size() - 1; i >= 0; i--) {
      UsageEntry usage = (UsageEntry) usageEntries.get(i);
      AppScore appScore = (AppScore) byName.get(usage.component.getPackageName());
      // Usage of a package not in the list is skipped and does not advance the decay. Example:
      // three matching entries of weight 1 add 1, 0.95 and 0.9025.
      if (appScore != null) {
        appScore.weight += usage.weight * weight;
        weight *= 0.95F;
      }
    }

    Collections.sort(scoredApps);
  }
}
