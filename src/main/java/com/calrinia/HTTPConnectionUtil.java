/*
 * Sends an HTTP GET for a file and keeps the connection, its open input stream, the file name and
 * the reported length for the caller to read. The getters hold values for a call only after
 * downLoadFile has returned 1. disconnect needs that success too, because it closes the stream and
 * then the connection.
 */
package com.calrinia;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/********************************************************************************
 * Keeps track of an HTTP download connection
 */

public class HTTPConnectionUtil {
	 private HttpURLConnection httpURLConn;
     private InputStream inputStream;
     private String fileName;
     private long fileLength;
	 /**
     * downloads a file from a URL
     * @param fileURL HTTP URL of the file to be downloaded
     * @return 1 when the input stream is open, 0 otherwise
     * @throws IOException
     */
    public int downLoadFile(String fileURL) throws IOException {
        
        int resCode = 0;
        try
        
        {
            URL url = new URL(fileURL);           
            
            httpURLConn = (HttpURLConnection) url.openConnection();
            httpURLConn.addRequestProperty("User-Agent", "Mozilla/4.76"); 
	        
	        // getResponseCode sends the request. Any exception up to here, including a malformed
	        // URL, makes the method return 0.
	        resCode = httpURLConn.getResponseCode();
	        
	        System.out.println("output code:" + resCode);
        }
        catch (Exception ex) {
        	return 0;
        }
        
        // Only a 200 response opens the stream; any other code disconnects and returns 0.
        if (resCode == HttpURLConnection.HTTP_OK) {
        	try { 
	        	// Returns -1 when the server sends no usable length.
	        	fileLength = httpURLConn.getContentLength();
             System.out.println("URL:" + httpURLConn.getURL());
	        	String urlStr = httpURLConn.getURL().getFile();
	        	// getFile keeps any query, so ".../fw/app.hex?v=1" gives "app.hex?v=1". With no
	        	// '/' the index is -1, and the whole string is kept.
	        	int index = urlStr.lastIndexOf('/');
	        	fileName = urlStr.substring(index + 1);
	        	
		        System.out.println("fileLength = " + fileLength);
		        System.out.println("fileName = " + fileName);
		
		        // opens input stream from the HTTP connection
		        inputStream = httpURLConn.getInputStream();
		        return 1;
        	} catch (Exception exx) {httpURLConn.disconnect(); return 0;}
        } else {
        	System.out.println("HTTP failed");
        	httpURLConn.disconnect();
        	return 0;
        }
    }
    
    public InputStream getInputStream() {
    	return inputStream;
    }
    public long fileLength() {
    	return fileLength;
    }
    public String getFileName() {
    	return fileName;
    }
    public void disconnect() throws IOException{
    	inputStream.close();
    	httpURLConn.disconnect();
    }

}
