/*
 * Builds a stand-alone window with name, email and message fields in a two-column grid. On Send,
 * it passes the entered name and the message, with an HTML block naming the sender appended, to
 * SMTPConfig.sendEmail. A single GridBagConstraints object is changed and reused for every add, so
 * each component inherits every setting not changed before it.
 */
package com.calrinia;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
Displays a form for users to send contact messages.
*/
public class Contact extends JFrame {

	private JLabel nameLabel      = new JLabel("Name ");
	private JLabel emailLabel     = new JLabel("Email ");

	private JTextField nameField  = new JTextField(30);
	private JTextField emailField = new JTextField(30);

	private JButton sendButton = new JButton("Send Message");

	Properties inputConfigProperties;

	private JTextArea textAreaMessage  = new JTextArea(15, 40);

	private GridBagConstraints constraints = new GridBagConstraints();  // For GUI layout

	public Contact() {
		setLayout(new GridBagLayout());
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(15, 15, 15, 15);  // Edge spacing

		setupForm();

		pack();
		setLocationRelativeTo(null);  // Centres window on screen
		setDefaultCloseOperation(EXIT_ON_CLOSE); // Action for "window x"
	}

	private void setupForm() {
		constraints.gridx = 0;
		constraints.gridy = 0;
		add(nameLabel, constraints); // Name to the left

		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL; // Stretchy
		add(nameField, constraints); // nameField to the right

		constraints.gridx = 0;
		constraints.gridy = 1;
		add(emailLabel, constraints); // Email to left

		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL; // Stretchy
		add(emailField, constraints); // emailField to the right

		
		// gridx is still 1 from the email field, so the message area goes in the right column.
		// weightx and weighty of 1 let it take the spare space when the window grows.
		constraints.gridy = 2;
		constraints.weightx = 1;
	    constraints.weighty = 1;
		add(new JScrollPane(textAreaMessage), constraints); // Message area to the
															// right
		constraints.gridy = 3;
		// gridheight 2 and the weights of 1 carry over to the button, which sits below the message
		// area in the right column.
		constraints.gridx = 1;
		constraints.gridheight = 2;
		constraints.fill = GridBagConstraints.CENTER;
		add(sendButton, constraints);
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Contact.this.sendButtonActionPerformed(event);
			}
		});
	}

	private void sendButtonActionPerformed(ActionEvent event) {
		String name = nameField.getText();
		String emailToAddress = emailField.getText();
		// The typed text comes first, then HTML breaks and bold labels repeating the two fields.
		// For example, text Hi with name A becomes Hi<html><br><br>Received support
		// from,<br><b>Name: </b>A followed by the email part.
		String message = textAreaMessage.getText()+"<html><br><br>Received support from,"
				+"<br><b>Name: </b>"+nameField.getText()
				+"<br><b>Email:</b>"+emailField.getText()+"<br>";
		
		System.out.println("Name:"+name);
		System.out.println("emailToAddress:"+emailToAddress);
		System.out.println("Message:"+message);

		SMTPConfig smtpconfig = new SMTPConfig();
	    // The recipient is fixed here; the email the user typed reaches the mail only inside the
	    // message body.
	    smtpconfig.sendEmail(name,"support@mail.example",message);
	
	}

}
