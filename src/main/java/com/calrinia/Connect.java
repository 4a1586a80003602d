/*
 * Shows the cable-connection instructions for the model chosen earlier. It picks the LH40 picture
 * when the model value is 1 and the LH80 picture for any other value. Next disposes this window
 * and opens ConnectPressButton with the same model, and the back arrow returns to Choose.
 * startThread holds a one-shot background check: a java.util.Timer task asks Communication for a
 * serial port, stores it in theraFoundSerialPort, cancels the timer, and opens Connected with the
 * port or NotFound without it.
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

public class Connect {

	JFrame frame;
	/**
	 * Created in initialize and handed on to Connected or NotFound, so the next screen reuses this
	 * instance.
	 */
	Communication comm;
	/**
	 * Written by checkDeviceConnection; it stays null when no device answered, and it is passed to
	 * Connected only after a non-null result.
	 */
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
	
	/**
	 * A fresh Timer is stored here by each startThread call; stopThread cancels the one stored, so
	 * it needs startThread to have run first.
	 */
	Timer timerConnect;
	
	/**
	 * Schedules the lookup once, 1 ms later, on the Timer's own thread, so the calling thread
	 * returns at once instead of waiting for the port search.
	 */
	public void startThread() {
        
		try {
		   timerConnect = new Timer("Timer");

		   TimerTask task = new TimerTask() {
			   @Override
			   public void run() {
			     System.out.println("....myCheckConnection running...");
			     try {
			    	 
			    	 // Next is disabled for the length of the lookup and re-enabled as soon as it
			    	 // returns, before any screen change.
			    	 btnNext.setEnabled(false);
			    	 int respState = checkDeviceConnection();
		    	     btnNext.setEnabled(true);
		    	     
		    	     // Cancelling ends the Timer's thread; the task was scheduled only once, so
		    	     // nothing else is pending.
		    	     stopThread();
			    	     
			    	 // 1 means checkDeviceConnection found a port. For example, a null result
			    	 // gives 0 and leads to NotFound, which receives comm but no port.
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
			    		    	     
			    	 // Any exception in the task lands in the empty catch below, so a failing
			    	 // lookup or screen creation leaves this window open without a message.
			    	 Thread.sleep(500);
			     } catch (Exception e) {}
			   }
			 };

		   timerConnect.schedule(task, 1);
		   
	   } catch (Exception ex) {
		   // If creating or scheduling the Timer fails, it is cancelled here.
		   timerConnect.cancel();
	   }
		
	}
	
	public void stopThread() {
		timerConnect.cancel();
	}
	
	/**
	 * Create the application.
	 */
	public Connect(int selectedModel) {
        this.selectedModelbyUser = selectedModel;
        initialize();
	}

	/**
	 * Reduces the lookup to a flag: 1 when Communication returns a port, 0 when it returns null.
	 * The port itself is kept in theraFoundSerialPort as a side effect, which later steps read.
	 */
	public int checkDeviceConnection() {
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
		
		// comm must exist before any lookup, since checkDeviceConnection calls it without a null
		// check.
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
		
		// Only 1 selects LH40; 0 and any other value fall to LH80. The label heights differ, 163
		// against 169, to match each image.
		if (selectedModelbyUser==1) {
			Image modelimage = new ImageIcon(this.getClass().getResource("/LH40-03_180x163.jpg")).getImage();
			lblNewLabel.setIcon(new ImageIcon(modelimage));
			lblNewLabel.setBounds(90, firstLabelYpos+140, 180, 163);
			frame.getContentPane().add(lblNewLabel);		
		}
		else {
			Image modelimage = new ImageIcon(this.getClass().getResource("/LH80-03_180x169.jpg")).getImage();
			lblNewLabel.setIcon(new ImageIcon(modelimage));
			lblNewLabel.setBounds(90, firstLabelYpos+140, 180, 169);
			frame.getContentPane().add(lblNewLabel);		
		}
		
		//adding PC connect label
		lblNewLabel_1 = new JLabel("");
		Image computer = new ImageIcon(this.getClass().getResource("/connectPC_250x150.jpg")).getImage();
		lblNewLabel_1.setIcon(new ImageIcon(computer));
		lblNewLabel_1.setBounds(500, firstLabelYpos+140, 250, 150);
		frame.getContentPane().add(lblNewLabel_1);

		//adding USB connect label
		lblNewLabel_2 = new JLabel("");
		Image usbConnect = new ImageIcon(this.getClass().getResource("/connectUSBText_450x47.jpg")).getImage();
		lblNewLabel_2.setIcon(new ImageIcon(usbConnect));
		lblNewLabel_2.setBounds(178, firstLabelYpos+303, 450, 47);
		frame.getContentPane().add(lblNewLabel_2);
		
		//top message
		lblNewLabel_3 = new JLabel("<html>Please connect the Theradome USB cable to the device and computer<br>");
		lblNewLabel_3.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel_3.setFont(new Font("Arial", Font.PLAIN, 35));
		lblNewLabel_3.setForeground(SystemColor.controlDkShadow);
		lblNewLabel_3.setBounds(120, firstLabelYpos+360, 680, 100);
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
	    		    // Next here only advances to the press-button screen; the device lookup runs
	    		    // from that screen.
	    		    frame.dispose();
	    			new ConnectPressButton(selectedModelbyUser).frame.setVisible(true);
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
	    			// A new Choose starts again at LH80 rather than keeping selectedModelbyUser.
	    			Choose chooseScreen = new Choose();
	    			chooseScreen.frame.setVisible(true);			    
	           }
	       });	
	
		
	}  
	
	
}
