/*
 * Asks the user to hold the device's master switch, then on Next looks for the device over serial
 * and moves to Connected or NotFound. The Next listener disables the button and calls startThread,
 * which schedules one java.util.Timer task. That task runs checkDeviceConnection on the Timer
 * thread, then hands the button re-enable, the Timer cancel and the screen switch to the Swing
 * event thread through invokeLater. comm is created in initialize and passed to whichever screen
 * comes next.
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ConnectPressButton {

	JFrame frame;
	Communication comm;
	SerialPort theraFoundSerialPort;
	private JButton btnNext;
	private JButton btnBack;
	private JTextField txtMicro;
	private JLabel logolabel;
	private JLabel lblMsg2;
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_1;
	private JLabel lblNewLabel_2;
	
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_4;
	private JLabel lblConnecting;
	
    private int firstLabelYpos = 20;	
	private int selectedModelbyUser = 0;
	boolean checkDeviceConnectionThread;
	boolean toggleButton=false;
	Image buttonimage;
	Image buttonConnecting;
	
	Timer timerConnect;
	
	public void startThread() {
        
		try {
		   // A new Timer is created per click; because Next stays disabled until the result is
		   // applied, only one lookup runs at a time.
		   timerConnect = new Timer("Timer");

		   TimerTask task = new TimerTask() {
			   @Override
			   public void run() {
			     System.out.println("....myCheckConnection running...");
			     try {
			    	 
			    	 // Next is disabled by its click for the duration of the lookup and
			    	 // re-enabled before moving on.
			    	 int respState = checkDeviceConnection();
			    	 // The port search stays on the Timer thread so the window keeps repainting.
			    	 // Only the Swing changes are queued to the event thread, and respState is
			    	 // never reassigned, which lets the lambda capture it.
			    	 SwingUtilities.invokeLater(() -> {
		    	     btnNext.setEnabled(true);
		    	     
		    	     // Cancels the Timer after its only task has finished the lookup; it runs on
		    	     // the event thread, after the search has returned.
		    	     stopThread();
			    	     
			    	 // 1 means a port was found and stored. For example, a null port gives 0 and
			    	 // opens NotFound with comm only.
			    	 if (respState==1) {
				    	frame.dispose();
				    	Connected connectedScreen = new Connected(selectedModelbyUser,comm,theraFoundSerialPort);
				    	connectedScreen.frame.setVisible(true);	 
			    	 }
				    else {
				    	frame.dispose();
				    	NotFound NotFoundScreen = new NotFound(selectedModelbyUser,comm);
				    	NotFoundScreen.frame.setVisible(true);		
				    }
			    	 });
			    		    	     
			    	 // This sleep only delays the end of the Timer thread; the queued screen
			    	 // switch does not wait for it.
			    	 Thread.sleep(500);
			     } catch (Exception e) {}
			   }
			 };

		   timerConnect.schedule(task, 1);
		   
	   } catch (Exception ex) {
		   // If creating or scheduling the Timer fails, it is cancelled here; Next then stays
		   // disabled.
		   timerConnect.cancel();
	   }
		
	}
	
	public void stopThread() {
		timerConnect.cancel();
	}
	
	/**
	 * Create the application.
	 */
	public ConnectPressButton(int selectedModel) {
        this.selectedModelbyUser = selectedModel;
        initialize();
	}

	public int checkDeviceConnection() {
		// Stores the port as a side effect and returns 1 when one was found, 0 for null.
		theraFoundSerialPort=comm.GetTheradomeDevices();
		if (theraFoundSerialPort!=null)
			return 1;
		else
			return 0;
	}
	
	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {

		comm = new Communication();
        frame= new JFrame();
		new CreateFrame(frame,1);
		
        //adding header logo
		logolabel = new JLabel("");
		Image img = new ImageIcon(this.getClass().getResource("/logo_140x49.jpg")).getImage();
		logolabel.setIcon(new ImageIcon(img));
		logolabel.setBounds(370, 8, 140, 49);
		frame.getContentPane().add(logolabel);
		
		//adding Model label
		lblNewLabel = new JLabel("");
		
		// Only 1 selects the LH40 picture (230x260); any other value gives LH80 (230x240) at the
		// same position.
		if (selectedModelbyUser==1) {
			Image modelimage = new ImageIcon(this.getClass().getResource("/LH40connectPressButton230x260.jpg")).getImage();
			lblNewLabel.setIcon(new ImageIcon(modelimage));
			lblNewLabel.setBounds(315, firstLabelYpos+100, 230, 260);
			frame.getContentPane().add(lblNewLabel);		
		}
		else {
			Image modelimage = new ImageIcon(this.getClass().getResource("/LH80connectPressButton230x240.jpg")).getImage();
			lblNewLabel.setIcon(new ImageIcon(modelimage));
			lblNewLabel.setBounds(315, firstLabelYpos+100, 230, 240);
			frame.getContentPane().add(lblNewLabel);		
		}
		
		//top message
		lblNewLabel_3 = new JLabel("<html>Please press and hold the master switch for a few seconds until you hear the version number.<br>");
		lblNewLabel_3.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel_3.setFont(new Font("Arial", Font.PLAIN, 35));
		lblNewLabel_3.setForeground(SystemColor.controlDkShadow);
		lblNewLabel_3.setBounds(120, firstLabelYpos+380, 680, 120);
		frame.getContentPane().add(lblNewLabel_3);	
		

		////// Next Button
		
		buttonimage = new ImageIcon(this.getClass().getResource("/buttonNext.jpg")).getImage();		
		buttonConnecting = new ImageIcon(this.getClass().getResource("/buttonConnecting.jpg")).getImage();	
		btnNext = new JButton();
		btnNext.setBorderPainted(false);
		btnNext.setIcon(new ImageIcon(buttonimage));
		btnNext.setBounds(360, firstLabelYpos+520, 180, 40);
		frame.getContentPane().add(btnNext);		
		
		btnNext.addActionListener(new ActionListener()
	       {
	           public void actionPerformed(ActionEvent e)
	           {
	       	    	// Disabled here on the event thread before the task is scheduled, so a second
	       	    	// click cannot start another lookup while one is running.
	       	    	btnNext.setEnabled(false);
	       	    	startThread();
	           }
	       });
		
	       //// Back button
	       Image backimage = new ImageIcon(this.getClass().getResource("/back14x14.jpg")).getImage();		
	       btnBack = new JButton();
	       btnBack.setBorderPainted(false);
	       btnBack.setIcon(new ImageIcon(backimage));
	       btnBack.setBounds(20, 20, 14, 14);
	       frame.getContentPane().add(btnBack);		
			
	       btnBack.addActionListener(new ActionListener()
	       {
	           public void actionPerformed(ActionEvent e)
	           {
	    		    frame.dispose();
	    			// Returns to Connect with the same model value, so its picture matches the
	    			// earlier choice.
	    			Connect connectScreen = new Connect(selectedModelbyUser);
	    			connectScreen.frame.setVisible(true);			    
	           }
	       });	
	
		
	}  
	
	
}
