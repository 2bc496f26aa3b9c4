/*
 * Passes each toolbar menu-item click to the owning d's window callback as a panel-0 selection and
 * returns whether it was handled.
 */
package android.support.v7.internal.a;

import android.support.v7.widget.ec;
import android.view.MenuItem;

class f implements ec {
   final d a;

   f(d owner) {
      this.a = owner;
   }

   @Override
   public boolean a(MenuItem item) {
      return this.a.c.onMenuItemSelected(0, item);
   }
}
