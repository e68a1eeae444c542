// Stand-in for the base rule of an outside XML rule parser no registry serves.
// A path is absolute, one segment per element: its local name, or "[namespaceURI]localName" when namespaced.
// Attribute names follow the same form; handleValue(i, value, state) gets attribute i (null when absent)
// or, for TEXT, the text.
package com.xml.parser.rules;

public abstract class BaseRule implements Rule {
    private final RuleType kind;
    private final String path;
    private final String[] attributeNames;

    public BaseRule(RuleType kind, String path, String... attributeNames) {
        this.kind = kind;
        this.path = path;
        this.attributeNames = attributeNames;
    }

    public final RuleType kind() {
        return kind;
    }

    public final String path() {
        return path;
    }

    public final String[] attributeNames() {
        return attributeNames;
    }

    public abstract void handleValue(int valueNumber, String value, Object state);
}
