// Stand-in for com.xml.parser.rules.Rule, the rule type of an outside XML rule parser no registry serves:
// what Parser needs of a rule (kind, absolute path, attribute names, callback), written from its callers.
package com.xml.parser.rules;

public interface Rule {
    RuleType kind();

    String path();

    String[] attributeNames();

    void handleValue(int valueNumber, String value, Object state);
}
