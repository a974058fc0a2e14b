package com.quavitra.apps.radiotrek.rss.reader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses RSS XML into an RssFeed with a SAX parser driven by RssHandler.
 */
public class RssReader {

    public static RssFeed read(URL url) throws SAXException, IOException {
        // Opens a network connection on the calling thread, and closes it once read.
        try (InputStream stream = url.openStream()) {
            return read(stream);
        }
    }

    public static RssFeed read(String xml) throws SAXException, IOException {
        // The string is encoded with the platform default charset before parsing.
        return read(new ByteArrayInputStream(xml.getBytes()));
    }

    public static RssFeed read(InputStream stream) throws SAXException, IOException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // Applied before parse so the settings cover this document.
            disableExternalEntities(xmlReader);
            RssHandler rssHandler = new RssHandler();
            InputSource source = new InputSource(stream);
            xmlReader.setContentHandler(rssHandler);
            xmlReader.parse(source);
            return rssHandler.getResult();
        } catch (ParserConfigurationException e) {
            // Configuration failures surface as a SAXException that wraps the original cause.
            throw new SAXException(e);
        }

    }

    // Turns off external entity resolution where the parser supports it
    private static void disableExternalEntities(XMLReader xmlReader) {
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException ignored) {
            // feature not supported by this parser
        }
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
            // feature not supported by this parser
        }
    }

}
