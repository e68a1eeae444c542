/*
 * Maps each feed field to a namespace-qualified element path under ITEM_PATH. It returns that same
 * path as the item path, so every field is read relative to one RSS 1.0 item.
 */
package com.mivorio.dev230557.app223248;

import java.util.HashMap;
import java.util.Map;

/**
 * Rules for RSS 1.0 (RDF) items, which are siblings of the channel.
 */
final class RdfRule extends FeedRules {
    /**
     * Each step has the form "[namespace]local". The item sits directly under the RDF root, not
     * under channel.
     */
    static final String ITEM_PATH = "/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF/[http://purl.org/rss/1.0/]item";

    @Override
    public final Map getFieldMap() {
        Map map = new HashMap();
        map.put("title", ITEM_PATH + "/[http://purl.org/rss/1.0/]title");
        map.put("link", ITEM_PATH + "/[http://purl.org/rss/1.0/]link");
        map.put("description", ITEM_PATH + "/[http://purl.org/rss/1.0/]description");
        map.put("pubdate", ITEM_PATH + "/[http://purl.org/dc/elements/1.1/]date");
        // The ITEM key maps to the item path itself, so this rule is the one that marks where each
        // item starts.
        map.put("ITEM", ITEM_PATH);
        return map;
    }

    @Override
    public String getItemPath() {
        return ITEM_PATH;
    }
}
