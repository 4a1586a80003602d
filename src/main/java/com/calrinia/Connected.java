/*
 * Shows a fixed-layout screen that confirms the device link for the chosen model. On Next, it
 * reads the device's version over the serial port and moves on to the firmware update screen. The
 * constructor builds the widgets through initialize, which relies on CreateFrame for the shared
 * window chrome and null layout. Pressing Next disables the button and calls startThread, whose
 * one-shot timer task does the blocking serial read off the event thread and then hands the UI
 * work back to the event thread. The Communication object and port passed in go unchanged to the
 * next screen, while Back returns to the Connect screen with only the model.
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
import javax.swing.SwingUtilities;

public class Connected {

	
	
	/**
	 * Public so the screen that creates this one can call setVisible on it.
	 */
	public  JFrame frame;
	Communication comm;
	SerialPort theraFoundSerialPort;
	
	private JButton btnNext;
	private JButton btnBack;
	private JTextField textVersion;
	private JTextField txtMicro;
	private JLabel lblHeading;
	private JLabel lblMsg2;
	private JLabel logolabel,lblNewLabel,lblNewLabel2,lblNewLabel2_1,lblNewLabel2_2,lblNewLabel3;
	private JLabel lblHelmetCntdMsg;
	
	
	private int firstLabelYpos = 20;
	
	private int selectedModelbyUser = 0;	// 1 -> LH40, otherwise LH80
	String comPortName;

	/**
	 * A new timer is created by each startThread call, and stopThread cancels the one last
	 * created, so stopThread relies on startThread having run first.
	 */
	Timer timerConnected;

	/**
	 * Start a thread
	 */
	public void startThread() {
		try {
			// A Timer runs its tasks on its own background thread, so the serial query below does
			// not freeze the window.
			timerConnected = new Timer("Timer");
			TimerTask task = new TimerTask() {
				public void run() {
					System.out.println("....myCheckConnected running...");
					String deviceVersion;
					try {
						// The version is not returned by this call; it is read back from a field
						// of comm, so it reflects whatever this call left there.
						comm.getVersionNumberFromDevice(theraFoundSerialPort);
						deviceVersion = comm.TheradomeVersion;
						System.out.println("Device version : "+ deviceVersion );
						// The screen switch is queued to the event thread, since Swing widgets
						// must not be changed from the timer thread.
						SwingUtilities.invokeLater(() -> {
						btnNext.setEnabled(true);
						// Cancelling the timer lets its thread end; the task is one-shot, so
						// nothing else is pending on it.
						stopThread();
						frame.dispose();
						FirmwareUpdateMenu firmwareupdatescreen = new FirmwareUpdateMenu(selectedModelbyUser,comm,theraFoundSerialPort, deviceVersion);
						firmwareupdatescreen.frame.setVisible(true);
						});
					} catch(Exception e){ 
						// On any failure the timer is cancelled and Next is enabled again so the
						// user can retry; no message is shown.
						stopThread();
						SwingUtilities.invokeLater(() -> btnNext.setEnabled(true));
					}
				}
			};
			// Runs the task once after 1 ms; it is never repeated.
			timerConnected.schedule(task,1);

		} catch (Exception ex) {
			timerConnected.cancel();
		}
	}
	
	public void stopThread() {
		timerConnected.cancel();
	}
	
	public Connected(int selectedModel,Communication commobj,SerialPort deviceSerialport) {
		this.selectedModelbyUser = selectedModel;
		comm = commobj;
		theraFoundSerialPort = deviceSerialport;
		initialize();
	}

	public Connected(int selectedModel) {
		selectedModelbyUser = selectedModel;
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		
		frame= new JFrame();
		// Turns the frame into the shared undecorated 840x630 window with null layout, so every
		// widget below needs explicit bounds.
		new CreateFrame(frame,1);

		logolabel = new JLabel("");
		Image img = new ImageIcon(this.getClass().getResource("/logo_140x49.jpg")).getImage();
		logolabel.setIcon(new ImageIcon(img));
		logolabel.setBounds(370, 8, 140, 49);
		frame.getContentPane().add(logolabel);

		
		// Model 1 shows the LH40 picture, which is 138 px tall; any other value shows the LH80
		// one, which is 139 px tall. Both sit at x=80, y=180, since firstLabelYpos is 20.
		if(selectedModelbyUser==1) {
			lblNewLabel = new JLabel("");
			Image modelimage = new ImageIcon(this.getClass().getResource("/selected_LH40_260x138.jpg")).getImage();
			lblNewLabel.setIcon(new ImageIcon(modelimage));
			lblNewLabel.setBounds(80, firstLabelYpos+160, 260, 138);
			frame.getContentPane().add(lblNewLabel);
		}
		else {
			lblNewLabel = new JLabel("");
			Image modelimage = new ImageIcon(this.getClass().getResource("/selected_LH80-260x139.jpg")).getImage();
			lblNewLabel.setIcon(new ImageIcon(modelimage));
			lblNewLabel.setBounds(80, firstLabelYpos+160, 260, 139);
			frame.getContentPane().add(lblNewLabel);
		}
		
		lblNewLabel2 = new JLabel("");
		Image leftlineimage = new ImageIcon(this.getClass().getResource("/connected_leftline_40x2.jpg")).getImage();
		lblNewLabel2.setIcon(new ImageIcon(leftlineimage));
		lblNewLabel2.setBounds(360, firstLabelYpos+240, 40, 2);
		 frame.getContentPane().add(lblNewLabel2);


		lblNewLabel2_1 = new JLabel("");
		Image tickmarkimage = new ImageIcon(this.getClass().getResource("/connected_tick_50x50.jpg")).getImage();
		lblNewLabel2_1.setIcon(new ImageIcon(tickmarkimage));
		lblNewLabel2_1.setBounds(410, firstLabelYpos+215, 50, 50);
		 frame.getContentPane().add(lblNewLabel2_1);

		lblNewLabel2_2 = new JLabel("");
		Image rightlineimage = new ImageIcon(this.getClass().getResource("/connected_leftline_40x2.jpg")).getImage();
		lblNewLabel2_2.setIcon(new ImageIcon(rightlineimage));
		lblNewLabel2_2.setBounds(470, firstLabelYpos+240, 40, 2);
		 frame.getContentPane().add(lblNewLabel2_2);


		 lblNewLabel3 = new JLabel("");
			Image computer = new ImageIcon(this.getClass().getResource("/connectPC_250x150.jpg")).getImage();
			lblNewLabel3.setIcon(new ImageIcon(computer));
			lblNewLabel3.setBounds(530, firstLabelYpos+160, 250, 150);
			 frame.getContentPane().add(lblNewLabel3);

			 
		 
		 
		 // With firstLabelYpos 20, this message lands at y=380 and the Next button at y=540, below
		 // the picture row.
		 lblHelmetCntdMsg  = new JLabel("Theradome connected");
		 lblHelmetCntdMsg.setFont(new Font("Arial", Font.PLAIN, 35));		
		 lblHelmetCntdMsg.setForeground(SystemColor.controlDkShadow);
		 lblHelmetCntdMsg.setBounds(300,firstLabelYpos+360,500,100);
		 frame.getContentPane().add(lblHelmetCntdMsg);

	
		textVersion = new JTextField();
		
		
		
		Image buttonimage = new ImageIcon(this.getClass().getResource("/buttonNext.jpg")).getImage();
		btnNext = new JButton();
		btnNext.setBorderPainted(false); 
		btnNext.setIcon(new ImageIcon(buttonimage));
		btnNext.setBounds(360,firstLabelYpos+520,180,40);
		frame.getContentPane().add(btnNext);
		
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Disabled before the task starts so that repeated clicks cannot launch a
					// second timer during the serial read; both outcomes of the task enable it
					// again.
					btnNext.setEnabled(false);
					startThread();
				} catch(Exception ee) {
				}
			}
		});
		

		Image backimage = new ImageIcon(this.getClass().getResource("/back14x14.jpg")).getImage();
		btnBack = new JButton();
		btnBack .setBorderPainted(false); 
		btnBack .setIcon(new ImageIcon(backimage));
		btnBack .setBounds(20,20, 14, 14);
		frame.getContentPane().add(btnBack );
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Back discards this screen and builds a fresh Connect screen that gets only the
				// chosen model, not the port or comm object.
				frame.dispose();
				Connect connectscreen = new Connect(selectedModelbyUser);
				connectscreen.frame.setVisible(true);
			}
		});
		
	}

}
