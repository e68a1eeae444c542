/*
 * Supplies RSS 2.0 paths. Each item field maps to its child of /rss/channel/item, and the ITEM key
 * marks the item element itself. The extra rules add the channel image url and, when enabled at
 * construction, the media:content rule that sets media_link for image types.
 */
package com.mivorio.dev230557.app223248;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Rss20ItemRules extends FeedRules {
    private boolean includeMediaContent = false;

    public Rss20ItemRules(boolean includeMediaContent) {
        this.includeMediaContent = includeMediaContent;
    }

    @Override
    public final Map getFieldMap() {
        Map map = new HashMap();
        map.put("title", "/rss/channel/item/title");
        map.put("link", "/rss/channel/item/link");
        map.put("description", "/rss/channel/item/description");
        map.put("pubdate", "/rss/channel/item/pubDate");
        map.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
        map.put("ITEM", "/rss/channel/item");
        return map;
    }


    @Override
    public final void addExtraRules(ArrayList rulesList) {

        RuleHelper.addRule(rulesList, "channel_image", "/rss/channel/image/url");
        if (this.includeMediaContent) {
            rulesList.add(new MediaContentRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, "/rss/channel/item/[http://search.yahoo.com/mrss/]content", "url", "type"));
        }
    }


    @Override
    public String getItemPath() {
        return "/rss/channel/item";
    }
}
