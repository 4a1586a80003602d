/*
 * Shows the device-not-found screen and lets the user search the serial ports again or go back.
 * Each Try again click disables the button and starts a new Timer whose single task runs the
 * search off the event thread. On the event thread the task then re-enables the button and cancels
 * that timer. If a port was found, it also replaces this frame with the connected screen, passing
 * the found port. Back disposes the frame and reopens the connect-press-button screen with the
 * same model number.
 */
package com.calrinia;

import SerialCommunication.Communication;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class NotFound {
	// declarations
	JFrame frame;
	Communication comm;
	SerialPort theraFoundSerialPort;
	
	
	private JButton btnNext;
	private JButton btnBack;
	private JLabel logolabel;
	private JLabel lblNewLabel;
	private JLabel lblNewLabe2;
	private JLabel lblNewLabe3;
	private JLabel lblHeading;

	private int firstLabelYpos = 20;
	
	private int selectedModelbyUser = 0;
	
	boolean enableThread = false;
	/**
	 * Replaced on each startThread call. stopThread cancels whichever timer was created last, so
	 * it needs startThread to have run first.
	 */
	Timer timerTryAgain;
	//-----------------------------------------------------------------------------//
	//---------------------------- try again timer -------------------------//
	public void startThread() {
		
		try 
		{
			System.out.println("....timer task init ");
			// A fresh Timer is made each time because a cancelled Timer cannot schedule again.
			timerTryAgain = new Timer("Timer");
			TimerTask task = new TimerTask() {				
				@Override
	            public void run() {
	                 System.out.println("....myCheckTryAgain running...");
	                 
	                  // Try again is disabled by its click while the port search runs. It is enabled
	                  // again whatever the result.
	                  int respcode = checkDeviceConnection();
	                  // The widget changes and the frame switch are posted to the event thread
	                  // because this task runs on the timer's own thread.
	                  SwingUtilities.invokeLater(() -> {
	                  btnNext.setEnabled(true);
	                  // Cancelling after the running task lets this run finish, after which
	                  // the timer thread ends. No timer here runs more than one check.
	                  stopThread();
	                  if (respcode == 1) {
	                  	frame.dispose();
	                  	Connected connectedScreen = new Connected(selectedModelbyUser, comm, theraFoundSerialPort);
	                     connectedScreen.frame.setVisible(true);		
	                  }
	                  });
	            }
	        };
	        // The 1 ms delay starts the search almost at once, but on the timer thread, so the
	        // click handler returns without waiting for the port search.
	        timerTryAgain.schedule(task, 1);
		}catch (Exception ex) {timerTryAgain.cancel();}
	}
	public void stopThread() {
		timerTryAgain.cancel();
	}
	
	//-----------------------------------------------------------------------------//
	/******************************************************
	 * Constructor
	 */
	public NotFound(int selectedModel, Communication commobject) {
		
		selectedModelbyUser = selectedModel;
		comm = commobject;
		
		initialize();
	}
	
	/*****************************************************
	*  check device connection
	*/
	public int checkDeviceConnection() {
		//set up theraDom serial port if exists
		theraFoundSerialPort = comm.GetTheradomeDevices();
		// The port, found or null, is also kept in theraFoundSerialPort, and the task then hands
		// it to the connected screen.
		if ( theraFoundSerialPort != null)
		{
        	return 1;
		}
		else {
			// no theradome device found
        	return 0;
		}
			
	}

	/******************************************************
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		new CreateFrame(frame, 1);
		
		//---------------------------
		// logo setup 
		logolabel = new JLabel("");
		Image img = new ImageIcon(this.getClass().getResource("/logo_140x49.jpg")).getImage();
		logolabel.setIcon(new ImageIcon(img));
		logolabel.setBounds(370,8,140,49);
		frame.getContentPane().add(logolabel);
		
		//select model "LH40" or "LH80" theradome
		if(selectedModelbyUser == 1) 
		{  
		   	// Model 1 shows the 260x138 image; any other value shows the 260x139 one. Both sit at
		   	// x 300, y firstLabelYpos + 100.
		   	lblNewLabel = new JLabel("");
	        Image modelimage = new ImageIcon(this.getClass().getResource("/selected_LH40_260x138.jpg")).getImage();
		  	lblNewLabel.setIcon(new ImageIcon(modelimage));
		  	lblNewLabel.setBounds(300, firstLabelYpos + 100,260 , 138);
		  	frame.getContentPane().add(lblNewLabel);
		}      
		else
		{
		  	lblNewLabel = new JLabel("");
	        Image modelimage = new ImageIcon(this.getClass().getResource("/selected_LH80-260x139.jpg")).getImage();
		  	lblNewLabel.setIcon(new ImageIcon(modelimage));
		  	lblNewLabel.setBounds(300, firstLabelYpos + 100,260 , 139);    
		  	frame.getContentPane().add(lblNewLabel);
		}
		
		
		lblNewLabe2 = new JLabel("Theradome not found");
		lblNewLabe2.setFont(new Font("Arial", Font.PLAIN, 35));
		lblNewLabe2.setForeground(SystemColor.controlDkShadow);
		lblNewLabe2.setBounds(260, firstLabelYpos + 280, 400, 40);
		frame.getContentPane().add(lblNewLabe2);
		
		// Label area
		lblNewLabe3 = new JLabel("<html>Check the device connection, please re-connect to your computer<br> <font color=red>Please press and hold the master switch for few seconds until version number is heard.!</font><br>");
		lblNewLabe3.setFont(new Font("Arial", Font.PLAIN, 22));
		lblNewLabe3.setForeground(SystemColor.controlDkShadow);
		lblNewLabe3.setBounds(150, firstLabelYpos + 360, 650, 70);
		frame.getContentPane().add(lblNewLabe3);
		
		//---------------------------
		// button try again 
		Image buttonimage = new ImageIcon(this.getClass().getResource("/buttonTryAgain.jpg")).getImage();
        btnNext = new JButton();
        btnNext.setBorderPainted(false);
        btnNext.setIcon(new ImageIcon(buttonimage));
        btnNext.setBounds(360, firstLabelYpos + 520,180 , 40);
        frame.getContentPane().add(btnNext);
        
		btnNext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("....button next is pressed...");
					// Disabling the button first stops a second click from starting another search
					// while this one runs. The timer task enables it again.
					btnNext.setEnabled(false);
					startThread();
					
				}
		});  
	
		//-------------------------
		//setup back button at top left corder
        Image backimage = new ImageIcon(this.getClass().getResource("/back14x14.jpg")).getImage();
        btnBack = new JButton();
        btnBack.setBorderPainted(false);
        btnBack.setIcon(new ImageIcon(backimage));
        btnBack.setBounds(20, 20,14 , 14);
        frame.getContentPane().add(btnBack);		
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				// Only the model number is passed back; comm and the found port are not given to
				// the previous screen.
				ConnectPressButton connectPressButtonScreen = new  ConnectPressButton(selectedModelbyUser);
				connectPressButtonScreen.frame.setVisible(true);		
				
				}
		});
	
	}
		
}
