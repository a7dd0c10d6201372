/*
 * Each test starts a fresh copy of the program in start and then drives it only through the Swing
 * tree. press queues a button click, dialog polls for the window that click opens, and answer or
 * gone waits for that window to close. enter chains the whole input sequence (deformation dialog,
 * ellipse dialog with a rotation model, summary message) and returns the summary text. Mouse
 * presses are dispatched straight to the panel, and results are read back from the panel's fields.
 * close disposes every window, so a later test's title look-up cannot match a leftover.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the real program under a display (Xvfb): starts it through RotatingClasts.main, answers
 * its option dialogs through the Swing component tree and presses the mouse on the panel.
 */
public class RotatingClastsTest {
	JFrame frame;
	RotatingComponent clasts;

	@Before
	public void start() throws Exception {
		RotatingClasts.main(new String[0]);
		// If several showing frames carry this title, the last one found wins; if none does, frame
		// stays null and the next line throws.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals("Rotating Clasts")) {
				frame = (JFrame) f;
			}
		}
		// The panel is expected to be the first child of the content pane; the cast fails at once
		// if the layout changes.
		clasts = (RotatingComponent) frame.getContentPane().getComponent(0);
	}

	@After
	public void close() throws Exception {
		// Disposing on the event thread and waiting for it keeps windows from this test out of the
		// next test's Frame.getFrames and Window.getWindows scans.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	// ///////////// Helpers that find and answer the dialogs.

	/** Waits for the showing dialog with this title. */
	Dialog dialog(String title) throws Exception {
		// Polls 100 times with 100 ms sleeps, so a dialog gets about ten seconds to appear before
		// the test fails.
		for (int t = 0; t < 100; t++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().equals(title)) {
					return (Dialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Every component of one class below a container, in the order they are laid out. */
	<T> List<T> find(Container cont, Class<T> type, List<T> found) {
		// Depth-first and pre-order: a matching container is added before any matching children,
		// which sets the index order that fields and pane rely on.
		for (Component comp : cont.getComponents()) {
			if (type.isInstance(comp)) {
				found.add(type.cast(comp));
			}
			if (comp instanceof Container) {
				find((Container) comp, type, found);
			}
		}
		return found;
	}

	List<JTextField> fields(Dialog d) {
		return find(d, JTextField.class, new ArrayList<JTextField>());
	}

	JOptionPane pane(Dialog d) {
		// Throws IndexOutOfBoundsException rather than returning null when the dialog holds no
		// option pane.
		return find(d, JOptionPane.class, new ArrayList<JOptionPane>()).get(0);
	}

	/** Clicks a button later on the event thread, since it may open a modal dialog. */
	void press(Container cont, String text) throws Exception {
		// Only the first button with this exact text in tree order is clicked, so duplicate labels
		// are resolved by layout position.
		for (AbstractButton button : find(cont, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (button.getText().equals(text)) {
				// A direct doClick on a button that opens a modal dialog would block this thread
				// until the dialog closed, and the test could never answer it.
				SwingUtilities.invokeLater(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Waits until the dialog is gone, so that the next look-up cannot find it again. */
	void gone(Dialog d) throws Exception {
		// Gives up after about ten seconds and then lets the assertion report the dialog as still
		// showing.
		for (int t = 0; t < 100 && d.isShowing(); t++) {
			Thread.sleep(100);
		}
		assertFalse(d.isShowing());
	}

	void answer(Dialog d, String text) throws Exception {
		press(d, text);
		gone(d);
	}

	void mouse(int modifiers) throws Exception {
		// A left press at (400, 300) with click count 1; invokeAndWait returns only after the
		// panel has handled it, so the following assertions see its effect.
		SwingUtilities.invokeAndWait(() -> clasts.dispatchEvent(new MouseEvent(clasts,
				MouseEvent.MOUSE_PRESSED, 0, modifiers, 400, 300, 1, false)));
	}

	/** Fills the first text fields of the dialog with these values and presses OK. */
	void submit(Dialog d, String... values) throws Exception {
		// The tree is scanned again for each value; fields past the last value keep whatever text
		// the dialog already shows, so passing no values accepts every default.
		for (int i = 0; i < values.length; i++) {
			fields(d).get(i).setText(values[i]);
		}
		answer(d, "OK");
	}

	/**
	 * Accepts the input with the given rotation model, and kx, Gamma, ky where given, and returns
	 * the summary text.
	 */
	String enter(String model, String... deformation) throws Exception {
		press(frame, "New Deformation");
		submit(dialog("Input Deformation Parameters"), deformation);
		Dialog ellipses = dialog("Input Ellipse Parameters");
		// The model name is clicked like any other button, and it must be selected before OK is
		// pressed.
		press(ellipses, model);
		answer(ellipses, "OK");
		// The summary dialog is looked up by "Message", the title JOptionPane gives a message
		// dialog that has no title of its own.
		Dialog summary = dialog("Message");
		String text = (String) pane(summary).getMessage();
		answer(summary, "OK");
		return text;
	}

	String[] angles() {
		String[] shown = new String[4];
		for (int l = 0; l < 4; l++) {
			// Converts radians to degrees for the current increment, e.g. π/6 gives 30.0, so
			// results are compared as the formatted text.
			shown[l] = clasts.numform1.format(clasts.phi[l][clasts.k] * 180 / Math.PI);
		}
		return shown;
	}

	// ///////////// One test a job, then the rules they rest on.

	@Test
	public void startOpensTheWindow() {
		assertEquals(800, frame.getWidth());
		assertEquals(720, frame.getHeight());
		assertFalse(frame.isResizable());
		List<String> buttons = new ArrayList<String>();
		for (AbstractButton b : find(clasts, AbstractButton.class, new ArrayList<AbstractButton>())) {
			buttons.add(b.getText());
		}
		// The list is collected in tree order, so this also checks the order the three buttons are
		// laid out in.
		assertEquals(List.of("New Deformation", "Background", "About"), buttons);
	}

	@Test
	public void newDeformationAcceptsTheDefaults() throws Exception {
		String summary = enter("Jeffery Rotation");
		assertTrue(summary, summary.startsWith("Deformation will proceed through 5 increments."));
		assertTrue(summary, summary.contains("multiply\nyour x position by 1.15 x and 0.19 y"));
		assertTrue(summary, summary.contains("according to the Jeffery model"));
		assertTrue(clasts.input);
		assertEquals(0, clasts.k);
	}

	@Test
	public void rejectedDeformationFieldsComeBackEmpty() throws Exception {
		press(frame, "New Deformation");
		Dialog d = dialog("Input Deformation Parameters");
		// Expects one empty entry among otherwise filled fields to bring the dialog back with all
		// four fields cleared.
		submit(d, "", "5.1", "0.19", "21");
		d = dialog("Input Deformation Parameters");
		for (JTextField field : fields(d)) {
			assertEquals("", field.getText());
		}
		// The bounds themselves are accepted; a non-number is rejected like an empty field.
		submit(d, "5", "0", "0.2", "x");
		d = dialog("Input Deformation Parameters");
		List<JTextField> f = fields(d);
		assertEquals("5", f.get(0).getText());
		assertEquals("0", f.get(1).getText());
		assertEquals("0.2", f.get(2).getText());
		assertEquals("", f.get(3).getText());
		submit(d, "5", "0", "0.2", "20");
		assertTrue(dialog("Input Ellipse Parameters").isShowing());
	}

	@Test
	public void minorAxisAboveMajorAxisIsRejected() throws Exception {
		press(frame, "New Deformation");
		answer(dialog("Input Deformation Parameters"), "OK");
		Dialog d = dialog("Input Ellipse Parameters");
		// The test expects only fields 3 and 4 to be cleared after this rejection, while fields 0
		// and 5 keep their defaults.
		fields(d).get(4).setText("70");
		answer(d, "OK");
		List<JTextField> f = fields(dialog("Input Ellipse Parameters"));
		assertEquals("60", f.get(0).getText());
		assertEquals("", f.get(3).getText());
		assertEquals("", f.get(4).getText());
		assertEquals("45", f.get(5).getText());
		assertFalse(clasts.input);
	}

	@Test
	public void cancelOrCloseEndsInputWithNothingStepped() throws Exception {
		press(frame, "New Deformation");
		answer(dialog("Input Deformation Parameters"), "Cancel");
		// The button works again; this time the ellipse dialog is closed.
		press(frame, "New Deformation");
		answer(dialog("Input Deformation Parameters"), "OK");
		Dialog d = dialog("Input Ellipse Parameters");
		// The close event is queued rather than sent directly because the modal dialog holds the
		// event thread until it closes.
		SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		gone(d);
		// With input ended, this press is expected to change nothing: k stays 0 and pressed stays
		// false.
		mouse(InputEvent.BUTTON1_MASK);
		assertFalse(clasts.input);
		assertEquals(0, clasts.k);
		assertFalse(clasts.pressed);
	}

	@Test
	public void deformationHelpAndMoreInfo() throws Exception {
		press(frame, "New Deformation");
		Dialog input = dialog("Input Deformation Parameters");
		press(input, "Help");
		Dialog help = dialog("Help - The Deformation Matrix");
		assertTrue(pane(help).getIcon().getIconWidth() > 0);
		answer(help, "More Info");
		Dialog more = dialog("Help - Incremental Strain");
		assertTrue(pane(more).getIcon().getIconWidth() > 0);
		answer(more, "OK");
		assertTrue(input.isShowing());
	}

	@Test
	public void ellipseHelp() throws Exception {
		press(frame, "New Deformation");
		answer(dialog("Input Deformation Parameters"), "OK");
		press(dialog("Input Ellipse Parameters"), "Help");
		assertTrue(pane(dialog("Help - Characterizing Ellipses")).getIcon().getIconWidth() > 0);
	}

	@Test
	public void jefferyStepsForwardAndBack() throws Exception {
		enter("Jeffery Rotation");
		// One press more than the five increments; the test expects k to stop at steps rather than
		// go past it.
		for (int i = 0; i < 6; i++) {
			mouse(InputEvent.BUTTON1_MASK);
		}
		assertEquals(clasts.steps, clasts.k);
		assertArrayEquals(new String[] { "77.8", "82.4", "96.9", "222.2" }, angles());
		assertEquals(350, clasts.x[0], 1e-9);
		assertEquals(460, clasts.y[0], 1e-9);
		assertEquals(450, clasts.x[2], 1e-9);
		assertEquals(510, clasts.y[2], 1e-9);
		// The control-press followed by four right presses is expected to bring k back to 0 and
		// restore the starting angles and positions.
		mouse(InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK);
		for (int i = 0; i < 4; i++) {
			mouse(InputEvent.BUTTON3_MASK);
		}
		assertEquals(0, clasts.k);
		assertArrayEquals(new String[] { "30.0", "45.0", "100.0", "170.0" }, angles());
		assertArrayEquals(new double[] { 350, 450, 450, 350 }, clasts.x, 1e-9);
		assertArrayEquals(new double[] { 435, 435, 535, 535 }, clasts.y, 1e-9);
	}

	@Test
	public void marchStepsForward() throws Exception {
		assertTrue(enter("March Rotation").contains("according to the March model"));
		for (int i = 0; i < 5; i++) {
			mouse(InputEvent.BUTTON1_MASK);
		}
		assertArrayEquals(new String[] { "76.9", "80.5", "92.8", "232.3" }, angles());
		// One right press after five forward presses is expected to leave k at 4.
		mouse(InputEvent.BUTTON3_MASK);
		assertEquals(4, clasts.k);
		// Stretched along y, the first two clasts turn anti-clockwise towards the y-axis.
		enter("March Rotation", ".5", "0", "2");
		for (int i = 0; i < 5; i++) {
			mouse(InputEvent.BUTTON1_MASK);
		}
		assertArrayEquals(new String[] { "8.2", "14.0", "125.2", "177.5" }, angles());
	}

	@Test
	public void backgroundAndMoreInfo() throws Exception {
		press(frame, "Background");
		Dialog first = dialog("Scientific Background");
		assertTrue(((String) pane(first).getMessage()).startsWith("This program plots"));
		answer(first, "More Info");
		// Both dialogs share a title; the second look-up finds the new one only because answer
		// waited for the first to disappear.
		Dialog second = dialog("Scientific Background");
		assertTrue(((String) pane(second).getMessage()).startsWith("There are two distinct"));
	}

	@Test
	public void aboutShowsItsIcon() throws Exception {
		press(frame, "About");
		JOptionPane about = pane(dialog("About"));
		assertTrue(((String) about.getMessage()).startsWith("Rotating Clasts 1.3.2"));
		assertTrue(about.getIcon().getIconWidth() > 0);
	}
}
