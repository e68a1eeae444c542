package com.mivorio.dev230557.app223248;

import java.util.ArrayList;

/**
 * Adds a rule that hands the trimmed text of the element at path to the item as field.
 */
final class RuleHelper {
    static void addRule(ArrayList rules, final String field, String path) {
        rules.add(new com.a.a.a.a_2(com.a.a.a.c.TEXT, path) {
            @Override
            public void a(int valueNumber, String value, Object state) {
                ((FeedItem) state).setValue(field, value);
            }
        });
    }
}
