import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel that steps four elliptical clasts and a deformation box through a general-shear
 * deformation split into equal increments, one increment per mouse click. All state lives in
 * fields and is changed by listeners on the Swing event thread.
 */
class RotatingComponent extends JComponent implements MouseMotionListener,
		ActionListener {
	// ///////////////////////////INITIALIZE VARIABLES/////////////////////////////////////////
	
	// Assign buttons.
	JButton defButton, abtButton, backButton, helpButton1, helpButton2;
	
	// Clast axes, axial ratios and deformation box corners.
	double[] a = new double[4], b = new double[4], R = new double[4], x = new double[4],
			y = new double[4];
	/**
	 * 360 one-degree outline points for each of the four clasts.
	 */
	double[][] ellipx = new double[360][4], ellipy = new double[360][4];
	double[] circx = new double[360], circy = new double[360], circxt = new double[360],
			circyt = new double[360];
	/**
	 * Finite matrix D, its transpose, and D·Dᵀ, rebuilt on every step.
	 */
	double[][] d = new double[2][2], dt = new double[2][2], ddt = new double[2][2];
	double a1, b1, c1, l1, l2, e1, e2;
	double[] fsx = new double[3], fsy = new double[3];
	/**
	 * Angles in radians for four clasts at increments 0 to 20; the Steps limit of 20 keeps k
	 * inside this array.
	 */
	double[][] phi = new double[4][21];
	double ss1, ss2, ss12, smallgamma;
	int steps;
	double s11, s12, s21, s22, i11, i12, i21, i22;
	double sr;
	double[] temp1 = new double[4], temp2 = new double[4], dphi1 = new double[4],
			dphi2 = new double[4];
	double[][] ellipxt = new double[360][4], ellipyt = new double[360][4];
	double[] xt = new double[4], yt = new double[4];
	/**
	 * k counts completed increments, 0 to steps. l and m are loop counters shared by every method,
	 * so no loop over them may call a method that also uses them.
	 */
	int k = 0, l, m;

	// Define booleans to help with error catching.
	boolean input = false, error1 = true, error2 = true, error3 = true, error4 = true,
			error5 = true, error6 = true, error7 = true, error8 = true, cancel = false,
			jeffrot = false, marchrot = false, pressed = false;

	// Potential default values for the deformation and ellipse parameter input boxes.
	JTextField[] aField = new JTextField[4], bField = new JTextField[4],
			phiField = new JTextField[4];
	String[] aInput = { "60", "60", "60", "60" }, bInput = { "20", "20", "20", "20" },
			phiInput = { "30", "45", "100", "170" };
	String kxInput = "2", gammaInput = "1", kyInput = ".5", stepsInput = "5";

	// Define formats for displayed numbers.
	DecimalFormat numform1 = new DecimalFormat("##0.0");
	DecimalFormat numform2 = new DecimalFormat("##0.00");
	DecimalFormat numform3 = new DecimalFormat("##0.000");
	DecimalFormat stepsform = new DecimalFormat("#0");

	// Create a dashed line for shear direction.
	float dash1[] = { 20.0f, 15.0f };
	BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
			3.0f, dash1, 0.0f);

	// Initialize a GridBagConstraints for use with all input dialogs.
	GridBagConstraints gbc = new GridBagConstraints();
	
	// /////////////SET UP THE BUTTONS AND LISTENERS FOR ACTIONS/////////////
	
	// ///////////// Adds buttons, adds action and mouse motion listeners
	public RotatingComponent() {
		// Define buttons with text.
		defButton = new JButton("New Deformation");
		backButton = new JButton("Background");
		abtButton = new JButton("About");
		// Set the button layout to FlowLayout.
		setLayout(new FlowLayout());
		// Add the buttons.
		add(defButton);
		add(backButton);
		add(abtButton);
		// Listen for action events for the three buttons.
		defButton.addActionListener(this);
		backButton.addActionListener(this);
		abtButton.addActionListener(this);
		// Listen for mouse motion events.
		addMouseMotionListener(this);
		// Listen for mouse presses.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// Right-click or ctrl-click is tested first, so a ctrl+left-click steps backward.
				// Before input is accepted both model flags are false and clicks do nothing.
				int modifiers = event.getModifiers();
				// If the rotation model is Jeffery,
				if (jeffrot) {
					// and if the mouse button is right-clicked or ctrl-clicked,
					if (((modifiers & InputEvent.BUTTON3_MASK) != 0)
							|| ((modifiers & InputEvent.CTRL_MASK) != 0)) {
						// run a step in reverse.
						jefferyInverse();
					} // and if the mouse button is left-clicked,
					else if (((modifiers & InputEvent.BUTTON1_MASK) != 0)) {
						// run a step forward.
						jefferyForward();
					}
					// Then draw everything so far.
					repaint();
				} // For the rotation model March,
				else if (marchrot) {
					// and if the mouse button is right-clicked or ctrl-clicked,
					if (((modifiers & InputEvent.BUTTON3_MASK) != 0)
							|| ((modifiers & InputEvent.CTRL_MASK) != 0)) {
						// run a step in reverse.
						marchInverse();
					} // and if the mouse button is left clicked,
					else if (((modifiers & InputEvent.BUTTON1_MASK) != 0)) {
						// run a step forward.
						marchForward();
					}
					// Then draw everything so far.
					repaint();
				}
			}
		});

	}

	// //////////////DEFINE THE GRAPHICS/////////////////////////////////

	// ///////////// Draws the deformation box, clasts, and assorted text depending on
	// user inputs
	public void paintComponent(Graphics graphics) {
		// Set up a Graphics2D object to accept the drawing.
		Graphics2D drawing = (Graphics2D) graphics;

		// Set the background to a shade of gray.
		drawing.setPaint(new Color(240, 240, 240));
		// Fill a large region, to encompass the panel.
		drawing.fillRect(0, 0, 800, 700);

		// Before a deformation is entered,
		if (!input) {
			drawing.setPaint(Color.black);
			drawing.drawString("To begin, click the \"New Deformation\" button.", 100, 145);
		}

		if (input) {
			drawing.setPaint(Color.black);
			String firstnumber = stepsform.format(k);
			drawing.drawString("Increment " + firstnumber + ":", 100, 130);
			
			// Draw the line along which the axes of the deformation box will cross.
			drawing.setStroke(new BasicStroke(1.0f));
			drawing.setPaint(Color.black);
			Line2D.Float crossx = new Line2D.Float(325, 485, 475, 485);
			Line2D.Float crossy = new Line2D.Float(400, 410, 400, 560);
			drawing.draw(crossx);
			drawing.draw(crossy);

			// Draw the deformation box (thick black lines).
			drawing.setStroke(new BasicStroke(2.0f));
			drawing.setPaint(Color.black);

			Line2D.Double line1 = new Line2D.Double(x[0], y[0], x[1], y[1]);
			Line2D.Double line2 = new Line2D.Double(x[1], y[1], x[2], y[2]);
			Line2D.Double line3 = new Line2D.Double(x[2], y[2], x[3], y[3]);
			Line2D.Double line4 = new Line2D.Double(x[3], y[3], x[0], y[0]);

			drawing.draw(line1);
			drawing.draw(line4);
			drawing.draw(line2);
			drawing.draw(line3);
			
			// Draw the finite strain ellipse (a circle before deformation). 
			drawing.setStroke(new BasicStroke(1.75f));
			drawing.setPaint(Color.red);
			// Points 0 to 359 are joined in order; the extra segment closes the outline from 359
			// back to 0.
			for (l = 0; l < 359; l++) {
				drawing.draw(new Line2D.Double(circx[l], circy[l], circx[l + 1], circy[l + 1]));
			}
			drawing.draw(new Line2D.Double(circx[359], circy[359], circx[0], circy[0]));

			// fsx and fsy are only set by defmBox and invBox, so the axes are not drawn before the
			// first step.
			if (k > 0) {
				// Draw the principal axes of the finite strain ellipse.
				Line2D.Double line5 = new Line2D.Double(fsx[0], fsy[0], fsx[1], fsy[1]);
				Line2D.Double line6 = new Line2D.Double(fsx[0], fsy[0], fsx[2], fsy[2]);
				drawing.draw(line5);
				drawing.draw(line6);
			}
			
			// Draw the dotted line that shows the direction of shear.  
			drawing.setPaint(Color.black);
			drawing.setStroke(dashed);
			drawing.draw(new Line2D.Float(0f, 350f, 800f, 350f));
			drawing.drawString("Shear Plane", 7, 347);
			
			// Draw the ellipses.
			drawing.setStroke(new BasicStroke(1.75f));
			drawing.setPaint(Color.red);
			for (l = 0; l < 359; l++) {
				drawing.draw(new Line2D.Double(ellipx[l][0], ellipy[l][0], ellipx[l + 1][0],
						ellipy[l + 1][0]));
			}
			drawing.draw(new Line2D.Double(ellipx[359][0], ellipy[359][0], ellipx[0][0],
					ellipy[0][0]));
			// Draw the ellipses' axes.
			drawing.draw(new Line2D.Double(160, 350, ellipx[0][0], ellipy[0][0]));
			drawing.draw(new Line2D.Double(160, 350, ellipx[270][0], ellipy[270][0]));

			// Draw another ellipse in dark green.
			drawing.setPaint(new Color(0, 153, 51));
			for (l = 0; l < 359; l++) {
				drawing.draw(new Line2D.Double(ellipx[l][1], ellipy[l][1], ellipx[l + 1][1],
						ellipy[l + 1][1]));
			}
			drawing.draw(new Line2D.Double(ellipx[359][1], ellipy[359][1], ellipx[0][1],
					ellipy[0][1]));
			drawing.draw(new Line2D.Double(320, 350, ellipx[0][1], ellipy[0][1]));
			drawing.draw(new Line2D.Double(320, 350, ellipx[270][1], ellipy[270][1]));

			// Draw another ellipse in blue.
			drawing.setPaint(Color.blue);
			for (l = 0; l < 359; l++) {
				drawing.draw(new Line2D.Double(ellipx[l][2], ellipy[l][2], ellipx[l + 1][2],
						ellipy[l + 1][2]));
			}
			drawing.draw(new Line2D.Double(ellipx[359][2], ellipy[359][2], ellipx[0][2],
					ellipy[0][2]));
			drawing.draw(new Line2D.Double(480, 350, ellipx[0][2], ellipy[0][2]));
			drawing.draw(new Line2D.Double(480, 350, ellipx[270][2], ellipy[270][2]));

			// Draw another ellipse in black.
			drawing.setPaint(Color.black);
			for (l = 0; l < 359; l++) {
				drawing.draw(new Line2D.Double(ellipx[l][3], ellipy[l][3], ellipx[l + 1][3],
						ellipy[l + 1][3]));
			}
			drawing.draw(new Line2D.Double(ellipx[359][3], ellipy[359][3], ellipx[0][3],
					ellipy[0][3]));
			drawing.draw(new Line2D.Double(640, 350, ellipx[0][3], ellipy[0][3]));
			drawing.draw(new Line2D.Double(640, 350, ellipx[270][3], ellipy[270][3]));

			// Set up text to describe the analysis in each window.
			double deltaphi[] = new double[4];
			String[] frunits1 = new String[4];
			String[] frunits2 = new String[4];
			String[] frunits3 = new String[4];
			String[] frunits4 = new String[4];

			// Find the differences in the angle of the ellipse so far (philast - philast-1).

			for (l = 0; l < 4; l++) {
				// Format the angle of each clast's major axis in degrees and its axial ratio
				// to one decimal place.
				frunits1[l] = numform1.format(phi[l][k] * 180 / Math.PI);
				frunits3[l] = numform1.format(R[l]);
				if (k > 0) {
					// Set the difference in angle between steps to one decimal place.
					deltaphi[l] = (phi[l][k] - phi[l][k - 1]) * 180 / Math.PI;
					// φ grows clockwise, so a negative change is shown by its size and labelled
					// anti-clockwise.
					if (deltaphi[l] < 0) {
						deltaphi[l] = (-1) * deltaphi[l];
						frunits4[l] = "anti-clockwise";
					} else {
						frunits4[l] = "clockwise";
					}
					frunits2[l] = numform1.format(deltaphi[l]);
				}
			}

			drawing.setPaint(Color.black);

			// If jeffrot or marchrot are true set up the first line of text accordingly.
			if (jeffrot) {
				drawing.drawString("Clasts are rotating according to the Jeffery model.", 100,
						145);
			} else if (marchrot) {
				drawing.drawString("Clasts are rotating according to the March model.", 100,
						145);
			}

			// These lines state the axial ratio and angle of each clast.
			drawing.setPaint(Color.red);
			drawing.drawString("The angle of Clast 1 (Rf = " + frunits3[0] + ") is "
					+ frunits1[0] + "\u02DA", 100, 160);

			drawing.setPaint(new Color(0, 153, 51));
			drawing.drawString("The angle of Clast 2 (Rf = " + frunits3[1] + ") is "
					+ frunits1[1] + "\u02DA", 100, 175);
			drawing.setPaint(Color.blue);
			drawing.drawString("The angle of Clast 3 (Rf = " + frunits3[2] + ") is "
					+ frunits1[2] + "\u02DA", 100, 190);
			drawing.setPaint(Color.black);
			drawing.drawString("The angle of Clast 4 (Rf = " + frunits3[3] + ") is "
					+ frunits1[3] + "\u02DA", 100, 205);

			if (k > 0) {
				// These lines describe how many degrees each ellipse has moved since the last
				// increment.
				drawing.setPaint(Color.red);
				drawing.drawString("It rotated " + frunits2[0] + "\u02DA " + frunits4[0]
						+ " during the last step.", 375, 160);
				drawing.setPaint(new Color(0, 153, 51));
				drawing.drawString("It rotated " + frunits2[1] + "\u02DA " + frunits4[1]
						+ " during the last step.", 375, 175);
				drawing.setPaint(Color.blue);
				drawing.drawString("It rotated " + frunits2[2] + "\u02DA " + frunits4[2]
						+ " during the last step.", 375, 190);
				drawing.setPaint(Color.black);
				drawing.drawString("It rotated " + frunits2[3] + "\u02DA " + frunits4[3]
						+ " during the last step.", 375, 205);
			}

			if (k >= 0) {
				// A paragraph explaining rules for stepping and reversing the deformation.

				drawing.setPaint(Color.black);

				drawing.drawString(
						"Left-click anywhere in the window to step forward,", 50, 570);
				drawing.drawString(
						"right-click (or ctrl-click) anywhere in the window", 50, 585);
				drawing.drawString("to step backward, or click the \"New Deformation\"", 50,
						600);
				drawing.drawString("button to start over.", 50, 615);

			}

			// k equals steps only after the last forward step; stepping back removes the message.
			if (k == steps) {
				drawing.setPaint(Color.black);
				drawing.drawString("Deformation is complete.", 100, 220);
			}
		}
	}

	// /////////// Required by MouseMotionListener; dragging and moving do nothing.
	public void mouseDragged(MouseEvent evt) {
	}

	public void mouseMoved(MouseEvent evt) {
	}

	// Handle the button presses.
	public void actionPerformed(ActionEvent action) {
		// pressed stays true while the input dialogs are open and is cleared on cancel or after
		// input succeeds, so the button cannot start a second run meanwhile.
		if (action.getSource() == defButton && pressed == false) {
			ss1 = 0;
			ss2 = 0;
			ss12 = -1;
			steps = 0;

			for (l = 0; l < 4; l++) {
				a[l] = 0;
				b[l] = 0;
				R[l] = 1;
				phi[l][0] = -1;
			}

			k = 0;

			// The deformation box is assigned coordinates (x,y)
			x[0] = 350;
			y[0] = 435;
			x[1] = 450;
			y[1] = 435;
			x[2] = 450;
			y[2] = 535;
			x[3] = 350;
			y[3] = 535;

			// Use sine and cosine to plot the circle as one-degree lines.
			for (l = 0; l < 360; l++) {
				circx[l] = 50 * Math.cos(l * Math.PI / 180) + 400;
				circy[l] = 50 * Math.sin(l * Math.PI / 180) + 485;
			}

			// Reset all the booleans to their original values.
			input = false;
			error1 = true;
			error2 = true;
			error3 = true;
			error4 = true;
			error5 = true;
			error6 = true;
			error7 = true;
			error8 = true;
			cancel = false;
			jeffrot = false;
			marchrot = false;

			// Block further presses until the input is finished.
			pressed = true;

			getInput();
			repaint();
		}

		if (action.getSource() == abtButton) {

			// Let the user know what this program is.
			URL url = getClass().getResource("/abtclasts.gif");
			JOptionPane
					.showMessageDialog(
							null,
							"Rotating Clasts 1.3.2\n\nSimulates the rotation of elliptical clasts under\n"
									+ "conditions of progressive general shear.\n\n" 
									+ "Copyright \u00A9 2004-2005 Jane Doe & John Roe.\n"
									+ "All rights reserved.",
							"About", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(url));
		}

		if (action.getSource() == backButton) {
			backBox1();
		}

		if (action.getSource() == helpButton1) {
			helpBox1();
		}

		if (action.getSource() == helpButton2) {
			helpBox2();
		}

	}

	// ////////Executes input of deformation and ellipse parameters ////////
	public void getInput() {

		// Keep asking for input until all error-catchers allow it through.
		while ((error1 || error2 || error3 || error4)) {
			// The dialog is rebuilt on each pass and refilled with the last accepted text; a
			// rejected field comes back empty.
			JTextField kxField = new JTextField(kxInput, 1);
			JTextField gammaField = new JTextField(gammaInput, 1);
			JTextField kyField = new JTextField(kyInput, 1);
			JTextField stepsField = new JTextField(stepsInput, 1);
			
			// Define the Help button.
			helpButton1 = new JButton("Help");
			// Add a listener for actions.
			helpButton1.addActionListener(this);

			// Build the components of the input dialog box.

			// At the top, the Help button.
			JPanel text1 = new JPanel();
			text1.setLayout(new GridBagLayout());
			gbc.gridwidth = 5;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.CENTER;
			addGB(text1, helpButton1, 0, 0);

			JPanel text2 = new JPanel();
			text2.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			addGB(text2, new JLabel("kx ="), 0, 0);
			addGB(text2, kxField, 1, 0);
			addGB(text2, new JLabel(""), 2, 0);
			addGB(text2, new JLabel("Gamma ="), 3, 0);
			addGB(text2, gammaField, 4, 0);

			JPanel text3 = new JPanel();
			text3.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			addGB(text3, new JLabel("     "), 0, 0);
			addGB(text3, new JLabel("0"), 1, 0);
			addGB(text3, new JLabel(""), 2, 0);
			addGB(text3, new JLabel("               ky ="), 3, 0);
			addGB(text3, kyField, 4, 0);

			JPanel text4 = new JPanel();
			text4.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.CENTER;
			gbc.gridwidth = 5;
			gbc.weightx = 1;
			addGB(text4, new JLabel("(0.2 \u2264 K \u2264 5, 0 \u2264 Gamma \u2264 5)"), 0, 0);

			JPanel text5 = new JPanel();
			text5.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridwidth = 1;
			gbc.weightx = 1;
			addGB(text5, new JLabel("Steps ="), 0, 0);
			addGB(text5, stepsField, 1, 0);
			addGB(text5, new JLabel(""), 2, 0);
			gbc.gridwidth = 2;
			addGB(text5, new JLabel("(1 \u2264 Steps \u2264\u00A020)"), 3, 0);

			Object[] message = { text1, "\n", text2, text3, "\n", text4, "\n", text5 };

			int redef1 = JOptionPane.showOptionDialog(null, message,
					"Input Deformation Parameters", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, null, null);

			if (redef1 == JOptionPane.OK_OPTION) {

				// A try-catch statement, to catch any inputs that are not good decimal
				// numbers.
				try {
					ss1 = Double.valueOf(kxField.getText()).doubleValue();

				}
				// For any inputs that are not good decimal numbers, error1 is set to true,
				// the value is set to 0, the entry is thrown away, and the window is
				// restarted.
				catch (Exception e) {
					error1 = true;
					// 0 is below the kx minimum of 0.2, so the range check below also rejects a
					// failed parse.
					ss1 = 0;
					kxInput = "";
				}

				// If the inputs are good decimal numbers, they are checked for being within
				// the physically reasonable bounds.
				if (ss1 < 0.2 || ss1 > 5) {
					// deformation bounds- illegitimate entries are considered errors.
					error1 = true;
					kxInput = "";
				} else {
					// If a proper input is passed, error1 is set to false and the input is
					// saved as String kxInput.
					error1 = false;
					kxInput = kxField.getText();
				}

				// A try-catch statement, to catch any inputs that are not good decimal
				// numbers.
				try {
					ss12 = Double.valueOf(gammaField.getText()).doubleValue();
				}
				// For any inputs that are not good decimal numbers, error2 is set to true and
				// the window is restarted.
				catch (Exception e) {
					error2 = true;
					// −1 is below the Gamma minimum of 0, so the range check rejects it too.
					ss12 = -1;
					gammaInput = "";
				}

				if (ss12 < 0 || ss12 > 5) {
					// deformation bounds- illegitimate entries are considered errors.
					error2 = true;
					gammaInput = "";
				} else {
					// If a proper input is passed, error2 is set to false and the input is
					// saved as String gammaInput.
					error2 = false;
					gammaInput = gammaField.getText();
				}

				// A try-catch statement, to catch any inputs that are not good decimal
				// numbers.
				try {
					ss2 = Double.valueOf(kyField.getText()).doubleValue();
				}
				// For any inputs that are not good decimal numbers, error3 is set to true and
				// the window is restarted.
				catch (Exception e) {
					error3 = true;
					ss2 = 0;
					kyInput = "";
				}

				if (ss2 < 0.2 || ss2 > 5) {
					// deformation bounds- illegitimate entries are considered errors.
					error3 = true;
					kyInput = "";
				} else {
					// If a proper input is passed, error3 is set to false and the input is
					// saved as String kyInput.
					error3 = false;
					kyInput = kyField.getText();
				}

				// A try-catch statement to catch any inputs that are not good integer
				// numbers.
				try {
					steps = Integer.valueOf(stepsField.getText()).intValue();
				}
				// For any inputs that are not good integer numbers, error4 is set to true and
				// the window is restarted.
				catch (Exception e) {
					error4 = true;
					// 0 is below the minimum of 1, so the range check rejects it.
					steps = 0;
					stepsInput = "";
				}

				// phi holds the starting angle plus one angle per step, 21 in all, which caps
				// Steps at 20.
				if (steps < 1 || steps > 20) {
					// deformation bounds- illegitimate entries are considered errors.
					error4 = true;
					stepsInput = "";
				} else {
					// If a proper input is passed, error4 is set to false and the input is
					// saved as String stepsInput.
					error4 = false;
					stepsInput = stepsField.getText();
				}
			}

			// If the cancel or escape button is pushed, these error catchers set the
			// booleans to allow the program to continue to run with the same spot as it was
			// last.
			if (redef1 == JOptionPane.CANCEL_OPTION) {
				// Input ends with input still false, so window clicks do nothing until a
				// deformation is accepted.
				cancel = true;
				// Reset the boolean to false to allow inputs to be set.
				pressed = false;
				break;
			} else if (redef1 == JOptionPane.CLOSED_OPTION) {
				cancel = true;
				// Reset the boolean to false to allow inputs to be set.
				pressed = false;
				break;
			}
		}

		// If cancel isn't true,
		if (cancel == false) {

			// //////////Executes input of ellipse parameters////////
			// Keep asking for input until all error-catchers allow it through.
			while ((error5 || error6 || error7 || error8)) {

				for (l = 0; l < 4; l++) {
					aField[l] = new JTextField(aInput[l], 2);
					bField[l] = new JTextField(bInput[l], 2);
					phiField[l] = new JTextField(phiInput[l], 2);
				}

				JRadioButton selectJeffery = new JRadioButton("Jeffery Rotation");
				selectJeffery.setSelected(true);
				JRadioButton selectMarch = new JRadioButton("March Rotation");
				helpButton2 = new JButton("Help");
				helpButton2.addActionListener(this);

				JPanel text6 = new JPanel();
				text6.setLayout(new GridBagLayout());
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.CENTER;
				gbc.gridwidth = 10;
				addGB(text6, helpButton2, 0, 0);

				JPanel text7 = new JPanel();
				text7.setLayout(new GridBagLayout());
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.CENTER;
				gbc.gridwidth = 1;
				gbc.weightx = 1;
				addGB(text7, new JLabel("Clast 1: "), 0, 0);
				addGB(text7, new JLabel(""), 1, 0);
				addGB(text7, new JLabel("  Maj. Ax. = "), 2, 0);
				addGB(text7, aField[0], 3, 0);
				addGB(text7, new JLabel(""), 4, 0);
				addGB(text7, new JLabel("  Min. Ax. = "), 5, 0);
				addGB(text7, bField[0], 6, 0);
				addGB(text7, new JLabel(""), 7, 0);
				addGB(text7, new JLabel("  Phi = "), 8, 0);
				addGB(text7, phiField[0], 9, 0);

				JPanel text8 = new JPanel();
				text8.setLayout(new GridBagLayout());
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.CENTER;
				gbc.gridwidth = 1;
				gbc.weightx = 1;
				addGB(text8, new JLabel("Clast 2: "), 0, 0);
				addGB(text8, new JLabel(""), 1, 0);
				addGB(text8, new JLabel("  Maj. Ax. = "), 2, 0);
				addGB(text8, aField[1], 3, 0);
				addGB(text8, new JLabel(""), 4, 0);
				addGB(text8, new JLabel("  Min. Ax. = "), 5, 0);
				addGB(text8, bField[1], 6, 0);
				addGB(text8, new JLabel(""), 7, 0);
				addGB(text8, new JLabel("  Phi = "), 8, 0);
				addGB(text8, phiField[1], 9, 0);

				JPanel text9 = new JPanel();
				text9.setLayout(new GridBagLayout());
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.CENTER;
				gbc.gridwidth = 1;
				gbc.weightx = 1;
				addGB(text9, new JLabel("Clast 3: "), 0, 0);
				addGB(text9, new JLabel(""), 1, 0);
				addGB(text9, new JLabel("  Maj. Ax. = "), 2, 0);
				addGB(text9, aField[2], 3, 0);
				addGB(text9, new JLabel(""), 4, 0);
				addGB(text9, new JLabel("  Min. Ax. = "), 5, 0);
				addGB(text9, bField[2], 6, 0);
				addGB(text9, new JLabel(""), 7, 0);
				addGB(text9, new JLabel("  Phi = "), 8, 0);
				addGB(text9, phiField[2], 9, 0);

				JPanel text10 = new JPanel();
				text10.setLayout(new GridBagLayout());
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.CENTER;
				gbc.gridwidth = 1;
				gbc.weightx = 1;
				addGB(text10, new JLabel("Clast 4: "), 0, 0);
				addGB(text10, new JLabel(""), 1, 0);
				addGB(text10, new JLabel("  Maj. Ax. = "), 2, 0);
				addGB(text10, aField[3], 3, 0);
				addGB(text10, new JLabel(""), 4, 0);
				addGB(text10, new JLabel("  Min. Ax. = "), 5, 0);
				addGB(text10, bField[3], 6, 0);
				addGB(text10, new JLabel(""), 7, 0);
				addGB(text10, new JLabel("  Phi = "), 8, 0);
				addGB(text10, phiField[3], 9, 0);

				JPanel text11 = new JPanel();
				text11.setLayout(new GridBagLayout());
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.CENTER;
				gbc.gridwidth = 1;
				gbc.weightx = 1;
				ButtonGroup group = new ButtonGroup();
				group.add(selectJeffery);
				group.add(selectMarch);
				addGB(text11, selectJeffery, 0, 0);
				addGB(text11, selectMarch, 1, 0);

				JPanel text12 = new JPanel();
				text12.setLayout(new GridBagLayout());
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.CENTER;
				gbc.gridwidth = 10;
				gbc.weightx = 1;
				addGB(
						text12,
						new JLabel("(10 \u2264 Maj. Ax. \u2264 80, 10 \u2264 Min. Ax. \u2264 80, 0\u02DA \u2264 Phi \u2264 180\u02DA)"),
						0, 0);

				JPanel text13 = new JPanel();
				text13.setLayout(new GridBagLayout());
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.fill = GridBagConstraints.CENTER;
				gbc.gridwidth = 10;
				gbc.weightx = 1;
				addGB(text13, new JLabel(
						"(Phi is measured clockwise to the major axis from the y-axis.)"), 0,
						1);

				Object[] message2 = { text6, "\n", text7, text8, text9, text10, "\n", text11,
						"\n", text12, text13 };

				int redef2 = JOptionPane.showOptionDialog(null, message2,
						"Input Ellipse Parameters", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, null, null);

				if (redef2 == JOptionPane.OK_OPTION) {

					// Checking stops at the first bad field, so later clasts are not read on this
					// pass; the dialog returns until all four clasts pass.
					for (l = 0; l < 4; l++) {
						// A try-catch statement, to catch any inputs that are not good decimal
						// numbers.
						try {
							a[l] = Double.valueOf(aField[l].getText()).doubleValue();
						}
						// For any inputs that are not good decimal numbers, error5 is set to true
						// and the window is restarted.
						catch (Exception e) {
							error5 = true;
							a[l] = 0;
							aInput[l] = "";
							break;
						}

						if (a[l] < 10 || a[l] > 80) {
							// deformation bounds- illegitimate entries are considered errors.
							error5 = true;
							aInput[l] = "";
							break;
						} else {
							// If a proper input is passed, error5 is set to false and the input is
							// saved in aInput.
							error5 = false;
							aInput[l] = aField[l].getText();
						}

						// A try-catch statement, to catch any inputs that are not good decimal
						// numbers.
						try {
							b[l] = Double.valueOf(bField[l].getText()).doubleValue();
						}
						// For any inputs that are not good decimal numbers, error6 is set to true
						// and the window is restarted.
						catch (Exception e) {
							error6 = true;
							b[l] = 0;
							bInput[l] = "";
							break;
						}

						if (b[l] < 10 || b[l] > 80) {
							// deformation bounds- illegitimate entries are considered errors.
							error6 = true;
							bInput[l] = "";
							break;
						} else if (b[l] > a[l]) {
							error6 = true;
							aInput[l] = "";
							bInput[l] = "";
							break;
						} else {
							// If a proper input is passed, error6 is set to false and the input is
							// saved in bInput.
							error6 = false;
							bInput[l] = bField[l].getText();

							R[l] = a[l] / b[l];
						}

						// A try-catch statement, to catch any inputs that are not good decimal
						// numbers.
						try {
							phi[l][0] = Double.valueOf(phiField[l].getText()).doubleValue();
						}
						// For any inputs that are not good decimal numbers, error7 is set to true
						// and the window is restarted.
						catch (Exception e) {
							error7 = true;
							phi[l][0] = -1;
							phiInput[l] = "";
							break;
						}

						if (phi[l][0] < 0 || phi[l][0] > 180) {
							// deformation bounds- illegitimate entries are considered errors.
							error7 = true;
							phiInput[l] = "";
							break;
						} else {
							// If a proper input is passed, error7 is set to false, the input is
							// saved in phiInput and the angle is converted to radians.
							error7 = false;
							phiInput[l] = phiField[l].getText();
							// Angles are radians from here on; paintComponent converts back to
							// degrees for display.
							phi[l][0] = phi[l][0] * Math.PI / 180;
						}

						if (selectJeffery.isSelected()) {
							jeffrot = true;
							marchrot = false;
							error8 = false;
						} else if (selectMarch.isSelected()) {
							marchrot = true;
							jeffrot = false;
							error8 = false;
						} else {
							error8 = true;
							break;
						}
					}

					// Use sine and cosine to plot the initial ellipses.
					for (m = 0; m < 4; m++) {
						for (l = 0; l < 360; l++) {
							ellipx[l][m] = a[m] * Math.cos(l * Math.PI / 180);
							ellipy[l][m] = b[m] * Math.sin(l * Math.PI / 180);
							// Rotating by π/2 − φ on a screen whose y grows downward puts the
							// major-axis tip at (a·sin φ, −a·cos φ): φ = 0 points up and φ = 90°
							// points right, so φ runs clockwise from the y-axis as the dialog
							// says.
							ellipxt[l][m] = ellipx[l][m]
									* Math.cos(Math.PI / 2 - phi[m][0]) + ellipy[l][m]
									* Math.sin(Math.PI / 2 - phi[m][0]);
							ellipyt[l][m] = ellipy[l][m]
									* Math.cos(Math.PI / 2 - phi[m][0]) - ellipx[l][m]
									* Math.sin(Math.PI / 2 - phi[m][0]);

							ellipx[l][m] = ellipxt[l][m];
							// +350 puts every centre on the shear-plane line drawn at y = 350; the
							// x offsets are added in the next loop.
							ellipy[l][m] = ellipyt[l][m] + 350;

						}
					}

					// Clast centres are at x = 160, 320, 480 and 640; paintComponent draws axes
					// from these points and marchForward subtracts them.
					for (l = 0; l < 360; l++) {
						ellipx[l][0] = ellipx[l][0] + 160;
						ellipx[l][1] = ellipx[l][1] + 320;
						ellipx[l][2] = ellipx[l][2] + 480;
						ellipx[l][3] = ellipx[l][3] + 640;
					}
				}

				// If the cancel or escape button is pushed, these error catchers set the
				// booleans to allow the program to continue to run with the same spot as it was
				// last.
				if (redef2 == JOptionPane.CANCEL_OPTION) {
					cancel = true;
					// Reset the boolean to false to allow inputs to be set.
					pressed = false;
					break;
				} else if (redef2 == JOptionPane.CLOSED_OPTION) {
					cancel = true;
					// Reset the boolean to false to allow inputs to be set.
					pressed = false;
					break;
				}
			}

		}

		// If cancel isn't true,
		if (cancel == false) {

			// Nudge kx and ky apart to keep the models from dividing by 0.
			if (ss1 == ss2) {
				ss1 = ss1 + 0.0001;
				ss2 = ss2 - 0.0001;
			}

			// Calculate individual incremental deformation steps as instructed by user.
			s11 = Math.pow(ss1, 1.0 / steps);
			s22 = Math.pow(ss2, 1.0 / steps);
			// With Gamma 1, kx 2 and ky .5, smallgamma = ln 4 / 1.5 ≈ 0.924. The nudge above keeps
			// kx − ky and ln(kx/ky) from both being zero here.
			smallgamma = ss12 * Math.log(ss1 / ss2) / (ss1 - ss2);
			// The off-diagonal increment is stored negated; in the example s12 ≈
			// −(0.924/5)·(0.278/0.277) ≈ −0.185. Because of that sign the summary dialog prints
			// −s12, here 0.19.
			s12 = (-1) * (smallgamma / steps)
					* ((s11 - s22) / (Math.log(s11) - Math.log(s22)));

			// Calculate inverse incremental deformation steps as instructed by user.
			i11 = 1 / s11;
			i22 = 1 / s22;
			i12 = (-1) * s12 / (s11 * s22);

			// Format the dialog box text.
			String stepsprint = stepsform.format(steps);
			String s11print = numform2.format(s11);
			String s12print = numform2.format(-s12);
			String s22print = numform2.format(s22);

			// Name the chosen rotation model.
			String rotation = "";
			if (jeffrot) {
				rotation = "Jeffery";
			} else if (marchrot) {
				rotation = "March";
			}

			// The parameters entered are then reported to the dialog box.
			JOptionPane
					.showMessageDialog(
							null,
							"Deformation will proceed through "
									+ stepsprint
									+ " increments.\nDuring each increment,"
									+ " the computer will multiply\nyour x position by "
									+ s11print + " x and " + s12print
									+ " y and\nyour y position by 0.00 x and " + s22print
									+ " y.\n\nClasts will rotate according to the " + rotation
									+ " model.\n\nLeft-click anywhere in the window to step forward.\n"
									+ "Right-click anywhere in the window to step backward.");

			// input is set only after both dialogs are accepted; stepping and most drawing wait on
			// it.
			input = true;

			// Reset the boolean to false to allow inputs to be set.
			pressed = false;
		}
	}

	// ////////////SEPARATE METHODS USED IN THE MODEL///////////////////////////////////////

	// ////////// Calculates position and rotation of each ellipse for each incremental
	// deformation step- JEFFERY METHOD
	public void jefferyForward() {

		// If one clicks the left mouse button, step forward through the deformation
		// calculation.
		if (k < steps && input) {
			k = k + 1;

			// Rotate each clast by the Jeffery rotation increment.
			for (l = 0; l < 4; l++) {

				// Jeffery rate for axial ratio R at the previous angle: the shear term scales with
				// R²cos²φ + sin²φ, the stretch term (using ln s11) with (R² − 1)·sin 2φ, both over
				// R² + 1. A circle (R = 1) gets only −s12/2, whatever its angle.
				temp1[l] = Math.pow(R[l], 2) * Math.pow(Math.cos(phi[l][k - 1]), 2)
						+ Math.pow(Math.sin(phi[l][k - 1]), 2);
				temp2[l] = (Math.pow(R[l], 2) - 1) * Math.sin(2 * phi[l][k - 1]);
				dphi1[l] = (-1) * s12 * temp1[l] / (Math.pow(R[l], 2) + 1);
				dphi2[l] = (Math.log(s11)) * temp2[l] / (Math.pow(R[l], 2) + 1);
				phi[l][k] = phi[l][k - 1] + dphi1[l] + dphi2[l];

				// Correct for angles less than 0.
				if (phi[l][k] < 0) {
					phi[l][k] = phi[l][k] + Math.PI;
				}
			}

			// k is the number of steps done up to a point, including the current step.

			// Use sine and cosine to plot the ellipse with its new rotation.
			for (m = 0; m < 4; m++) {
				for (l = 0; l < 360; l++) {
					ellipx[l][m] = a[m] * Math.cos(l * Math.PI / 180);
					ellipy[l][m] = b[m] * Math.sin(l * Math.PI / 180);
					ellipxt[l][m] = ellipx[l][m] * Math.cos(Math.PI / 2 - phi[m][k]) + ellipy[l][m]
							* Math.sin(Math.PI / 2 - phi[m][k]);
					ellipyt[l][m] = ellipy[l][m] * Math.cos(Math.PI / 2 - phi[m][k]) - ellipx[l][m]
							* Math.sin(Math.PI / 2 - phi[m][k]);

					ellipx[l][m] = ellipxt[l][m];
					ellipy[l][m] = ellipyt[l][m] + 350;
				}
			}

			for (l = 0; l < 360; l++) {
				ellipx[l][0] = ellipx[l][0] + 160;
				ellipx[l][1] = ellipx[l][1] + 320;
				ellipx[l][2] = ellipx[l][2] + 480;
				ellipx[l][3] = ellipx[l][3] + 640;
			}

			defmBox();

		}
	}

	// This method calculates position and rotation of each ellipse for each
	// incremental deformation step for the inverse.- JEFFERY METHOD
	public void jefferyInverse() {

		// If the user clicks the right mouse button (or ctrl-click), reverse the last
		// step.
		if (k > 0 && input) {
			// No rotation is recomputed going back: the angles for k were stored by the forward
			// pass, so stepping back and forth shows the same clasts each time.
			k = k - 1;

			// k is the number of steps done up to a point, including the current step.

			// Use sine and cosine to plot the ellipse with its new rotation.
			for (m = 0; m < 4; m++) {
				for (l = 0; l < 360; l++) {
					ellipx[l][m] = a[m] * Math.cos(l * Math.PI / 180);
					ellipy[l][m] = b[m] * Math.sin(l * Math.PI / 180);
					ellipxt[l][m] = ellipx[l][m] * Math.cos(Math.PI / 2 - phi[m][k]) + ellipy[l][m]
							* Math.sin(Math.PI / 2 - phi[m][k]);
					ellipyt[l][m] = ellipy[l][m] * Math.cos(Math.PI / 2 - phi[m][k]) - ellipx[l][m]
							* Math.sin(Math.PI / 2 - phi[m][k]);
					ellipx[l][m] = ellipxt[l][m];
					ellipy[l][m] = ellipyt[l][m] + 350;
				}
			}

			for (l = 0; l < 360; l++) {
				ellipx[l][0] = ellipx[l][0] + 160;
				ellipx[l][1] = ellipx[l][1] + 320;
				ellipx[l][2] = ellipx[l][2] + 480;
				ellipx[l][3] = ellipx[l][3] + 640;
			}

			// k is already decremented, so invBox rebuilds the strain axes for the step now shown.
			invBox();
		}

	}

	// This method calculates position and rotation of each ellipse for each
	// incremental deformation step- MARCH METHOD
	public void marchForward() {

		// If one clicks the left mouse button, step forward through the deformation
		// calculation.
		if (k < steps && input) {

			// k is the number of steps done so far, including the current step.
			k = k + 1;

			// Point 0 of each outline is its major-axis tip, read as last drawn (angle φ at step k
			// − 1) and taken relative to its clast centre. These centres must match the offsets
			// added when plotting.
			ellipxt[0][0] = ellipx[0][0] - 160;
			ellipyt[0][0] = ellipy[0][0] - 350;
			ellipxt[0][1] = ellipx[0][1] - 320;
			ellipyt[0][1] = ellipy[0][1] - 350;
			ellipxt[0][2] = ellipx[0][2] - 480;
			ellipyt[0][2] = ellipy[0][2] - 350;
			ellipxt[0][3] = ellipx[0][3] - 640;
			ellipyt[0][3] = ellipy[0][3] - 350;

			for (l = 0; l < 4; l++) {

				// Only that tip is deformed, as a passive material line; the ellipse is then
				// redrawn at the new angle with a and b unchanged.
				ellipxt[0][l] = s11 * ellipxt[0][l] + s12 * ellipyt[0][l];
				ellipyt[0][l] = s22 * ellipyt[0][l];

				// With the plotting rotation the tip sits at (a·sin φ, −a·cos φ), so −x/y = tan φ.
				// If y is zero the division gives ±Infinity and atan returns ±π/2.
				phi[l][k] = Math.atan(-1 * ellipxt[0][l] / ellipyt[0][l]);

				// Correct for angles less than 0, and take the angle nearest the last one, so a
				// clast may turn either way and goes on past 180 degrees.
				if (phi[l][k - 1] >= Math.PI || phi[l][k] < phi[l][k - 1] - Math.PI / 2
						|| phi[l][k] < 0) {
					phi[l][k] = phi[l][k] + Math.PI;

				}
			}

			// Use sine and cosine to plot the ellipse with its new rotation.
			for (m = 0; m < 4; m++) {
				for (l = 0; l < 360; l++) {
					ellipx[l][m] = a[m] * Math.cos(l * Math.PI / 180);
					ellipy[l][m] = b[m] * Math.sin(l * Math.PI / 180);
					ellipxt[l][m] = ellipx[l][m] * Math.cos(Math.PI / 2 - phi[m][k]) + ellipy[l][m]
							* Math.sin(Math.PI / 2 - phi[m][k]);
					ellipyt[l][m] = ellipy[l][m] * Math.cos(Math.PI / 2 - phi[m][k]) - ellipx[l][m]
							* Math.sin(Math.PI / 2 - phi[m][k]);
					ellipx[l][m] = ellipxt[l][m];
					ellipy[l][m] = ellipyt[l][m] + 350;
				}
			}

			for (l = 0; l < 360; l++) {
				ellipx[l][0] = ellipx[l][0] + 160;
				ellipx[l][1] = ellipx[l][1] + 320;
				ellipx[l][2] = ellipx[l][2] + 480;
				ellipx[l][3] = ellipx[l][3] + 640;
			}

			defmBox();

		}

	}

	// This method calculates position and rotation of each ellipse for each
	// incremental deformation step for the inverse.- MARCH METHOD
	public void marchInverse() {
		// If the user clicks the right mouse button (or ctrl-click), reverse the last
		// step.
		if (k > 0 && input) {
			k = k - 1;

			// Use sine and cosine to plot the ellipse with its new rotation.
			for (m = 0; m < 4; m++) {
				for (l = 0; l < 360; l++) {
					ellipx[l][m] = a[m] * Math.cos(l * Math.PI / 180);
					ellipy[l][m] = b[m] * Math.sin(l * Math.PI / 180);
					ellipxt[l][m] = ellipx[l][m] * Math.cos(Math.PI / 2 - phi[m][k]) + ellipy[l][m]
							* Math.sin(Math.PI / 2 - phi[m][k]);
					ellipyt[l][m] = ellipy[l][m] * Math.cos(Math.PI / 2 - phi[m][k]) - ellipx[l][m]
							* Math.sin(Math.PI / 2 - phi[m][k]);
					ellipx[l][m] = ellipxt[l][m];
					ellipy[l][m] = ellipyt[l][m] + 350;
				}
			}

			for (l = 0; l < 360; l++) {
				ellipx[l][0] = ellipx[l][0] + 160;
				ellipx[l][1] = ellipx[l][1] + 320;
				ellipx[l][2] = ellipx[l][2] + 480;
				ellipx[l][3] = ellipx[l][3] + 640;
			}

			invBox();
		}

	}

	// ////////Applies one deformation increment to the box and strain ellipse////////
	public void defmBox() {
		// Deform the box corners and the circle by the incremental matrix.

		for (l = 0; l < 4; l++) {
			// Corners and circle are deformed about the box centre (400, 485), so the centre stays
			// on the crosshair. Each call compounds one more increment onto the current points.
			xt[l] = x[l] - 400;
			yt[l] = y[l] - 485;
			x[l] = s11 * xt[l] + s12 * yt[l] + 400;
			y[l] = s22 * yt[l] + 485;
		}

		for (l = 0; l < 360; l++) {
			circxt[l] = circx[l] - 400;
			circyt[l] = circy[l] - 485;
			circx[l] = s11 * circxt[l] + s12 * circyt[l] + 400;
			circy[l] = s22 * circyt[l] + 485;
		}

		// Finite matrix after k increments. At k = steps the off-diagonal term works out to
		// −Gamma, since the factors of ln(kx/ky)/(kx − ky) cancel; in the example k = 5 gives d01
		// = −1.
		d[0][0] = Math.pow(s11, k);
		d[1][1] = Math.pow(s22, k);
		d[1][0] = 0;

		// Equal diagonal terms would make the log difference below zero. This always happens at k
		// = 0, where both are 1.
		if (d[0][0] == d[1][1]) {
			d[0][0] = d[0][0] + 0.00001;
			d[1][1] = d[1][1] - 0.00001;
		}

		d[0][1] = (-1) * (smallgamma * k / steps)
				* ((d[0][0] - d[1][1]) / (Math.log(d[0][0]) - Math.log(d[1][1])));

		dt[0][0] = d[0][0];
		dt[0][1] = d[1][0];
		dt[1][0] = d[0][1];
		dt[1][1] = d[1][1];

		// ddt = D·Dᵀ; its eigenvalues are the squared principal stretches of the finite strain
		// ellipse.
		ddt[0][0] = d[0][0] * dt[0][0] + d[0][1] * dt[1][0];
		ddt[0][1] = d[0][0] * dt[0][1] + d[0][1] * dt[1][1];
		ddt[1][0] = d[1][0] * dt[0][0] + d[1][1] * dt[1][0];
		ddt[1][1] = d[1][0] * dt[0][1] + d[1][1] * dt[1][1];

		// Characteristic equation λ² − trace·λ + det = 0 of the 2×2 matrix; l1 takes the + root,
		// so l1 ≥ l2.
		a1 = 1;
		b1 = (-1) * (ddt[0][0] + ddt[1][1]);
		c1 = (ddt[0][0] * ddt[1][1]) - (ddt[0][1] * ddt[1][0]);

		l1 = (-1 * b1 + Math.sqrt(Math.pow(b1, 2) - 4 * a1 * c1)) / (2 * a1);
		l2 = (-1 * b1 - Math.sqrt(Math.pow(b1, 2) - 4 * a1 * c1)) / (2 * a1);

		// A zero off-diagonal term means the axes lie along x and y, the major one along the
		// larger stretch.
		if (d[0][1] == 0) {
			if (d[0][0] > d[1][1]) {
				e1 = 0;
				e2 = Math.PI / 2;
			}
			if (d[0][0] < d[1][1]) {
				e1 = Math.PI / 2;
				e2 = 0;
			}
		} else {
			// Each angle is the slope of an eigenvector: (M00 − λ)·v0 + M01·v1 = 0 for l1, and
			// M10·v0 + (M11 − λ)·v1 = 0 for l2.
			e1 = Math.atan((ddt[0][0] - l1) / (-1 * ddt[0][1]));
			e2 = Math.atan(-1 * ddt[1][0] / (ddt[1][1] - l2));
		}

		fsx[0] = 400;
		fsy[0] = 485;
		// Axis half-lengths are √λ times 50, the radius of the undeformed circle, drawn from the
		// box centre.
		fsx[1] = 50 * Math.sqrt(l1) * Math.cos(e1) + 400;
		fsy[1] = 50 * Math.sqrt(l1) * Math.sin(e1) + 485;
		fsx[2] = (-1) * 50 * Math.sqrt(l2) * Math.cos(e2) + 400;
		fsy[2] = (-1) * 50 * Math.sqrt(l2) * Math.sin(e2) + 485;
	}

	// This method allows for the inverse deformation matrix to be plotted.
	public void invBox() {
		// Undo one increment on the box corners and the circle.

		for (l = 0; l < 4; l++) {
			// Applying the inverse increment to the current points undoes one defmBox step, apart
			// from rounding.
			xt[l] = x[l] - 400;
			yt[l] = y[l] - 485;
			x[l] = i11 * xt[l] + i12 * yt[l] + 400;
			y[l] = i22 * yt[l] + 485;
		}

		for (l = 0; l < 360; l++) {
			circxt[l] = circx[l] - 400;
			circyt[l] = circy[l] - 485;
			circx[l] = i11 * circxt[l] + i12 * circyt[l] + 400;
			circy[l] = i22 * circyt[l] + 485;
		}

		d[0][0] = Math.pow(s11, k);
		d[1][1] = Math.pow(s22, k);
		d[1][0] = 0;

		if (d[0][0] == d[1][1]) {
			d[0][0] = d[0][0] + 0.00001;
			d[1][1] = d[1][1] - 0.00001;
		}

		d[0][1] = (-1) * (smallgamma * k / steps)
				* ((d[0][0] - d[1][1]) / (Math.log(d[0][0]) - Math.log(d[1][1])));

		dt[0][0] = d[0][0];
		dt[0][1] = d[1][0];
		dt[1][0] = d[0][1];
		dt[1][1] = d[1][1];

		ddt[0][0] = d[0][0] * dt[0][0] + d[0][1] * dt[1][0];
		ddt[0][1] = d[0][0] * dt[0][1] + d[0][1] * dt[1][1];
		ddt[1][0] = d[1][0] * dt[0][0] + d[1][1] * dt[1][0];
		ddt[1][1] = d[1][0] * dt[0][1] + d[1][1] * dt[1][1];

		a1 = 1;
		b1 = (-1) * (ddt[0][0] + ddt[1][1]);
		c1 = (ddt[0][0] * ddt[1][1]) - (ddt[0][1] * ddt[1][0]);

		l1 = (-1 * b1 + Math.sqrt(Math.pow(b1, 2) - 4 * a1 * c1)) / (2 * a1);
		l2 = (-1 * b1 - Math.sqrt(Math.pow(b1, 2) - 4 * a1 * c1)) / (2 * a1);

		if (d[0][1] == 0) {
			if (d[0][0] > d[1][1]) {
				e1 = 0;
				e2 = Math.PI / 2;
			}
			if (d[0][0] < d[1][1]) {
				e1 = Math.PI / 2;
				e2 = 0;
			}
		} else {
			e1 = Math.atan((ddt[0][0] - l1) / (-1 * ddt[0][1]));
			e2 = Math.atan(-1 * ddt[1][0] / (ddt[1][1] - l2));
		}

		fsx[0] = 400;
		fsy[0] = 485;
		fsx[1] = 50 * Math.sqrt(l1) * Math.cos(e1) + 400;
		fsy[1] = 50 * Math.sqrt(l1) * Math.sin(e1) + 485;
		fsx[2] = (-1) * 50 * Math.sqrt(l2) * Math.cos(e2) + 400;
		fsy[2] = (-1) * 50 * Math.sqrt(l2) * Math.sin(e2) + 485;

	}

	// ////////////The help boxes and background boxes////////////////////////////////////////

	public void helpBox1() {
		String[] options = { "OK", "More Info" };

		URL url1 = getClass().getResource("/defeqns2d.gif");
		ImageIcon deform = new ImageIcon(url1);
		URL url2 = getClass().getResource("/inceqns2d.gif");
		ImageIcon incremental = new ImageIcon(url2);

		int choice = JOptionPane.showOptionDialog(null, "The values entered in this window correspond to\n"
				+ "positions in the combined pure and simple shear\n" + "deformation matrix, D. kx and ky are the stretch in\n"
				+ "the x- and y-directions, respectively. Capital\n"
				+ "gamma is the effective shear strain due to the\n"
				+ "combination of simultaneous pure and simple shear,\n"
				+ "and can be calculated using the lower equation (in\n"
				+ "which small gamma is the finite tangential strain\n"
				+ "due exclusively to simple shear). Note that in the\n"
				+ "case of simple shear, the lower equation does not\n"
				+ "apply (capital gamma is replaced by small gamma).\n\n"
				+ "For more information, see Roe, J. & Fossen, H.,\n"
				+ "1993, Simultaneous pure shear and simple shear:\n"
				+ "the unifying deformation matrix, Tectonophysics\n"
				+ "217, p.267-283, or click the \"Background\" button in\n" + "the main program window.\n\n",
				"Help - The Deformation Matrix", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, deform,
				options, null);

		// showOptionDialog returns the index of the chosen option, so YES_OPTION (0) is "OK" and
		// NO_OPTION (1) is "More Info".
		switch (choice) {
		case JOptionPane.YES_OPTION:
			break;

		case JOptionPane.NO_OPTION:
			JOptionPane.showMessageDialog(null, "To the left is the incremental strain matrix used to\n"
					+ "break the finite deformation down into a number of\n"
					+ "steps, n. Note that the vagaries of matrix\n"
					+ "multiplication (see any linear algebra textbook)\n"
					+ "result in incremental pure shear being multiplicative\n"
					+ "while incremental simple shear is additive. Because\n"
					+ "combination pure and simple shear is a little more\n"
					+ "complicated than pure or simple shear alone, the\n"
					+ "combined incremental pure and simple shear matrix\n"
					+ "is likewise quite complex in the off-diagonal term.\n\n"
					+ "For more information, see Roe, J. & Fossen, H.,\n" + "1993, Simultaneous pure shear and simple shear:\n"
					+ "the unifying deformation matrix, Tectonophysics\n" + "217, p. 267-283, or click the \"Background\" button\n"
					+ "in the main program window.\n\n", "Help - Incremental Strain",
					JOptionPane.INFORMATION_MESSAGE, incremental);
			break;

		case JOptionPane.CLOSED_OPTION:
			break;
		}
	}

	public void helpBox2() {

		URL url2 = getClass().getResource("/clastvars.gif");
		ImageIcon ellipse = new ImageIcon(url2);

		JOptionPane.showMessageDialog(null, "Each elliptical clast is characterized by the lengths,\n"
				+ "in pixels, of its major and minor axes (a and b,\n" + "respectively) and the angle, in degrees, between\n"
				+ "the y-axis and its major axis (phi). You can choose\n"
				+ "to have ellipses rotate according to either the Jeffery\n"
				+ "model (in which clasts act as rigid ellipses in a\n" + "viscous matrix) or the March model (in which clasts\n"
				+ "act as passive material lines).\n\n" + "For more information, see Roe, J. & Teyssier, C.,\n"
				+ "1994, Strain and fabric analyses based on\n" + "porphyroclast interaction, Journal of Structural\n"
				+ "Geology v. 16 n. 4, p. 477-491, or click the\n" + "\"Background\" button in the main program window.\n\n",
				"Help - Characterizing Ellipses", JOptionPane.INFORMATION_MESSAGE, ellipse);
	}

	public void backBox1() {
		// provides explanatory information about the program.
		// User can click "More Info" for more information or "OK" to exit.
		String[] options = { "OK", "More Info" };

		int choice = JOptionPane.showOptionDialog(null, "This program plots the rotation of individual, rigid,\n"
				+ "elliptical objects during two-dimensional, plane\n" + "strain deformation. These objects are assumed to\n"
				+ "be much harder than the surrounding material,\n"
				+ "otherwise they would deform similar to a finite\n" + "strain ellipse.\n\n"
				+ "The user must input the following: stretch (k =\n" + "final length / original length) along the x-axis (kx),\n"
				+ "stretch along the y-axis (ky), shear strain gamma,\n"
				+ "and the number of increments of deformation. See\n" + "notes for the program Shear Box for more details.\n\n",
				"Scientific Background", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, null);

		switch (choice) {
		case JOptionPane.YES_OPTION:
			break;

		case JOptionPane.NO_OPTION:
			JOptionPane.showMessageDialog(null, "There are two distinct models for the rotation of\n"
					+ "rigid clast rotation.  One follows the mathematical\n" + "model of Jefffrey (1922). In this model, the clast\n"
					+ "rotation is based on the relative length of both of the\n"
					+ "axes and their position in space. This model works\n" + "well for isolated rigid clasts in a homogenous\n"
					+ "matrix.\n\n" + "Clasts with equal dimensions rotate at a constant\n"
					+ "rate. Clasts that are elongate rotate most slowly\n"
					+ "when parallel to the shear plane. In simple shear,\n"
					+ "clasts of all orientations rotate forward and continue\n"
					+ "to rotate during deformation. In pure shear, clasts\n"
					+ "rotate toward the positive x or negative x-axis\n" + "depending on which side of the 90\u00B0 line they are\n"
					+ "oriented. All clasts also become fixed parallel to\n"
					+ "the x-axis during progressive deformation.\n" + "\n"
					+ "The other model follows the mathematical model of\n"
					+ "March (1932), in which clast rotation is based only\n"
					+ "on the spatial position of the long axis. Clasts are\n"
					+ "assumed to rotate as material lines, and thus do not\n" + "rotate past the shear plane.\n\n",
					"Scientific Background", JOptionPane.INFORMATION_MESSAGE);
			break;

		case JOptionPane.CLOSED_OPTION:
			break;
		}
	}

	/**
	 * Only gridx and gridy are set here; anchor, fill, gridwidth and weightx carry over from
	 * whatever the caller last set on the shared gbc. GridBagLayout copies the constraints on add,
	 * so reusing one object is allowed.
	 */
	void addGB(Container cont, Component comp, int x, int y) {
		gbc.gridx = x;
		gbc.gridy = y;
		cont.add(comp, gbc);
	}
}
