/**
 * Maps world coordinates to a perspective view on a 176x208 screen whose origin is the bottom
 * center.
 */
class Projection {

    // left and top are locations of the projected (viewscreen) sides
    private int left;
    private int top = 0;
    private int right = 0;
    private int bottom;
    //width and height of the projected viewscreen
    private int projWidth;
    private int projHeight = 40;
    //the center of the viewscreen
    private int originX;
    private int originY = 0;
    private int scroll = 0;
    private int farY = 176;
    //height of the horizon line on the viewscreen
    private int horizonY = 58;
    public final int screenWidth = 176;
    public final int screenHeight = 208;
    
    private int eyeLevel = 58;
    
    private int[] curve =  {-4, -3, -3, -3, -2, -2, -2, -1, -1, 0, 1, 1, 2, 3, 4, 5, 6, 7, 8, 8};


    public void setCamera ( int l, int t, int r, int b ) {
      left = l;
      top = t;
      right = r;
      bottom = b;
      // Width and height include the origin, so setOrigin should be called before this for them to
      // reflect it.
      projWidth = right - left + originX;
      projHeight = bottom - top + originY;
    }

    // the arguments are ignored; the origin is always the bottom center of the screen
    public void setOrigin ( int ox, int oy ) {
				originX = screenWidth/2;
        originY = screenHeight;
    }

    public void setEyeLevel ( int el ) {
        eyeLevel = el;
    }

    public void setFarY ( int farZ ) {
        farY = farZ;
    }

    public void setHorizonY ( int horizonY ) {
        this.horizonY = horizonY;
    }

    public void moveCameraX ( int xAmt ) {
        left += xAmt;
	scroll += xAmt;
    }

    public int projectX ( int x, int y, int z ) {
        // Points at or below bottom are not projected and map to 0.
        if ( y <= bottom )
            return 0;

        int dx = x - left;
        // depth of the near plane derived from the horizon and far distances
        int nearDepth = horizonY * (top - bottom) / (farY - horizonY);
        return dx * (horizonY * (nearDepth + (y - bottom)) / nearDepth) / farY + originX;
    }

    /**
     * Displaces the X-coordinate of a shape depending on how high up on the viewscreen it's to be drawn,
     * following the curve table.
     */
    public int curveOffset ( int y, int x ) {
        // percentDistance will be a value from 0-19:
        int rangeHeight = top - bottom;
        // The band index from 0 to 19 selects an entry of curve; a y above top gives a negative
        // value, clamped to 0.
        int percentDistance1 = ((((top - y ) * 20) / rangeHeight ) - 1);
        if ( percentDistance1 < 0 )
            percentDistance1 = 0;
        int percentDistance2 = ((((top - y ) * 20) % rangeHeight ) - 1);
        // The remainder and its inverse weight the current entry against the one before, blending
        // between neighbouring curve entries.
        int inverse = rangeHeight - 1 - percentDistance2;
        int curveBoost =
            curve [percentDistance1] * percentDistance2
            + (percentDistance1 - 1 >= 0 ? curve [percentDistance1 - 1] * inverse : curve [percentDistance1] * inverse );
        // Divided by rangeHeight for the blend and by 10 to scale the table values down.
        return x * curveBoost / rangeHeight / 10;
    }

    /**
     * @return the percentage of the object that should be used if that object is to be displayed at levelY.
     */
    public int projectPercent ( int levelY ) {
        int nearDepth = horizonY * (top - bottom) / (farY - horizonY);
        return 100 * (horizonY * (nearDepth + (levelY - bottom)) / nearDepth) / farY;
    }

    public int projectY ( int y ) {
        // A y equal to top lands on the bottom edge of the screen; lower values rise up the
        // screen.
        return originY - (top - y );
    }

    public int getCameraX () {
        return left;
    }
    
    public void setCameraX (int l) {
        left = l;
    }

    public int getFarZ () {
        return bottom;
    }

    public int getCameraZ() {
        return top;
    }
}
