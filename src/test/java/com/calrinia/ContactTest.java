/*
 * Runs the support form end to end against a local SMTP server. Each test starts aiosmtpd on a
 * free port, points the mail settings at it through system properties, fills the contact tab of
 * the upgrade menu and checks both the screen and the mail the server received. The server started
 * in startMailServer is stopped, together with every window, in stop.
 */
package com.calrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import SerialCommunication.Communication;

class ContactTest {

	Gui.Stub mailServer;

	@BeforeEach
	void startMailServer() throws Exception {
		int port = Gui.freePort();
		// The empty ready text matches at once, so the Stub constructor returns before the server
		// listens. The loop below waits for that instead, trying a connection every 100 ms for up
		// to 50 tries, about 5 s.
		mailServer = new Gui.Stub("", "/usr/bin/python3", "-u", "-m", "aiosmtpd", "-n", "-l", "127.0.0.1:" + port);
		// SMTPConfig lets a system property with the name of a mail.properties setting replace
		// that setting, so these three send to the local server without a login.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", Integer.toString(port));
		System.setProperty("mail.smtp.auth", "false");
		for (int i = 0; i < 50; i++, Thread.sleep(100))
			try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException notYet) {
			}
	}

	@AfterEach
	void stop() throws Exception {
		mailServer.stop();
		Gui.closeAll();
	}

	private static Window contactTab(String name, String email) throws Exception {
		SwingUtilities.invokeAndWait(() -> new FirmwareUpdateMenu(0, new Communication(), null, "200").frame.setVisible(true));
		Window menu = Gui.waitFor("Click on Helmet Upgrade");
		// The tab at 400, 130 opens the form; the fields are then filled by their place, and the
		// button at 400, 550 sends.
		Gui.click(menu, 400, 130);
		Gui.type(menu, 300, 200, name);
		Gui.type(menu, 300, 270, email);
		Gui.type(menu, 300, 340, "SN-4711");
		Gui.type(menu, 300, 450, "It does not start\nafter charging");
		Gui.click(menu, 400, 550);
		return menu;
	}

	@Test
	void sendsTheFormAndOffersANewOne() throws Exception {
		Window menu = contactTab("Ann Lee", "ann@example.org");
		Gui.waitFor("successfully sent");
		mailServer.waitFor("END MESSAGE");
		String mail = mailServer.output.toString();
		assertTrue(mail.contains("Subject: Support request from Ann Lee"), mail);
		assertTrue(mail.contains("Content-Type: text/html"), mail);
		// The newline typed into the message field is expected to arrive as an HTML line break.
		assertTrue(mail.contains("It does not start<br>after charging"), mail);
		assertTrue(mail.contains("Ann Lee") && mail.contains("ann@example.org") && mail.contains("SN-4711"), mail);

		// A second press of the same button is expected to reset the form to its placeholder and
		// hide the success text.
		Gui.click(menu, 400, 550);
		assertEquals(" Name", ((JTextComponent) Gui.at(menu, 300, 200)).getText());
		assertTrue(Gui.at(menu, 300, 200).isShowing());
		assertFalse(Gui.shows("successfully sent"));
	}

	@Test
	void aShortNameSendsNothing() throws Exception {
		contactTab("A", "ann@example.org");
		// No screen is awaited here, so the test sleeps 1.5 s and then checks that no mail reached
		// the server; MESSAGE FOLLOWS is what aiosmtpd prints for each mail it gets.
		Thread.sleep(1500);
		assertFalse(Gui.shows("successfully sent"));
		assertFalse(mailServer.output.toString().contains("MESSAGE FOLLOWS"));
	}

	@Test
	void noServerShowsTheConnectionError() throws Exception {
		mailServer.stop();
		contactTab("Ann Lee", "ann@example.org");
		Gui.waitFor("Check Internet Connection");
	}

	@Test
	void aBadRecipientIsAConfigError() {
		// Strict parsing of the recipient fails before Transport.send is reached, so no server is
		// needed and sendEmail returns 3.
		assertEquals(3, new SMTPConfig().sendEmail("Ann", "not an address", "<html>hi"));
	}
}
