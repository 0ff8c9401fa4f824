/*
 * Forwards each click to a method of the AddShadeDialogFragment.ViewHolder that the listener was
 * built with.
 */
package com.cyverel.tiopro.shades.setup;

import android.view.View;

final class AddShadeHolderClickListener
      implements View.OnClickListener
    {

       /**
        * This is kept as Object and cast on every click, so a holder of the wrong type fails only
        * when a click arrives.
        */
       private final Object holder;

       private final void invoke(View view) {
          ((AddShadeDialogFragment.ViewHolder) holder)._lambda$_com_cyverel_tiopro_shades_setup_AddShadeDialogFragment$ViewHolder_3984(view);
       }

       public AddShadeHolderClickListener(Object holder) {
          this.holder = holder;
       }

       @Override
       public final void onClick(View view) {
          invoke(view);
       }



    }
