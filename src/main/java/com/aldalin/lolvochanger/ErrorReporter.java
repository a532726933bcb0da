/*
 * Sends a problem report to the update server. sendReport joins the user's description, the two
 * log files under res/logs and every JVM system property into one text. It URL-encodes that text
 * as the single form field "report" and POSTs it. The call succeeds only when the whole reply
 * reads "ok", in any letter case.
 */
package com.aldalin.lolvochanger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public final class ErrorReporter {

	/**
	 * Returns the main log's lines, each ending in a newline, plus one extra newline. A missing
	 * file or a read error yields a short message instead, and any text read so far is discarded.
	 */
	private static String readMainLog() {
		String logData = "";
		File check = new File("res/logs/Main_log.txt");
		
		if(!check.exists()) {
			logData = "Main_log.txt doesn't exist";
		}
		else {
			try {
				BufferedReader logReader = new BufferedReader(new FileReader(check));

				String line = logReader.readLine();
				while(line != null && line != "") {
					logData += line + "\n";
					line = logReader.readLine();
				}
				
				logReader.close();
			} catch (IOException e) {
				e.printStackTrace();
				logData = "IO Exception when trying to read Main_log data";
			} 
		}
		return logData + "\n";
	}
	
	/**
	 * Same as readMainLog but for the error log, and without the extra trailing newline.
	 */
	private static String readErrorLog() {
		String errorLogData = "";
		File check = new File("res/logs/Error_log.txt");
		
		if(!check.exists()) {
			errorLogData = "Error_log.txt doesn't exist";
		}
		else {
			try {
				BufferedReader logReader = new BufferedReader(new FileReader(check));

				String line = logReader.readLine();
				while(line != null && line != "") {
					errorLogData += line + "\n";
					line = logReader.readLine();
				}
				
				logReader.close();
			} catch (IOException e) {
				e.printStackTrace();
				errorLogData = "IO Exception when trying to read Error_log data";
			} 
		}
		return errorLogData;
	}
	
	public final boolean sendReport(String description) throws IOException {

    	String mainLogData = readMainLog();
    	String errorLogData = readErrorLog();
    	
    	// Builds one "key : value" line per system property, in the order the property table
    	// iterates.
    	String props = "";
		Properties p = System.getProperties();
		Set keys = p.keySet();
		Iterator it = keys.iterator();
		
		while (it.hasNext()) {
			Object x = it.next();
			props += x + " : " + p.get(x) + "\n";
		}
		
		URL reportUrl = new URL("http://updates.example/lvoc/reporter/report.php");
		HttpURLConnection httpCon = (HttpURLConnection) reportUrl.openConnection();
		// Output must be enabled before getOutputStream is called, or the connection refuses to
		// send a request body.
		httpCon.setDoOutput(true);
		httpCon.setDoInput(true);
		httpCon.setRequestProperty("Accept-Charset", "UTF-8");
		httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		
		httpCon.setRequestMethod("POST");

		DataOutputStream printout = new DataOutputStream(httpCon.getOutputStream());
		
		// the form value is url-encoded so the report text cannot add or break form fields
		String queryString = "report=" + URLEncoder.encode("-----------------\nDescription:\n" + description + "\n End of description.\n-----------------------------------\n\n" +

		"Main log:\n" + mainLogData + "\n End of Main log\n" + "\n Error log: " +
				
		errorLogData + "\n End of error log\n" + "\n Properties: \n" +
				
				props, "UTF-8");
		
		System.out.println("Submit error report..");
		// writeBytes keeps only the low byte of each char. That is enough here, because URL
		// encoding leaves only ASCII characters.
		printout.writeBytes(queryString);
		printout.flush();
		printout.close();

		// The reply's lines are joined without separators, so an "ok" reply that ends with a line
		// break still matches.
		BufferedReader response = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
		String confirmation = "";
		String line;
		while((line = response.readLine()) != null) {
			confirmation += line;
		}
		response.close();
		System.out.println("Response: " + confirmation);

		// Any other reply, including an empty one, counts as a failure. HTTP error statuses
		// instead surface as an IOException from getInputStream.
		if(!confirmation.equalsIgnoreCase("ok")) {
			httpCon.disconnect();
			return false;
		}
		
		httpCon.disconnect();
		return true;
	}
}
