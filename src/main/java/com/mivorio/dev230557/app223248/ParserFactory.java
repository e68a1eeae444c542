package com.mivorio.dev230557.app223248;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the parse rules of one rule set: its field map (ITEM included), its extra rules, and the
 * media or media group rules when asked.
 */
final class ParserFactory {
    /**
     * Appends to rules in order: field-map rules, then extra rules, then media and group rules.
     * Field-map rules follow the map's iteration order.
     */
    void addRule(ArrayList rules, FeedRules feedRules, boolean mediaSupport, boolean youTubeSupport, boolean addMediaContent) {
        Iterator entries = feedRules.getFieldMap().entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            RuleHelper.addRule(rules, (String) entry.getKey(), (String) entry.getValue());
        }
        feedRules.addExtraRules(rules);
        if (mediaSupport) {
            // addMediaContent is passed for both flags, so they always match.
            feedRules.addMediaRules(rules, addMediaContent, addMediaContent);
        }
        if (youTubeSupport) {
            feedRules.addGroupRules(rules);
        }
    }
}
