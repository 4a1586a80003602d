/*
 * Builds a Swing screen that downloads a firmware hex file in the background while showing its
 * progress. It then asks the device, over the serial link, to enter boot mode, and hands over to
 * the programming screen. The constructor builds the whole UI first and then starts a worker
 * thread. That thread runs fetchHexFile once, which calls getHexFile and, on success,
 * moveToProgramMode. A failed download replaces this frame with FirmwareFetchFailed. A boot-mode
 * failure shows a five-second countdown and then returns to FirmwareUpdateMenu. The worker and the
 * UI share the myFetchThreadRun flag, the progress bar, its percentage label and the status label
 * lblNewLabe3.
 */
package com.calrinia;

import SerialCommunication.Communication;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class FirmwareUpdateFetch {
	JFrame frame;
	Communication comm;
	SerialPort theraFoundSerialPort;
	String deviceVersion = "";
	private JButton btnNext;
	private JButton btnBack;
	private JTextField textVersion;
	private JTextField textConnectStatus;
	private JLabel lblNewLabel, logolabel, lblfmenu,lblNewLabe2, lblNewLabe3, lblprogress, lblHeading;
	private JLabel lblfmenuHelmetdl, lblfmenuContact, lblfmenuTrouble,lblConnectedMark;
	private int firstLabelYpos = 20;
	private int selectedModelbyUser = 0;
	String firmwareVersion;
	int myFetchThreadRun;
	private JProgressBar fancyPB;
	private JLabel progresslblMsg1;
	Image helmetdlimage, unHelmetdlimage, contactimage, unContactimage,troubleimage,unTroubleimage;
	private JButton btnHelmetUpgrade, btnContact, btnTroubleshoot;

	// thread to start download in concurrent mode; it ends once the download has been handled
	Thread myFetchThread = new Thread() {
	@Override public void run() {
		while (myFetchThreadRun == 1) {
			System.out.println("....myFetchThread running...");
	     	try {
	     		if (myFetchThreadRun == 1) {
	     			fetchHexFile();
	     			myFetchThreadRun = 0;
	     		}
				Thread.sleep(10000);
				} catch (Exception ex) { }
			}
		}
	};
	/**
	 * The flag is set before start so that run enters its loop. A Thread object can be started
	 * only once, so start is skipped while it is alive. Any exception from start lands in the
	 * empty catch.
	 */
	public void startThread() {
    	try {
         	myFetchThreadRun = 1;
         	if(!myFetchThread.isAlive()) myFetchThread.start();
		} catch (Exception ex) { 
		}
	}
	/**
	 * initialize must run before startThread, because the download writes into fancyPB,
	 * progresslblMsg1 and lblNewLabe3, which only exist after initialize.
	 */
	public FirmwareUpdateFetch(int selectedModel, Communication commobj, SerialPort deviceSerialport, String Dversion) {
		selectedModelbyUser = selectedModel;
		comm = commobj;
		theraFoundSerialPort = deviceSerialport;
		deviceVersion = Dversion;
		initialize();
		startThread();
	}
	
	/**
	 * Returns 0 only when an exception escapes, after showing the error countdown. A download
	 * result of 0, or a failed boot-mode switch, still returns 1, since those paths handle their
	 * own screen changes.
	 */
	public int fetchHexFile() {
		try {
			if(getHexFile() == 1) {
				moveToProgramMode();
			}
		} catch (Exception ex) { 
			showErrorMsginFetchScreen("Fetching Err0"); 
			return 0;
		}
		return 1;
	}

	/**
	 * Creates the percentage bar (0 to 100) and a text label placed to its left. With
	 * firstLabelYpos at 20, the bar sits at y 300 and the label at y 305.
	 */
	void setProgressbar() {
		try {
			fancyPB = new JProgressBar();
			// UIManager.put changes look-and-feel defaults for the whole application, not only
			// this bar.
			UIManager.put("ProgressBar.selectionBackground", Color.white);
			UIManager.put("ProgressBar.selectionForeground", Color.white);
			fancyPB.setUI(new FancyProgressBar());
			fancyPB.setMinimum(0);
			fancyPB.setStringPainted(true);
			fancyPB.setMaximum(100);
			fancyPB.setPreferredSize(new Dimension(500, 30));
			fancyPB.setBorderPainted(false);
			fancyPB.setBounds(230, firstLabelYpos + 280, 370, 40);
			fancyPB.setVisible(true);
			frame.getContentPane().add(fancyPB);

			Color myLightblue = new Color(0x19A4DB);
			progresslblMsg1 = new JLabel("0%");
			progresslblMsg1.setFont(new Font("Arial", Font.PLAIN, 20));
			progresslblMsg1.setForeground(SystemColor.controlDkShadow);
			progresslblMsg1.setBounds(150, 285 + firstLabelYpos, 80, 25);
			// This replaces the controlDkShadow colour set two lines above, so the label shows
			// light blue.
			progresslblMsg1.setForeground(myLightblue);
			frame.getContentPane().add(progresslblMsg1);
		} catch (Exception ex) { }
	}

	public int getHexFile() {
		// The download location can be overridden with the system property update.hexUrl.
		String fileURL = System.getProperty("update.hexUrl", "https://raw.githubusercontent.com/example-user/fwupdate/master/my.hex");
		DownloadUtil dwnldFile = new DownloadUtil();
		String dirPath = dwnldFile.getHomePath();
		long error = 0;
		// downLoadProcess receives the bar and the label so it can update them as bytes arrive.
		// Only a return of 1 counts as success. Any other value is logged as an error code, and
		// the screen switches to the fetch-failed frame.
		if((error = dwnldFile.downLoadProcess(fileURL, dirPath, fancyPB, progresslblMsg1)) == 1) {
			lblNewLabe3.setText("Fetching binary is done, Please wait...");
			System.out.println("Get hex success");
			return 1;
		} else {
			System.out.println("Http file error:" + Long.toString(error));
			frame.dispose();
			new FirmwareFetchFailed(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion).frame.setVisible(true);
			return 0;
		}
	}
	
	/**
	 * Status 1 opens the programming screen and closes this one. Status 0 shows "Device not
	 * responding". Any other status falls through to return 1, and this screen stays open.
	 */
	public int moveToProgramMode() {
		try {
			int status = -1;
			if((status = comm.moveTheradomeToBootMode(theraFoundSerialPort)) == 1) {
				FirmwareUpdateProgram FirmwareUpdateProgramscreen = null;
				try {
					// If building the programming screen throws, the error countdown runs and this
					// frame stays in charge until it returns to the menu.
					FirmwareUpdateProgramscreen = new FirmwareUpdateProgram(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion);
				} catch (Exception ex) { 
					showErrorMsginFetchScreen("Fetch: Err1");
					return 0;
				}
				if (FirmwareUpdateProgramscreen != null) {
					FirmwareUpdateProgramscreen.frame.setVisible(true);
					frame.dispose();
				}
				return 1;
			} else if (status == 0) {
				showErrorMsginFetchScreen("Fetch: Device not responding");
				return 0;
			}
		} catch (Exception ex) { 
			showErrorMsginFetchScreen("Fetch: Check not available");
			return 0;
		}
		return 1;
	}
	/**
	 * Shows the message in red, then rewrites it once per second with a countdown from 5 to 1, for
	 * example "msg, Timeout: 5 sec". After that it disposes this frame and opens the firmware
	 * menu. The caller is blocked for about five seconds. An interrupted sleep skips the return to
	 * the menu.
	 */
	public void showErrorMsginFetchScreen(String msg) {
		try {
			lblNewLabe3.setText(msg);
			lblNewLabe3.setForeground(SystemColor.RED);
			int i;
			try {
				for(i = 5; i > 0; i--) {
					TimeUnit.SECONDS.sleep(1);
					lblNewLabe3.setText(msg + ", Timeout: " + Integer.toString(i) + " sec");
				}
				frame.dispose();
				FirmwareUpdateMenu  firmwareupdatescreen = new FirmwareUpdateMenu(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion);
				firmwareupdatescreen.frame.setVisible(true);
			} catch (Exception ex) { }
		} catch (Exception ex) { }
	}
	/**
	 * Lays out three 220x47 image buttons in a row at x 70, 310 and 550, at y 120. Only the
	 * helmet-update button uses the selected image, which marks it as the current section.
	 */
	void createMenu(JFrame frm) {
		helmetdlimage = new ImageIcon(getClass().getResource("/select_fmenuHelmetupdate_220x47.jpg")).getImage();
		btnHelmetUpgrade = new JButton();
		btnHelmetUpgrade.setBorderPainted(false);
		btnHelmetUpgrade.setIcon(new ImageIcon(helmetdlimage));
		btnHelmetUpgrade.setBounds(70, 100 + firstLabelYpos, 220, 47);
		frame.getContentPane().add(btnHelmetUpgrade);

		unContactimage = new ImageIcon(getClass().getResource("/unselect_fmenuContact_220x47.jpg")).getImage();
		btnContact = new JButton();
		btnContact.setBorderPainted(false);
		btnContact.setIcon(new ImageIcon(unContactimage));
		btnContact.setBounds(310, 100 + firstLabelYpos, 220, 47);
		frame.getContentPane().add(btnContact);

		unTroubleimage = new ImageIcon(getClass().getResource("/unselect_fmenuTroubleshoot_220x47.jpg")).getImage();
		btnTroubleshoot = new JButton();
		btnTroubleshoot.setBorderPainted(false);
		btnTroubleshoot.setIcon(new ImageIcon(unTroubleimage));
		btnTroubleshoot.setBounds(550, 100 + firstLabelYpos, 220, 47);
		frame.getContentPane().add(btnTroubleshoot);

		// The listeners have empty bodies, so clicking these buttons has no effect on this screen.
		btnHelmetUpgrade.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		
		btnContact.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		
		btnTroubleshoot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
	}
	/**
	 * Components are placed with explicit bounds. Each optional block has its own try, so a
	 * failure in one still lets the rest of the screen build.
	 */
	private void initialize() {
		frame = new JFrame();
		new CreateFrame(frame, 0);

		logolabel = new JLabel("");
		Image img = new ImageIcon(getClass().getResource("/logo_140x49.jpg")).getImage();
		logolabel.setIcon(new ImageIcon(img));
		logolabel.setBounds(370, 8, 140, 49);
		frame.getContentPane().add(logolabel);
		
		createMenu(frame);

		try {
			lblNewLabe2 = new JLabel("Do not  disconnect your Theradome");
			lblNewLabe2.setFont(new Font("Arial", Font.PLAIN, 35));
			lblNewLabe2.setForeground(SystemColor.controlDkShadow);
			lblNewLabe2.setBounds(150, 180 + firstLabelYpos, 600, 60);
			frame.getContentPane().add(lblNewLabe2);
		} catch (Exception ex) { }

		try {
			// setProgressbar runs before lblNewLabe3 is created. Both must exist before the worker
			// thread reads them.
			setProgressbar();
			lblNewLabe3 = new JLabel("Fetching binary...");
			lblNewLabe3.setHorizontalAlignment(SwingConstants.CENTER);
			lblNewLabe3.setFont(new Font("Arial", Font.PLAIN, 22));
			lblNewLabe3.setForeground(SystemColor.controlDkShadow);
			lblNewLabe3.setBounds(100, 320 + firstLabelYpos, 600, 60);
			frame.getContentPane().add(lblNewLabe3);
		} catch (Exception ex) { }
		try {
			textVersion = new JTextField();
			// Also kept in the firmwareVersion field, as well as being shown in the text field.
			firmwareVersion = "Current Version " + deviceVersion;
			textVersion.setHorizontalAlignment(SwingConstants.CENTER);
			textVersion.setBorder(null);
			textVersion.setForeground(Color.GRAY);
			textVersion.setFont(new Font("Arial", Font.PLAIN, 14));
			textVersion.setText(firmwareVersion);
			textVersion.setBounds(10, 580 + firstLabelYpos, 200, 20);
			textVersion.setEditable(false);
			textVersion.setOpaque(false);
			frame.getContentPane().add(textVersion);
		} catch (Exception ex) { }
		try {
			lblConnectedMark = new JLabel("");
	       	Image lblconnectedmarkimage = new ImageIcon(getClass().getResource("/fmenu_markconnected_25x17.jpg")).getImage();
	       	lblConnectedMark.setIcon(new ImageIcon(lblconnectedmarkimage));
	       	lblConnectedMark.setBounds(550, 580 + firstLabelYpos, 25, 17);
	       	frame.getContentPane().add(lblConnectedMark);
		} catch (Exception ex) {}
		try {
			textConnectStatus = new JTextField();
			textConnectStatus.setHorizontalAlignment(SwingConstants.CENTER);
			textConnectStatus.setBorder(null);
			textConnectStatus.setForeground(Color.GRAY);
			textConnectStatus.setFont(new Font("Arial", Font.PLAIN, 14));
			textConnectStatus.setText("Theradome Connected");
			textConnectStatus.setBounds(580, 580 + firstLabelYpos, 150, 20);
			textConnectStatus.setEditable(false);
			textConnectStatus.setOpaque(false);
			frame.getContentPane().add(textConnectStatus);
		} catch (Exception ex) { }
		
		// getResource returns null for a missing image, and this block has no try around it, so a
		// missing back icon stops initialize.
		Image backimage = new ImageIcon(getClass().getResource("/back14x14.jpg")).getImage();
		btnBack = new JButton();
		btnBack.setBorderPainted(false);
		btnBack.setIcon(new ImageIcon(backimage));
		btnBack.setBounds(20, 20, 14, 14);
		// The back button is created hidden, so users cannot trigger its handler while the fetch
		// runs.
		btnBack.setVisible(false);
		frame.getContentPane().add(btnBack);

		// Leaves for the firmware menu with the same model, communication object, port and version
		// as the error path, so the menu gets the same state.
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
	     		FirmwareUpdateMenu  firmwareupdatescreen = new FirmwareUpdateMenu(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion);
		    	firmwareupdatescreen.frame.setVisible(true);
			}
		});
	}
}
