// Stand-in for com.xml.parser.Parser, an outside rule-driven XML parser no registry serves, written from its
// callers: a namespace-aware SAX parse that fires every Rule whose path equals the element's absolute path, in
// Rule[] order (ATTRIBUTE rules at the start tag, TEXT rules at the end tag). External DTDs are not fetched.
package com.xml.parser;

import com.xml.parser.rules.Rule;
import com.xml.parser.rules.RuleType;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Parser {
    private final Rule[] rules;
    private volatile boolean aborted = false;

    public Parser(Rule[] rules) {
        this.rules = rules;
    }

    /** Stops a running parse at its next element or text event. */
    public void abort() {
        aborted = true;
    }

    public void parse(InputStream in, final Object state) throws ParseException, IOException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            Handler handler = new Handler(state);
            reader.setContentHandler(handler);
            reader.setEntityResolver(handler);
            reader.parse(new InputSource(in));
        } catch (SAXException e) {
            if (!aborted) {
                throw new ParseException(e.getMessage());
            }
        } catch (ParserConfigurationException e) {
            throw new ParseException(e.getMessage());
        }
    }

    private static String segment(String uri, String localName) {
        return uri == null || uri.length() == 0 ? localName : "[" + uri + "]" + localName;
    }

    private final class Handler extends DefaultHandler {
        private final Object state;
        private final ArrayList<String> paths = new ArrayList<String>();
        private final ArrayList<Integer> textStarts = new ArrayList<Integer>();
        private final StringBuilder text = new StringBuilder();

        Handler(Object state) {
            this.state = state;
        }

        private void checkAborted() throws SAXException {
            if (aborted) {
                throw new SAXException("aborted");
            }
        }

        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs)
                throws SAXException {
            checkAborted();
            String parent = paths.isEmpty() ? "" : paths.get(paths.size() - 1);
            String path = parent + "/" + segment(uri, localName);
            paths.add(path);
            textStarts.add(text.length());
            for (Rule rule : rules) {
                if (rule.kind() == RuleType.ATTRIBUTE && rule.path().equals(path)) {
                    String[] names = rule.attributeNames();
                    for (int i = 0; i < names.length; i++) {
                        int close = names[i].startsWith("[") ? names[i].indexOf(']') : -1;
                        String value = close < 0 ? attrs.getValue("", names[i])
                                : attrs.getValue(names[i].substring(1, close), names[i].substring(close + 1));
                        rule.handleValue(i, value, state);
                    }
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            checkAborted();
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            checkAborted();
            String path = paths.remove(paths.size() - 1);
            String value = text.substring(textStarts.remove(textStarts.size() - 1)).trim();
            if (paths.isEmpty()) {
                text.setLength(0);
            }
            for (Rule rule : rules) {
                if (rule.kind() == RuleType.TEXT && rule.path().equals(path)) {
                    rule.handleValue(0, value, state);
                }
            }
        }
    }
}
