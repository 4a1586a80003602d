package com.calrinia;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides utility for reading the firmware version from HTTP server
 *
 */
public class DownloadVersion {
	private static final int BUFFER_SIZE = 4096;


	public String downloadPath ="" ;
	public String hexVersion ="" ;
	public int hexVersionInt = 0;

	


	/**
	 * Reads the version number from a version file at a URL
	 * @param fileUrl HTTP URL of the version file
	 * @return 1 on success, 0 if the download failed
	 */
	public int downLoadProcess(String fileUrl) {

		// create HTTP connection object
		HTTPConnectionUtil httpDownLoadUtil = new HTTPConnectionUtil();
		try {
			// open the connection to the file
			if(httpDownLoadUtil.downLoadFile(fileUrl)==1) {
				StringBuilder string=new StringBuilder("");

				InputStream inputStream = httpDownLoadUtil.getInputStream();

				int bytesRead = -1;
				byte[] buffer = new byte[BUFFER_SIZE];
				if ((bytesRead = inputStream.read(buffer)) != -1) {
					// the three version digits are at offsets 9 to 11
					byte[] bytebuf = new byte[10];

					bytebuf[0] = buffer[9];
					bytebuf[1] = buffer[10];
					bytebuf[2] = buffer[11];
					bytebuf[3] = 0;
					hexVersionInt = (buffer[9] - 48) * 100 +  (buffer[10] - 48) * 10 + buffer[11] - 48;

					hexVersion = new String(bytebuf, 0, 3, "UTF-8");
				}
				System.out.print("Version found : "+hexVersion);

				
				httpDownLoadUtil.disconnect();
				return (1);
			} else
			{
				System.out.println("HTTP file download failed");
				return (0);
			}


		} catch (IOException e) {
			System.out.println("HTTP file download failed2");
			try { httpDownLoadUtil.disconnect(); } catch (Exception ex) { }
		}
		return (0);


	}

	String getVersion() {
		return hexVersion;
	}
	int getHexVersionInt() {
		return hexVersionInt;
	}
}
