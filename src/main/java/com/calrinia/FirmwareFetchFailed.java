/*
 * Builds the screen shown when a firmware fetch fails: a Swing frame with the logo, a row of three
 * menu buttons, a failure icon, a no-internet message, the device's current version and a
 * connected mark. The constructor stores the selected model, the Communication object, the serial
 * port and the device version before initialize runs, because the version text and both button
 * listeners read those fields. Try again and back each dispose this frame and open a new
 * FirmwareUpdateMenu with the same four values, so the session state is passed on unchanged.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FirmwareFetchFailed {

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
	private JLabel lblHeading;
	private JLabel lblfmenuHelmetdl;
	private JLabel lblCompleted;
	private JLabel lblfmenuContact;
	private JLabel lblfmenuTrouble;
	private JLabel lblConnectedMark;
	/**
	 * Base y offset for most widgets; with 20 the menu row sits at y 120, the failure icon at 270,
	 * the message at 400, the try-again button at 540 and the footer at 600.
	 */
	private int firstLabelYpos=20;
	/**
	 * Model index from the caller; it is only stored here and handed on to FirmwareUpdateMenu.
	 */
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

	/**
	 * Adds the buttons to the frame field, not to frm, so frame must be assigned before this is
	 * called, as initialize does. Each button is 220 pixels wide at x 70, 310 and 550, which
	 * leaves a 20-pixel gap between them (70 + 220 + 20 = 310).
	 */
	void createMenu(JFrame frm) {

		/* Helmet Update Menu*/
		
		
		helmetdlimage = new ImageIcon(getClass().getResource("/select_fmenuHelmetupdate_220x47.jpg")).getImage();
		// The update item loads the select_ image, while contact and troubleshoot load unselect_
		// images.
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
		
		
		// All three listeners have empty bodies, so clicking a menu button on this screen does
		// nothing.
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
	 * The fields are set before initialize because the version text and the listeners it creates
	 * read them; a null Dver shows as "Current Version null" through string concatenation.
	 */
	public FirmwareFetchFailed(int selectedModel, Communication commobj, SerialPort deviceSerialport, String Dver) {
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

		// Created first because createMenu and every add call below go through this field.
		frame = new JFrame();
		
		// CreateFrame is given the new frame and the value 1; the returned object is not kept.
		new CreateFrame(frame, 1);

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
		 * Fetch failed icon
		 */
		lblCompleted = new JLabel("");
		Image lblCompletedimage = new ImageIcon(this.getClass().getResource("/fetchfailed_80x80.jpg")).getImage();
		lblCompleted.setIcon(new ImageIcon(lblCompletedimage));
		lblCompleted.setBounds(380, firstLabelYpos+250, 80, 80);
		frame.getContentPane().add(lblCompleted);

		// The <html> prefix makes JLabel render the text as HTML, which lets it wrap inside its
		// 700 by 68 box.
		lblNewLabe3= new JLabel("<html>There is no Internet Connection");
		lblNewLabe3.setFont(new Font("Arial", Font.PLAIN,22));
		lblNewLabe3.setForeground(SystemColor.controlDkShadow);
		lblNewLabe3.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabe3.setBounds(100, firstLabelYpos+380, 700, 68);
		frame.getContentPane().add(lblNewLabe3);
/*
 * Current version 
 */
		textVersion = new JTextField();
		firmwareVersion = "Current Version "+ deviceVersion;
		textVersion.setHorizontalAlignment(SwingConstants.CENTER);
		textVersion.setBorder(null);
		textVersion.setForeground(Color.GRAY);
		textVersion.setFont(new Font("Arial", Font.PLAIN, 14));
		textVersion.setText(firmwareVersion);
		textVersion.setBounds(10, firstLabelYpos+580, 200, 20);
		textVersion.setEditable(false);
		// With editing off and no background painted, the field shows as plain text on the frame.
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
		// This text is fixed; nothing on this screen checks the serial port before showing it.
		textConnectStatus.setText("Theradome Connected");
		textConnectStatus.setBounds(580, firstLabelYpos+580, 150, 20);
		textConnectStatus.setEditable(false);
		textConnectStatus.setOpaque(false);
		frame.getContentPane().add(textConnectStatus);
		
		/*
		 * Try again button, returns to the update menu
		 * */
		Image buttonimage = new ImageIcon(this.getClass().getResource("/buttonTryAgain.jpg")).getImage();
		btnNext = new JButton();
		btnNext.setBorderPainted(false);
		btnNext.setIcon(new ImageIcon(buttonimage));
		btnNext.setBounds(360, firstLabelYpos+520, 180, 40);
		frame.getContentPane().add(btnNext);

		// Disposes this frame before building the next menu from the stored fields, so only the
		// new window remains.
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				frame.dispose();
				new FirmwareUpdateMenu(selectedModelbyUser, comm,theraFoundSerialPort,deviceVersion).frame.setVisible(true); 
			}
		});
		
		/*
		 * Go to back
		 * */
		Image backimage = new ImageIcon(this.getClass().getResource("/back14x14.jpg")).getImage();
		btnBack = new JButton();
		btnBack.setBorderPainted(false);
		btnBack.setIcon(new ImageIcon(backimage));
		btnBack.setBounds(20, 20, 14, 14);
		frame.getContentPane().add(btnBack);

		// Back behaves exactly like try again: both lead to a new FirmwareUpdateMenu with the
		// unchanged model, Communication, port and version.
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				new FirmwareUpdateMenu(selectedModelbyUser, comm,theraFoundSerialPort,deviceVersion).frame.setVisible(true); 
			}
		});

	}
}
