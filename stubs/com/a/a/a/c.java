// Stand-in for com.a.a.a.c, the (obfuscated) rule kind of an outside XML rule parser no registry serves:
// ATTRIBUTE rules get the named attributes at the start tag, TEXT rules the element's trimmed text at its end tag.
package com.a.a.a;

public enum c {
    ATTRIBUTE, TEXT
}
