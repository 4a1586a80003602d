/*
 * Gives a caller's JFrame the shared look of the app's screens: no system title bar and a white
 * 840x630 content pane at screen position 300,50 with null layout. It also adds a 1 px gray
 * border, custom close and minimize icon buttons, and dragging through FrameMouseTrag. All the
 * work happens in the constructor by changing the frame passed in, so it must run before that
 * frame is shown.
 */
package com.calrinia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class CreateFrame {

	private JButton btnClose;
	private JButton btnMinimize,btnBack;
	private int Xaxis = 840;
	private int Yaxis = 630;
	

	public CreateFrame(JFrame newframe,int backEnable) {
		initialize(newframe,backEnable);
	}
	

	private void initialize(JFrame newframe,int backEnable) {
			
		// Must come before the frame is shown, since Swing refuses to undecorate a frame that is
		// already displayable.
		newframe.setUndecorated(true);

		newframe.getContentPane().setFont(new Font("Arial", Font.PLAIN, 11));
		newframe.getContentPane().setBackground(Color.white);
		newframe.setBounds(300, 50, Xaxis, Yaxis);
		newframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With null layout, callers place every added component with setBounds, as the buttons
		// here do.
		newframe.getContentPane().setLayout(null);

		Border border = BorderFactory.createLineBorder(Color.GRAY, 1);

		JLabel borderlabel = new JLabel("");
		borderlabel.setBounds(0, 0, Xaxis, Yaxis);
		borderlabel.setBorder(border);
		newframe.getContentPane().add(borderlabel);

		//Close Button
		Image closeimage = new ImageIcon(this.getClass().getResource("/close14x14.jpg")).getImage();
		btnClose = new JButton();
		btnClose.setBorderPainted(false); 
		btnClose.setIcon(new ImageIcon(closeimage));
		// Placed from the right edge: close at x=815 and minimize at x=785, both 20 px from the
		// top.
		btnClose.setBounds(Xaxis - 25, 20, 14, 14);
		newframe.getContentPane().add(btnClose);
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing ends the whole program, not just this window.
				System.exit(0);
			}
		});


		//Minimize Button
		Image minimizeimage = new ImageIcon(this.getClass().getResource("/minimize14x14.jpg")).getImage();
		btnMinimize = new JButton();
		btnMinimize.setBorderPainted(false); 
		btnMinimize.setIcon(new ImageIcon(minimizeimage));
		btnMinimize.setBounds(Xaxis - 55, 20, 14, 14);
		newframe.getContentPane().add(btnMinimize);
		btnMinimize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newframe.setState(JFrame.ICONIFIED);
			}
		});

		
		//Near the JFrame title, take the mouse and drag the frame anywhere in the screen
		FrameMouseTrag  frameDragListener  = new FrameMouseTrag(newframe);
		// The same listener object receives both the press and the motion events from the frame.
		newframe.addMouseListener(frameDragListener);
		newframe.addMouseMotionListener(frameDragListener);


	}

}
