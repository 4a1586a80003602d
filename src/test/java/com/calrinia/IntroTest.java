/*
 * Checks the intro screens from the splash on: moving forward and back through the model choice
 * and the connect steps, dragging and minimizing the window with real mouse input, and the
 * troubleshoot tab of the upgrade menu. Every test closes all windows afterwards.
 */
package com.calrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import SerialCommunication.Communication;

class IntroTest {

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	private static Window splash() throws Exception {
		SwingUtilities.invokeAndWait(() -> new Splash().frame.setVisible(true));
		return Gui.waitFor("Welcome to");
	}

	/**
	 * True when some label with an icon sits at exactly these bounds; the image is checked by its
	 * place and size, not by its content.
	 */
	private static boolean hasImage(Window w, int x, int y, int width, int height) {
		return Gui.find(w, c -> c instanceof JLabel && ((JLabel) c).getIcon() != null
				&& c.getBounds().equals(new java.awt.Rectangle(x, y, width, height))) != null;
	}

	@Test
	void walksTheIntroWithTheChosenModelAndBack() throws Exception {
		Gui.click(splash(), 400, 550);
		Window choose = Gui.waitFor("Choose your");
		// The place 600, 300 picks the second model. The labels then mark it green and bold and
		// grey out the other.
		Gui.click(choose, 600, 300);
		assertTrue(Gui.shows("<font color=green><b>Theradome EVO"));
		assertTrue(Gui.shows("<font color=gray>Theradome PRO"));

		Gui.click(choose, 400, 550);
		Window connect = Gui.waitFor("Please connect the");
		assertTrue(hasImage(connect, 90, 160, 180, 163), "the second model's image");
		Gui.click(connect, 400, 550);
		Window pressButton = Gui.waitFor("press and hold the master switch for a few");
		assertTrue(hasImage(pressButton, 315, 120, 230, 260), "the second model's image");

		// The button at 25, 25 goes back one screen, so three presses return from the press-switch
		// screen to the splash.
		Gui.click(pressButton, 25, 25);
		Gui.click(Gui.waitFor("Please connect the"), 25, 25);
		Gui.click(Gui.waitFor("Choose your"), 25, 25);
		Gui.waitFor("Welcome to");
	}

	@Test
	void minimizesAndDragsTheWindow() throws Exception {
		Frame frame = (Frame) splash();
		Point before = frame.getLocationOnScreen();
		Robot robot = new Robot();
		robot.setAutoDelay(30);
		// The press lands at 600, 500 inside the window. Ten moves of 8 and 5 pixels add up to 80
		// and 50, and FrameMouseTrag keeps the pressed point under the mouse, so the frame is
		// expected to move by exactly that.
		robot.mouseMove(before.x + 600, before.y + 500);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int step = 1; step <= 10; step++)
			robot.mouseMove(before.x + 600 + 8 * step, before.y + 500 + 5 * step);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// waitForIdle and the extra 300 ms let the last drag events reach the frame before its
		// place is read.
		robot.waitForIdle();
		Thread.sleep(300);
		assertEquals(new Point(before.x + 80, before.y + 50), frame.getLocationOnScreen());

		// The button at 790, 25 minimizes. Iconifying can take effect late, so the state is polled
		// for up to 5 s.
		Gui.click(frame, 790, 25);
		for (int i = 0; i < 50 && frame.getState() != Frame.ICONIFIED; i++)
			Thread.sleep(100);
		assertEquals(Frame.ICONIFIED, frame.getState());
	}

	@Test
	void troubleshootTabShowsTheHelpAlone() throws Exception {
		SwingUtilities.invokeAndWait(() -> new FirmwareUpdateMenu(0, new Communication(), null, "200").frame.setVisible(true));
		Window menu = Gui.waitFor("Click on Helmet Upgrade");
		// 400, 130 opens the contact form; 600, 130 opens troubleshooting, which must hide both
		// the menu text and the form field.
		Gui.click(menu, 600, 130);
		assertNotNull(Gui.waitFor("unrecognized"));
		assertFalse(Gui.shows("Click on Helmet Upgrade"));
		assertFalse(Gui.shows(" Name"));
	}
}
