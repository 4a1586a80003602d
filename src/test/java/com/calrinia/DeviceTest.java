/*
 * Exercises device lookup, boot mode and programming against the helmet script that Gui.device
 * starts, plus two screens that fail to start. Each test points user.home at a fresh temporary
 * folder, because startCommThread reads the hex file from user home plus the given name. stop ends
 * the helmet process when one was started and closes every window.
 */
package com.calrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fazecast.jSerialComm.SerialPort;

import SerialCommunication.Communication;

class DeviceTest {

	Gui.Stub device;

	@TempDir
	Path home;

	@BeforeEach
	void setHome() {
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void stop() throws Exception {
		if (device != null)
			device.stop();
		Gui.closeAll();
	}

	private static void pressNext() throws Exception {
		// Opens the press-the-switch screen and clicks the button at 400, 550, which each screen
		// uses to move on.
		SwingUtilities.invokeAndWait(() -> new ConnectPressButton(0).frame.setVisible(true));
		Gui.click(Gui.waitFor("press and hold the master switch for a few"), 400, 550);
	}

	@Test
	void findsTheDeviceAndShowsItsVersion() throws Exception {
		device = Gui.device("137");
		pressNext();
		// The device answers the lookup with VERSION 137, so the next screen is expected to show
		// that number.
		Gui.click(Gui.waitFor("Theradome connected"), 400, 550);
		Gui.waitFor("Current Version 137");
		Gui.waitFor("Click on Helmet Upgrade");
	}

	@Test
	void aFailedVersionReadLetsNextBePressedAgain() throws Exception {
		// No device process runs here, so the version read fails; the button must be enabled again
		// after a second so that the user can retry.
		SwingUtilities.invokeAndWait(() -> new Connected(0).frame.setVisible(true));
		java.awt.Window connected = Gui.waitFor("Theradome connected");
		Gui.click(connected, 400, 550);
		Thread.sleep(1000);
		assertTrue(Gui.at(connected, 400, 550).isEnabled());
	}

	@Test
	void noDeviceShowsNotFoundAndTryAgainFindsIt() throws Exception {
		pressNext();
		java.awt.Window notFound = Gui.waitFor("Theradome not found");
		// The device is started only after the not-found screen is up, so the retry proves that a
		// new lookup runs on each press. request closes the port after every exchange, which lets
		// this later lookup open it.
		device = Gui.device("200");
		Gui.click(notFound, 400, 550);
		Gui.waitFor("Theradome connected");
	}

	private SerialPort deviceInBootMode(Communication comm, String hex) throws Exception {
		device = Gui.device("200");
		Files.writeString(home.resolve("my.hex"), hex);
		// GetTheradomeDevices and moveTheradomeToBootMode each open and close the port, so the
		// returned port is closed and startCommThread can open it again.
		SerialPort port = comm.GetTheradomeDevices();
		assertNotNull(port);
		assertEquals(1, comm.moveTheradomeToBootMode(port));
		return port;
	}

	@Test
	void programsTheDeviceAndFinishesWithEsc() throws Exception {
		Communication comm = new Communication();
		SerialPort port = deviceInBootMode(comm, Files.readString(Paths.get("stubs/update-server/my.hex")));
		FirmwareUpdateProgram program = new FirmwareUpdateProgram(0, comm, port, "200");
		program.frame.setVisible(true);
		java.awt.Window completed = Gui.waitFor("successfully updated");
		assertTrue(device.output.toString().contains("flash written: 64 bytes, 0x000000-0x00003F"), device.output.toString());
		// pBarVal is the written count times 100 over the record count in integer division, so it
		// reaches 100 only when the last record is accepted; with 5 records it runs 20, 40, 60,
		// 80, 100.
		assertEquals(100, comm.pBarVal);
		// The screen's polling thread is expected to finish within 3 s once programming is done.
		program.myProgramProgressThread.join(3000);
		assertFalse(program.myProgramProgressThread.isAlive(), "the left screen still polls the shared link");

		Gui.click(completed, 400, 550);
		Gui.waitFor("Helmet upgrade completed.");
		Gui.waitFor("Click on Helmet Upgrade");
		assertTrue(device.output.toString().contains("ESC -> leaves boot loader"));
	}

	@Test
	void aRefusedRecordFailsWithoutCompleting() throws Exception {
		Communication comm = new Communication();
		// The device is expected to refuse this record, so Communication sets programStatus 2 and
		// the test expects ErrP2 on screen, with no flash write in the device log.
		SerialPort port = deviceInBootMode(comm, ":10000000202122232425262728292A2B2C2D2E2F00\n:00000001FF\n");
		new FirmwareUpdateProgram(0, comm, port, "200").frame.setVisible(true);
		Gui.waitFor("Failed to Program the device ErrP2");
		assertFalse(Gui.shows("successfully updated"));
		assertFalse(device.output.toString().contains("flash written"));
		Gui.waitFor("Click on Helmet Upgrade");
	}

	@Test
	void aProgramScreenThatCannotStartIsShownAndThenLeft() throws Exception {
		long start = System.currentTimeMillis();
		SwingUtilities.invokeAndWait(() -> new FirmwareUpdateProgram(0, new Communication(), null, "200").frame.setVisible(true));
		// invokeAndWait must return within 2 s, so any waiting the screen does must happen off the
		// event thread.
		assertTrue(System.currentTimeMillis() - start < 2000, "the countdown held up the event thread");
		Gui.waitFor("Failed to Program the device ErrP0");
		Gui.waitFor("Click on Helmet Upgrade");
		assertFalse(Gui.shows("Failed to Program"));
	}

	@Test
	void aMissingHexFileIsNotStarted() throws Exception {
		device = Gui.device("200");
		Communication comm = new Communication();
		// No my.hex was written to the temporary home, so reading it fails and startCommThread
		// returns 0 before it opens the port or sets myCommThreadRun.
		assertEquals(0, comm.startCommThread(comm.GetTheradomeDevices(), "/my.hex"));
		assertEquals(0, comm.myCommThreadRun);
	}
}
