package com.calrinia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the screens as a user does: finds the window that shows a text, clicks the button at a
 * place of its content pane, and runs the stand-ins as separate processes.
 */
final class Gui {

	static final long WAIT = 20000;

	static String text(Component c) {
		if (c instanceof JLabel)
			return ((JLabel) c).getText();
		if (c instanceof JTextComponent)
			return ((JTextComponent) c).getText();
		return c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
	}

	static Component find(Container in, Predicate<Component> match) {
		for (Component c : in.getComponents()) {
			if (match.test(c))
				return c;
			if (c instanceof Container) {
				Component found = find((Container) c, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static Predicate<Component> showing(String part) {
		return c -> c.isShowing() && text(c) != null && text(c).contains(part);
	}

	/** The showing window with a showing component whose text holds part, or null. */
	static Window shown(String part) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && find(w, showing(part)) != null)
				return w;
		return null;
	}

	static boolean shows(String part) {
		return shown(part) != null;
	}

	/** Waits for shown(part); fails after WAIT. */
	static Window waitFor(String part) throws InterruptedException {
		for (long end = System.currentTimeMillis() + WAIT; System.currentTimeMillis() < end; Thread.sleep(100)) {
			Window w = shown(part);
			if (w != null)
				return w;
		}
		throw new AssertionError("no window shows \"" + part + "\"");
	}

	/** The button or field at x, y of the window's content pane, as setBounds places it. */
	static Component at(Window w, int x, int y) {
		for (Component c : ((RootPaneContainer) w).getContentPane().getComponents())
			if (c.isVisible() && c.getBounds().contains(x, y) && !(c instanceof JLabel))
				return c instanceof JScrollPane ? ((JScrollPane) c).getViewport().getView() : c;
		return null;
	}

	static void click(Window w, int x, int y) throws Exception {
		AbstractButton button = (AbstractButton) at(w, x, y);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	static void type(Window w, int x, int y, String text) throws Exception {
		JTextComponent field = (JTextComponent) at(w, x, y);
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	static void closeAll() {
		for (Window w : Window.getWindows())
			w.dispose();
	}

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A stand-in run as its own process; its output is kept for the test to read. */
	static final class Stub {
		final Process process;
		final StringBuffer output = new StringBuffer();

		Stub(String ready, String... command) throws Exception {
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String line; (line = in.readLine()) != null;)
						output.append(line).append('\n');
				} catch (Exception ex) {
				}
			});
			reader.setDaemon(true);
			reader.start();
			waitFor(ready);
		}

		void waitFor(String part) throws InterruptedException {
			for (long end = System.currentTimeMillis() + WAIT; !output.toString().contains(part); Thread.sleep(50))
				if (System.currentTimeMillis() > end)
					throw new AssertionError("stand-in did not print \"" + part + "\":\n" + output);
		}

		void stop() throws InterruptedException {
			process.destroy();
			process.waitFor();
		}
	}

	static Stub device(String version) throws Exception {
		return new Stub("helmet stand-in", "python3", "stubs/helmet_device.py", "TestHelmet", version);
	}
}
