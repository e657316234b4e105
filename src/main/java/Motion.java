/**
 * Tracks the rider's speed, a sideways drift clamped to maxDrift, and a rise-and-fall progress
 * value.
 */
class Motion {

	int maxSpeed;
	int speed;
	//sidestepping position from track center
	int drift = 0;
	int maxDrift;
	boolean bonusActive = false;
	int progress = 0;
	int step= 5;
	boolean returning = false;
	int progressMax = 0;
	boolean paused = false;

	public void setMaxSpeed(int max) {
		maxSpeed = max;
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
	 * Only an upper limit is applied: maxSpeed shrunk by the size of the drift on either side;
	 * negative speeds pass through.
	 */
	public void setSpeed(int s) {
		speed = s;
		if(drift > 0) {
			if(speed > (maxSpeed - drift)) {
				speed = maxSpeed - drift;
			}
		}
		else if(drift < 0) {
			if(speed > (maxSpeed + drift)) {
				speed = maxSpeed + drift;
			}
		}
		else {
			if(speed > maxSpeed) {
				speed = maxSpeed;
			}
		}
	}
	
	public int getSpeed() {
		return speed;
	}
	
	public void setMaxDrift(int max) {
		maxDrift = max;
	}

	public void setDrift(int d) {
		drift = d;
		if (drift > maxDrift) drift = maxDrift;
		else if(drift < -maxDrift) drift = -maxDrift;
	}

	public int getDrift() {
		return drift;
	}

}
