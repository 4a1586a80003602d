package SerialCommunication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Link to the helmet over its USB serial port. Each request is one ASCII line ending in '\n' and
 * the device answers with one line: "VERSION" gives "VERSION <n>", "BOOT" gives "BOOT OK", and in
 * the boot loader each Intel HEX record gives "OK" once it is written, or "ERR". ESC (0x1B) makes
 * the device leave its boot loader; it answers with its version line.
 */
public class Communication {

	private static final int BAUD_RATE = 115200;
	private static final int ANSWER_TIMEOUT = 1500; // ms

	public String TheradomeVersion;

	// Read by FirmwareUpdateProgram while the programming thread runs
	public volatile int myCommThreadRun = 0;
	public volatile int pBarVal = 0;
	/**
	 * -1 while nothing is to report. Set when programming ends: 3 every record was accepted, 2 the
	 * device refused a record, 4 the device stopped answering.
	 */
	public volatile int programStatus = -1;

	public Communication() {
	}

	/**
	 * Asks every serial port for the device's version and returns the first port that answers, or
	 * null when none does.
	 */
	public SerialPort GetTheradomeDevices() {
		for (SerialPort port : SerialPort.getCommPorts()) {
			if (getVersionNumberFromDevice(port) == 1)
				return port;
		}
		return null;
	}

	/**
	 * Reads the device's version into TheradomeVersion. Returns 1 when the device answered, else 0.
	 */
	public int getVersionNumberFromDevice(SerialPort port) {
		String answer = request(port, "VERSION\n");
		if (answer == null || !answer.startsWith("VERSION "))
			return 0;
		TheradomeVersion = answer.substring(8).trim();
		return 1;
	}

	/**
	 * Returns 1 when the device confirms that it runs its boot loader, 0 when it does not.
	 */
	public int moveTheradomeToBootMode(SerialPort port) {
		String answer = request(port, "BOOT\n");
		return answer != null && answer.trim().equals("BOOT OK") ? 1 : 0;
	}

	/**
	 * Sends ESC, which makes the device leave its boot loader. Returns how many bytes it answered.
	 */
	public int sendESCCommands(SerialPort port) {
		String answer = request(port, "\u001b");
		return answer == null ? 0 : answer.length();
	}

	/**
	 * Writes the Intel HEX file <user home><hexFile> to the device, one record at a time, on a
	 * thread of its own. Returns 0 when the file or the port can't be opened, else 1.
	 */
	public int startCommThread(SerialPort port, String hexFile) {
		List<String> records;
		try {
			records = Files.readAllLines(Paths.get(System.getProperty("user.home") + hexFile), StandardCharsets.US_ASCII);
		} catch (Exception ex) {
			return 0;
		}
		if (port == null || !open(port))
			return 0;

		pBarVal = 0;
		myCommThreadRun = 1;
		new Thread("myCommThread") {
			@Override
			public void run() {
				int status = 3;
				int written = 0;
				for (String record : records) {
					String answer = exchange(port, record.trim() + "\n");
					if (answer == null) {
						status = 4;
						break;
					}
					if (!answer.trim().equals("OK")) {
						status = 2;
						break;
					}
					pBarVal = ++written * 100 / records.size();
				}
				port.closePort();
				programStatus = status;
				myCommThreadRun = 0;
			}
		}.start();
		return 1;
	}

	private boolean open(SerialPort port) {
		port.setComPortParameters(BAUD_RATE, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, ANSWER_TIMEOUT, 0);
		return port.openPort();
	}

	/**
	 * Opens the port for one request and closes it again, so that a later lookup can open it.
	 */
	private String request(SerialPort port, String command) {
		if (!open(port))
			return null;
		String answer = exchange(port, command);
		port.closePort();
		return answer;
	}

	/**
	 * Sends command on the open port and returns the answer up to and with its '\n', or null when
	 * nothing comes in time.
	 */
	private String exchange(SerialPort port, String command) {
		byte[] out = command.getBytes(StandardCharsets.US_ASCII);
		port.flushIOBuffers();
		if (port.writeBytes(out, out.length) != out.length)
			return null;
		StringBuilder answer = new StringBuilder();
		byte[] in = new byte[1];
		long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
		while (System.currentTimeMillis() < deadline && port.readBytes(in, 1) == 1) {
			answer.append((char) in[0]);
			if (in[0] == '\n')
				break;
		}
		return answer.length() == 0 ? null : answer.toString();
	}
}
