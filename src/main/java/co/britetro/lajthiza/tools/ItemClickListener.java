/*
 * Callback giving the tapped view, its list position, and whether it was a long press.
 */
package co.britetro.lajthiza.tools;

import android.view.View;

public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }
