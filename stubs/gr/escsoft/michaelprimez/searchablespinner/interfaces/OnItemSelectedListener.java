/*
 * Stand-in for gr.escsoft.michaelprimez.searchablespinner's OnItemSelectedListener (the library is
 * served in no version): what a SearchableSpinner reports when a row is chosen.
 */
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View view, int position, long id);

    void onNothingSelected();
}
