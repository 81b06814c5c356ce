/*
 * Callback told which Ripple has finished its ripple animation.
 */
package com.pelmevia.widget.repple;

public interface OnRippleCompleteListener {

	void onComplete(Ripple view);
}
