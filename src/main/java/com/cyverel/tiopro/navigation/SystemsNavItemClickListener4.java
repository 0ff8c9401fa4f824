/*
 * Routes an AdapterView item click to a SystemsNavFragment.ViewHolder method, passing the parent,
 * row view, position and row id through in order.
 */
package com.cyverel.tiopro.navigation;

import android.view.View;
import android.widget.AdapterView;

// Forwards list item clicks to a SystemsNavFragment.ViewHolder.
final class SystemsNavItemClickListener4 implements AdapterView.OnItemClickListener {
   /**
    * Must be a SystemsNavFragment.ViewHolder, checked only by the cast when an item is clicked.
    */
   private final Object target;

   private void dispatch(AdapterView parent, View itemView, int position, long id) {
      ((SystemsNavFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_navigation_SystemsNavFragment$ViewHolder_9831(parent, itemView, position, id);
   }

   public SystemsNavItemClickListener4(Object target) {
      this.target = target;
   }

   @Override
   public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
      this.dispatch(parent, itemView, position, id);
   }
}
