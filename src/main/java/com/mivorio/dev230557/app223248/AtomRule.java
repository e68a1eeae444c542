/*
 * Maps the feed parser's field names to paths inside Atom documents. Every path is built from the
 * entry path, so each field is looked up inside one entry. Each element name carries the Atom
 * namespace in brackets.
 */
package com.mivorio.dev230557.app223248;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rules for Atom entries under /feed/entry.
 */
final class AtomRule extends FeedRules {
    /**
     * Namespace prefix put before each element name in a path.
     */
    private static final String ATOM = "[http://www.w3.org/2005/Atom]";

    @Override
    public final Map getFieldMap() {
        Map map = new HashMap();
        // The title becomes "/" + ATOM + "feed/" + ATOM + "entry/" + ATOM + "title". The
        // description, encoded, pubdate and ITEM fields follow the same pattern.
        map.put("title", getItemPath() + "/" + ATOM + "title");
        map.put("description", getItemPath() + "/" + ATOM + "summary");
        map.put("encoded", getItemPath() + "/" + ATOM + "content");
        map.put("pubdate", getItemPath() + "/" + ATOM + "updated");
        // ITEM maps to the entry path itself, which marks where one item begins.
        map.put("ITEM", getItemPath());
        return map;
    }

    @Override
    public final void addExtraRules(ArrayList rulesList) {
        // Entry links, with or without media support.
        rulesList.add(new RssItemLinkRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getItemPath() + "/" + ATOM + "link", "rel", "type", "href"));
    }

    @Override
    public String getItemPath() {
        return "/" + ATOM + "feed/" + ATOM + "entry";
    }
}
