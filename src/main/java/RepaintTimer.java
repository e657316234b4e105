/*
 * Thread body that repaints the full 176x208 canvas every delay milliseconds while paused is zero.
 */
import javax.microedition.lcdui.Canvas;

public class RepaintTimer implements Runnable {
	Canvas canvas;
	int paused = 0;
	int delay = 100;

	public RepaintTimer(Canvas c) {
		canvas = c;
	}

	public void run() {
		while (true) {
			if (paused == 0) {
				try {
					Thread.sleep(delay); 
				}
				catch (Exception e) {
					// An interrupted sleep ends the loop.
					break;
				}
				canvas.repaint(0, 0, 176, 208);
			}
		}
	}
}
