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
	boolean running = false;
	int progress = 0;
	int step= 5;
	boolean returning = false;
	int peak = 0;
	boolean paused = false;

	public void setMaxPosition(int max) {
		maxPosition = max;
	}
	
	public void setPeak(int p) {
		peak = p;
	}
	
	public void setStep(int s) {
		step = s;
	}
	
	public int getProgress() {
		return progress;
	}
	
	/**
	 * Progress climbs by step until it passes peak, then falls back; with step 5 and peak 20 it
	 * goes 5,10,15,20,25 then down to 0, where running and returning reset.
	 */
	public void update() {
		if(running) {
			if(!returning) {
				progress += step;
				if(progress > peak) {
					returning = !returning;
				}
			}
			else {
				progress -= step;
				if(progress <= 0) {
					progress = 0;
					running = false;
					returning = false;
				}
			}
		}
	}

	/**
	 * Only an upper limit is applied: maxPosition shrunk by the size of the offset on either side;
	 * negative positions pass through.
	 */
	public void setPosition(int pos) {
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
	
	public int getPosition() {
		return position;
	}
	
	public void setMaxOffset(int maxOff) {
		maxOffset = maxOff;
	}

	public void setOffset(int off) {
		offset = off;
		if (offset > maxOffset) offset = maxOffset;
		else if(offset < -maxOffset) offset = -maxOffset;
	}

	public int getOffset() {
		return offset;
	}

}
