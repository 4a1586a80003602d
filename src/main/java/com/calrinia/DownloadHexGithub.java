/*
 * Downloads a text file into version.txt in the working directory as a stand-alone program. The
 * file comes from the URL in system property update.downloadUrl, or from a built-in default. It
 * follows 301 and 302 redirects by hand and prints the byte count.
 */
package com.calrinia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DownloadHexGithub {

	private static boolean isRedirected(Map<String, List<String>> header) {
		// The null key of the header map holds the HTTP status line, for example HTTP/1.1 302
		// Found, and the code is matched with spaces around it.
		for (String hv : header.get(null)) {
			if (hv.contains(" 301 ") || hv.contains(" 302 "))
				return true;
		}
		return false;
	}


	public static void main(String[] args) throws Throwable {
		String link = System.getProperty("update.downloadUrl", "https://updates.example/fwupdate/master/version.txt");
		String fileName = "version.txt";

		URL url = new URL(link);
		HttpURLConnection http = (HttpURLConnection)url.openConnection();
		Map<String, List<String>> header = http.getHeaderFields();
		// Each redirect opens a new connection to the first Location value until a status other
		// than 301 or 302 comes back.
		while (isRedirected(header)) {
			link = header.get("Location").get(0);
			url = new URL(link);
			http = (HttpURLConnection)url.openConnection();
			header = http.getHeaderFields();
		}

		System.out.println("URL"+ url);
		System.out.println("URL"+ http);
		System.out.println("URL"+ header);

		InputStream input = http.getInputStream();
		byte[] buffer = new byte[4096];
		int n = -1;
		// Both the response stream and the file are closed when this block ends.
		try (input; OutputStream output = new FileOutputStream( new File(fileName))) {

			long length  = 0;
			while ((n = input.read(buffer)) != -1) {
			
				length += n;
			
				output.write(buffer, 0, n);
			}
			System.out.println("read commpleted :  length" +Long.toString(length));
		}
	}
}
