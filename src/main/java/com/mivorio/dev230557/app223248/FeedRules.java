/*
 * Base class for feed formats that builds XML parsing rules from one abstract item path.
 * Subclasses supply getItemPath and the field map, and the add methods append rule objects to a
 * list owned by the caller, each rule holding a reference back to this instance. An item's
 * thumbnail, media link and page link are collected from several paths: Media RSS, enclosure, Atom
 * link and image.
 */
package com.mivorio.dev230557.app223248;

import java.util.ArrayList;
import java.util.Map;

abstract class FeedRules {
    public abstract Map getFieldMap();

    /**
     * The default adds nothing; Rss20ItemRules overrides it.
     */
    public void addExtraRules(ArrayList rulesList) {
    }

    /**
     * addMediaContent adds the media:content rule that can set both thumb and media_link.
     * addChannelLevelThumb adds the thumbnail rule for the media:group under the item.
     */
    public void addMediaRules(ArrayList rulesList, boolean addChannelLevelThumb, boolean addMediaContent) {
        rulesList.add(new ThumbnailRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        // This matches the same element, but with the namespace URI written without its trailing
        // slash, so feeds that use either spelling both match.
        rulesList.add(new ThumbnailNoSlashRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss]thumbnail", "url"));
        rulesList.add(new ContentThumbnailRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]content/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        rulesList.add(new EnclosureRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getItemPath() + "/enclosure", "type", "url", "length"));
        if (addMediaContent) {
            rulesList.add(new MediaContentThumbRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getItemPath() + "/[http://search.yahoo.com/mrss/]content", "url", "type"));
        }
        rulesList.add(new AtomLinkRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getItemPath() + "/[http://www.w3.org/2005/Atom]link", "type", "rel", "href"));
        RuleHelper.addRule(rulesList, "thumb", getItemPath() + "/image/url");
        RuleHelper.addRule(rulesList, "thumb", getItemPath() + "/image");
        if (addChannelLevelThumb) {
            rulesList.add(new ExtraGroupThumbnailRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        }
    }

    public abstract String getItemPath();

    /**
     * Adds rules under media:group: the thumbnail, the content url paired with its YouTube format
     * attribute, and the plain updated and description fields.
     */
    public void addGroupRules(ArrayList rulesList) {
        rulesList.add(new GroupThumbnailRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
        rulesList.add(new GroupContentRule(this, com.xml.parser.rules.RuleType.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]content", "url", "[http://gdata.youtube.com/schemas/2007]format"));
        RuleHelper.addRule(rulesList, "updated", getGroupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
        RuleHelper.addRule(rulesList, "description", getGroupPath() + "/[http://search.yahoo.com/mrss/]description");
    }

    /**
     * Example: an item path of "/rss/channel/item" gives that path followed by the Media RSS group
     * element.
     */
    public String getGroupPath() {
        return getItemPath() + "/[http://search.yahoo.com/mrss/]group";
    }
}
