/*
 * Describes a position-indexed source of created items, their titles and their count.
 */
package com.quavitra.apps.radiotrek.ui;

public interface Factory<T> {
    public T createFragment(int position);

    public CharSequence getTitle(int position);

    public int size();
}
