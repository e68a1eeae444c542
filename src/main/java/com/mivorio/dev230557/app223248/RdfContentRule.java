package com.mivorio.dev230557.app223248;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds content:encoded to RDF items; RdfRule marks the items, so there is no ITEM entry here.
 */
final class RdfContentRule extends FeedRules {
    @Override
    public final Map getFieldMap() {
        Map map = new HashMap();
        // Uses the same item path as RdfRule, so encoded is added to the items RdfRule marks.
        map.put("encoded", RdfRule.ITEM_PATH + "/[http://purl.org/rss/1.0/modules/content/]encoded");
        return map;
    }

    @Override
    public String getItemPath() {
        return RdfRule.ITEM_PATH;
    }
}
