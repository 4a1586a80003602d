/*
 * Builds the model-selection screen. Two image buttons let the user pick LH80 or LH40: the chosen
 * model shows a selected image and a green bold label, and the other shows an unselected image and
 * a gray label. modelSelected holds the choice, starting at LH80, and each button's listener
 * checks and flips it, so exactly one model appears selected at a time. Next disposes this window
 * and opens Connect with the choice, and the back arrow disposes it and reopens Splash.
 */
package com.calrinia;

import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Choose {

	/**
	 * Left package-private so whichever screen creates this object can call frame.setVisible(true)
	 * on it.
	 */
	JFrame frame;
	private JButton btnNext;
	private JButton btnLH80;
	private JButton btnLH40;
	private JButton btnBack;
	private JLabel lblchoosemsg;
	private JLabel lblLH80;
	private JLabel lblLH40;
	/**
	 * Vertical offset added to most y positions. For example, the message sits at 20+100=120 and
	 * the model labels at 20+400=420. Changing it moves those rows together, while the logo and
	 * back arrow keep fixed positions.
	 */
	private int firstLabelYpos = 20;
	/**
	 * The initial images and label colors are built to match 0. Changing this default alone would
	 * leave LH80 drawn as selected while another value is passed on.
	 */
	private int modelSelected = 0; // 0=LH80 , 1 LH40
	
	/**
	 * Create the application.
	 */
	public Choose() {
        initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		
        frame= new JFrame();
		// CreateFrame receives the new frame and 1 before anything is added; every component below
		// is then placed by explicit setBounds coordinates.
		new CreateFrame(frame,1);
		
        //adding header logo
		JLabel label = new JLabel("");
		// A leading slash makes getResource look from the classpath root, so each image named in
		// this screen must be packaged at the top level of the resources.
		Image img = new ImageIcon(this.getClass().getResource("/logo_140x49.jpg")).getImage();
		label.setIcon(new ImageIcon(img));
		label.setBounds(370, 8, 140, 49);
		frame.getContentPane().add(label);
		
		//top message
		lblchoosemsg = new JLabel("Choose your Theradome helmet");
		lblchoosemsg.setFont(new Font("Arial", Font.PLAIN, 35));
		lblchoosemsg.setForeground(SystemColor.controlDkShadow);
		lblchoosemsg.setBounds(170, firstLabelYpos+100, 600, 60);
		frame.getContentPane().add(lblchoosemsg);	
		
		//selectable LH80 model
		Image image_LH80 = new ImageIcon(this.getClass().getResource("/selected_LH80-260x139.jpg")).getImage();		
		btnLH80 = new JButton();
		btnLH80.setBorderPainted(false);
		btnLH80.setIcon(new ImageIcon(image_LH80));
		btnLH80.setBounds(112, firstLabelYpos+220, 260, 139);
		btnLH80.setBorderPainted(false);
		frame.getContentPane().add(btnLH80);	
		
		// Model labels
		lblLH80 = new JLabel("Theradome PRO (LH80)");
		// Replaces the constructor text with HTML so the screen opens with LH80 styled as
		// selected, matching modelSelected's initial 0.
		lblLH80.setText("<html><font color=green><b>Theradome PRO (LH80)</font><br>");
		lblLH80.setFont(new Font("Arial", Font.PLAIN, 22));
		lblLH80.setForeground(SystemColor.controlDkShadow);
		lblLH80.setBounds(126, firstLabelYpos+400, 300, 30);
		frame.getContentPane().add(lblLH80);
		
		// Acts only when LH40 is currently selected (1), so clicking the already selected LH80
		// changes nothing. Otherwise it swaps both buttons' images and both labels' colors
		// together so they never disagree.
		btnLH80.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(java.awt.event.ActionEvent e) {
				   if (modelSelected==1) {
					   modelSelected=0;
					    //update LH80 model label accordingly
					    Image image_LH80 = new ImageIcon(this.getClass().getResource("/selected_LH80-260x139.jpg")).getImage();		
						btnLH80.setIcon(new ImageIcon(image_LH80)); 
						lblLH80.setText("<html><font color=green><b>Theradome PRO (LH80)</font><br>");
						
					    //update LH40 model accordingly
						Image image_LH40 = new ImageIcon(this.getClass().getResource("/unselected_LH40_260x138.jpg")).getImage();
						btnLH40.setIcon(new ImageIcon(image_LH40));
						lblLH40.setText("<html><font color=gray>Theradome EVO (LH40)</font><br>");												
				   }
			   }
			   });
		
		//selectable LH40 model
		Image image_LH40 = new ImageIcon(this.getClass().getResource("/unselected_LH40_260x138.jpg")).getImage();		
		btnLH40 = new JButton();
		btnLH40.setBorderPainted(false);
		btnLH40.setIcon(new ImageIcon(image_LH40));
		// Same row as LH80, 378 pixels further right; the height of 138 matches this image rather
		// than LH80's 139.
		btnLH40.setBounds(490, firstLabelYpos+220, 260, 138);
		btnLH40.setBorderPainted(false);
		frame.getContentPane().add(btnLH40);	
		
		lblLH40 = new JLabel("Theradome EVO (LH40)");
		lblLH40.setFont(new Font("Arial", Font.PLAIN, 22));
		lblLH40.setForeground(SystemColor.controlDkShadow);
		lblLH40.setBounds(504, firstLabelYpos+400, 300, 30);
		lblLH40.setText("<html><font color=gray>Theradome EVO (LH40)</font><br>");
		frame.getContentPane().add(lblLH40);		
		
		btnLH40.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(java.awt.event.ActionEvent e) {
				   // Mirror of the LH80 listener: only a switch from 0 to 1 repaints both models.
				   if (modelSelected==0) {
					   modelSelected=1;
					    //update LH80 model label accordingly
					    Image image_LH80 = new ImageIcon(this.getClass().getResource("/unselected_LH80-260x139.jpg")).getImage();		
						btnLH80.setIcon(new ImageIcon(image_LH80));
						lblLH80.setText("<html><font color=gray>Theradome PRO (LH80)</font><br>");
						
					    //update LH40 model accordingly
						Image image_LH40 = new ImageIcon(this.getClass().getResource("/selected_LH40_260x138.jpg")).getImage();
						btnLH40.setIcon(new ImageIcon(image_LH40));
						lblLH40.setText("<html><font color=green><b>Theradome EVO (LH40)</font><br>");						
	
					   
				   }
			   }
			   });		
		
		
		////// Main Button
		Image buttonimage = new ImageIcon(this.getClass().getResource("/buttonNext.jpg")).getImage();		
		btnNext = new JButton();
		btnNext.setBorderPainted(false);
		btnNext.setIcon(new ImageIcon(buttonimage));
		btnNext.setBounds(360, firstLabelYpos+520, 180, 40);
		frame.getContentPane().add(btnNext);		
		
       btnNext.addActionListener(new ActionListener()
       {
           public void actionPerformed(ActionEvent e)
           {
    		    // The current window is disposed before the next screen is built, so only one
    		    // window stays open.
    		    frame.dispose();
    			// Passes 0 or 1; Connect uses it to choose which model picture to show.
    			Connect ConnectScreen = new Connect(modelSelected);
    			ConnectScreen.frame.setVisible(true);
           }
       });
       //// Back button
       Image backimage = new ImageIcon(this.getClass().getResource("/back14x14.jpg")).getImage();		
       btnBack = new JButton();
       btnBack.setBorderPainted(false);
       btnBack.setIcon(new ImageIcon(backimage));
       // Fixed top-left position, not tied to firstLabelYpos.
       btnBack.setBounds(20, 20, 14, 14);
       frame.getContentPane().add(btnBack);		
		
       btnBack.addActionListener(new ActionListener()
       {
           public void actionPerformed(ActionEvent e)
           {
    		    frame.dispose();
    			Splash splashscreen = new Splash();
    			splashscreen.frame.setVisible(true);
           }
       });		
		
	}  
	
	
}
