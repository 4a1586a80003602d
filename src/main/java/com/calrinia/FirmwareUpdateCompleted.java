/*
 * Builds the screen shown after a helmet update completes and, when its close button is clicked,
 * runs a background thread that winds down device communication before returning to
 * FirmwareUpdateMenu. The close listener calls startThread, which resets the counters and raises
 * the run flag. The thread then calls disconnectTheradome, which counts down on a label, sends ESC
 * commands through the Communication object until one is answered or the tries run out, and waits
 * two more seconds. Afterwards the thread clears the flag, disposes this frame and opens a new
 * FirmwareUpdateMenu with the same model, Communication, port and version.
 */
package com.calrinia;

import SerialCommunication.Communication;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FirmwareUpdateCompleted {

	JFrame frame;
	Communication comm;
	SerialPort theraFoundSerialPort;
	String deviceVersion=null;
	private JButton btnNext;
	private JButton btnBack;
	private JTextField textVersion;
	private JTextField textConnectStatus;
	private JLabel lblNewLabel;
	private JLabel logolabel;
	private JLabel lblfmenu;
	private JLabel lblNewLabe3;
	private JLabel lblNewLabe4;
	private JLabel lblHeading;
	private JLabel lblfmenuHelmetdl;
	private JLabel lblCompleted;
	private JLabel lblfmenuContact;
	private JLabel lblfmenuTrouble;
	private JLabel lblConnectedMark;
	private int firstLabelYpos=20;
	private int selectedModelbyUser = 0;
	String firmwareVersion;
	/*
	 * Create Menu and add items
	 */
	Image helmetdlimage;
	Image unHelmetdlimage;
	Image contactimage;
	Image unContactimage;
	Image troubleimage;
	Image unTroubleimage;
	private JButton btnHelmetUpgrade;
	private JButton btnContact;
	private JButton btnTroubleshoot;
	
	Timer fwupdateCompletedTimer;
	/**
	 * Attempt budget for the ESC loop, which pre-decrements before testing; startThread resets it
	 * to 5, allowing at most 4 sends.
	 */
	volatile int commTimeout=20;
	/**
	 * 1 while the worker should run; set by startThread and cleared by the worker or stopThread.
	 * Volatile makes writes from the Swing thread and the worker visible to each other.
	 */
	volatile int myCompletedThreadRun =0;
	/**
	 * Countdown seed; because of the pre-decrement, a value of 5 shows 4, 3, 2 and 1, one second
	 * each.
	 */
	volatile int waitTime=10;
	
	/**
	 * Runs on the worker thread and blocks it throughout. With waitTime and commTimeout at 5, a
	 * device that never answers takes about 4 + 4 + 2 = 10 seconds plus send time; one that
	 * answers on the first send takes about 4 + 2 = 6 seconds.
	 */
	void disconnectTheradome()	{
		System.out.println("....myCheckConnected running...");
		int loop;
	      lblNewLabe3.setVisible(true);
		 try {
				 
			 
				// Disabled so the close sequence cannot be started again while it runs; the worker
				// re-enables it afterwards.
				btnNext.setEnabled(false);
			try {
			  // loop is only incremented; the exit test is the pre-decrement of waitTime, which
			  // leaves it at 0 afterwards.
			  for(loop=0;--waitTime>0;loop++)
			  {
				 lblNewLabe3.setVisible(true);
			      lblNewLabe3.setText("Processing... "+Integer.toString(waitTime));
				  Thread.sleep(1000);
			   }
			  lblNewLabe3.setVisible(true);
		      lblNewLabe3.setText("Please wait for few seconds...");

			  // Send ESC commands until the device answers or the attempts run out
			  for(loop=0;--commTimeout>0 && theraFoundSerialPort!=null;loop++){
				 try{
					// A result above zero counts as an answer; zero or below waits a second and
					// retries. An exception from a send is swallowed, and the next attempt follows
					// without the wait.
					if(comm.sendESCCommands(theraFoundSerialPort)<=0)
					{
						   lblNewLabe3.setVisible(true);
						   lblNewLabe3.setText("Please wait for few seconds...");
						   Thread.sleep(1000);
					}
					else{
							// Setting 1 would also end the loop at its next pre-decrement to 0,
							// but the break leaves at once.
							commTimeout=1;
				  		    lblNewLabe3.setText("<html>Helmet upgrade completed.<br>");
						 	break;
						}
				 }catch(Exception e) {
					 
				 }
			   }
			}
			catch(Exception e) {
				// Reached if the countdown or the label updates throw; clearing the flag here
				// stops the worker's while loop.
				Thread.sleep(1000);
			 	stopThread();
			 }
		  	 // Final two-second pause before the worker disposes this screen, keeping the last
		  	 // message shown.
		  	 Thread.sleep(2000);
		}
	catch(Exception e) { }
}
	/**
	 * Started by the first click with the flag set. It runs the close once, and the loop ends when
	 * the run clears the flag.
	 */
	Thread myCompletedThread = new Thread() {
		// Everything here, including disposing the frame and opening FirmwareUpdateMenu, runs on
		// this worker thread rather than the Swing event thread.
		public void run() {
			while(myCompletedThreadRun==1){
			System.out.println("....myFetchThread running...");
			try {
					if(myCompletedThreadRun==1)	{
						disconnectTheradome();
						myCompletedThreadRun =0;
					   btnNext.setEnabled(true);
					   stopThread();
					   frame.dispose();
					   // The next menu receives the same four values this screen was built with.
					   new FirmwareUpdateMenu(selectedModelbyUser, comm,theraFoundSerialPort,deviceVersion).frame.setVisible(true); 
					}
					Thread.sleep(2000);
					}catch(Exception e) { }
		}
		}
	};
	
	
	/**
	 * Resets both counters to 5 on every call, giving 4 countdown seconds and at most 4 ESC sends.
	 * The isAlive check keeps start from being called on a running thread; the catch swallows any
	 * exception from start.
	 */
	public void startThread() {
		try {
				myCompletedThreadRun=1;
				waitTime=5;
				commTimeout=5;
				
				if(!myCompletedThread.isAlive())
					myCompletedThread.start();
			}
		catch(Exception e) { }
		}
	
	/**
	 * Only clears the flag; the worker stops at its next while test, not at once.
	 */
	void stopThread() {

		myCompletedThreadRun=0;

	}


	/**
	 * Same menu row as the fetch-failed screen: three 220-pixel buttons at x 70, 310 and 550 with
	 * empty listeners, added through the frame field, so frame must be set first.
	 */
	void createMenu(JFrame frm) {

		/* Helmet Update Menu*/
		
		
		helmetdlimage = new ImageIcon(getClass().getResource("/select_fmenuHelmetupdate_220x47.jpg")).getImage();
		btnHelmetUpgrade = new JButton();
		btnHelmetUpgrade.setBorderPainted(false);
		btnHelmetUpgrade.setIcon(new ImageIcon(helmetdlimage));
		btnHelmetUpgrade.setBounds(70, firstLabelYpos+100, 220,47);
		frame.getContentPane().add(btnHelmetUpgrade);
		
		/* Contact Menu*/
		unContactimage = new ImageIcon(getClass().getResource("/unselect_fmenuContact_220x47.jpg")).getImage();
		btnContact = new JButton();
		btnContact.setBorderPainted(false);
		btnContact.setIcon(new ImageIcon(unContactimage));
		btnContact.setBounds(310, firstLabelYpos+100, 220,47);
		frame.getContentPane().add(btnContact);

		/* Troubleshoot Menu*/
		unTroubleimage = new ImageIcon(getClass().getResource("/unselect_fmenuTroubleshoot_220x47.jpg")).getImage();
		btnTroubleshoot = new JButton();
		btnTroubleshoot.setBorderPainted(false);
		btnTroubleshoot.setIcon(new ImageIcon(unTroubleimage));
		btnTroubleshoot.setBounds(550, firstLabelYpos+100, 220,47);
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


	/**
	 * Fields are set before initialize because the version text and the worker's
	 * FirmwareUpdateMenu call read them.
	 */
	public FirmwareUpdateCompleted(int selectedModel, Communication commobj, SerialPort deviceSerialport, String Dver) {
		selectedModelbyUser = selectedModel;
		comm = commobj;
		theraFoundSerialPort = deviceSerialport;
		deviceVersion =Dver; 
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {

		frame = new JFrame();
		
		new CreateFrame(frame,1);

		/*
		 * Place Logo on background panel
		 */
		logolabel = new JLabel("");
		Image img = new ImageIcon(this.getClass().getResource("/logo_140x49.jpg")).getImage();
		logolabel.setIcon(new ImageIcon(img));
		logolabel.setBounds(370, 8, 140, 49);
		frame.getContentPane().add(logolabel);

		createMenu(frame);

		/*
		 * Update completed icon
		 */
		lblCompleted = new JLabel("");
		Image lblCompletedimage = new ImageIcon(this.getClass().getResource("/programCompleted_80x76.jpg")).getImage();
		lblCompleted.setIcon(new ImageIcon(lblCompletedimage));
		lblCompleted.setBounds(380, firstLabelYpos+250, 80, 76);
		frame.getContentPane().add(lblCompleted);

		lblNewLabe3= new JLabel("<html>Your Theradome has been successfully updated to latest  version");
		lblNewLabe3.setFont(new Font("Arial", Font.PLAIN,22));
		lblNewLabe3.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabe3.setForeground(SystemColor.controlDkShadow);
		lblNewLabe3.setBounds(100, firstLabelYpos+380, 700, 68);
		frame.getContentPane().add(lblNewLabe3);
		
		// Added hidden; disconnectTheradome writes its progress to lblNewLabe3 instead, replacing
		// the success message.
		lblNewLabe4= new JLabel("<html>Closing the device communication...<br>");
		lblNewLabe4.setFont(new Font("Arial", Font.PLAIN,22));
		lblNewLabe4.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabe4.setForeground(SystemColor.controlDkShadow);
		lblNewLabe4.setBounds(100, firstLabelYpos+450, 600, 40);
		frame.getContentPane().add(lblNewLabe4);
		lblNewLabe4.setVisible(false);
		
/*
 * Current version 
 */
		textVersion = new JTextField();
		// A null version appears as "Current Version null" through string concatenation.
		firmwareVersion = "Current Version "+ deviceVersion;
		textVersion.setHorizontalAlignment(SwingConstants.CENTER);
		textVersion.setBorder(null);
		textVersion.setForeground(Color.GRAY);
		textVersion.setFont(new Font("Arial", Font.PLAIN, 14));
		textVersion.setText(firmwareVersion);
		textVersion.setBounds(10, firstLabelYpos+580, 200, 20);
		textVersion.setEditable(false);
		textVersion.setOpaque(false);
		frame.getContentPane().add(textVersion);
		
		/*
		 * Theradome Connected
		 */
		
		lblConnectedMark = new JLabel("");
		Image lblconnectedmarkimage = new ImageIcon(this.getClass().getResource("/fmenu_markconnected_25x17.jpg")).getImage();
		lblConnectedMark.setIcon(new ImageIcon(lblconnectedmarkimage));
		lblConnectedMark.setBounds(550, firstLabelYpos+580, 25,17);
		frame.getContentPane().add(lblConnectedMark);
		
		textConnectStatus = new JTextField();
		textConnectStatus.setHorizontalAlignment(SwingConstants.CENTER);
		textConnectStatus.setBorder(null);
		textConnectStatus.setForeground(Color.GRAY);
		textConnectStatus.setFont(new Font("Arial", Font.PLAIN, 14));
		textConnectStatus.setText("Theradome Connected");
		textConnectStatus.setBounds(580, firstLabelYpos+580, 150, 20);
		textConnectStatus.setEditable(false);
		textConnectStatus.setOpaque(false);
		frame.getContentPane().add(textConnectStatus);
		
		/*
		 * Finish button update completed
		 * */
		Image buttonimage = new ImageIcon(this.getClass().getResource("/buttonClose.jpg")).getImage();
		btnNext = new JButton();
		btnNext.setBorderPainted(false);
		btnNext.setIcon(new ImageIcon(buttonimage));
		btnNext.setBounds(360, firstLabelYpos+520, 180, 40);
		frame.getContentPane().add(btnNext);

		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The click only starts the worker; the frame stays open until the worker disposes
				// it after the close sequence.
				startThread();
			}
		});
		
	}
}
