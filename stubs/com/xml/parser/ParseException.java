// Stand-in for com.xml.parser.ParseException of an outside XML rule parser no registry serves: malformed XML.
package com.xml.parser;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
