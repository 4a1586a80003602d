/*
 * Runs the update flow against Python's http.server serving a temporary folder, with user.home on
 * a second temporary folder so the fetched hex file lands there. startServer writes a version file
 * saying 210 and points the update properties at the local server. Tests then open the upgrade
 * menu with device version 200, with or without a helmet process on a found port, and check which
 * screen follows. stop ends both processes and closes every window.
 */
package com.calrinia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import SerialCommunication.Communication;

class UpdateTest {

	Gui.Stub server;
	Gui.Stub device;

	@TempDir
	Path served;

	@TempDir
	Path home;

	@BeforeEach
	void startServer() throws Exception {
		System.setProperty("user.home", home.toString());
		int port = Gui.freePort();
		// -u keeps Python's output unbuffered, so the Serving HTTP line reaches the Stub reader at
		// start instead of at exit.
		server = new Gui.Stub("Serving HTTP", "python3", "-u", "-m", "http.server", "--bind", "127.0.0.1",
				"--directory", served.toString(), Integer.toString(port));
		String base = "http://127.0.0.1:" + port + "/";
		System.setProperty("update.versionUrl", base + "fwversion.txt");
		System.setProperty("update.hexUrl", base + "my.hex");
		// The download URL is set to the version file, so downloadToolSavesTheVersionFile can
		// compare the saved text with what the server holds.
		System.setProperty("update.downloadUrl", base + "fwversion.txt");
		Files.writeString(served.resolve("fwversion.txt"), "VERSION: 210\n");
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
		if (device != null)
			device.stop();
		Gui.closeAll();
	}

	/**
	 * The menu gets device version 200, and the button at 400, 550 starts the upgrade check.
	 */
	private static Window upgrade(Communication comm, com.fazecast.jSerialComm.SerialPort port) throws Exception {
		SwingUtilities.invokeAndWait(() -> new FirmwareUpdateMenu(0, comm, port, "200").frame.setVisible(true));
		Window menu = Gui.waitFor("Click on Helmet Upgrade");
		Gui.click(menu, 400, 550);
		return menu;
	}

	private static void yes() throws Exception {
		// Yes is looked up by its text inside the window that asks the question, instead of by its
		// place.
		JButton yes = (JButton) Gui.find(Gui.waitFor("Do you like to Upgrade"), Gui.showing("Yes"));
		SwingUtilities.invokeAndWait(yes::doClick);
	}

	@Test
	void comparesTheServedVersionWithTheDevice() throws Exception {
		upgrade(new Communication(), null);
		Gui.waitFor("Newer version of firmware is available");
		Gui.closeAll();

		// With the served version equal to the device's 200, the menu must report that nothing
		// newer exists.
		Files.writeString(served.resolve("fwversion.txt"), "VERSION: 200\n");
		upgrade(new Communication(), null);
		Gui.waitFor("Device already have latest firmware");
	}

	@Test
	void noServerShowsFetchFailedAndTryAgainReturns() throws Exception {
		// Stopping the server makes the version fetch fail; the button at 400, 550 on the failure
		// screen leads back to the menu.
		server.stop();
		upgrade(new Communication(), null);
		Gui.click(Gui.waitFor("There is no Internet Connection"), 400, 550);
		Gui.waitFor("Click on Helmet Upgrade");
	}

	@Test
	void fetchesTheHexIntoHomeAndPrograms() throws Exception {
		byte[] hex = Files.readAllBytes(Paths.get("stubs/update-server/my.hex"));
		Files.write(served.resolve("my.hex"), hex);
		device = Gui.device("200");
		Communication comm = new Communication();
		upgrade(comm, comm.GetTheradomeDevices());
		yes();
		Gui.waitFor("successfully updated");
		// The fetched file must match the served one byte for byte, and the device log must show
		// that the device went to the boot loader.
		assertArrayEquals(hex, Files.readAllBytes(home.resolve("my.hex")));
		assertTrue(device.output.toString().contains("BOOT -> boot loader"));
	}

	@Test
	void aMissingHexEndsOnFetchFailedAlone() throws Exception {
		device = Gui.device("200");
		Communication comm = new Communication();
		upgrade(comm, comm.GetTheradomeDevices());
		yes();
		Gui.waitFor("There is no Internet Connection");
		// Waiting 3 s gives a wrongly started update time to send BOOT; none may be sent, and the
		// failure screen must be the only one shown.
		Thread.sleep(3000);
		assertFalse(device.output.toString().contains("BOOT"), device.output.toString());
		assertFalse(Gui.shows("Updating your"));
		assertTrue(Gui.shows("There is no Internet Connection"));
	}

	@Test
	void downloadToolSavesTheVersionFile() throws Throwable {
		// DownloadHexGithub writes version.txt into the working folder, so the file is deleted in
		// finally even when the check fails.
		Path saved = Paths.get("version.txt");
		try {
			DownloadHexGithub.main(new String[0]);
			assertEquals("VERSION: 210\n", Files.readString(saved));
		} finally {
			Files.deleteIfExists(saved);
		}
	}
}
