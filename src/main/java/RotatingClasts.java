import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

// Class method to set up the application
public class RotatingClasts {
    public static void main(String[] args) {
        // Create the top-level container and add contents to it
        final JFrame f = new JFrame("Rotating Clasts");
        Container content = f.getContentPane();
        content.setLayout(new BorderLayout());
        RotatingComponent drawing = new RotatingComponent();
        // CENTER stretches the drawing to fill the whole content pane.
        content.add(drawing, BorderLayout.CENTER);

        // Specify the size, close operation, and visibility of the window
        f.setSize(800, 720);
        // Without this, closing only hides the frame and the JVM keeps running.
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
        f.setResizable(false);
    }
}
