package com.mivorio.dev230557.app223248;

import java.util.ArrayList;

/**
 * Adds a rule that hands the trimmed text of the element at path to the item as field.
 */
final class RuleHelper {
    /**
     * Each call appends one TextRule to the raw list.
     */
    static void addRule(ArrayList rules, String field, String path) {
        rules.add(new TextRule(field, path));
    }

    /** Sets the item's field to the element's text. */
    static final class TextRule extends com.xml.parser.rules.BaseRule {
        final String field;

        TextRule(String field, String path) {
            super(com.xml.parser.rules.RuleType.TEXT, path);
            this.field = field;
        }

        /**
         * state is the item being built and must be a FeedItem. valueNumber is not used.
         */
        @Override
        public void handleValue(int valueNumber, String value, Object state) {
            ((FeedItem) state).setValue(field, value);
        }
    }
}
