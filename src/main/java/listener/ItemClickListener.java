/*
 * Both callbacks receive the row's view and its adapter position, not the data item behind the
 * row.
 */
package listener;

import android.view.View;

/** Click and long-click on a row of a list, by its adapter position. */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
