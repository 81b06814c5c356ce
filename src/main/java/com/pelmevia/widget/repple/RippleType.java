/*
 * Three ripple modes as plain constants, carrying no data or behaviour of their own.
 */
package com.pelmevia.widget.repple;

/**
 * How a Ripple view draws its ripple.
 */
public enum RippleType {
    SIMPLE,
    DOUBLE,
    RECTANGLE
}
