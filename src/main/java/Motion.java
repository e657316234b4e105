/**
 * Tracks a position along the track, a sideways offset clamped to maxOffset, and a rise-and-fall
 * progress value.
 */
class Motion {

	int maxPosition;
	int position;
	//sidestepping position from track center
	int offset = 0;
	int maxOffset;
	boolean bonusActive = false;
	int progress = 0;
	int step= 5;
	boolean returning = false;
	int progressMax = 0;
	boolean paused = false;

	public void setThrust(int max) {
		maxPosition = max;
	}
	
	public void setBounceHeight(int p) {
		progressMax = p;
	}
	
	public void setBounceStep(int s) {
		step = s;
	}
	
	public int getBounce() {
		return progress;
	}
	
	/**
	 * Progress climbs by step until it passes progressMax, then falls back; with step 5 and
	 * progressMax 20 it goes 5,10,15,20,25 then down to 0, where bonusActive and returning reset.
	 */
	public void update() {
		if(bonusActive) {
			if(!returning) {
				progress += step;
				if(progress > progressMax) {
					returning = !returning;
				}
			}
			else {
				progress -= step;
				if(progress <= 0) {
					progress = 0;
					bonusActive = false;
					returning = false;
				}
			}
		}
	}

	/**
	 * Only an upper limit is applied: maxPosition shrunk by the size of the offset on either side;
	 * negative positions pass through.
	 */
	public void setSpeed(int pos) {
		position = pos;
		if(offset > 0) {
			if(position > (maxPosition - offset)) {
				position = maxPosition - offset;
			}
		}
		else if(offset < 0) {
			if(position > (maxPosition + offset)) {
				position = maxPosition + offset;
			}
		}
		else {
			if(position > maxPosition) {
				position = maxPosition;
			}
		}
	}
	
	public int getSpeed() {
		return position;
	}
	
	public void setAcceleration(int maxOff) {
		maxOffset = maxOff;
	}

	public void setDrift(int off) {
		offset = off;
		if (offset > maxOffset) offset = maxOffset;
		else if(offset < -maxOffset) offset = -maxOffset;
	}

	public int getDrift() {
		return offset;
	}

}
