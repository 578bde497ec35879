/*
 * Declares an empty public class with no fields or methods.
 */
package com.solnevik.main.ui.business.arena.adapter;

public class ArenaStatisiticAdapter {
}
