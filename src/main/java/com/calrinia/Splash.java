/*
 * Starts the application: main builds this welcome screen on the Swing event thread and shows it.
 * initialize places a logo, a welcome title, two messages and a fixed version label at absolute
 * positions measured from firstLabelYpos and the left edge XstartPos. It also wires Next to
 * dispose this frame and open the Choose screen.
 */
package com.calrinia;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Splash {
	
	// declarations
	JFrame frame;
	
	private JLabel lblWelcome;
	private JLabel lblMsg1;
	private JLabel lblMsg2;
	
	private JButton btnNext;

	private int firstLabelYpos = 20;

	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The window is built and shown inside invokeLater so Swing widgets are touched only on
		// the event thread. A failure while building is printed rather than thrown out of main.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Splash window = new Splash();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * Create the application.
	 */
	public Splash() {
		
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// Shared left edge for the logo and the three text labels, so they all line up at x 112.
		int XstartPos = 112;
		frame = new JFrame();
		new CreateFrame(frame, 1);
		
		//---------------------------
		// logo seteup 
		JLabel label = new JLabel("");
		Image img = new ImageIcon(this.getClass().getResource("/logo_200x71.jpg")).getImage();
		label.setIcon(new ImageIcon(img));
		// With firstLabelYpos at 20, the logo sits at y 40, the title at 170, the messages at 320
		// and 400, Next at 540 and the version at 600.
		label.setBounds(XstartPos, firstLabelYpos + 20, 200, 71);		  	    
		frame.getContentPane().add(label);
		
		// Hello page 
		lblWelcome = new JLabel("<html> Welcome to<br>Theradome HUG<br>(Helmet Upgrade)");
		lblWelcome.setFont(new Font("Arial", Font.PLAIN, 35));
		lblWelcome.setForeground(SystemColor.controlDkShadow);
		
		lblWelcome.setBounds(XstartPos, firstLabelYpos + 150, 600, 130);
		frame.getContentPane().add(lblWelcome);
		
		// Label area
		lblMsg1 = new JLabel("<html>The HUG application upgrades your device software<br>to the latest version.");
		lblMsg1.setFont(new Font("Arial", Font.PLAIN, 25));
		lblMsg1.setForeground(SystemColor.controlDkShadow);
		lblMsg1.setBounds(XstartPos, firstLabelYpos + 300, 600, 80);
		frame.getContentPane().add(lblMsg1);
		
		// Label area
		lblMsg2 = new JLabel("<html>Note: Please note to fully charge (until the Master switch to solid green) your Theradome device before starting the upgrde process. <br>");
		lblMsg2.setFont(new Font("Arial", Font.PLAIN, 18));
		lblMsg2.setForeground(SystemColor.controlDkShadow);
		
		// Overrides the colour set two lines above, so the note is drawn in light gray.
		lblMsg2.setForeground(Color.LIGHT_GRAY);
		lblMsg2.setBounds(XstartPos, firstLabelYpos + 380, 600, 100);
		frame.getContentPane().add(lblMsg2);
		
		//---------------------------
		// button next 
		Image buttonimage = new ImageIcon(this.getClass().getResource("/buttonNext.jpg")).getImage();
        btnNext = new JButton();
        btnNext.setBorderPainted(false);
        btnNext.setIcon(new ImageIcon(buttonimage));
        btnNext.setBounds(360, firstLabelYpos + 520,180 , 40);
        frame.getContentPane().add(btnNext);
        
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					// The frame is disposed before the next screen is created, so only one of
					// these windows shows at a time.
					frame.dispose();
					Choose chooseScreen = new Choose();
	      			chooseScreen.frame.setVisible(true);
		          	
				}
		});
		
		
		// textVersion field
		JTextField textVersion = new JTextField();
		// A fixed text in the code, not read from the device.
		String firmwareVersion = "V2.0.0";
		textVersion.setHorizontalAlignment(SwingConstants.CENTER);
		textVersion.setBorder(null);
		textVersion.setForeground(Color.GRAY);
		textVersion.setFont(new Font("Arial", Font.PLAIN, 12));
		textVersion.setText(firmwareVersion);
		textVersion.setBounds(5, firstLabelYpos + 580, 100, 20);
		frame.getContentPane().add(textVersion);
		
	}
}
