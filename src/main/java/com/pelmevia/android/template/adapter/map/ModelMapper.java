/*
 * Task.OnResult calls map with a page and its total, or with count 0 for answers that are not
 * lists.
 */
package com.pelmevia.android.template.adapter.map;

import java.util.List;

/**
 * Turns the entities of an answer, with the server's total count, into what a screen uses.
 */
public interface ModelMapper<R, E> {

    R map(List<E> list, int count);
}
