package com.pelmevia.android.template.adapter.model;

/**
 * An article of this device's favorites, kept in a table of its own.
 */
public class Favorite extends Article {
}
