// Stand-in for the rule kind of an outside XML rule parser no registry serves:
// ATTRIBUTE rules get the named attributes at the start tag, TEXT rules the element's trimmed text at its end tag.
package com.xml.parser.rules;

public enum RuleType {
    ATTRIBUTE, TEXT
}
