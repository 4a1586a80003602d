package com.calrinia;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * Lets the user drag an undecorated frame: a press remembers where the mouse took the frame, and
 * each drag moves the frame so that the same point stays under the mouse.
 */
public class FrameMouseTrag extends MouseAdapter {

	private final JFrame frame;
	private Point pressedPoint;

	public FrameMouseTrag(JFrame frame) {
		this.frame = frame;
	}

	public void mousePressed(MouseEvent e) {
		pressedPoint = e.getPoint();
	}

	public void mouseDragged(MouseEvent e) {
		Point onScreen = e.getLocationOnScreen();
		frame.setLocation(onScreen.x - pressedPoint.x, onScreen.y - pressedPoint.y);
	}
}
