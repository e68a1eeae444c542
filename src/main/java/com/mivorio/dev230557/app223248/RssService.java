/*
 * Fetches the feed URL named in the intent extras on the IntentService worker thread, parses it
 * into a FeedItem, and announces start and finish through broadcasts. onCreate binds a Handler so
 * postMessage can hand error text to MessageRunnable on that thread, while onHandleIntent
 * downloads the body with Apache HttpClient, unwraps gzip and chooses parser rules. The non-Flickr
 * path sniffs the first bytes for an RDF, Atom or RSS root and pushes them back before parsing,
 * and the Flickr path uses RSS 2.0 rules alone. The static parser field lets onDestroy call abort
 * on the parser of the current request.
 */
package com.mivorio.dev230557.app223248;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

import com.xml.parser.ParseException;
import com.xml.parser.Parser;
import com.xml.parser.rules.Rule;

public class RssService extends IntentService {
	private static Parser parser = null;
	/**
	 * Counts requests between the FEED_STARTING broadcast and the end of processing, and
	 * FEED_PROCESSED is sent only when it drops back to zero; being static, it is shared by every
	 * instance in the process.
	 */
	private static int activeRequests = 0;
	private long channelId = -1;
	private String url = "";
	/**
	 * Held weakly so the service does not keep the Handler alive; postMessage drops the message
	 * once it has been collected.
	 */
	private WeakReference handlerRef = null;
	private FeedItem feedWriter = null;
	private ParserFactory parserFactory = new ParserFactory();
	
	public RssService() {
        super("RssService");
	}	
	
	/**
	 * Nothing is posted before onCreate has set the reference or after the Handler is gone, so
	 * errors are then silently lost.
	 */
	private void postMessage(String message) {
		if (handlerRef != null) {
			Handler handler = (Handler) handlerRef.get();
			if (handler != null)
				handler.post(new MessageRunnable(this, message));
		}
	}	
	
	@Override
	public void onCreate() {
	    super.onCreate();
	    
	    // onCreate runs on the main thread, so this Handler posts MessageRunnable to the main
	    // looper, not to the worker thread running onHandleIntent.
	    handlerRef = new WeakReference(new Handler());
	}

