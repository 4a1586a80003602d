/*
 * Shows the progress screen for a firmware write to the serial device, then moves on to a result
 * screen. The constructor builds the widgets, starts a polling thread, and asks the shared
 * Communication object to start writing "/my.hex" to the given port. The polling thread reads
 * comm.myCommThreadRun, comm.pBarVal and comm.programStatus and copies the percentage into the
 * progress bar. When the write ends, status 3 or 5 opens the completed screen; any other result
 * runs a five-second error countdown that ends in the menu screen. Either path clears
 * myProgramProgressThreadRun, disposes this frame, and hands the same model, Communication, port
 * and version to the next screen.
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class FirmwareUpdateProgram {
	// declarations
	JFrame frame;
	/**
	 * Shared with the screens before and after this one, and passed unchanged to whichever screen
	 * follows.
	 */
	Communication comm;
	SerialPort theraFoundSerialPort;
	String deviceVersion = null;

	private JButton btnNext;
	private JButton btnBack;

	private JTextField textVersion;
	private JTextField textConnectStatus;
	
	private JLabel lblNewLabel;
	private JLabel progresslblMsg1;
	
	private JLabel logolabel;
	private JLabel lblfmenu;
	private JLabel lblNewLabe2;
	private JLabel lblNewLabe3;
	private JLabel lblprogress;
	private JLabel lblHeading;
	private JLabel lblfmenuHelmetdl;
	private JLabel lblfmenuContact;
	private JLabel lblfmenuTrouble;
	private JLabel lblConnectedMark;

	/**
	 * Its range is set to 0 to 100 in initialize, so comm.pBarVal is drawn directly as a
	 * percentage.
	 */
	private JProgressBar fancyPB;

	private int firstLabelYpos = 20;
	
	private int selectedModelbyUser = 0;
	
	String firmwareVersion;
	
	/**
	 * Loop flag for the polling thread: 1 keeps it running, and any other value lets it leave its
	 * loop at the next check. volatile makes a write from another thread visible to the loop.
	 */
	volatile int myProgramProgressThreadRun = 0;
	
	// Menu selector bottom //
	Image helmetdlimage, unHelmetdlimage;
	Image contactimage, unContactimage;
	Image troubleimage, unTroubleimage;

	private JButton btnHelmetUpgrade;
	private JButton btnContact;
	private JButton btnTroubleshoot;
	// Menu bottom //	
	
	//-----------------------------------------------------------------------------//
	//---------------------------- myProgramProgressThread -------------------------//
	Thread myProgramProgressThread =  new Thread() {
	    @Override
	    public void run() {
		   // It polls every 50 ms while comm.myCommThreadRun is 1 and once per second otherwise,
		   // until this screen is left and myProgramProgressThreadRun is cleared.
		   while(myProgramProgressThreadRun == 1)
			{
				// Widget changes are posted to the event thread with invokeLater because this loop
				// runs on its own thread. For example, a pBarVal of 42 sets the bar to 42 and the
				// label to "42%".
				if (comm.myCommThreadRun == 1) {
				
					try
					{
						SwingUtilities.invokeLater(() -> {
						fancyPB.setVisible(true);
					 	fancyPB.setValue(comm.pBarVal);		
						//set percentage value
						progresslblMsg1.setText(Integer.toString(comm.pBarVal) + "%");
						});
						Thread.sleep(50);	
					}catch (Exception ex) {}
					
				}
				else {//done
					try
					{						
						// This runs every second while no write is running, including before the
						// write starts, so the bar stays zeroed and hidden until comm reports
						// activity.
						SwingUtilities.invokeLater(() -> {
						fancyPB.setValue(0);					
						progresslblMsg1.setText(" ");
						fancyPB.setVisible(false);
						});
						// A programStatus of -1 means there is nothing to report. Resetting it to
						// -1 below makes sure each result is handled once, even though this branch
						// repeats every second.
						if (comm.programStatus != -1) {
							if((comm.programStatus == 3) || (comm.programStatus == 5))
								moveToCompleteScreen();
							else {
								// This countdown runs on the polling thread itself, so the loop is
								// held for about five seconds. The countdown then clears the loop
								// flag, so the loop exits instead of reporting again.
								showErrorInProgramScreen("Failed to Program the device ErrP" + Integer.toString(comm.programStatus));
								System.out.println("\n\rfirmware update failed");
							}
							comm.programStatus = -1;
						}
					}
					catch (Exception ex) {}
					// The sleep sits outside the try above, so the idle loop still waits one
					// second even when that block throws.
					try {Thread.sleep(1*1000);	} catch (Exception ex) {}
					
				}
				
			}
	    }
	};
	
	/**
	 * Sets the flag before starting so the first loop check passes. The isAlive check avoids a
	 * second start() on the same Thread object, which Thread does not allow while it runs.
	 */
	public void startThread() {
	
		try {
			myProgramProgressThreadRun = 1;
			if (!myProgramProgressThread.isAlive()) 
				myProgramProgressThread.start();
		}catch (Exception ex) {
		}
	}
	//-----------------------------------------------------------------------------//
	
	/******************************************************
	 * Constructor
	 */
	public FirmwareUpdateProgram(int selectedModel, Communication commobj, SerialPort deviceSerialport, String Dver) {
		selectedModelbyUser = selectedModel;
		comm = commobj;
		theraFoundSerialPort = deviceSerialport;
		
		deviceVersion = Dver;
		// initialize must run before startThread and startCommThread, because the polling thread
		// and the error countdown use fancyPB, progresslblMsg1 and lblNewLabe3, which it creates.
		initialize();
		startThread(); // start UI progress bar thread
		try {
			// startCommThread returning 0 is shown as ErrP0. An exception while starting is shown
			// as ErrF0, so the two failures can be told apart on screen. Either countdown runs on a
			// thread of its own, so the caller shows this screen before it is left.
			if (comm.startCommThread(theraFoundSerialPort, "/my.hex") == 0) {
				System.out.println("startCommThread: failed");
				new Thread(() -> showErrorInProgramScreen("Failed to Program the device ErrP0")).start();
			}
		}catch(Exception ex) {
			new Thread(() -> showErrorInProgramScreen("Failed to Program the device ErrF0")).start();
			System.out.println("startCommThread: exception");
		}
	}
	
	/***********************************************************
	 *  exectuted when program completes
	 */
	void moveToCompleteScreen() {
		try
		{
	       // Clearing the flag lets the polling thread, which is the caller here, leave its loop
	       // after its one-second sleep.
	       myProgramProgressThreadRun = 0;
	       frame.dispose();
	       FirmwareUpdateCompleted FirmwareUpdateCompletedscreen = new FirmwareUpdateCompleted(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion);
      	 FirmwareUpdateCompletedscreen.frame.setVisible(true);
	       System.out.println("\n\rfirmware update completed");
		}
		catch (Exception ex){System.out.println("move to completed failed");}
	}

	/***********************************************************
	 *  shows an error with a countdown, then returns to the menu
	 */
	void showErrorInProgramScreen(String msg){
	    int i = 0;
	    lblNewLabe3.setText(msg);
		lblNewLabe3.setForeground(SystemColor.RED);
		
		try {
			// Counts down 5, 4, 3, 2, 1. Each pass sleeps one second and then rewrites the label,
			// so the last text is "..., Timeout: 1 sec" and the menu opens about five seconds
			// after the call.
			for(i = 5; i > 0; i--) {
				TimeUnit.SECONDS.sleep(1);
				lblNewLabe3.setText(msg + ", Timeout: " + Integer.toString(i) + " sec");
			}
			
			// Clearing the flag here also stops the polling thread when this method runs on one of
			// the constructor's own error threads.
			myProgramProgressThreadRun = 0;
			frame.dispose();
			FirmwareUpdateMenu firmwareupdatescreen = new FirmwareUpdateMenu(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion);
	      firmwareupdatescreen.frame.setVisible(true);
	      return;
		}catch (Exception ex){}
	}
	/***********************************************************
	 *  shows a status message
	 */
	void showStatusInProgramScreen(String msg){
		// Unlike the error method, this only changes the label text and colour; it starts no
		// countdown and no screen change.
		lblNewLabe3.setText(msg);
		lblNewLabe3.setForeground(SystemColor.controlDkShadow);
	}
	 
   /********************************************************
     * use to create different menu selectors
     */
    void createMenu(JFrame frm) {    	
        //----- helmet update -----------//
       helmetdlimage = new ImageIcon(this.getClass().getResource("/select_fmenuHelmetupdate_220x47.jpg")).getImage();
       // Only the upgrade entry loads a "select_" image; the contact and troubleshoot entries load
       // "unselect_" images.
       btnHelmetUpgrade = new JButton();
       btnHelmetUpgrade.setBorderPainted(false);
   	   btnHelmetUpgrade.setIcon(new ImageIcon(helmetdlimage));
       // The three buttons are 220 px wide at x 70, 310 and 550, which leaves 20 px gaps. They
       // share one row at y firstLabelYpos + 100, which is 120.
       btnHelmetUpgrade.setBounds(70, firstLabelYpos + 100,220 , 47);
       frame.getContentPane().add(btnHelmetUpgrade);	
   	   //----- contact support -----------//
         unContactimage = new ImageIcon(this.getClass().getResource("/unselect_fmenuContact_220x47.jpg")).getImage();
         btnContact = new JButton();
         btnContact.setBorderPainted(false);
         btnContact.setIcon(new ImageIcon(unContactimage));
         btnContact.setBounds(310, firstLabelYpos + 100,220 , 47);
         frame.getContentPane().add(btnContact);  
          //----- troubleshoot -----------//
          unTroubleimage = new ImageIcon(this.getClass().getResource("/unselect_fmenuTroubleshoot_220x47.jpg")).getImage();
          btnTroubleshoot = new JButton();
          btnTroubleshoot.setBorderPainted(false);
          btnTroubleshoot.setIcon(new ImageIcon(unTroubleimage));
          btnTroubleshoot.setBounds(550, firstLabelYpos + 100,220 , 47);
          frame.getContentPane().add(btnTroubleshoot);  
          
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
    
    
	/******************************************************
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		new CreateFrame(frame, 0);
		
		// logo setup //
		logolabel = new JLabel("");
		Image img = new ImageIcon(this.getClass().getResource("/logo_140x49.jpg")).getImage();
		logolabel.setIcon(new ImageIcon(img));
		logolabel.setBounds(370,8,140,49);
		frame.getContentPane().add(logolabel);
		

		createMenu(frame);
	
		try
		{
			// warning label
			lblNewLabe2 = new JLabel("Do not  disconnect your Theradome");
			lblNewLabe2.setFont(new Font("Arial", Font.PLAIN, 35));
			lblNewLabe2.setForeground(SystemColor.controlDkShadow);		
			lblNewLabe2.setBounds(150, firstLabelYpos + 180, 600, 60);
			frame.getContentPane().add(lblNewLabe2);
			
		}catch (Exception ex) {}
	  
		try
		{
			// Progress bar Area
			fancyPB = new JProgressBar();
			// UIManager values are application-wide defaults, so these two keys also apply to any
			// progress bar whose UI is created after this point.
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
			
			Color myLightblue = new Color (25, 164, 219);
	        progresslblMsg1 = new JLabel("0%");	
	        progresslblMsg1.setFont(new Font("Arial", Font.PLAIN, 20));
			progresslblMsg1.setForeground(SystemColor.controlDkShadow);
			progresslblMsg1.setBounds(150, firstLabelYpos + 285, 80, 25);	
			// This later call overrides the colour set two lines above, so the percentage is drawn
			// in light blue (25, 164, 219).
			progresslblMsg1.setForeground(myLightblue);
			frame.getContentPane().add(progresslblMsg1);
		}catch (Exception ex) {}
		
		try
		{
			// Label area
			lblNewLabe3 = new JLabel("Updating your Theradome...");
			lblNewLabe3.setHorizontalAlignment(JLabel.CENTER);
			lblNewLabe3.setFont(new Font("Arial", Font.PLAIN, 22));
			lblNewLabe3.setForeground(SystemColor.controlDkShadow);
			lblNewLabe3.setBounds(100, firstLabelYpos + 320, 600, 60);
			frame.getContentPane().add(lblNewLabe3);
		}catch (Exception ex) {}

		try
		{
			// current version
			textVersion = new JTextField();
			// String concatenation turns a null deviceVersion into the text "Current Version
			// null".
			firmwareVersion = "Current Version " + deviceVersion;
			textVersion.setHorizontalAlignment(SwingConstants.CENTER);
			textVersion.setBorder(null);
			textVersion.setForeground(Color.GRAY);
			textVersion.setFont(new Font("Arial", Font.PLAIN, 14));
			textVersion.setText(firmwareVersion);
			textVersion.setBounds(10, firstLabelYpos + 580, 200, 20);
			textVersion.setEditable(false);
			textVersion.setOpaque(false);
			frame.getContentPane().add(textVersion);
			
			lblConnectedMark = new JLabel("");
			Image lblconnectedmarkimage = new ImageIcon(this.getClass().getResource("/fmenu_markconnected_25x17.jpg")).getImage();
			lblConnectedMark.setIcon(new ImageIcon(lblconnectedmarkimage));
			lblConnectedMark.setBounds(550, firstLabelYpos + 580, 25, 17);
			frame.getContentPane().add(lblConnectedMark);
			
			// connection status
			textConnectStatus = new JTextField();
			textConnectStatus.setHorizontalAlignment(SwingConstants.CENTER);
			textConnectStatus.setBorder(null);
			textConnectStatus.setForeground(Color.GRAY);
			textConnectStatus.setFont(new Font("Arial", Font.PLAIN, 14));
			textConnectStatus.setText("Theradome Connected");
			textConnectStatus.setEditable(false);
			textConnectStatus.setOpaque(false);
			textConnectStatus.setBounds(580, firstLabelYpos + 580, 150, 20);
			frame.getContentPane().add(textConnectStatus);
			
		}catch (Exception ex) {}

		try
		{
			// button close (hidden)
			Image buttonimage = new ImageIcon(this.getClass().getResource("/buttonClose.jpg")).getImage();
	        // Created hidden. Its listener returns to the menu screen with the same model, comm,
	        // port and version, as the error countdown does.
	        btnNext = new JButton();
	        btnNext.setBorderPainted(false);
	        btnNext.setIcon(new ImageIcon(buttonimage));
	        btnNext.setBounds(360, firstLabelYpos + 520,180 , 40);
	        btnNext.setVisible(false);
	        frame.getContentPane().add(btnNext);
		}catch (Exception ex) {}
		
		try
		{
			btnNext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
						frame.dispose();
						FirmwareUpdateMenu firmwareupdatescreen = new FirmwareUpdateMenu(selectedModelbyUser, comm, theraFoundSerialPort, deviceVersion);
	      			firmwareupdatescreen.frame.setVisible(true);
		          	
					}
			});
		}catch (Exception ex) {}
	}
}
