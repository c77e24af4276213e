/*
 * Shows a small settings window for screen size, fullscreen and the two volumes. The constructor
 * blocks until Starta is pressed, then stores the chosen values and closes the window. Volumes are
 * written straight into g.sound, while size and fullscreen are kept for getFrame, which must be
 * called afterwards to build the game window.
 */
package game;

import java.awt.Checkbox;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StartScreen implements ChangeListener {
	
	/**
	 * Fallback size used when the width or height field cannot be parsed.
	 */
	private Dimension res = new Dimension(800,600);
	private boolean fullscreen;
	private float soundVolume;
	private float musicVolume;
	/**
	 * Set by the button listener on the event thread and polled by the constructor's loop;
	 * volatile makes that write visible to the polling thread.
	 */
	private volatile boolean ok;
	
	public StartScreen(Game g) {
		JFrame ss = new JFrame("Birdie Kart");
		ss.setSize(235, 250);
		ss.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With no layout manager, every component needs explicit bounds to appear.
		ss.setLayout(null);
		ss.setFont(g.small);
		Checkbox full = new Checkbox("Fullskärm", null, true);
		full.setFont(g.small);
		full.setBounds(10, 10, 150, 20);
		ss.add(full);
			
		ss.setLocationRelativeTo(null);
		ss.setResizable(false);
		
		
		JLabel text = new JLabel("Ljud volym");
		text.setFont(g.small);
		text.setBounds(110, 85, 200, 20);
		
		JLabel text2 = new JLabel("Musik volym");
		text2.setFont(g.small);
		text2.setBounds(110, 125, 200, 20);
		
		// Range 0 to 10, read later as tenths, so a setting of 7 gives a volume of 0.7.
		JSlider sVolume = new JSlider(JSlider.HORIZONTAL, 0, 10, 10);
		sVolume.setBounds(10, 90, 100, 20);
		sVolume.setMajorTickSpacing(2);
		sVolume.setMinorTickSpacing(1);
		sVolume.setPaintTicks(false);
		sVolume.setPaintLabels(false);
		ss.add(sVolume);

		ss.add(text);
		ss.add(text2);
		
		JSlider mVolume = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
		mVolume.setBounds(10, 130, 100, 20);
		mVolume.setMajorTickSpacing(2);
		mVolume.setMinorTickSpacing(1);
		mVolume.setPaintTicks(false);
		mVolume.setPaintLabels(false);
		ss.add(mVolume);
	
		// Both size fields start at the current screen size.
		JTextField width = new JTextField(""+(int) Toolkit.getDefaultToolkit().getScreenSize().getWidth());
		width.setBounds(10, 30, 100, 20);
		width.setEditable(true);
		
		JTextField height = new JTextField(""+(int) Toolkit.getDefaultToolkit().getScreenSize().getHeight());
		height.setBounds(10, 50, 100, 20);
		height.setEditable(true);
		
		JLabel text3 = new JLabel("Skärmbredd");
		text3.setFont(g.small);
		text3.setBounds(110, 30, 200, 20);
		JLabel text4 = new JLabel("Skärmhöjd");
		text4.setFont(g.small);
		text4.setBounds(110, 50, 200, 20);
		
		ss.add(width);
		ss.add(height);
		ss.add(text3);
		ss.add(text4);
		
		ss.setVisible(true);
		
		JButton OKbutton = new JButton("Starta");
		OKbutton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				ok = true;
			}
		});
		OKbutton.setBounds(10, 160, 200, 50);
		ss.add(OKbutton);
		
		// Wait until the start button has been pressed
		while (true) {
			// Spins without sleeping, which keeps the constructor's thread busy until ok turns
			// true.
			if (ok)
				break;
		}
		
				// A field that is not a whole number keeps the 800 x 600 default size.
				try {
					res = new Dimension(Integer.parseInt(width.getText()), Integer.parseInt(height.getText()));
				} catch (NumberFormatException e) {}
				
				fullscreen = full.getState();
				// Dividing the slider value by 10 maps it to 0.0 to 1.0.
				g.sound.soundVolume = (float) sVolume.getValue()/10;
				g.sound.musicVolume = (float) mVolume.getValue()/10;

				// The window is disposed only after every value has been read from it.
				ss.dispose();
		
	}
	
	public JFrame getFrame() {
		JFrame f = new JFrame("Birdie Kart");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Fullscreen hides the cursor, removes the window border and sizes the frame to res
		// without centering it; windowed mode is fixed-size and centered.
		if (fullscreen) {
			// Transparent 16 x 16 pixel cursor image.
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			
			// Create a new blank cursor.
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
			    cursorImg, new Point(0, 0), "blank cursor");
			// Setting the cursor on the content pane hides it only over the game area.
			f.getContentPane().setCursor(blankCursor);
			f.setUndecorated(true);
			f.setSize(res);
		} else {
			f.setSize(res);
			f.setResizable(false);
			f.setLocationRelativeTo(null);
		}
		return f;
	}

	/**
	 * Empty body that satisfies ChangeListener.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {

	}

}