	@Override
	public void onDestroy() {		
		if (parser != null) {		
			// Because the field is static, this reaches the parser that onHandleIntent is using,
			// and clearing it stops a second abort.
			parser.abort();		
			parser = null;		
		}		
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {		
		Bundle extras = intent.getExtras();

		// Reset first, and an intent without extras does nothing at all: no broadcasts, no
		// request, no change to the counter.
		url = "";
		if (extras != null) {
			// getLong yields 0 when the key is missing, so a request without a channel still runs
			// with id 0.
			channelId = extras.getLong("CHANNEL_ID");
			url = extras.getString("URL");
			boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT");
			boolean flickrSupport = extras.getBoolean("FLICKR_ACTIVITY", false);
			boolean youTubeSupport = extras.getBoolean("YOU_TUBE_FEED", false);
			// YouTube feeds turn off the generic media rules, yet the FeedItem below is still
			// built with media on through mediaSupport || youTubeSupport.
			if (youTubeSupport)
				mediaSupport = false;
			
			Intent itemsStarting = new Intent();
			itemsStarting.setAction("com.mivorio.dev230557.app223248.intent.action.FEED_STARTING");
			itemsStarting.addCategory(Intent.CATEGORY_DEFAULT);
			itemsStarting.putExtra("URL", url);
			itemsStarting.putExtra("STARTING", true);
			sendBroadcast(itemsStarting);
			activeRequests++;
			
			if (!flickrSupport) {
				feedWriter = new FeedItem(getContentResolver(), channelId, mediaSupport || youTubeSupport);				
				String userAgent = "Mozilla/5.0 (com.mivorio.dev230557.app223248)";
				// The user agent is set both as a system property and in the client params below.
				System.setProperty("httpclient.useragent", userAgent);
				
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = null;
				InputStream in = null;
				HttpParams params = null;

				params = client.getParams();
				try {
					HttpGet getRequest = new HttpGet(url);
					params.setParameter("http.socket.timeout", new Integer(10000));
					params.setParameter("http.useragent", userAgent);
					// Redirects are not followed, so a 3xx reply is handed to the parser as it is.
					HttpClientParams.setRedirecting(params, false);
					
					response = client.execute(getRequest);
					// A reply without a body becomes an IOException carrying the status line,
					// which the outer catch posts as the message.
					if (response.getEntity() == null)
						throw new IOException(response.getStatusLine().toString());
					
					in = response.getEntity().getContent();
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						in = new GZIPInputStream(in);
					}
					
					PushbackInputStream pip = null;
					try {
						InputStream websIn = new FeedInputStream(in);
						pip = new PushbackInputStream(websIn,1024);
						byte[] curLine = new byte[1024];
						// Reads up to 1024 bytes to find the root element; the pushback buffer is
						// the same size, so all of them can be unread and the parser still starts
						// at the first byte.
						int read = pip.read(curLine);
						String firstBit = new String(curLine);

						boolean bRDF = firstBit.contains("<rdf:RDF");
						boolean bAtom = firstBit.contains("<feed");
						boolean bRSS = firstBit.contains("<rss");

						// read is -1 on an empty body, so nothing is unread in that case.
						if (read > 0)
							pip.unread(curLine, 0, read);
						
						// No known root element found: try both RSS and Atom
						if (!bRDF && !bAtom && !bRSS) {
							bAtom = true;
							bRSS = true;
						}
						
						// Rules are added in the order RDF, RSS, Atom; a body beginning with
						// "<?xml ...?><rss version=" sets only bRSS, so only the RSS 2.0 rules are
						// used.
						ArrayList rules = new ArrayList();
						if (bRDF) {
							parserFactory.addRule(rules, new RdfRule(), mediaSupport, youTubeSupport, true);
							parserFactory.addRule(rules, new RdfContentRule(), mediaSupport, youTubeSupport, true);
						}
						if (bRSS)
							parserFactory.addRule(rules, new Rss20ItemRules(mediaSupport), mediaSupport, youTubeSupport, true);
						if (bAtom)
							parserFactory.addRule(rules, new AtomRule(), mediaSupport, youTubeSupport, true);
						Rule[] ruleArray = (Rule[]) rules.toArray(new Rule[rules.size()]);
						// Kept in the static field so onDestroy can abort this parse.
						parser = new Parser(ruleArray);
						parser.parse(pip, feedWriter);
					} catch (ParseException ex) {
						postMessage("Error parsing XML");						
						ex.getMessage();						
					} catch (Exception ex) {				
						postMessage(ex.getMessage());
					} finally {				
						if (pip != null)				
							pip.close();				
						in.close();
					}				
				} catch (UnknownHostException ex) {
					postMessage("Unable to resolve host, your data connection appears to be unavailable.");				
				} catch (IOException ex) {				
					postMessage(ex.getMessage());				
				} catch (IllegalArgumentException ex) {				
					postMessage(ex.getMessage());				
				} catch (IllegalStateException ex) {				
					postMessage("Invalid URL unable to process data.");				
				}
				// Reached after success or after any of the caught errors, releasing the client's
				// connections.
				client.getConnectionManager().shutdown();
			} else {
				// Flickr feeds always get a media-enabled FeedItem, whatever the media extras say.
				feedWriter = new FeedItem(getContentResolver(), channelId, true);				
				String userAgent = "com.mivorio.dev230557.app223248";
				System.setProperty("httpclient.useragent", userAgent);
				
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = null;
				InputStream in = null;
				HttpParams params = null;

				params = client.getParams();
				try {
					HttpGet getRequest = new HttpGet(url);
					params.setParameter("http.socket.timeout", new Integer(10000));
					HttpClientParams.setRedirecting(params, false);
					
					response = client.execute(getRequest);
					if (response.getEntity() == null)
						throw new IOException(response.getStatusLine().toString());
					
					in = response.getEntity().getContent();
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						in = new GZIPInputStream(in);
					}
					
					PushbackInputStream pip = null;
					try {
						// No sniffing here: the stream is passed straight to the parser with RSS
						// 2.0 rules only.
						pip = new PushbackInputStream(in,1024);
						
						ArrayList rules = new ArrayList();
						parserFactory.addRule(rules, new Rss20ItemRules(true), true, false, false);
						Rule[] ruleArray = (Rule[]) rules.toArray(new Rule[rules.size()]);
						parser = new Parser(ruleArray);
						parser.parse(pip, feedWriter);
					} catch (ParseException ex) {
						postMessage("Error parsing XML");						
					} catch (Exception ex) {				
						postMessage(ex.getMessage());
					} finally {				
						if (pip != null)				
							pip.close();				
						in.close();
					}				
				} catch (UnknownHostException ex) {
					postMessage("Unable to resolve host, your data connection appears to be unavailable.");				
				} catch (IOException ex) {				
					postMessage(ex.getMessage());				
				} catch (IllegalArgumentException ex) {				
					postMessage(ex.getMessage());				
				} catch (IllegalStateException ex) {				
					postMessage("Invalid URL unable to process data.");				
				}
				client.getConnectionManager().shutdown();
			}
			
			// The finish broadcast is sent even when the request failed, since the error paths
			// above only post a message.
			--activeRequests;
			if (activeRequests == 0) {
				Intent itemsStarting1 = new Intent();
				itemsStarting1.setAction("com.mivorio.dev230557.app223248.intent.action.FEED_PROCESSED");
				itemsStarting1.addCategory(Intent.CATEGORY_DEFAULT);
				itemsStarting1.putExtra("URL", url);
				itemsStarting1.putExtra("STARTING", false);
				sendBroadcast(itemsStarting1);
			}
		
			// Cleared so that onDestroy does not abort a parser that has already finished.
			if (parser != null) {		
				parser = null;		
			}		
		}
	}
}
