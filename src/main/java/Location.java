/**
 * A point with a flag that is only set true, once set has been called.
 */
class Location {

	int x, y;
	boolean isSet = false;

	public void set(int xpos, int ypos) {
		x = xpos;
		y = ypos;
		isSet = true;
	} 

}
