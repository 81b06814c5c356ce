/*
 * Contract for a ripple effect with an optional zoom, pairing getters and setters for its type,
 * colour, alpha, duration, padding, centring, zoom and frame rate, plus a listener told when the
 * ripple completes.
 */
package com.pelmevia.widget.repple;

public interface Ripple{
	RippleType getRippleType();
	int getRippleColor();
	int getRippleAlpha();
	int getRippleDuration();
	int getRipplePadding();
	Boolean isCentered();
	
	float getZoomScale();
	int getZoomDuration();
	Boolean isZooming();
	
	int getFrameRate();
	
	void setRippleType(RippleType type);
	void setRippleColor(int color);
	void setRippleAlpha(int alpha);
	void setRippleDuration(int duration);
	void setFrameRate(int frameRate);
	void setRipplePadding(int padding);
	void setCentered(Boolean centered);
	
	void setZoomScale(float scale);
	void setZooming(Boolean zooming);
	void setZoomDuration(int duration);
	void setOnRippleCompleteListener(OnRippleCompleteListener rippleCompleteListener);
}
