/**
 * Holds an x,z grid position and whether one has been assigned.
 */
class Location {

	int x, z;
	boolean isSet = false;

	public void setPosition(int xpos, int zpos) {
		x = xpos;
		z = zpos;
		isSet = true;
	} 

}
