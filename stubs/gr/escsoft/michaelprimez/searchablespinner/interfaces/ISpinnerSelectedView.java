/*
 * Stand-in for gr.escsoft.michaelprimez.searchablespinner's ISpinnerSelectedView (the library is
 * served in no version): what a SearchableSpinner's adapter gives for the closed spinner.
 */
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

import android.view.View;

public interface ISpinnerSelectedView {
    View getSelectedView(int position);

    View getNoSelectionView();
}
