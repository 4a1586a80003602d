package com.calrinia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * This class provides utility for downloading file from HTTP server
 *
 */
public class DownloadUtil {
	private static final int BUFFER_SIZE = 4096;


	public String downloadPath ="" ;
	public String hexVersion ="" ;


	/**
	 * Downloads a file from a URL
	 * @param fileUrl HTTP URL of the file to be downloaded
	 * @param downloadDir path of the directory to save the file
	 * @return 1 on success, 0 if the download failed, -1 if the output file could not be created
	 */
	public int downLoadProcess(String fileUrl, String downloadDir, JProgressBar fancyPB, JLabel progresslblMsg1) {

		FileOutputStream outputStream = null;
		// create HTTP connection object
		HTTPConnectionUtil httpDownLoadUtil = new HTTPConnectionUtil();
		try {
			// open the connection to the file
			if(httpDownLoadUtil.downLoadFile(fileUrl)==1) {
				System.out.println("http connection established");

				InputStream inputStream = httpDownLoadUtil.getInputStream();
				// opens an output stream to save into file
				String fileName = httpDownLoadUtil.getFileName();
				if (!isPlainFileName(fileName)) {
					httpDownLoadUtil.disconnect();
					return -1;
				}
				downloadPath = downloadDir + File.separator + fileName ;
				try {
					outputStream = new FileOutputStream(downloadPath);
				}
				catch (Exception ex) {
					httpDownLoadUtil.disconnect();
					return -1;
				}
				System.out.println("Output file created at  "+ downloadPath);

				int bytesRead = -1;
				byte[] buffer = new byte[BUFFER_SIZE];
				long totalBytesRead = 0;
				long fLength = httpDownLoadUtil.fileLength();
				int completedSize = 0;

				System.out.println (" File Length: " +  Long.toString(fLength));

				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
					totalBytesRead += bytesRead;

					// with no length sent the share is not known, and the bar stays at 0
					completedSize = fLength > 0 ? (int)(totalBytesRead *100/fLength) : 0;

					fancyPB.setValue(completedSize);
					progresslblMsg1.setText(Integer.toString(completedSize)+"%");

					System.out.print(" "+ Integer.toString(completedSize));
				}

				System.out.println("File Path: "+downloadPath);

				System.out.println("====File write completed== \n\rLength :" + Long.toString(totalBytesRead));


				outputStream.close();
				httpDownLoadUtil.disconnect();

				return (1);
			} else
			{
				System.out.println("HTTP file download failed");
				return (0);
			}


		} catch (IOException e) {
			System.out.println("HTTP file download failed2");
			try {
				if (outputStream != null)
					outputStream.close();
				httpDownLoadUtil.disconnect();
			} catch (Exception ex) { }
		}
		return (0);


	}

	private static boolean isPlainFileName(String name) {
		return name != null && !name.equals(".") && !name.equals("..")
				&& new File(name).getName().equals(name);
	}

	String getHomePath() {
		String	user_home = System.getProperty("user.home");
		System.out.println("window home path "+ user_home);

		// doubles every backslash of the home path into downloadPath
		for(int i =0;i<user_home.length();i++) {
			char chr = user_home.charAt(i);
			if(chr == '\\')
				downloadPath += '\\';
			downloadPath += chr;
		}
		System.out.println("modified path "+ downloadPath);
		return (user_home);
	}

}
