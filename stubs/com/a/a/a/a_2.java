// Stand-in for com.a.a.a.a_2, the (obfuscated) base rule of an outside XML rule parser no registry serves.
// A path is absolute, one segment per element: its local name, or "[namespaceURI]localName" when namespaced.
// Attribute names follow the same form; a(i, value, state) gets attribute i (null when absent) or, for TEXT, the text.
package com.a.a.a;

import com.xml.parser.rules.Rule;

public abstract class a_2 implements Rule {
    private final c kind;
    private final String path;
    private final String[] attributeNames;

    public a_2(c kind, String path, String... attributeNames) {
        this.kind = kind;
        this.path = path;
        this.attributeNames = attributeNames;
    }

    public final c kind() {
        return kind;
    }

    public final String path() {
        return path;
    }

    public final String[] attributeNames() {
        return attributeNames;
    }

    public abstract void a(int valueNumber, String value, Object state);
}
