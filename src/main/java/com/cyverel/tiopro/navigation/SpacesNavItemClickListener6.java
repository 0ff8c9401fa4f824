/*
 * Routes an AdapterView item click to one SpacesNavFragment method, passing the parent, the row
 * view, the position and the row id in the same order.
 */
package com.cyverel.tiopro.navigation;

import android.view.View;
import android.widget.AdapterView;

// Forwards list item clicks to a SpacesNavFragment.
final class SpacesNavItemClickListener6 implements AdapterView.OnItemClickListener {
   /**
    * Cast at each item click, so a wrong type surfaces as ClassCastException only then.
    */
   private final Object target;

   private void dispatch(AdapterView parent, View itemView, int position, long id) {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_4806(parent, itemView, position, id);
   }

   public SpacesNavItemClickListener6(Object target) {
      this.target = target;
   }

   @Override
   public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
      this.dispatch(parent, itemView, position, id);
   }
}
